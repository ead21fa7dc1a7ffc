/*
 * Exposes one method, callable from WebView JavaScript, that returns a decoded string.
 */
package unnamed

import android.webkit.JavascriptInterface

class AppIdBridge {
    @JavascriptInterface
    fun getAppId(): String = StringDecoder.decode("")
}
