/*
 * Loads http and https links in this same WebView and returns true so the original navigation is
 * dropped; other schemes return false and get WebView's default handling.
 */
package unnamed

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/** Keeps the desk page's links inside its own WebView. */
class PageClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val scheme = request.url.scheme
        if (scheme == "http" || scheme == "https") {
            view.loadUrl(request.url.toString())
            return true
        }
        return false
    }
}
