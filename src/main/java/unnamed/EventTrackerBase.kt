package unnamed

import org.json.JSONObject
import java.util.concurrent.Executors

/**
 * Base of the named event reporters (EventReporter): an event goes into the app's event queue (EventTracker, sent
 * to the server in batches); with tryAppend false the queue is sent at once. The payload's callback gets the event
 * (onSuccess) once it is queued, or, when sent at once, once the server took it; onError when the send failed.
 */
abstract class EventTrackerBase {

    abstract fun getEventName(): String

    /** The event's name, or this reporter's own name when none is given. */
    protected fun normalizeName(name: String?): String = name?.trim()?.ifEmpty { null } ?: getEventName()

    protected fun send(payload: ReportPayloadBuilder, tryAppend: Boolean) {
        val name = normalizeName(payload.name)
        val params = payload.body ?: JSONObject()
        EventTracker.track(name, params)
        val event = JSONObject().put("eventName", name).put("content", params)
        val callback = payload.listener
        if (tryAppend) {
            callback?.onSuccess(event)
            return
        }
        waiter.execute {
            val sent = runCatching { EventTracker.flush().get() }.getOrDefault(false)
            if (sent) callback?.onSuccess(event) else callback?.onError(null)
        }
    }

    private companion object {
        val waiter = Executors.newSingleThreadExecutor { r -> Thread(r, "event-report").apply { isDaemon = true } }
    }
}

/** One event for an EventTrackerBase: its name, its parameters and who hears the outcome. */
class ReportPayloadBuilder {
    internal var name: String? = null
    internal var body: JSONObject? = null
    internal var listener: ReportTypes.ReportCallback? = null

    fun setEventName(name: String) = apply { this.name = name }

    fun setParams(params: JSONObject) = apply { body = params }

    fun setCallback(callback: ReportTypes.ReportCallback) = apply { listener = callback }
}
