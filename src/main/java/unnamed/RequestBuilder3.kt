package unnamed

import okhttp3.Request

/** Builds the GET request of a report URL, stamped with the time it was made. */
class RequestBuilder3(private val timestamp: String) {
    fun build(url: String): Request = Request.Builder().url(url).header("timestamp", timestamp).get().build()
}
