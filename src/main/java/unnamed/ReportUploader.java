/*
 * Sends report payloads to the backend as JSON POST requests through the BaseApiClient request
 * builder. Each upload method builds its URL with buildUrl, wraps the caller's data in a new
 * JSONObject under keys from StringCipher.decrypt, and logs a Convert-encoded copy through
 * AdLogger2. It then submits the request with Volley's DefaultRetryPolicy. uploadEventWithExtra
 * also AES-encrypts the data, and when that throws it falls back to the plain JSON. The caller's
 * listeners receive the response or the error, and no method returns a value.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUploader extends BaseApiClient {

    /**
     * Decrypted once when the class loads. It is only ever the first argument to AdLogger2.log in
     * the three upload methods, never the request URL.
     */
    private static final String REPORT_URL = StringCipher.decrypt("");

    public ReportUploader(Context context) {
        super(context);
    }

    @Override
    public String getTag() {
        // Overrides BaseApiClient.getTag with a decrypted string. The print runs only when elapsed
        // time exceeds the fixed constant.
        long start = System.currentTimeMillis();
        String tag = StringCipher.decrypt("");
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1745567732426L) {
            System.out.println(elapsed +
                    "");
        }
        return tag;}


    /**
     * 上报事件
     */
    public void uploadEvent(JSONObject event, Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        long start = System.currentTimeMillis();
        String url = buildUrl(StringCipher.decrypt(""));
        JSONObject body = new JSONObject();
        // If put throws, the stack trace is printed and the body is still sent, just without the
        // event.
        try {
            body.put(StringCipher.decrypt(""), event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdLogger2.log(REPORT_URL, com.talratra.guang.convert.Convert.encode(body.toString()));

        // 15 s initial timeout, one retry, multiplier 1.0. Volley adds timeout times multiplier
        // per retry, so the retry gets 30 s. Method 1 is a Volley POST.
        com.android.volley.RetryPolicy retryPolicy = new com.android.volley.DefaultRetryPolicy(15000, 1, 1.0F);
        ((JsonApiRequest) newJsonRequest()
                .setUrl(url)
                .setJsonBody(body)
                .setRetryPolicy(retryPolicy)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .build())
                .submit();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1745567732426L) {
            System.out.println(elapsed +
                    "");
        }
    }

    /**
     * 上报事件（带额外参数）
     */
    public void uploadEventWithExtra(String adId, JSONObject data, Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        long start = System.currentTimeMillis();
        String url = buildUrl(StringCipher.decrypt(""));
        JSONObject body = new JSONObject();
        // With null data the body holds only adId. One catch covers both encryption and JSON
        // failures, so the body may already contain some keys before the fallback adds the raw
        // data.
        try {
            body.put(StringCipher.decrypt(""), adId);
            if (data != null) {
                String str = androidx.core.text.util.AESUtils.encrypt(data.toString());
                body.put(StringCipher.decrypt(""), str);
                body.put(StringCipher.decrypt(""), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                body.put(StringCipher.decrypt(""), data);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        // 记录未加密的原始数据
        if (AppCore.isConfigEnabled() && data != null) {
            try {
                JSONObject contentBean = new JSONObject();
                contentBean.put(StringCipher.decrypt(""), adId);
                contentBean.put(StringCipher.decrypt(""), data);
                AdLogger2.log(REPORT_URL, com.talratra.guang.convert.Convert.encode(contentBean.toString()));
            } catch (Exception e) {
            }
        }

        // Same 15 s timeout with one retry as uploadEvent.
        com.android.volley.RetryPolicy retryPolicy = new com.android.volley.DefaultRetryPolicy(15000, 1, 1.0F);
        ((JsonApiRequest) this.newJsonRequest().setUrl(url).setJsonBody(body).setRetryPolicy(retryPolicy).setSuccessListener(successListener).setErrorListener(errorListener).setMethod(1).build()).submit();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1745567732426L) {
            System.out.println(elapsed +
                    "");
        }

    }

    /**
     * 上报状态
     */
    public void uploadStatus(JSONObject event, Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        long start = System.currentTimeMillis();
        String url = buildUrl(StringCipher.decrypt(""));
        JSONObject body = new JSONObject();
        // The body carries a true flag plus the event under decrypted keys. A JSONException leaves
        // later keys unset.
        try {
            body.put(StringCipher.decrypt(""), true);
            body.put(StringCipher.decrypt(""), event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdLogger2.log(REPORT_URL, com.talratra.guang.convert.Convert.encode(body.toString()));

        com.android.volley.RetryPolicy retryPolicy = new com.android.volley.DefaultRetryPolicy(15000, 1, 1.0F);
        ((JsonApiRequest) newJsonRequest()
                .setUrl(url)
                .setJsonBody(body)
                .setRetryPolicy(retryPolicy)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .build())
                .submit();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1745567732426L) {
            System.out.println(elapsed +
                    "");
        }
    }

}
