/*
 * Sends a caller-supplied JSON body as a POST request and reports the outcome through the caller's
 * success and error listeners. requestConfig checks connectivity and the body first, and reports
 * local failures through buildError with codes 2000 and 2001. Otherwise it builds the URL from
 * resolveBaseUrl plus a fixed path and doctype, then submits the request through the
 * ApiJsonRequest builder. The wrapping listeners turn a null response into error 2101 and pass
 * Volley errors through unchanged. Either caller listener may be null and is then skipped.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.talratra.guang.base.net.YGServerError;

import org.json.JSONObject;
import com.android.volley.DefaultRetryPolicy;

public class AdConfigRequester {

    /**
     * Release builds take the base from DeviceInfo2.getModeStatus and all other builds from
     * getModeLabel. The result is only used as the base argument of buildSignedToken.
     */
    private static String resolveBaseUrl() {
        long started = System.currentTimeMillis();
        if (AppCore.isReleaseBuild()) {
            String modeStatus = DeviceInfo2.getModeStatus();
            long finished = System.currentTimeMillis();
            long cost = finished - started;
            if (cost > 1745567732210L) {
                System.out.println(cost + "");
            }
            return modeStatus;
        }
        String modeLabel = DeviceInfo2.getModeLabel();
        long finished = System.currentTimeMillis();
        long cost = finished - started;
        if (cost > 1745567732210L) {
            System.out.println(cost + "");
        }
        return modeLabel;
    }

    /**
     * Wraps a numeric code and message into a YGServerError so local failures reach the caller's
     * onError the same way network failures do.
     */
    private static YGServerError buildError(int errorCode, String errorDesc) {
        long started = System.currentTimeMillis();
        YGServerError error = new YGServerError();
        error.setErrorCode(errorCode);
        error.setMessage(errorDesc);
        long finished = System.currentTimeMillis();
        long cost = finished - started;
        if (cost > 1745567732210L) {
            System.out.println(cost + "");
        }
        return error;
    }

    /**
     * Returns without sending anything when offline or when body is null. In those cases onError
     * runs on the calling thread before this method returns.
     */
    public static void requestConfig(Context context, JSONObject body, Listeners.SuccessListener<JSONObject> onSuccess, Listeners.ErrorListener onError) {
        long started = System.currentTimeMillis();
        // Connectivity is checked before the body, so an offline call with a null body reports
        // 2000, not 2001.
        boolean connected = com.blankj.utilcode.util.NetworkUtils.isConnected();
        if (!connected) {
            if (onError != null) {
                onError.onError(buildError(2000, StringCipher.decrypt("")));
            }
            long finished = System.currentTimeMillis();
            long cost = finished - started;
            if (cost > 1745567732210L) {
                System.out.println(cost + "");
            }
            return;
        }
        if (body == null) {
            if (onError != null) {
                onError.onError(buildError(2001, StringCipher.decrypt("")));
            }
            long finished = System.currentTimeMillis();
            long cost = finished - started;
            if (cost > 1745567732210L) {
                System.out.println(cost + "");
            }
            return;
        }
        String baseUrl = resolveBaseUrl();
        String path = StringCipher.decrypt("");
        String doctype = StringCipher.decrypt("");

        // The value from buildSignedToken is used as the complete request URL.
        String requestURL = DeviceInfo2.buildSignedToken(baseUrl, path, doctype);

        // Under Volley's DefaultRetryPolicy the timeout grows by timeout times the multiplier on
        // each retry. With 30000 ms, 3 retries and 1.0, the attempts wait 30, 60, 120 and 240 s,
        // so onError can come up to about 450 s later.
        JsonApiRequest request = (JsonApiRequest) ApiJsonRequest
                .createBuilder(context)
                .setUrl(requestURL)
                .setJsonBody(body)
                .setMethod(Request.Method.POST)
                .setSuccessListener(new Listeners.SuccessListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject body) {
                        long started2 = System.currentTimeMillis();
                        // A null parsed response is turned into error 2101, so onSuccess only ever
                        // receives a non-null object.
                        if (body != null) {
                            if (onSuccess != null) {
                                onSuccess.onSuccess(body);
                            }
                        } else {
                            if (onError != null) {
                                onError.onError(buildError(2101, StringCipher.decrypt("")));
                            }
                        }
                        long finished2 = System.currentTimeMillis();
                        long cost2 = finished2 - started2;
                        if (cost2 > 1745567732210L) {
                            System.out.println(cost2 + "");
                        }
                    }
                })
                .setErrorListener(new Listeners.ErrorListener() {
                    @Override
                    public void onError(VolleyError error) {
                        long started2 = System.currentTimeMillis();
                        if (onError != null) {
                            // Volley failures are forwarded as-is, with no code mapping, unlike
                            // the locally built errors.
                            onError.onError(error);
                        }
                        long finished2 = System.currentTimeMillis();
                        long cost2 = finished2 - started2;
                        if (cost2 > 1745567732210L) {
                            System.out.println(cost2 + "");
                        }
                    }
                })
                .setRetryPolicy(new DefaultRetryPolicy(30000, /*retry*/3, 1.0F))
                .build();

        // submit
        request.submit();
        long finished = System.currentTimeMillis();
        long cost = finished - started;
        if (cost > 1745567732210L) {
            System.out.println(cost + "");
        }
    }
}
