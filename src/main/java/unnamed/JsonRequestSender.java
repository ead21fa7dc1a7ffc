/*
 * Builds and queues Volley JSON requests whose payload is assembled from device information
 * gathered through a Context. A caller gets a Builder from create or withQueue, configures it,
 * calls build, then calls sendRequest or sendEncryptedRequest. Each send runs encodeParams to
 * produce the converted device-info string and getParams to choose the JSON body. It then runs
 * buildRequest to wrap both in an ApiJsonRequest with a retry policy before adding it to the
 * RequestQueue. Replies come back through handleResponse and handleError, which log the request
 * details and forward to the optional listeners.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.talratra.guang.convert.Convert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.DefaultRetryPolicy;

/**
 * Holds one configured request. The fields are public and mutable, and buildRequest and the
 * handlers read them when they run, so changes made after build apply to the next send.
 */
public class JsonRequestSender {

    public static final String logTag = StringDecoder.decode("");

    @NonNull
    public String url;
    /**
     * Never null when created through Builder.build, which substitutes an empty JSONObject.
     */
    public JSONObject body;
    /**
     * When non-null and non-empty, this takes precedence over body as the request parameters.
     */
    public JSONArray array;
    public Listeners.SuccessListener<JSONObject> listener;
    public DefaultRetryPolicy retryPolicy;
    public Listeners.ErrorListener errorListener;
    public Context context;
    /**
     * Volley method code passed straight to ApiJsonRequest. Builder defaults it to 1, which is
     * Request.Method.POST.
     */
    public int method;
    /**
     * Passed unchanged to ApiJsonRequest and separate from the retry policy's own retry limit.
     */
    public int retryCount;
    /**
     * Must be non-null before a send, because both send methods call add on it directly.
     */
    public RequestQueue requestQueue;

    public JsonRequestSender(Builder builder) {
        this.body = Builder.getBody(builder);
        this.array = Builder.getArray(builder);
        this.url = Builder.getUrl(builder);
        this.listener = Builder.getListener(builder);
        this.errorListener = Builder.getErrorListener(builder);
        this.context = Builder.getContext(builder);
        this.retryPolicy = Builder.getRetryPolicy(builder);
        this.requestQueue = Builder.getRequestQueue(builder);
        this.method = Builder.getMethod(builder);
        this.retryCount = Builder.getRetryCount(builder);
    }

    /**
     * Runs as the Volley success callback created in buildRequest. It logs the method, url, body,
     * encoded parameter string and response, then passes the response unchanged to the listener.
     * With a null listener the response is only logged.
     */
    private void handleResponse(String MagicJsonRequest, JSONObject response) {
        AdLogger2.log(logTag, StringDecoder.decode(""));
        AdLogger2.log(logTag, StringDecoder.decode(""));
        AdLogger2.log(logTag, StringDecoder.decode("") + method);
        AdLogger2.log(logTag, StringDecoder.decode("") + url);
        AdLogger2.log(logTag, StringDecoder.decode("") + (body != null ? body.toString() : ""));
        AdLogger2.log(logTag, StringDecoder.decode("") + MagicJsonRequest);
        AdLogger2.log(logTag, StringDecoder.decode("") + (response != null ? response.toString() : ""));
        AdLogger2.log(logTag, StringDecoder.decode(""));
        // 通知成功监听器
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * Uses encodeParams(false), so the device info goes through Convert.encode rather than
     * Convert.encrypt. Otherwise it matches sendEncryptedRequest.
     */
    public final void sendRequest() {
        try {
            String encodedParams = encodeParams(false);
            String MagicJsonRequest = encodedParams;

            // 构建请求
            Request<?> request = buildRequest(MagicJsonRequest, getParams());
            requestQueue.add(request);  // 使用成员变量 requestQueue
        } catch (JSONException e) {
            // If building the device info throws a JSONException, the stack trace is printed and
            // the request is never queued, so neither listener is called.
            e.printStackTrace();
        }
    }

    /**
     * Picks the JSON body. For example, an array of length 0 falls to the else branch, so body is
     * nested instead; array is used only when it holds at least one element.
     */
    public JSONObject getParams() {
        JSONObject object;

        if (array != null && array.length() > 0) {
            // 如果 array 不为空，使用 wrapArray 方法
            object = DeviceInfo2.wrapArray(array);
        } else {
            // 如果 array 为空，就使用 body
            object = DeviceInfo2.nestInObject(body);
        }
        return object;
    }

    /**
     * Produces the string passed on as MagicJsonRequest. It collects device info, adds the current
     * time and converts the whole object to a string. It then stores that string back into the
     * same object, runs ParamsProcessor and serialises the result.
     */
    public String encodeParams(boolean encryption) throws JSONException {
        JSONObject deviceInfo = DeviceInfo2.buildDeviceInfo(context);  // context 是一个成员变量

        // The timestamp is added before conversion, so it is included in the converted copy.
        deviceInfo.put(
                StringDecoder.decode(""),
                System.currentTimeMillis()
        );

        // encryption selects Convert.encrypt, used by sendEncryptedRequest, or Convert.encode,
        // used by sendRequest.
        String converted = encryption ? Convert.encrypt(deviceInfo.toString()) : Convert.encode(deviceInfo.toString());

        // Added after conversion, so the converted value never contains itself. The object now
        // carries both the plain fields and their converted form.
        deviceInfo.put(
                StringDecoder.decode(""),
                converted
        );

        // The return value is ignored, so only in-place changes that ParamsProcessor makes to
        // deviceInfo reach the returned string.
        ParamsProcessor.process(deviceInfo);

        return deviceInfo.toString();
    }

    public final void sendEncryptedRequest() {
        try {
            String encodedParams = encodeParams(true);
            String MagicJsonRequest = encodedParams;

            Request<?> request = buildRequest(MagicJsonRequest, getParams());
            requestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建 JsonRequest 请求
     */
    public Request<?> buildRequest(String MagicJsonRequest, JSONObject params) {
        // The success and error lambdas capture MagicJsonRequest, so the handlers can log the
        // exact string this request was sent with.
        Request<JSONObject> request = new ApiJsonRequest(method, url, params, MagicJsonRequest,
                response -> handleResponse(MagicJsonRequest, response),
                error -> handleError(MagicJsonRequest, error),
                retryCount);

        // 设置重试策略，未指定时使用默认策略
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        } else {
            // 默认策略
            DefaultRetryPolicy defaultPolicy = new DefaultRetryPolicy(10 * 1000, 1, 1.0F);
            // Without an explicit policy a request gets a 10-second initial timeout, at most one
            // retry and a backoff multiplier of 1.0. Under Volley's DefaultRetryPolicy this grows
            // the timeout to 20 seconds for the retry.
            request.setRetryPolicy(defaultPolicy);
        }

        // 打印日志
        AdLogger2.log(logTag, StringDecoder.decode(""));
        AdLogger2.log(logTag, StringDecoder.decode(""));
        AdLogger2.log(logTag, StringDecoder.decode("") + method);
        AdLogger2.log(logTag, StringDecoder.decode("") + url);
        if (array != null) {
            AdLogger2.log(logTag, StringDecoder.decode("") + array.toString());
        } else {
            AdLogger2.log(logTag, StringDecoder.decode("") + (body != null ? body.toString() : ""));
        }
        AdLogger2.log(logTag, StringDecoder.decode("") + MagicJsonRequest);
        AdLogger2.log(logTag, StringDecoder.decode(""));

        return request;
    }

    // 错误处理
    private void handleError(String MagicJsonRequest, VolleyError error) {
        // Runs as the Volley error callback. It logs the same request details as handleResponse,
        // plus the error message, or nothing appended when error is null.
        AdLogger2.log(logTag, StringDecoder.decode(""));
        AdLogger2.log(logTag, StringDecoder.decode(""));
        AdLogger2.log(logTag, StringDecoder.decode("") + method);
        AdLogger2.log(logTag, StringDecoder.decode("") + url);
        AdLogger2.log(logTag, StringDecoder.decode("") + (body != null ? body.toString() : ""));
        AdLogger2.log(logTag, StringDecoder.decode("") + MagicJsonRequest);
        AdLogger2.log(logTag, StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
        AdLogger2.log(logTag, StringDecoder.decode(""));

        // 通知失败监听器
        if (errorListener != null) {
            // Without an error listener the failure is only logged.
            errorListener.onError(error);
        }
    }

    // 使用 Builder 模式传递参数
    public static Builder create(Context context) {
        // Uses whichever queue QueueProvider returns for this context.
        RequestQueue queue = QueueProvider.getQueue(context);  // 获取 RequestQueue 实例
        return Builder.withQueue(context, queue);  // 使用 Builder 来创建
    }

    /**
     * Collects request settings. The constructor is private, so outside code obtains a Builder
     * through withQueue or JsonRequestSender.create, and each setter returns the same builder for
     * chaining.
     */
    public static class Builder {
        private JSONObject body;
        private JSONArray array;
        private String url;
        private Listeners.SuccessListener<JSONObject> listener;
        private Listeners.ErrorListener errorListener;
        private Context context;
        private DefaultRetryPolicy retryPolicy;
        private int method = 1;  // 默认为 POST 请求
        /**
         * Retry count handed to ApiJsonRequest when setRetryCount is not called.
         */
        private int retryCount = 0;
        private RequestQueue requestQueue;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setBody(JSONObject body) {
            this.body = body;
            return this;
        }

        public Builder setArray(JSONArray array) {
            this.array = array;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setListener(Listeners.SuccessListener<JSONObject> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setErrorListener(Listeners.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public Builder setRetryPolicy(DefaultRetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        // 将 RequestQueue 参数传入 Builder
        public static Builder withQueue(Context context, RequestQueue requestQueue) {
            // This is the only place requestQueue is set; the Builder has no setter for it.
            Builder builder = new Builder(context);
            builder.requestQueue = requestQueue;  // 将 requestQueue 传递给 Builder
            return builder;
        }

        // 创建 JsonRequestSender，url 为必填项
        public JsonRequestSender build() {
            // Defaulting body here means getParams and the log lines always have an object to nest
            // or print.
            if (body == null) {
                body = new JSONObject();  // 默认空的 JSONObject
            }

            // url is the only required setting and is checked here, so a missing url fails at
            // build time. requestQueue is not checked.
            if (url == null) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }

            return new JsonRequestSender(this);  // 使用 Builder 的私有字段创建 JsonRequestSender 实例
        }

        // 确保可以在 JsonRequestSender 中访问到私有字段
        public static int getMethod(Builder builder) {
            // These static accessors let the JsonRequestSender constructor read the Builder's
            // private fields.
            return builder.method;
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static DefaultRetryPolicy getRetryPolicy(Builder builder) {
            return builder.retryPolicy;
        }

        public static String getUrl(Builder builder) {
            return builder.url;
        }

        public static JSONObject getBody(Builder builder) {
            return builder.body;
        }

        public static JSONArray getArray(Builder builder) {
            return builder.array;
        }

        public static Listeners.SuccessListener getListener(Builder builder) {
            return builder.listener;
        }

        public static Listeners.ErrorListener getErrorListener(Builder builder) {
            return builder.errorListener;
        }

        public static RequestQueue getRequestQueue(Builder builder) {
            return builder.requestQueue;  // 获取 requestQueue
        }

        public static int getRetryCount(Builder builder) {
            return builder.retryCount;
        }
    }
}
