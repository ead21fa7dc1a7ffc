package unnamed

import android.util.Log

/** The app's debug log. */
object Logger {
    @JvmStatic
    fun log(tag: String?, msg: Any?) {
        Log.d(tag ?: "", msg.toString())
    }

    @JvmStatic
    fun d(tag: String?, msg: Any?) = log(tag, msg)

    @JvmStatic
    fun logEvent(tag: String?, msg: Any?) = log(tag, msg)
}
