package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;

import org.json.JSONObject;
import com.android.volley.DefaultRetryPolicy;

/**
 * Base of the SDK's server requests (JsonApiRequest, ProtoRequest, ProtoRequest2): the method, url, parameters, tag,
 * retry policy and the two listeners, taken from a {@link BaseBuilder}. By default a request is sent through Volley
 * ({@link #createRequest}); the subclasses that talk over OkHttp override {@link #submit()} or {@link #execute()}.
 */
public abstract class BaseRequest<R, T> {
    protected final Context context;
    protected final RequestQueue queue;
    protected int method;
    protected String url;
    protected JSONObject params;
    protected Object tag;
    protected RetryPolicy retryPolicy;
    protected Listeners.SuccessListener<T> successListener;
    protected Listeners.ErrorListener errorListener;
    protected int requestType = 1;

    protected BaseRequest(BaseBuilder<?, T> builder) {
        this.context = builder.context;
        this.queue = builder.queue;
        this.method = builder.method;
        this.url = builder.url;
        this.params = builder.params;
        this.tag = builder.tag;
        this.retryPolicy = builder.retryPolicy;
        this.successListener = builder.successListener;
        this.errorListener = builder.errorListener;
    }

    /** The Volley request that carries this one; headerValue is {@link #getHeaderValue}. */
    public abstract Request<?> createRequest(String headerValue, JSONObject params);

    /** The value of the request's signature header: the parameters as JSON, encoded when asked. */
    public String getHeaderValue(boolean encode) {
        String json = params == null ? "" : params.toString();
        return encode ? android.util.Base64.encodeToString(json.getBytes(java.nio.charset.StandardCharsets.UTF_8),
                android.util.Base64.NO_WRAP) : json;
    }

    /** The request body: the parameters (an empty object when there are none). */
    public JSONObject buildBody() {
        return params == null ? new JSONObject() : params;
    }

    public void submit() {
        try {
            Request<?> request = createRequest(getHeaderValue(false), params);
            if (retryPolicy != null) {
                request.setRetryPolicy(retryPolicy);
            }
            (queue != null ? queue : ApiClient.getRequestQueue(context)).add(request);
        } catch (Throwable t) {
            ApiClient.deliverFailure(errorListener, t);
        }
    }

    public void execute() {
        submit();
    }

    public static abstract class BaseBuilder<R, T> {
        protected final Context context;
        protected final RequestQueue queue;
        protected int method = Request.Method.POST;
        protected String url;
        protected JSONObject params;
        protected Object tag;
        protected RetryPolicy retryPolicy;
        protected Listeners.SuccessListener<T> successListener;
        protected Listeners.ErrorListener errorListener;

        protected BaseBuilder(Context context, RequestQueue queue) {
            this.context = context == null ? null : context.getApplicationContext();
            this.queue = queue;
        }

        public BaseBuilder<R, T> setMethod(int method) {
            this.method = method;
            return this;
        }

        public BaseBuilder<R, T> setUrl(String url) {
            this.url = url;
            if (tag == null) {
                tag = url;
            }
            return this;
        }

        public BaseBuilder<R, T> setJsonBody(JSONObject params) {
            this.params = params;
            return this;
        }

        public BaseBuilder<R, T> setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public BaseBuilder<R, T> setRetryPolicy(RetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        /** Retries the request up to the given count (10 s per try). */
        public BaseBuilder<R, T> setRetries(int retries) {
            return setRetryPolicy(new DefaultRetryPolicy(10 * 1000, retries, 1.0F));
        }

        public BaseBuilder<R, T> setSuccessListener(Listeners.SuccessListener<T> listener) {
            this.successListener = listener;
            return this;
        }

        /** Whether the body goes out encoded; the plain requests here have no encoding to turn off, JSON requests do. */
        public BaseBuilder<R, T> setSecure(boolean secure) {
            return this;
        }

        public BaseBuilder<R, T> setErrorListener(Listeners.ErrorListener listener) {
            this.errorListener = listener;
            return this;
        }

        public BaseRequest build() {
            return buildRequest();
        }

        public BaseRequest buildRequest() {
            throw new IllegalStateException(getClass().getName() + " builds no request");
        }
    }
}
