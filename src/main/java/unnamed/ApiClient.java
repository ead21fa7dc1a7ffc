package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.talratra.guang.base.net.YGServerError;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The SDK's HTTP clients: one OkHttpClient (retrying a call as its {@link RetryCountTag} says) and one Volley queue,
 * and the error delivery shared by the requests.
 */
public final class ApiClient {
    private static volatile OkHttpClient client;
    private static volatile RequestQueue requestQueue;

    private ApiClient() {
    }

    /** Marks a call with the retry it is (its request id's suffix). */
    public static final class RequestIdTag {
        public final int retry;

        public RequestIdTag(int retry) {
            this.retry = retry;
        }
    }

    /** How often a call is retried and its timeout in milliseconds. */
    public static final class RetryCountTag {
        public final int retries;
        public final int timeoutMs;

        public RetryCountTag(int retries, int timeoutMs) {
            this.retries = retries;
            this.timeoutMs = timeoutMs;
        }
    }

    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (ApiClient.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .addInterceptor(ApiClient::retry)
                            .build();
                }
            }
        }
        return client;
    }

    private static Response retry(Interceptor.Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        RetryCountTag tag = request.tag(RetryCountTag.class);
        int retries = tag == null ? 0 : tag.retries;
        Interceptor.Chain timed = tag == null || tag.timeoutMs <= 0 ? chain
                : chain.withConnectTimeout(tag.timeoutMs, TimeUnit.MILLISECONDS).withReadTimeout(tag.timeoutMs, TimeUnit.MILLISECONDS);
        IOException last = null;
        for (int i = 0; i <= retries; i++) {
            try {
                Response response = timed.proceed(request);
                if (response.isSuccessful() || i == retries) {
                    return response;
                }
                response.close();
            } catch (IOException e) {
                last = e;
            }
        }
        throw last != null ? last : new IOException("no response");
    }

    public static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            synchronized (ApiClient.class) {
                if (requestQueue == null) {
                    requestQueue = Volley.newRequestQueue((context != null ? context : AppCore.getApplication()).getApplicationContext());
                }
            }
        }
        return requestQueue;
    }

    public static String methodName(int method) {
        switch (method) {
            case Request.Method.GET: return "GET";
            case Request.Method.PUT: return "PUT";
            case Request.Method.DELETE: return "DELETE";
            case Request.Method.HEAD: return "HEAD";
            case Request.Method.OPTIONS: return "OPTIONS";
            case Request.Method.TRACE: return "TRACE";
            case Request.Method.PATCH: return "PATCH";
            default: return "POST";
        }
    }

    /** Hands a server error (its code and message) to the listener on the main thread. */
    public static void deliverError(Listeners.ErrorListener listener, int code, String message) {
        deliver(listener, new YGServerError(code, message));
    }

    /** Hands a failure (no answer, or one that could not be read) to the listener on the main thread. */
    public static void deliverFailure(Listeners.ErrorListener listener, Throwable t) {
        deliver(listener, t instanceof VolleyError ? (VolleyError) t : new VolleyError(t));
    }

    private static void deliver(Listeners.ErrorListener listener, VolleyError error) {
        if (listener != null) {
            MainThread2.post(() -> listener.onError(error));
        }
    }
}
