package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * The purchase service's client of the app's server: each call POSTs its fields as a JSON object (through
 * EventReporter2, to the server NetConfigHelper names) and answers the success listener with the answer's data
 * object (null when the server has none), or the error listener with the server's or the network's error.
 */
public class ApiClient2 {

    public ApiClient2(Context context) {
    }

    /** Binds the account token to this device. */
    public void postBindToken(String token, Listeners.SuccessListener<JSONObject> listener, Listeners.ErrorListener errorListener) {
        post("pay/formSubmit", put(new JSONObject(), "token", token), listener, errorListener);
    }

    /** The orders that match a query. */
    public void postSimple(String query, Listeners.SuccessListener<JSONObject> listener, Listeners.ErrorListener errorListener) {
        post("pay/purchase", put(new JSONObject(), "query", query), listener, errorListener);
    }

    /** Creates an auto-renewal (sign) order of a product for a pay channel. */
    public void postDefault(String userId, String productId, int payType, Listeners.SuccessListener<JSONObject> listener,
                            Listeners.ErrorListener errorListener) {
        JSONObject body = put(put(new JSONObject(), "userId", userId), "productId", productId);
        post("pay/create", put(body, "payType", payType), listener, errorListener);
    }

    /** Creates an order of a product and asks for the pay channel's data to pay it with. */
    public void postPagedQuery(String userId, String productId, String productInfo, int payType, String extra,
                               Listeners.SuccessListener<JSONObject> listener, Listeners.ErrorListener errorListener) {
        JSONObject body = put(put(new JSONObject(), "userId", userId), "productId", productId);
        put(put(put(body, "productInfo", productInfo), "payType", payType), "extra", extra);
        post("pay/create", body, listener, errorListener);
    }

    /** The purchase token kept for this device. */
    public void postOptional(Listeners.SuccessListener<JSONObject> listener, Listeners.ErrorListener errorListener) {
        post("pay/extra", new JSONObject(), listener, errorListener);
    }

    /** The user's orders. */
    public void postRequest(String userId, Listeners.SuccessListener<JSONObject> listener, Listeners.ErrorListener errorListener) {
        post("pay/purchase", put(new JSONObject(), "userId", userId), listener, errorListener);
    }

    /** One order's state. */
    public void postByKey(String orderKey, Listeners.SuccessListener<JSONObject> listener, Listeners.ErrorListener errorListener) {
        post("pay/checkOrder", put(new JSONObject(), "orderId", orderKey), listener, errorListener);
    }

    private static JSONObject put(JSONObject body, String key, Object value) {
        try {
            body.put(key, value);
        } catch (org.json.JSONException ignored) {
            // a key is never null here
        }
        return body;
    }

    private static void post(String path, JSONObject body, final Listeners.SuccessListener<JSONObject> listener,
                             final Listeners.ErrorListener errorListener) {
        new EventReporter2().post(path, body, new ApiResponseHandler.JsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                listener.onSuccess(json == null ? null : json.optJSONObject(EventReporter2.DATA_KEY));
            }

            @Override
            public void onFailure(JSONObject json) {
                errorListener.onError(new VolleyError(json == null ? "" : json.optString("msg")));
            }

            @Override
            public void onError(JSONObject json) {
                onFailure(json);
            }
        });
    }
}
