/*
 * Builds and sends a Volley JSON request whose settings live in a CacheManager that the nested
 * builder fills in. The builder forwards URL, params, array body, retry, duration and
 * error-handler settings into that CacheManager and keeps two JSONObject listeners itself. build()
 * passes the builder to the constructor, which gives the CacheManager to the superclass and wires
 * a dispatcher. buildRequest() creates a CacheableJsonRequest whose callbacks go through
 * handleResponse and handleError. On success, the dispatcher first gives errorListener2 the params
 * captured by the latest getParams() call, then gives the success listener the response.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ResponseCallbacks.ErrorListener;
import unnamed.ResponseCallbacks.SuccessListener;
import com.android.volley.DefaultRetryPolicy;

/**
 * Sits on JsonRequestSender, whose inherited fields (method, url, body, array, retryCount,
 * requestQueue, errorListener, responseDispatcher) feed buildRequest and the two handlers. Every
 * method except the two constructors times itself and prints the elapsed milliseconds only when
 * they exceed a fixed threshold, so the timing never changes a result.
 */
public final class CachedJsonRequest extends JsonRequestSender {
    /**
     * Receives the response body after errorListener2 has run; it may be null, in which case the
     * dispatcher skips it.
     */
    private final SuccessListener<JSONObject> successListener;
    /**
     * Despite its name, this is a SuccessListener fed with the cached params rather than with any
     * Volley error. Failures go to the inherited errorListener instead.
     */
    private final SuccessListener<JSONObject> errorListener2;
    /**
     * Filled only by getParams(), so it stays null until that method has run at least once. The
     * dispatcher reads whatever value is current when a response arrives.
     */
    private JSONObject cachedResponse;

    /**
     * Copies both listeners out of the builder once. Later builder setter calls do not reach an
     * instance that is already built.
     */
    public CachedJsonRequest(RequestBuilder builder) {
        // The CacheManager carries the URL, params and retry settings set on the builder, so the
        // superclass sees the builder's configuration.
        super(RequestBuilder.getCacheManager(builder));
        successListener = RequestBuilder.getSuccessListener(builder);
        errorListener2 = RequestBuilder.getErrorListener(builder);

        // Hands the last request params to errorListener2, then the response to the success listener
        responseDispatcher = new SuccessListener<JSONObject>() {
            // Invoked from handleResponse. It only wraps handleSuccess in the elapsed-time check.
            @Override
            public void onResponse(JSONObject response) {
                long startTime = System.currentTimeMillis();
                handleSuccess(response);
                long endTime = System.currentTimeMillis();
                long executionTime = endTime - startTime;
                if (executionTime > 1745567727085L) {
                    System.out.println(executionTime + "");
                }
            }

            public void handleSuccess(JSONObject response) {
                long startTime = System.currentTimeMillis();
                // The getter is called twice, once for the null check and once for the call. That
                // works because the field is final and cannot change in between.
                if (getErrorListener(CachedJsonRequest.this) != null) {
                    getErrorListener(CachedJsonRequest.this).onResponse(getCachedResponse(CachedJsonRequest.this));
                }
                // Runs strictly after errorListener2, so a listener relying on the params having
                // been delivered first can count on this order.
                if (getSuccessListener(CachedJsonRequest.this) != null) {
                    getSuccessListener(CachedJsonRequest.this).onResponse(response);
                }
                long endTime = System.currentTimeMillis();
                long executionTime = endTime - startTime;
                if (executionTime > 1745567727085L) {
                    System.out.println(executionTime + "");
                }
            }
        };
    }

    /**
     * A static accessor taking the instance, which lets the anonymous dispatcher reach the private
     * field without a synthetic accessor. It returns the raw type.
     */
    public static SuccessListener getSuccessListener(CachedJsonRequest request) {
        long startTime = System.currentTimeMillis();
        SuccessListener<JSONObject> result = request.successListener;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1745567727086L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * Returns null if getParams() has not yet been called on this request.
     */
    public static JSONObject getCachedResponse(CachedJsonRequest request) {
        long startTime = System.currentTimeMillis();
        JSONObject result = request.cachedResponse;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1745567727086L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * Returns the listener that receives cached params, not a Volley ErrorListener.
     */
    public static SuccessListener getErrorListener(CachedJsonRequest request) {
        long startTime = System.currentTimeMillis();
        SuccessListener<JSONObject> result = request.errorListener2;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1745567727086L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * Wraps the success and failure callbacks in lambdas that capture tag, so both handlers can
     * log which request they belong to. responseData becomes the body passed to
     * CacheableJsonRequest.
     */
    @Override
    public Request<?> buildRequest(String tag, JSONObject responseData) {
        long startTime = System.currentTimeMillis();
        Request<JSONObject> request = new CacheableJsonRequest(method, url, responseData, tag,
                response -> handleResponse(tag, response),
                error -> handleError(tag, error),
                retryCount);

        // requestQueue holds a retry policy, despite its name. When none was configured, the
        // fallback uses Volley's DefaultRetryPolicy arguments: a 30000 ms initial timeout, 0
        // retries and a backoff multiplier of 1.0, so a request is tried once.
        if (requestQueue != null) {
            request.setRetryPolicy(requestQueue);
        } else {
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        }

        // This logging runs on every build, unlike the handlers, which log only when debug is
        // enabled.
        AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
        AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
        AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + method);
        AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
        // A JSON array body, when set, is logged in place of body. A null body is logged as an
        // empty string, so neither branch throws on missing data.
        if (array != null) {
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + array.toString());
        } else {
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + (body != null ? body.toString() : ""));
        }
        AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + tag);
        AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1745567727086L) {
            System.out.println(executionTime + "");
        }
        return request;
    }

    /**
     * Volley delivers this through the lambda set up in buildRequest. A null volleyError is logged
     * as an empty message and still passed on.
     */
    private void handleError(String tag, VolleyError volleyError) {
        long startTime = System.currentTimeMillis();
        // Skips all formatting and toString work when debug logging is off.
        if (AdLogger2.isDebugEnabled()) {
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + method);
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + (body != null ? body.toString() : ""));
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + tag);
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + (volleyError != null ? volleyError.getMessage() : ""));
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        // Without an inherited error listener, a failure is logged (when debug is on) and
        // otherwise dropped.
        if (errorListener != null) {
            errorListener.onErrorResponse(volleyError);
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1745567727086L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Receives the parsed JSONObject from CacheableJsonRequest. After optional logging, it hands
     * the response on to responseDispatcher.
     */
    private void handleResponse(String tag, JSONObject response) {
        long startTime = System.currentTimeMillis();
        // Same guard as in handleError, so body and response are serialised only when debug output
        // is wanted.
        if (AdLogger2.isDebugEnabled()) {
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + method);
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + (body != null ? body.toString() : ""));
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + tag);
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + (response != null ? response.toString() : ""));
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        // responseDispatcher is set in the constructor, so this check matters only if a subclass
        // or the superclass clears it.
        if (responseDispatcher != null) {
            responseDispatcher.onResponse(response);
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1745567727086L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Stores the superclass's params before returning them, which is what lets the dispatcher
     * later pass them to errorListener2. Repeated calls overwrite the stored value with the newest
     * result.
     */
    @Override
    public JSONObject getParams() {
        long startTime = System.currentTimeMillis();
        cachedResponse = super.getParams();
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1745567727086L) {
            System.out.println(executionTime + "");
        }
        return cachedResponse;
    }

    /**
     * Fluent builder. Setters that configure the request write straight into the CacheManager,
     * while the two listeners are held here until build().
     */
    public static class RequestBuilder {
        private final CacheManager cacheManager;
        private SuccessListener<JSONObject> successListener;
        private SuccessListener<JSONObject> errorListener;

        /**
         * The CacheManager is created once per builder. Every request built from the same builder
         * shares that instance.
         */
        public RequestBuilder(Context context) {
            this.cacheManager = create(context);
        }

        /**
         * Read by the CachedJsonRequest constructor to hand the shared CacheManager to the
         * superclass.
         */
        public static CacheManager getCacheManager(RequestBuilder builder) {
            long startTime = System.currentTimeMillis();
            CacheManager result = builder.cacheManager;
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1745567727085L) {
                System.out.println(executionTime + "");
            }
            return result;
        }

        public static SuccessListener getSuccessListener(RequestBuilder builder) {
            long startTime = System.currentTimeMillis();
            SuccessListener<JSONObject> result = builder.successListener;
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1745567727085L) {
                System.out.println(executionTime + "");
            }
            return result;
        }

        public static SuccessListener getErrorListener(RequestBuilder builder) {
            long startTime = System.currentTimeMillis();
            SuccessListener<JSONObject> result = builder.errorListener;
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1745567727085L) {
                System.out.println(executionTime + "");
            }
            return result;
        }

        /**
         * Goes to the CacheManager, unlike setErrorListener below, which stores a SuccessListener
         * on the builder.
         */
        public RequestBuilder setErrorHandler(ErrorListener errorHandler) {
            long startTime = System.currentTimeMillis();
            this.cacheManager.setErrorListener(errorHandler);
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1745567727085L) {
                System.out.println(executionTime + "");
            }
            return this;
        }

        /**
         * Passes the value through untouched; no range check is made here.
         */
        public RequestBuilder setDuration(int durationMillis) {
            long startTime = System.currentTimeMillis();
            this.cacheManager.setDuration(durationMillis);
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1745567727085L) {
                System.out.println(executionTime + "");
            }
            return this;
        }

        public RequestBuilder setMaxRetries(int maxRetries) {
            long startTime = System.currentTimeMillis();
            this.cacheManager.setMaxRetries(maxRetries);
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1745567727085L) {
                System.out.println(executionTime + "");
            }
            return this;
        }

        /**
         * Stores the listener that will receive the cached params, not Volley errors.
         */
        public RequestBuilder setErrorListener(SuccessListener<JSONObject> errorListener) {
            long startTime = System.currentTimeMillis();
            this.errorListener = errorListener;
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1745567727085L) {
                System.out.println(executionTime + "");
            }
            return this;
        }

        /**
         * This value becomes the policy that buildRequest applies in place of the 30-second
         * default.
         */
        public RequestBuilder setRetryPolicy(DefaultRetryPolicy requestQueue) {
            long startTime = System.currentTimeMillis();
            this.cacheManager.setRetryPolicy(requestQueue);
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1745567727085L) {
                System.out.println(executionTime + "");
            }
            return this;
        }

        /**
         * A non-null array here takes precedence over the object body in buildRequest's log line.
         */
        public RequestBuilder setJsonArray(JSONArray array) {
            long startTime = System.currentTimeMillis();
            this.cacheManager.setJsonArray(array);
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1745567727085L) {
                System.out.println(executionTime + "");
            }
            return this;
        }

        public RequestBuilder setUrl(String url) {
            long startTime = System.currentTimeMillis();
            this.cacheManager.setUrl(url);
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1745567727085L) {
                System.out.println(executionTime + "");
            }
            return this;
        }

        /**
         * These params are what the superclass's getParams() can later return and
         * CachedJsonRequest caches.
         */
        public RequestBuilder setJsonParams(JSONObject requestData) {
            long startTime = System.currentTimeMillis();
            this.cacheManager.setJsonParams(requestData);
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1745567727085L) {
                System.out.println(executionTime + "");
            }
            return this;
        }

        /**
         * Stores the listener that receives the response body after errorListener2 has run.
         */
        public RequestBuilder setSuccessListener(SuccessListener<JSONObject> dataHandler) {
            long startTime = System.currentTimeMillis();
            this.successListener = dataHandler;
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1745567727085L) {
                System.out.println(executionTime + "");
            }
            return this;
        }

        /**
         * Each call builds a new request around the same CacheManager, with the listeners as they
         * stand at the time of the call.
         */
        public CachedJsonRequest build() {
            long startTime = System.currentTimeMillis();
            CachedJsonRequest result = new CachedJsonRequest(this);
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1745567727085L) {
                System.out.println(executionTime + "");
            }
            return result;
        }
    }
}
