/*
 * Sends server-to-server bid requests for two ad networks and passes the parsed response, or a
 * failure text, to the callback. Each method builds a JSON body, submits it through an
 * ApiJsonRequest builder on the application context, and parses the success data as that network's
 * bid response. The keys and URL are produced by StringCipher.decrypt.
 */
package unnamed;

import com.talratra.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingBean;
import com.talratra.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server-to-server bidding: sends a network's bid request for an ad unit to the app's bid server and hands its
 * answer (the network's bid response) to the callback, or the failure text. Kuaishou sends its bid token (bid),
 * CSJ its source id, ad style and floor price (requestBid).
 */
public final class BidManager {
    /**
     * An eagerly created singleton with no state of its own.
     */
    private static final BidManager INSTANCE = new BidManager();

    private BidManager() {
    }

    public static BidManager getInstance() {
        return INSTANCE;
    }

    public void bid(String token, String posId, long timeout, String extra, ResultCallback3<Object> callback) {
        JSONObject body = new JSONObject();
        // If any put fails, the callback gets the exception message and nothing is sent.
        try {
            body.put(StringCipher.decrypt(""), token);
            body.put(StringCipher.decrypt(""), posId);
            body.put(StringCipher.decrypt(""), extra);
        } catch (JSONException e) {
            callback.onFail(e.getMessage());
            return;
        }
        // Success data must be a JSONObject because of the cast. An error with no message, or a
        // null error, reaches onFail as the text "null".
        BaseRequest.BaseBuilder builder = ApiJsonRequest.createBuilder(AppCore.getApplication())
                .setUrl(StringCipher.decrypt(""))
                .setJsonBody(body)
                .setSuccessListener(data -> callback.onSuccess(KuaiShouS2SBiddingBean.Resp.fromJson((JSONObject) data)))
                .setErrorListener(error -> callback.onFail(String.valueOf(error != null ? error.getMessage() : null)));
        // A positive timeout becomes a single try with that many milliseconds, for example 500
        // gives 500 ms and 0 retries. Otherwise no policy is set, and the request keeps its own.
        if (timeout > 0) {
            builder.setRetryPolicy(new com.android.volley.DefaultRetryPolicy((int) timeout, 0, 1f));
        }
        // If creating or queueing the request throws, BaseRequest.submit routes the throwable to
        // the error listener.
        builder.build().submit();
    }

    public void requestBid(String sourceId, String positionId, String codeId, int adStyle, String extra,
                           long reservePriceCent, ResultCallback3<Object> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put(StringCipher.decrypt(""), sourceId);
            body.put(StringCipher.decrypt(""), positionId);
            body.put(StringCipher.decrypt(""), codeId);
            body.put(StringCipher.decrypt(""), adStyle);
            body.put(StringCipher.decrypt(""), extra);
            // The floor price is sent as a whole number of cents.
            body.put(StringCipher.decrypt(""), reservePriceCent);
        } catch (JSONException e) {
            callback.onFail(e.getMessage());
            return;
        }
        // No retry policy is set here, unlike bid, so the caller cannot bound the wait.
        ApiJsonRequest.createBuilder(AppCore.getApplication())
                .setUrl(StringCipher.decrypt(""))
                .setJsonBody(body)
                .setSuccessListener(data -> callback.onSuccess(CSJS2SBiddingBean.Resp.fromJson((JSONObject) data)))
                .setErrorListener(error -> callback.onFail(String.valueOf(error != null ? error.getMessage() : null)))
                .build().submit();
    }
}
