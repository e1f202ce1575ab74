package au.com.lanvobex.humm

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A web client that reports the address of every page the web view starts loading.
 */
class WebPageClient(private val onPage: (String?) -> Any?) : WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        onPage(url)
    }
}
