/*
 * WebViewClient that routes both shouldOverrideUrlLoading overloads to one Kotlin function,
 * passing the URL as a String and returning its Boolean as the override decision.
 */
package au.com.lanvobex.humm;

import android.annotation.TargetApi;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import kotlin.jvm.functions.Function1;

public final class UrlOverrideWebViewClient extends WebViewClient {
    public final Function1 urlHandler;

    public UrlOverrideWebViewClient(Function1 function1) {
        this.urlHandler = function1;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Function1 function1 = this.urlHandler;
        // A null url throws instead of being passed to the handler.
        if (url != null) {
            return (Boolean) function1.invoke(url);
        }
        Intrinsics.throwNpe();
        throw null;
    }

    @Override
    @TargetApi(21)
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        Function1 function1 = this.urlHandler;
        if (webResourceRequest != null) {
            // The request's Uri is converted to a string, so the handler sees the same form as it
            // does from the String overload.
            String uri = webResourceRequest.getUrl().toString();
            Intrinsics.checkExpressionValueIsNotNull(uri, "request!!.url.toString()");
            return (Boolean) function1.invoke(uri);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
