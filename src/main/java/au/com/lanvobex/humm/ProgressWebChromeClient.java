package au.com.lanvobex.humm;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ProgressWebChromeClient extends WebChromeClient {
    @Override // android.webkit.WebChromeClient
    public void onProgressChanged(WebView webView, int newProgress) {
        if (webView == null) {
            Intrinsics.throwParameterIsNullException("view");
            throw null;
        } else if (newProgress == 100) {
            // The view is shown only at 100, and earlier progress leaves
            // visibility unchanged.
            webView.setVisibility(View.VISIBLE);
        }
    }
}
