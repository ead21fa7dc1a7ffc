/*
 * Sends report events: reportEvent passes its parameters and callback to dispatchEvent, which
 * fills a ReportPayloadBuilder and hands it to the inherited send.
 */
package unnamed

import org.json.JSONObject
import unnamed.ReportTypes.ReportCallback

/**
 * 负责上报事件的实现类
 */
class EventReporter : EventTrackerBase() {

    private val reportEventName = StringCipher.decrypt("")

    override fun getEventName(): String = StringCipher.decrypt("")

    // 通用方法：处理事件分发
    private fun dispatchEvent(
        eventName: String,
        params: JSONObject?,
        callback: ReportCallback,
        tryAppend: Boolean = true
    ) {
        ReportPayloadBuilder().apply {
            setEventName(normalizeName(eventName))
            // A null params becomes an empty JSONObject, so every payload carries an object;
            // tryAppend stays true for calls from reportEvent.
            setParams(params ?: JSONObject())
            setCallback(callback)
        }.let { send(it, tryAppend) }
    }

    /**
     * 上报指定事件。
     *
     * @param param 事件的参数，以 JSONObject 格式提供。
     * @param callback 上报事件后的回调处理。
     */
    fun reportEvent(param: JSONObject, callback: ReportCallback) {
        dispatchEvent(reportEventName, param, callback)
    }
}
