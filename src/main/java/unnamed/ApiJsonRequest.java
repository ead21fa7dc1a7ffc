/*
 * Turns an OkHttp response body into JSON and hands it to listeners through the task executor; its
 * nested builder is what creates these requests. parseResponse first runs the parent's parsing and
 * then takes one of two paths. With the JSON-body flag set, the whole body goes to the external
 * success listener. Otherwise the body is read, optionally decoded, and checked for a numeric
 * status field, and then either dispatched to both listeners or turned into an error through
 * ApiClient. The flags jsonBody, tokenEnabled and trackEnabled come from the builder, which must
 * pass validate before a request is constructed.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.RequestQueue;
import com.talratra.guang.convert.Convert;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ApiJsonRequest extends JsonApiRequest<JSONObject> {
    public ApiJsonRequest(Builder builder) {
        super(builder);
    }

    /**
     * Runs on the task executor after a zero status. The request's own listener receives the
     * original response first. The external listener then gets a nested object from the parsed
     * reply, which optJSONObject turns into null when that field is missing or is not an object.
     */
    private void dispatchResult(final JSONObject originResponse, final Listeners.SuccessListener externalSuccessListener, final JSONObject response) {
        long startTime = System.currentTimeMillis();
        Listeners.SuccessListener<JSONObject> internalListener = this.listener;
        if (internalListener != null) {
            internalListener.onSuccess(originResponse);
        }

        if (externalSuccessListener != null) {
            externalSuccessListener.onSuccess(response.optJSONObject(StringCipher.decrypt("")));
        }

        // This timing block, like the others in this file, prints only when the elapsed
        // milliseconds exceed the fixed threshold; it never changes what the method does or
        // returns.
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567734194L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Passes a null RequestQueue to the builder; each call returns a fresh Builder.
     */
    public static Builder createBuilder(Context context) {
        long startTime = System.currentTimeMillis();
        Builder builder = new Builder(context, (RequestQueue)null);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567734194L) {
            System.out.println(elapsed + "");
        }

        return builder;
    }

    @Override
    public void parseResponse(@NonNull ResponseBody response, final JSONObject originResponse, final Listeners.SuccessListener<JSONObject> externalSuccessListener, final Listeners.ErrorListener externalErrorListener) throws Throwable {
        long startTime = System.currentTimeMillis();
        super.parseResponse(response, originResponse, externalSuccessListener, externalErrorListener);
        // On the JSON-body path the reply is passed on whole with no status check, and when there
        // is no external listener the body is never read.
        if (this.jsonBody) {
            if (externalSuccessListener != null) {
                // Parsing happens on the calling thread, so malformed JSON throws out of
                // parseResponse before anything is posted; only the listener call itself is
                // posted.
                JSONObject json = new JSONObject(response.string());
                TaskExecutor.post(() -> {
                    long taskStart = System.currentTimeMillis();
                    externalSuccessListener.onSuccess(json);
                    long taskElapsed = System.currentTimeMillis() - taskStart;
                    if (taskElapsed > 1745567734194L) {
                        System.out.println(taskElapsed + "");
                    }

                });
            }
        } else {
            String content;
            // Token mode reads the raw bytes and converts them through FileUtils2; otherwise
            // OkHttp decodes the body as text using the response's charset.
            if (this.tokenEnabled) {
                content = FileUtils2.decodeBytesToString(response.bytes());
            } else {
                content = response.string();
            }

            // Convert.decode runs only when tracking is off, so tracked requests are parsed
            // exactly as read.
            if (!this.trackEnabled) {
                content = Convert.decode(content);
            }

            if (AdLogger2.isEnabled()) {
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + content);
            }

            JSONObject json = new JSONObject(content);
            // optInt gives 0 when the status field is missing or cannot be read as a number, so
            // such a reply takes the success path just like an explicit 0. For example, status 0
            // reaches dispatchResult, while status 5 goes to deliverError with code 5.
            int code = json.optInt(StringCipher.decrypt(""));
            if (code == 0) {
                TaskExecutor.post(() -> {
                    this.dispatchResult(originResponse, externalSuccessListener, json);
                });
            } else {
                // optString yields an empty string when the message field is absent, so
                // deliverError always receives a non-null message.
                String message = json.optString(StringCipher.decrypt(""));
                ApiClient.deliverError(externalErrorListener, code, message);
            }
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567734194L) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * Each override returns the parent builder's result unchanged apart from the timing wrapper;
     * only buildRequest and createRequest add behaviour, by producing an ApiJsonRequest.
     */
    public static class Builder extends JsonApiRequest.Builder {
        public Builder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        @Override
        public JsonApiRequest.Builder setSuccessListener(Listeners.SuccessListener listener) {
            long startTime = System.currentTimeMillis();
            JsonApiRequest.Builder builder = (JsonApiRequest.Builder) super.setSuccessListener(listener);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567734194L) {
                System.out.println(elapsed + "");
            }

            return builder;
        }

        @Override
        public JsonApiRequest.Builder enableRawJson() {
            long startTime = System.currentTimeMillis();
            JsonApiRequest.Builder builder = super.enableRawJson();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567734194L) {
                System.out.println(elapsed + "");
            }

            return builder;
        }

        @Override
        public JsonApiRequest.Builder enableTokenAuth() {
            long startTime = System.currentTimeMillis();
            JsonApiRequest.Builder builder = super.enableTokenAuth();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567734194L) {
                System.out.println(elapsed + "");
            }

            return builder;
        }

        @Override
        public BaseRequest buildRequest() {
            long startTime = System.currentTimeMillis();
            // Delegates to createRequest so both entry points share the same validation and
            // construction.
            ApiJsonRequest request = this.createRequest();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567734194L) {
                System.out.println(elapsed + "");
            }

            return request;
        }

        public ApiJsonRequest createRequest() {
            long startTime = System.currentTimeMillis();
            // validate runs before construction, so a builder that fails it never yields a
            // request.
            this.validate();
            ApiJsonRequest request = new ApiJsonRequest(this);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567734194L) {
                System.out.println(elapsed + "");
            }

            return request;
        }

        @Override
        public JsonApiRequest.Builder enableJsonBody() {
            long startTime = System.currentTimeMillis();
            JsonApiRequest.Builder builder = super.enableJsonBody();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567734194L) {
                System.out.println(elapsed + "");
            }

            return builder;
        }

        @Override
        public JsonApiRequest.Builder enableTrack() {
            long startTime = System.currentTimeMillis();
            JsonApiRequest.Builder builder = super.enableTrack();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567734194L) {
                System.out.println(elapsed + "");
            }

            return builder;
        }
    }
}
