/*
 * A no-argument Kotlin function that reveals a full-screen web view and turns on a positive
 * button, both captured at construction.
 */
package au.com.lanvobex.humm;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import au.com.lanvobex.humm.screens.shared.views.FullScreenWebView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShowWebViewAction extends Lambda implements Function0 {

    /**
     * Both references are fixed at construction and used only when invoke runs, so invoke must run
     * on the thread that owns these views.
     */
    public final Button positiveButton;
    public final FullScreenWebView webView;

    public ShowWebViewAction(FullScreenWebView fullScreenWebView, Button button) {
        super(0);
        this.webView = fullScreenWebView;
        this.positiveButton = button;
    }

    /**
     * Shows the web view and enables the positive button, in that order.
     */
    @Override
    public Object invoke() {
        // The web view is used here through its WebView type only to change its visibility.
        WebView webView2 = this.webView;
        Intrinsics.checkExpressionValueIsNotNull(webView2, "webView");
        webView2.setVisibility(View.VISIBLE);
        Button button = this.positiveButton;
        Intrinsics.checkExpressionValueIsNotNull(button, "positiveButton");
        button.setEnabled(true);
        return Unit.INSTANCE;
    }
}
