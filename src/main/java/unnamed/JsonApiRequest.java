/*
 * Sends JSON HTTP requests through OkHttp and reports results to Volley-style listeners. A fluent
 * Builder collects a success listener and four flags (track, raw JSON, token auth, JSON body), and
 * the request constructor copies them. submit moves work off the main thread into performRequest.
 * performRequest wraps the listeners in logging callbacks from createListeners, sets the body and
 * headers from the flags, adds retry tags from the retry policy and enqueues the call on
 * ApiClient's client. Responses go to parseResponse, and failures go to ApiClient. Most method
 * bodies sit in a try/finally that prints the elapsed wall-clock milliseconds only when they
 * exceed a fixed constant.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.convert.Convert;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import unnamed.Listeners.ErrorListener;
import unnamed.Listeners.SuccessListener;

/**
 * T is the result type handed to the success listener. The final fields are copied from the
 * builder once, at construction, so changing the builder later does not affect a request that has
 * already been built.
 */
public class JsonApiRequest<T> extends BaseRequest<JsonApiRequest<T>, T> {
    /**
     * Copied from the builder; it is null if setListener was never called.
     */
    public final Listeners.SuccessListener<T> listener;
    /**
     * When true, a non-JSON-body POST, PUT or PATCH sends requestBody.toString() unchanged instead
     * of passing it through Convert.convertJson.
     */
    public final boolean trackEnabled;
    /**
     * When true, performRequest leaves out the header that carries headerValue.
     */
    public final boolean rawJson;
    /**
     * When true, a non-JSON-body payload is gzip-compressed and one extra fixed header is added.
     */
    public final boolean tokenEnabled;
    /**
     * When true, params is sent as the body directly, skipping buildBody, Convert.convertJson and
     * gzip.
     */
    public final boolean jsonBody;

    /**
     * Self-typed builder: InstBuilder is the concrete subclass, so each setter returns it through
     * an unchecked cast and chained calls keep the subclass type. The class is abstract, so
     * callers need a concrete subclass. All four flags start false.
     */
    public static abstract class Builder<T, InstBuilder extends Builder<T, InstBuilder>> extends
            BaseRequest.BaseBuilder<JsonApiRequest<T>, T> {
        private Listeners.SuccessListener<T> listener;
        private boolean trackEnabled = false;
        private boolean rawJsonEnabled = false;
        private boolean tokenEnabled = false;
        private boolean jsonBodyEnabled = false;

        public Builder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        /**
         * The static accessors take a raw Builder, so the JsonApiRequest constructor can read any
         * generic instantiation.
         */
        public static boolean isJsonBody(Builder builder) {
            long time = System.currentTimeMillis();
            try {
                return builder.jsonBodyEnabled;

            } finally {
                // The finally block runs after the return value has been computed. It prints the
                // elapsed milliseconds only when they exceed overTime, so a normal fast call
                // prints nothing. The same pattern repeats in the other wrapped methods.
                long overTime = 1745567734198L;
                long diffSecond = System.currentTimeMillis() - time;
                if (diffSecond > overTime) {
                    System.out.println(diffSecond+"");
                }
            }
        }

        public static boolean isRawJson(Builder builder) {
            long time = System.currentTimeMillis();
            try {
                return builder.rawJsonEnabled;

            } finally {
                long overTime = 1745567734198L;
                long diffSecond = System.currentTimeMillis() - time;
                if (diffSecond > overTime) {
                    System.out.println(diffSecond+"");
                }
            }
        }

        /**
         * Returns the raw listener type; the constructor assigns it to SuccessListener<T> without
         * a check.
         */
        public static Listeners.SuccessListener getListener(Builder builder) {
            long time = System.currentTimeMillis();
            try {
                return builder.listener;

            } finally {
                long overTime = 1745567734198L;
                long diffSecond = System.currentTimeMillis() - time;
                if (diffSecond > overTime) {
                    System.out.println(diffSecond+"");
                }
            }
        }

        public static boolean isTokenEnabled(Builder builder) {
            long time = System.currentTimeMillis();
            try {
                return builder.tokenEnabled;

            } finally {
                long overTime = 1745567734198L;
                long diffSecond = System.currentTimeMillis() - time;
                if (diffSecond > overTime) {
                    System.out.println(diffSecond+"");
                }
            }
        }

        public static boolean isTrackEnabled(Builder builder) {
            long time = System.currentTimeMillis();
            try {
                return builder.trackEnabled;

            } finally {
                long overTime = 1745567734198L;
                long diffSecond = System.currentTimeMillis() - time;
                if (diffSecond > overTime) {
                    System.out.println(diffSecond+"");
                }
            }
        }

        /**
         * No null check is made, so passing null clears a listener set earlier.
         */
        public InstBuilder setListener(SuccessListener<T> listener) {
            long time = System.currentTimeMillis();
            try {
                this.listener = listener;
                return (InstBuilder) this;

            } finally {
                long overTime = 1745567734198L;
                long diffSecond = System.currentTimeMillis() - time;
                if (diffSecond > overTime) {
                    System.out.println(diffSecond+"");
                }
            }
        }

        /**
         * params and tag are inherited from BaseBuilder. A null params is replaced with an empty
         * JSONObject before the tag check, so params is non-null afterwards even if the
         * IllegalArgumentException for a missing tag is then thrown.
         */
        public void validate() {
            long time = System.currentTimeMillis();
            try {
                if (params == null) {
                    params = new JSONObject();
                }

                if (tag == null) {
                    throw new IllegalArgumentException(StringCipher.decrypt(""));
                }

            } finally {
                long overTime = 1745567734198L;
                long diffSecond = System.currentTimeMillis() - time;
                if (diffSecond > overTime) {
                    System.out.println(diffSecond+"");
                }
            }
        }

        public InstBuilder enableRawJson() {
            long time = System.currentTimeMillis();
            try {
                this.rawJsonEnabled = true;
                return (InstBuilder) this;

            } finally {
                long overTime = 1745567734198L;
                long diffSecond = System.currentTimeMillis() - time;
                if (diffSecond > overTime) {
                    System.out.println(diffSecond+"");
                }
            }
        }

        public InstBuilder enableTokenAuth() {
            long time = System.currentTimeMillis();
            try {
                this.tokenEnabled = true;
                return (InstBuilder) this;

            } finally {
                long overTime = 1745567734198L;
                long diffSecond = System.currentTimeMillis() - time;
                if (diffSecond > overTime) {
                    System.out.println(diffSecond+"");
                }
            }
        }

        /**
         * use json body, 是否将参数放入body
         */
        public InstBuilder enableJsonBody() {
            long time = System.currentTimeMillis();
            try {
                // In performRequest this flag overrides trackEnabled and tokenEnabled for the
                // body, but tokenEnabled still adds its header.
                this.jsonBodyEnabled = true;
                return (InstBuilder) this;

            } finally {
                long overTime = 1745567734198L;
                long diffSecond = System.currentTimeMillis() - time;
                if (diffSecond > overTime) {
                    System.out.println(diffSecond+"");
                }
            }
        }

        /** A request that is not secure sends its body as plain JSON (as {@link #enableTrack} does). */
        @Override
        public InstBuilder setSecure(boolean secure) {
            // The flag is inverted: setSecure(true) clears trackEnabled and setSecure(false) sets
            // it. Because of this, it can undo an earlier enableTrack, so the last of these calls
            // wins. This method has no timing wrapper.
            this.trackEnabled = !secure;
            return (InstBuilder) this;
        }

        public InstBuilder enableTrack() {
            long time = System.currentTimeMillis();
            try {
                // Same effect as setSecure(false).
                this.trackEnabled = true;
                return (InstBuilder) this;

            } finally {
                long overTime = 1745567734198L;
                long diffSecond = System.currentTimeMillis() - time;
                if (diffSecond > overTime) {
                    System.out.println(diffSecond+"");
                }
            }
        }
    }

    public JsonApiRequest(Builder<T, ?> builder) {
        super(builder);
        // Takes a snapshot of the builder's state. validate is not called here, so params may
        // still be null unless the caller ran validate first.
        this.trackEnabled = Builder.isTrackEnabled(builder);
        this.rawJson = Builder.isRawJson(builder);
        this.jsonBody = Builder.isJsonBody(builder);
        this.tokenEnabled = Builder.isTokenEnabled(builder);
        this.listener = Builder.getListener(builder);
    }

    @Override
    public Request<?> createRequest(String url, JSONObject requestBody) {
        long time = System.currentTimeMillis();
        try {
            // Builds a Volley JsonObjectRequest from method, the url field and buildBody(). Its
            // success listener is null, so only errors are reported, through a method reference to
            // errorListener.onError, or null when no error listener is set.
            return new com.android.volley.toolbox.JsonObjectRequest(method, this.url, buildBody(), null, errorListener == null ? null : errorListener::onError);
            
        } finally {
            long overTime = 1745567734198L;
            long diffSecond = System.currentTimeMillis() - time;
            if (diffSecond > overTime) {
                System.out.println(diffSecond+"");
            }
        }
    }

    /**
     * 提交请求
     */
    @Override
    public void submit() {
        long time = System.currentTimeMillis();
        try {
            // Both checks are needed: myLooper() is null on threads without a looper, and only the
            // main looper triggers the hand-off. On the main thread, performRequest (a
            // @WorkerThread method) is run by MainThread2.runOffMain; on any other thread it runs
            // synchronously on the caller's thread.
            if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
                // if in main thread, submit request async
                MainThread2.runOffMain(this::performRequest);
                
            } else {
                performRequest();
            }
            
        } finally {
            long overTime = 1745567734198L;
            long diffSecond = System.currentTimeMillis() - time;
            if (diffSecond > overTime) {
                System.out.println(diffSecond+"");
            }
        }
    }

    /**
     * Handles the response body; does nothing here.
     */
    public void parseResponse(@NonNull ResponseBody rsp, JSONObject requestBody, SuccessListener<T> listener, ErrorListener errListener) throws Throwable{
        long time = System.currentTimeMillis();
        // The body reads nothing from rsp. Because of the throws Throwable clause, an override may
        // throw, and onResponse sends any such throw to ApiClient.deliverFailure.
        try {
            
        } finally {
            long overTime = 1745567734198L;
            long diffSecond = System.currentTimeMillis() - time;
            if (diffSecond > overTime) {
                System.out.println(diffSecond+"");
            }
        }
    }

    public static ErrorListener listenerOf(JsonApiRequest newInstance) {
        long time = System.currentTimeMillis();
        try {
            // Returns the request's errorListener field itself, not the logging wrapper built by
            // createListeners.
            return newInstance.errorListener;
            
        } finally {
            long overTime = 1745567734198L;
            long diffSecond = System.currentTimeMillis() - time;
            if (diffSecond > overTime) {
                System.out.println(diffSecond+"");
            }
        }
    }

    public Pair<SuccessListener<T>, ErrorListener> createListeners(String headerValue, String methodName) {
        long time = System.currentTimeMillis();
        try {
            // elapsedRealtime is monotonic, so the logged duration is unaffected by wall-clock
            // changes. For example, a start at 10000 and a delivery at 10350 log 350 ms.
            long startTime = SystemClock.elapsedRealtime();
            // The lambdas capture startTime, methodName and headerValue, so each wrapper logs the
            // details of the call that created it.
            SuccessListener<T> successListener = t -> deliverSuccess(startTime, methodName, headerValue, t);
            ErrorListener errorListener = error -> deliverError(startTime, methodName, headerValue, error);

            // Debug logging runs only when AdLogger2 reports debug enabled, so nothing is logged
            // in other builds.
            if (AdLogger2.isDebugEnabled()) {
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + method + StringCipher.decrypt("") + methodName);
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + url);
                // Logs the tag when one is set, otherwise params, with a null params logged as an
                // empty string.
                if (tag != null) {
                    AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + tag.toString());
                } else {
                    AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + (params != null ? params.toString() : ""));
                }
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + headerValue);
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
            }

            return new Pair<>(successListener, errorListener);
            
        } finally {
            long overTime = 1745567734198L;
            long diffSecond = System.currentTimeMillis() - time;
            if (diffSecond > overTime) {
                System.out.println(diffSecond+"");
            }
        }
    }

    private void deliverSuccess(long startTime, String methodName, String headerValue, Object result) {
        long time = System.currentTimeMillis();
        try {
            if (AdLogger2.isDebugEnabled()) {
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
                // Logs the milliseconds since the createListeners call that created this wrapper.
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + (SystemClock.elapsedRealtime() - startTime));
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + method + StringCipher.decrypt("") + methodName);
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + url);
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + (params != null ? params.toString() : ""));
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + headerValue);
                // A null result is logged as an empty string but is still forwarded.
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + (result != null ? result.toString() : ""));
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
            }
    
            // deliver result
            if (successListener != null) {
                // Unchecked cast from Object to T; a listener of the wrong type would fail only
                // when it uses the value.
                successListener.onSuccess((T) result);
            }
            
        } finally {
            long overTime = 1745567734198L;
            long diffSecond = System.currentTimeMillis() - time;
            if (diffSecond > overTime) {
                System.out.println(diffSecond+"");
            }
        }
    }

    private void deliverError(long startTime, String methodName, String headerValue, VolleyError error) {
        long time = System.currentTimeMillis();
        try {
            if (AdLogger2.isDebugEnabled()) {
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + (SystemClock.elapsedRealtime() - startTime));
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + method + StringCipher.decrypt("") + methodName);
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + url);
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + (params != null ? params.toString() : ""));
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + headerValue);
                // A null error is logged as an empty message and still passed to errorListener.
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + (error != null ? error.getMessage() : ""));
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
            }
    
    
            // Delivers to the errorListener field after logging, so the logging step runs before
            // the caller's handler.
            if (errorListener != null) {
                errorListener.onError(error);
            }
            
        } finally {
            long overTime = 1745567734198L;
            long diffSecond = System.currentTimeMillis() - time;
            if (diffSecond > overTime) {
                System.out.println(diffSecond+"");
            }
        }
    }

    /**
     * Builds and enqueues the OkHttp call, then returns without waiting for the response. A
     * Throwable thrown while building goes to the outer catch, where errorListener means the
     * field, because the local wrapper is out of scope there.
     */
    @WorkerThread
    public void performRequest() {
        long time = System.currentTimeMillis();
        try {
            try {
                String headerValue = getHeaderValue(false);
                // The method name string is used both for logging and as the HTTP method passed to
                // OkHttp.
                String methodName = ApiClient.methodName(method);
                // The local listener and errorListener shadow the fields. The OkHttp callbacks
                // capture these wrappers, so successes and failures are logged before they are
                // delivered.
                Pair<SuccessListener<T>, ErrorListener> pair = createListeners(headerValue, methodName);
                SuccessListener<T> listener = pair.first;
                ErrorListener errorListener = pair.second;
    
                // With jsonBody, params is used as it stands. If validate was skipped and params
                // is null, toString throws below, and the outer catch delivers that failure.
                // requestBody is also captured for parseResponse.
                JSONObject requestBody = jsonBody ? params : buildBody();
                okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                        .url(url);
    
                // Only POST, PUT and PATCH get a body. OkHttp requires a body for these methods
                // and rejects one for GET and HEAD, so other methods pass null.
                if (method == Request.Method.POST || method == Request.Method.PUT || method == Request.Method.PATCH) {
                    MediaType mediaType = MediaType.parse(StringCipher.decrypt(""));
                    if (jsonBody) {
                        builder.method(methodName,
                                RequestBody.create(mediaType, requestBody.toString()));
                        
                    } else {
                        // The local params shadows the field. Example: with track off and token
                        // on, the Convert.convertJson output is encoded as UTF-8, gzipped and sent
                        // as bytes; with both off, the converted string is sent as text.
                        final String params = trackEnabled ? requestBody.toString() : Convert.convertJson(requestBody.toString());
                        builder.method(methodName, tokenEnabled ?
                                RequestBody.create(mediaType, FileUtils2.gzipCompress(params.getBytes(StandardCharsets.UTF_8))) :
                                RequestBody.create(mediaType, params));
                    }
                    
                } else {
                    builder.method(methodName, null);
                }
    
                // Two fixed headers are always added. addUnsafeNonAscii is used for headerValue
                // because OkHttp's add rejects values containing non-ASCII characters.
                Headers.Builder headerBuilder = new Headers.Builder()
                        .add(StringCipher.decrypt(""), StringCipher.decrypt(""))
                        .add(StringCipher.decrypt(""), StringCipher.decrypt(""));
                if (!rawJson) {
                    headerBuilder.addUnsafeNonAscii(StringCipher.decrypt(""), headerValue);
                }
                if (tokenEnabled) {
                    headerBuilder.add(StringCipher.decrypt(""), StringCipher.decrypt(""));
                }
    
                if (retryPolicy != null) {
                    // A RequestIdTag is attached only on retries, when the current retry count is
                    // above zero, so first attempts carry none.
                    if (retryPolicy.getCurrentRetryCount() > 0) {
                        builder.tag(ApiClient.RequestIdTag.class, new ApiClient.RequestIdTag(retryPolicy.getCurrentRetryCount()));
                    }
                    
                    // The maximum retry count is read from a retryPolicy field by reflection. If
                    // reflection fails it stays 1. A null or non-positive result means no
                    // RetryCountTag is attached.
                    Integer maxRetryCount = 1;
                    try {
                        maxRetryCount = ReflectUtils.reflect(retryPolicy).field(StringCipher.decrypt("")).get();
                    } catch (Throwable ignore) {
                    }
                    if (maxRetryCount != null && maxRetryCount > 0) {
                        builder.tag(ApiClient.RetryCountTag.class, new ApiClient.RetryCountTag(maxRetryCount, retryPolicy.getCurrentTimeout()));
                    }
                }
    
                // headers() replaces any headers already on the builder with the set built above.
                builder.headers(headerBuilder.build());
    
                // enqueue runs the call on OkHttp's dispatcher threads, so both callbacks below
                // run off the calling thread.
                ApiClient.getClient().newCall(builder.build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        long time = System.currentTimeMillis();
                        try {
                            // Network I/O failures go to the logging wrapper, so they are logged
                            // before the caller's error listener sees them.
                            ApiClient.deliverFailure(errorListener, e);
                            
                        } finally {
                            long overTime = 1745567734197L;
                            long diffSecond = System.currentTimeMillis() - time;
                            if (diffSecond > overTime) {
                                System.out.println(diffSecond+"");
                            }
                        }
                    }
    
                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        long time = System.currentTimeMillis();
                        try {
                            if (response.body() == null) {
                                // A response with no body is reported as an error with code -1,
                                // and parsing is skipped.
                                ApiClient.deliverError(errorListener, -1, StringCipher.decrypt(""));
                                return;
                            }
    
                            try {
                                parseResponse(response.body(), requestBody, listener, errorListener);
    
                            } catch (Throwable e) {
                                // A throw from parseResponse goes to the request's errorListener
                                // field through listenerOf, which bypasses deliverError's logging.
                                ApiClient.deliverFailure(listenerOf(JsonApiRequest.this), e);
                            }
                            
                        } finally {
                            long overTime = 1745567734197L;
                            long diffSecond = System.currentTimeMillis() - time;
                            if (diffSecond > overTime) {
                                System.out.println(diffSecond+"");
                            }
                        }
                    }
                });
    
            } catch (Throwable t) {
                ApiClient.deliverFailure(errorListener, t);
            }
            
        } finally {
            long overTime = 1745567734198L;
            long diffSecond = System.currentTimeMillis() - time;
            if (diffSecond > overTime) {
                System.out.println(diffSecond+"");
            }
        }
    }
}
