/*
 * Sends JSON requests to URLs built by DeviceInfo2.buildSignedToken from the current mode status,
 * a decrypted string and one of the path constants. Each public method fills a JSONObject body
 * where it has one, builds a JsonApiRequest through the inherited newJsonRequest builder and
 * submits it at once. Results reach callers only through the listeners they pass in.
 * postFormWithCallbacks is the exception, because its own listeners do nothing. All requests share
 * the same Volley retry policy.
 */
package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

// HTTP客户端3
public class ApiClient3 extends BaseApiClient {

    private static final String TAG_PATH_A = StringCipher.decrypt("");
    private static final String TAG_PATH_B = StringCipher.decrypt("");
    private static final String TAG_PATH_C = StringCipher.decrypt("");
    private static final String TAG_PATH_D = StringCipher.decrypt("");
    private static final String TAG_PATH_E = StringCipher.decrypt("");

    public ApiClient3(Context context) {
        super(context);
    }

    @Override
    public String getSwitchKey() {
        long start = System.currentTimeMillis();
        String status = StringCipher.decrypt("");
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1745567726722L) System.out.println(elapsed + "");
        return status;
    }

    public void postJsonWithToken(String key, String value,
                                  Listeners.SuccessListener<JSONObject> success,
                                  Listeners.ErrorListener error) {
        long start = System.currentTimeMillis();
        JSONObject body = new JSONObject();
        // A failure while filling the body is only printed; the request still goes out with
        // whatever fields were added before it.
        try {
            body.put(StringCipher.decrypt(""), key);
            body.put(StringCipher.decrypt(""), value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The URL is rebuilt on every call, so a change in mode status takes effect on the next
        // request.
        String url = DeviceInfo2.buildSignedToken(
                DeviceInfo2.getModeStatus(),
                StringCipher.decrypt(""),
                TAG_PATH_C
        );
        // Volley's DefaultRetryPolicy here sets a 15000 ms first timeout and one retry, and the
        // backoff of 1.0 doubles the timeout to 30000 ms for that retry; build returns a base
        // builder type, hence the cast.
        JsonApiRequest request = (JsonApiRequest) newJsonRequest()
                .setUrl(url)
                .setJsonBody(body)
                .setSuccessListener(success)
                .setErrorListener(error)
                .setRetryPolicy(new com.android.volley.DefaultRetryPolicy(15000, 1, 1.0F))
                .build();
        request.submit();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1745567726722L) System.out.println(elapsed + "");
    }

    /**
     * Works like postJsonWithToken, but the URL is built with TAG_PATH_E instead of TAG_PATH_C.
     */
    public void postJsonWithExtra(String key, String value,
                                  Listeners.SuccessListener<JSONObject> success,
                                  Listeners.ErrorListener error) {
        long start = System.currentTimeMillis();
        JSONObject body = new JSONObject();
        try {
            body.put(StringCipher.decrypt(""), key);
            body.put(StringCipher.decrypt(""), value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = DeviceInfo2.buildSignedToken(
                DeviceInfo2.getModeStatus(),
                StringCipher.decrypt(""),
                TAG_PATH_E
        );
        JsonApiRequest request = (JsonApiRequest) newJsonRequest()
                .setUrl(url)
                .setJsonBody(body)
                .setSuccessListener(success)
                .setErrorListener(error)
                .setRetryPolicy(new com.android.volley.DefaultRetryPolicy(15000, 1, 1.0F))
                .build();
        request.submit();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1745567726722L) System.out.println(elapsed + "");
    }

    public void getJson(Listeners.SuccessListener<JSONObject> success,
                        Listeners.ErrorListener error) {
        long start = System.currentTimeMillis();
        String url = DeviceInfo2.buildSignedToken(
                DeviceInfo2.getModeStatus(),
                StringCipher.decrypt(""),
                TAG_PATH_B
        );
        // Passes a null body, so the request carries no payload; the endpoint comes from
        // TAG_PATH_B and the response goes to the caller's listeners.
        JsonApiRequest request = (JsonApiRequest) newJsonRequest()
                .setUrl(url)
                .setJsonBody(null)
                .setSuccessListener(success)
                .setErrorListener(error)
                .setRetryPolicy(new com.android.volley.DefaultRetryPolicy(15000, 1, 1.0F))
                .build();
        request.submit();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1745567726722L) System.out.println(elapsed + "");
    }

    /**
     * The caller gets no callback, because both listeners below discard the response and the
     * error; the body is JSON even though the name says form.
     */
    public void postFormWithCallbacks(String field1, String field2) {
        long start = System.currentTimeMillis();
        String url = DeviceInfo2.buildSignedToken(
                DeviceInfo2.getModeStatus(),
                StringCipher.decrypt(""),
                TAG_PATH_D
        );
        JSONObject body = new JSONObject();
        // A JSONException here is dropped silently, whereas the other methods print it; either way
        // the request is still sent.
        try {
            body.put(StringCipher.decrypt(""), field1);
            body.put(StringCipher.decrypt(""), field2);
        } catch (JSONException ignored) {
        }
        JsonApiRequest request = (JsonApiRequest) newJsonRequest()
                .setUrl(url)
                .setJsonBody(body)
                .setSuccessListener(new Listeners.SuccessListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        long innerStart = System.currentTimeMillis();
                        long elapsed = System.currentTimeMillis() - innerStart;
                        if (elapsed > 1745567726722L) System.out.println(elapsed + "");
                    }

                })
                .setErrorListener(new Listeners.ErrorListener() {
                    @Override
                    public void onError(VolleyError error) {
                        long innerStart = System.currentTimeMillis();
                        long elapsed = System.currentTimeMillis() - innerStart;
                        if (elapsed > 1745567726722L) System.out.println(elapsed + "");
                    }

                })
                .setRetryPolicy(new com.android.volley.DefaultRetryPolicy(15000, 1, 1.0F))
                .build();
        request.submit();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1745567726722L) System.out.println(elapsed + "");
    }
}
