/*
 * Posts one code as a JSON body to a path built by buildUrl, and passes the server's JSON answer
 * or error straight to the caller's listeners.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/** Submits one code to the app's statistics server; the listeners hear the server's answer. */
public class StatisticsReporter2 extends BaseApiClient {

    public StatisticsReporter2(Context context) {
        super(context);
    }

    public void report(String code, Listeners.SuccessListener<JSONObject> onSuccess, Listeners.ErrorListener onError) {
        JSONObject body = new JSONObject();
        try {
            body.put(StringCipher.decrypt(""), code);
        } catch (JSONException e) {
            // If the body cannot be built, the failure goes to the error listener wrapped in a
            // VolleyError and no request is sent, so onError must not be null.
            onError.onError(new VolleyError(e));
            return;
        }
        newJsonRequest()
                .setUrl(buildUrl(StringCipher.decrypt("")))
                .setJsonBody(body)
                .setMethod(Request.Method.POST)
                .setSuccessListener(onSuccess)
                .setErrorListener(onError)
                .build()
                .submit();
    }
}
