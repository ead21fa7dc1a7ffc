/*
 * Posts small JSON bodies to three sync paths through one helper. load sends an empty body and
 * hands the caller the reply's data object. sendStatus and sendEvent pass no listeners, so their
 * replies are dropped and only errors are logged. Every successful reply goes through dataOf
 * before it reaches a listener.
 */
package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SyncManager's consent requests to the server, each retried once on a timeout: load the user's consent state, and
 * send a status or an event. Answers come as the "data" object of the server's reply.
 */
public class RetryManager extends BaseApiClient {
    private static final String PATH_STATE = "sync/consent";
    private static final String PATH_STATUS = "sync/status";
    private static final String PATH_EVENT = "sync/event";

    public RetryManager(Context context) {
        super(context);
    }

    public void load(Listeners.SuccessListener<JSONObject> success, Listeners.ErrorListener error) {
        post(PATH_STATE, new JSONObject(), success, error);
    }

    public void sendStatus(int status) {
        JSONObject body = new JSONObject();
        try {
            body.put("status", status);
        } catch (JSONException ignored) {
        }
        post(PATH_STATUS, body, null, null);
    }

    public void sendEvent(int type, String data) {
        JSONObject body = new JSONObject();
        try {
            body.put("type", type);
            body.put("data", data);
        } catch (JSONException ignored) {
        }
        post(PATH_EVENT, body, null, null);
    }

    /**
     * Volley's DefaultRetryPolicy(15000, 1, 1.0F) waits 15 s and retries once; the multiplier of 1
     * keeps the retry's timeout at 15 s.
     */
    private void post(String path, JSONObject body, Listeners.SuccessListener<JSONObject> success, Listeners.ErrorListener error) {
        ((JsonApiRequest) newJsonRequest()
                .setUrl(buildUrl(path))
                .setMethod(1)
                .setJsonBody(body)
                .setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F))
                .setSuccessListener(response -> {
                    if (success != null) success.onSuccess(dataOf(response));
                })
                .setErrorListener(e -> {
                    AdLogger2.logError("RetryManager", path + ": " + e.getMessage());
                    if (error != null) error.onError(e);
                })
                .build())
                .submit();
    }

    /** The reply's "data" object, or the reply itself when it has none. */
    static JSONObject dataOf(Object response) {
        try {
            // Accepts either a parsed object or text. For example, {"code":0,"data":{"a":1}}
            // yields {"a":1}, while {"code":0} yields the whole reply.
            JSONObject json = response instanceof JSONObject ? (JSONObject) response : new JSONObject(String.valueOf(response));
            JSONObject data = json.optJSONObject("data");
            return data != null ? data : json;
        } catch (JSONException e) {
            // Unparseable text yields an empty object, so success listeners never receive null.
            return new JSONObject();
        }
    }
}
