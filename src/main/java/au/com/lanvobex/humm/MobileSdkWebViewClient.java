package au.com.lanvobex.humm;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lormero.sdk.MobileSdkService;

/**
 * Class to intercept information from WebView
 */
public class MobileSdkWebViewClient extends WebViewClient {
    private static final String TAG = "SBWebViewClient";

    public MobileSdkService sdkService = null;

    /**
     * Constructor
     *
     * @param service MobileSdkService instance
     */
    public MobileSdkWebViewClient(MobileSdkService service) {
        sdkService = service;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        GibLogger.verbose(TAG, "onLoadResource: " + url);
        super.onLoadResource(view, url);
    }

    /**
     * Called when a page finishes loading; schedules the service's follow-up task 10 seconds later.
     *
     * @param view WebView instance
     * @param url  url of loaded page
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        GibLogger.verbose(TAG, "Loaded: " + url);
        super.onPageFinished(view, url);
        MobileSdkService service = sdkService;
        service.mainHandler.postDelayed(new MobileSdkService.HandshakeRunnable(service), 10000L);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        GibLogger.verbose(TAG, "onPageStarted: " + url);
        super.onPageStarted(view, url, favicon);
    }

    /**
     * Call when external service(WebView) return error
     *
     * @param view        WebView instance
     * @param errorCode   Error code
     * @param description Error description
     * @param failingUrl  Url from which the error occurred
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        GibLogger.error(TAG, "ERROR: " + description);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * Called on an SSL certificate error; the error is ignored only in a debug app.
     * @param view WebView instance
     * @param handler handler to proceed with the request
     * @param error error description
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (SdkUtils.isDebuggable(sdkService)) {
            GibLogger.info(TAG, "SSL certificate error ignored in DEBUG app");
            handler.proceed();
        } else {
            GibLogger.error(TAG, "ERROR: " + error);
        }
    }
}
