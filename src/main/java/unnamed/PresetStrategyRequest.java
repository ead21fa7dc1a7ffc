/*
 * A BaseApiClient subclass that posts an empty JSON object to a URL from buildUrl and passes the
 * caller's listeners straight to the request. It overrides getServerUrl with a fixed string and
 * getSwitchKey with DeviceInfo2.getModeLabel.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONObject;
import com.android.volley.DefaultRetryPolicy;

public class PresetStrategyRequest extends BaseApiClient {

    private static final String logTag = StringCipher.decrypt("");

    public PresetStrategyRequest(Context context) {
        super(context);
    }

    @Override
    public String getServerUrl() {
        long started = System.currentTimeMillis();
        String s = StringCipher.decrypt("");
        long finished = System.currentTimeMillis();
        long cost = finished - started;
        if (cost > 1745567726726L) {
            System.out.println(cost + "");
        }
        return s;
    }

    /**
     * With timeout 30000, one retry and multiplier 1.0, Volley waits 30 s and then 60 s, giving
     * two attempts in total.
     */
    public void fetchPresetStrategy(Listeners.SuccessListener<JSONObject> onSuccess, Listeners.ErrorListener onError) {
        long started = System.currentTimeMillis();
        String requestURL = buildUrl(StringCipher.decrypt(""));
        try {
            JSONObject body = new JSONObject();

            JsonApiRequest request = (JsonApiRequest) ApiJsonRequest.createBuilder(AppCore.getApplication())
                    .setUrl(requestURL)
                    .setJsonBody(body)
                    .setSuccessListener(onSuccess)
                    .setErrorListener(onError)
                    .setMethod(Request.Method.POST)
                    .setRetryPolicy(new DefaultRetryPolicy(
                            /*timeout*/30000,
                            /*retry*/1,
                            /*backoffMultiplier*/1.0F
                    ))
                    .build();

            // submit
            request.submit();
        } catch (Exception e) {
            // Any exception while building or submitting is logged and wrapped in a VolleyError.
            // The caller therefore sees it through the same onError path as network failures, and
            // nothing happens if onError is null.
            AdLogger2.error(logTag, e);
            e.printStackTrace();
            if (onError != null) {
                onError.onError(new VolleyError(e));
            }
        }
        long finished = System.currentTimeMillis();
        long cost = finished - started;
        if (cost > 1745567726726L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Returns the same value AdConfigRequester uses as its base URL in non-release builds.
     */
    @Override
    public String getSwitchKey() {
        long started = System.currentTimeMillis();
        String modeLabel = DeviceInfo2.getModeLabel();
        long finished = System.currentTimeMillis();
        long cost = finished - started;
        if (cost > 1745567726726L) {
            System.out.println(cost + "");
        }
        return modeLabel;
    }
}
