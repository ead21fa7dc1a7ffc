package unnamed

import android.util.Log

/** Log lines of the app's helpers. */
object LogHelper {
    fun log(tag: String?, msg: String?) {
        Log.d(tag ?: "", msg ?: "")
    }

    fun error(tag: String?, msg: String?) {
        Log.e(tag ?: "", msg ?: "")
    }

    @JvmStatic
    fun logFine(tag: String?, msg: String?) {
        Log.v(tag ?: "", msg ?: "")
    }
}
