/*
 * Packs an event name, operation, reason and email into a JSON object under keys decoded by
 * StringCipher, then passes it to EventTracker.track under a decoded event name.
 */
package unnamed

import org.json.JSONObject

object AnalyticsReporter {

    fun logEvent(
        eventName: String,
        operation: String,
        reason: String,
        email: String
    ) {
        val params = JSONObject().apply {
            put(StringCipher.decrypt(""), eventName)
            put(StringCipher.decrypt(""), operation)
            put(StringCipher.decrypt(""), reason)
            put(StringCipher.decrypt(""), email)
        }

        EventTracker.track(StringCipher.decrypt(""), params)
    }
}
