package unnamed

import org.json.JSONObject

/** Where the app's requests get their extra headers from (the application sets the callback). */
object HeaderConfig {

    interface Callback {
        fun getHeaders(): JSONObject?
    }

    private var callback: Callback? = null

    @JvmStatic
    fun setHeaderCallback(callback: Callback?) {
        this.callback = callback
    }

    /** The headers to send now, or null for none. */
    @JvmStatic
    fun getHeaders(): JSONObject? = callback?.getHeaders()
}
