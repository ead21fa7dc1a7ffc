package unnamed

import android.webkit.CookieManager

/** The partner web page's session: reset ends it by dropping the web views' cookies once its dialog goes. */
object SessionManager {
    fun reset() {
        val cookies = CookieManager.getInstance()
        cookies.removeAllCookies(null)
        cookies.flush()
    }
}
