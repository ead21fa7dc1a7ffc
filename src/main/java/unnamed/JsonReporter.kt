package unnamed

import org.json.JSONObject

/** Asks the server for the marks of the launch's experiments (see [ExperimentConfigCache]). */
class JsonReporter {
    fun post(params: JSONObject, callback: ApiResponseHandler.JsonCallback) {
        EventReporter2().post("launch/abCodes", params, callback)
    }
}
