/*
 * Chrome client that calls its callback when the attached page reaches 100 progress, removing
 * itself from the web view first so the callback does not repeat.
 */
package au.com.lanvobex.humm

import android.webkit.WebChromeClient
import android.webkit.WebView

class WebLoadListenerChromeClient(private val webView: WebView, private val callback: () -> Unit) : WebChromeClient() {

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        if (view.isAttachedToWindow && newProgress == 100) {
            webView.webChromeClient = null

            callback()
        }
    }
}
