/*
 * Fetches ad auto-strategy data from the backend, using two protobuf POST requests and one JSON
 * config request. Each request URL comes from getEncodedUrl, which passes a path key together with
 * getSwitchKey and getTag to DeviceInfo2.buildSignedToken. The switch key depends on the status of
 * the AdServiceImpl returned by ServiceLocator, so the signed URL can change when that status
 * changes. Responses and errors go straight to the caller's listeners.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import org.json.JSONObject;

public class StrategyFetcher extends BaseApiClient {
    public StrategyFetcher(Context context) {
        super(context);
    }

    /**
     * Picks one of two decrypted strings by the flag. requestStrategyFile passes true and
     * requestConfig passes false.
     */
    private String getStrategyKey(boolean proto) {
        long start = System.currentTimeMillis();
        if (proto) {
            String path = StringCipher.decrypt("");
            long duration = System.currentTimeMillis() - start;
            if (duration > 1745567732117L) {
                System.out.println(duration + "");
            }
            return path;
        } else {
            String path = StringCipher.decrypt("");
            long duration = System.currentTimeMillis() - start;
            if (duration > 1745567732117L) {
                System.out.println(duration + "");
            }
            return path;
        }
    }

    /**
     * Picks one of two decrypted strings by the flag. Only requestStrategy calls it, passing true.
     */
    private String getStrategyFileKey(boolean proto) {
        long start = System.currentTimeMillis();
        if (proto) {
            String url=StringCipher.decrypt("");
            long duration = System.currentTimeMillis() - start;
            if (duration > 1745567732117L) {
                System.out.println(duration + "");
            }
            return url;
        } else {
            String url=StringCipher.decrypt("");
            long duration = System.currentTimeMillis() - start;
            if (duration > 1745567732117L) {
                System.out.println(duration + "");
            }
            return url;
        }
    }

    @Override
    public String getTag() {
        // The tag returned here is the second argument getEncodedUrl passes to buildSignedToken.
        long start = System.currentTimeMillis();
        String tag = StringCipher.decrypt("");
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1745567732117L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    public void requestStrategy(Listeners.SuccessListener<AdAutoStrategyProto.AdAutoStrategyResponse> successListener, Listeners.ErrorListener errorListener) {
        long start = System.currentTimeMillis();
        // Signs the key from getStrategyFileKey(true), so this request's URL differs from
        // requestStrategyFile's.
        String encodedUrl = getEncodedUrl(getStrategyFileKey(true));

        // No fields are set on the builder, so the body is an empty AdAutoStrategyRequest. The
        // default response instance given to builderFor fixes the message type the success
        // listener receives.
        AdAutoStrategyProto.AdAutoStrategyRequest.Builder requestBuilder = AdAutoStrategyProto.AdAutoStrategyRequest.newBuilder();
        ((ProtoRequest2) ProtoRequest2.builderFor(AppCore.getApplication(), AdAutoStrategyProto.AdAutoStrategyResponse.getDefaultInstance())
                .setBody(requestBuilder
                        .build())
                .setUrl(encodedUrl)
                .setMethod(1)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .build())
                .submit();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1745567732117L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public String getEncodedUrl(String input) {
        long start = System.currentTimeMillis();
        String encoded = DeviceInfo2.buildSignedToken(getSwitchKey(), getTag(), input);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1745567732117L) {
            System.out.println(elapsed + "");
        }
        return encoded;
    }

    public void requestStrategyFile(Listeners.SuccessListener<AdAutoStrategyFileProto.AdAutoStrategyFileResponse> successListener, Listeners.ErrorListener errorListener) {
        long start = System.currentTimeMillis();
        String encodedUrl = getEncodedUrl(getStrategyKey(true));

        // The request is likewise built empty. Method 1 is a POST, and no retry policy is set, so
        // the builder's default applies.
        AdAutoStrategyFileProto.AdAutoStrategyFileRequest.Builder requestBuilder = AdAutoStrategyFileProto.AdAutoStrategyFileRequest.newBuilder();
        ((ProtoRequest2) ProtoRequest2.builderFor(AppCore.getApplication(), AdAutoStrategyFileProto.AdAutoStrategyFileResponse.getDefaultInstance())
                .setBody(requestBuilder
                        .build())
                .setUrl(encodedUrl)
                .setMethod(1)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .build())
                .submit();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1745567732117L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public String getSwitchKey() {
        long start = System.currentTimeMillis();
        String key;
        if (ServiceLocator.get(AdServiceImpl.class).getStatus() == 0) {
            key = StringCipher.decrypt("");
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1745567732117L) {
                System.out.println(elapsed + "");
            }
            return key;
        } else {
            key =StringCipher.decrypt("");
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1745567732117L) {
                System.out.println(elapsed + "");
            }
            return key;
        }
    }

    public void requestConfig(Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        long start = System.currentTimeMillis();
        // Unlike the protobuf requests, this one uses ApiJsonRequest.createBuilder, sends an empty
        // JSON object and calls setSecure(false).
        String encodedUrl = getEncodedUrl(getStrategyKey(false));
        JSONObject body = new JSONObject();
        // 30 s initial timeout, 3 retries, multiplier 1.0. Volley doubles the timeout on each
        // retry, so the attempts allow 30, 60, 120 and 240 s.
        com.android.volley.RetryPolicy retryPolicy = new com.android.volley.DefaultRetryPolicy(30000, 3, 1.0F);
        ((JsonApiRequest) ApiJsonRequest.createBuilder(AppCore.getApplication())
                .setUrl(encodedUrl)
                .setJsonBody(body)
                .setSuccessListener(successListener)
                .setSecure(false)
                .setErrorListener(errorListener)
                .setMethod(1)
                .setRetryPolicy(retryPolicy)
                .build())
                .submit();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1745567732117L) {
            System.out.println(elapsed + "");
        }
    }
}
