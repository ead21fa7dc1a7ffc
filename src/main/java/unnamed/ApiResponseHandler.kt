package unnamed

import org.json.JSONObject

/** Callbacks of the app's requests to its server (EventReporter2, WidgetRemoteApi, the presenters). */
class ApiResponseHandler {

    /**
     * The answer of one request: onSuccess gets the whole answer (the data stands under EventReporter2.DATA_KEY);
     * a failure (no answer, an HTTP error or an error code) goes to onError, which by default hands it to onFailure,
     * so a caller overrides whichever of the two it uses.
     */
    interface JsonCallback {
        fun onSuccess(json: JSONObject?)

        fun onFailure(json: JSONObject?) {}

        fun onError(json: JSONObject?) {
            onFailure(json)
        }
    }
}
