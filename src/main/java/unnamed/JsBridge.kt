package unnamed

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

/** The desk page's JavaScript interface: its VIP and share buttons reach the app's callback on the main thread. */
class JsBridge {
    private var callback: WebCallback? = null
    private val main = Handler(Looper.getMainLooper())

    fun bindCallback(callback: WebCallback?) {
        this.callback = callback
    }

    @JavascriptInterface
    fun onVipClick() {
        main.post { callback?.onVipClick() }
    }

    @JavascriptInterface
    fun onShareClick() {
        main.post { callback?.onShareClick() }
    }
}
