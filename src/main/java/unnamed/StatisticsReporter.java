package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the user's config (SyncManager): the daily sync asks for it "silently" (no notice shown for it), a refresh
 * asks in the open. The answer is the "data" object of the server's reply.
 */
public class StatisticsReporter extends BaseApiClient {
    private static final String PATH = "sync/user_config";

    public StatisticsReporter(Context context) {
        super(context);
    }

    public void reportEventSilently(boolean silent, Listeners.SuccessListener<JSONObject> success, Listeners.ErrorListener error) {
        JSONObject body = new JSONObject();
        try {
            body.put("silent", silent);
        } catch (JSONException ignored) {
        }
        ((JsonApiRequest) newJsonRequest()
                .setUrl(buildUrl(PATH))
                .setMethod(1)
                .setJsonBody(body)
                .setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F))
                .setSuccessListener(response -> {
                    if (success != null) success.onSuccess(RetryManager.dataOf(response));
                })
                .setErrorListener(e -> {
                    if (error != null) error.onError(e);
                })
                .build())
                .submit();
    }
}
