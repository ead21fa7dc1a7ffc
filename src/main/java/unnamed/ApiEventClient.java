/*
 * Posts a JSON body as a Volley request to a URL built by the base client from two fixed parts,
 * delivering the outcome to the caller's success and error listeners.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class ApiEventClient extends BaseApiClient {

    private final String baseUrl = StringCipher.decrypt("");

    public ApiEventClient(Context context) {
        super(context);
    }

    @Override
    public String getEndpoint() {
        long t1 = java.lang.System.currentTimeMillis();
        String endpoint = StringCipher.decrypt("");
        {
            long t2 = java.lang.System.currentTimeMillis();
            long cost = t2 - t1; if (cost > 1745567727090L) java.lang.System.out.println(cost + "");
            return endpoint;
        }
    }

    public void sendRequest(int method, String host, String path, String params, String version, Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        long t1 = java.lang.System.currentTimeMillis();
        {
            long t2 = java.lang.System.currentTimeMillis();
            long cost = t2 - t1; if (cost > 1745567727090L) java.lang.System.out.println(cost + "");
        }
    }

    public void postJson(@NonNull JSONObject parameters, Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        long t1 = java.lang.System.currentTimeMillis();
        // The request is built fluently and cast to JsonApiRequest before submit; a builder that
        // produced another type would throw ClassCastException. DefaultRetryPolicy(15000, 1, 1.0F)
        // sets a 15 s first timeout and one retry, and Volley grows the timeout by the 1.0
        // multiplier to 30 s for that retry, so there are at most two attempts.
        String url = buildUrl(StringCipher.decrypt(""), StringCipher.decrypt(""));
        ((JsonApiRequest) newJsonRequest()
                .setUrl(url)
                .setJsonBody(parameters)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .setRetryPolicy(new com.android.volley.DefaultRetryPolicy(15000, 1, 1.0F))
                .build())
                .submit();
        {
            long t2 = java.lang.System.currentTimeMillis();
            long cost = t2 - t1; if (cost > 1745567727090L) java.lang.System.out.println(cost + "");
        }
    }
}
