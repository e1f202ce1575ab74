/*
 * The WebView of the agreement dialog (shared_web_content_dialog). Callers use it as a plain
 * WebView: visibility, chrome client and loadUrl.
 */
package au.com.lanvobex.humm.screens.shared.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that fills the space its dialog gives it.
 */
public class FullScreenWebView extends WebView {

    public FullScreenWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
