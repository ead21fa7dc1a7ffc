/*
 * Sends a protobuf request body over OkHttp and hands the decoded protobuf reply to the caller's
 * success or error listener; requests are assembled through the nested Builder. The Builder
 * gathers a prototype of the reply type, a request body and two flags, and the constructor copies
 * them into final fields. execute() keeps the blocking setup off the main thread and runs
 * doRequest(), which uses prepare() to wrap the caller's listeners so each outcome is logged with
 * its elapsed time before being forwarded. On response, the body is either decoded directly as the
 * reply type or unwrapped from a NetProtobuf.Response envelope whose code must be 0.
 * createRequest() builds a Volley request from the same fields instead.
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
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.base.net.proto.bean.NetProtobuf;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ProtoRequest2<T extends MessageLite> extends BaseRequest<ProtoRequest2<T>, T> {
    /**
     * Serialized with toByteArray() in doRequest; a null body throws there before anything is
     * sent, and the outer catch reports it.
     */
    private final MessageLite requestMessage;
    /**
     * Supplies newBuilderForType() in parseAsync, so its concrete class decides how reply bytes
     * are decoded.
     */
    private final T template;
    /**
     * True means the HTTP body is the reply message itself; false means it is a
     * NetProtobuf.Response envelope whose data field holds the reply.
     */
    private final boolean inlineParse;
    /**
     * When true, doRequest sends no headers at all, including the one carrying the value from
     * getHeaderValue(false).
     */
    private final boolean noHeaders;

    public ProtoRequest2(Builder<T> builder) {
        super(builder);

        // The Builder's private fields are read through its static accessors; the unchecked cast
        // on the next line relies on builderFor having stored a prototype of type T.
        this.requestMessage = Builder.getBody(builder);
        this.template = (T) Builder.getPrototype(builder);
        this.inlineParse = Builder.isInlineParse(builder);
        this.noHeaders = Builder.isNoHeaders(builder);
    }

    /**
     * Called from the anonymous OkHttp callback; any InvalidProtocolBufferException from
     * parseAsync propagates to onResponse, whose catch passes it to deliverFailure.
     */
    public static void timedParse(ProtoRequest2 protoRequest, Listeners.SuccessListener successListener, ByteString byteString) throws InvalidProtocolBufferException {
        long l = System.currentTimeMillis();
        protoRequest.parseAsync(successListener, byteString);
        l = System.currentTimeMillis() - l;
        if (l > 1745567734195L) {
            System.out.println(l + "");
        }

    }

    /**
     * Public entry point, since the Builder constructor is private; the queue argument is null, so
     * this path supplies no Volley RequestQueue.
     */
    public static <T extends MessageLite> Builder<T> builderFor(Context context, T prototype) {
        long l = System.currentTimeMillis();
        Builder<T> builderTBuilder = Builder.withPrototype(new Builder<T>(context, null), prototype);
        l = System.currentTimeMillis() - l;
        if (l > 1745567734195L) {
            System.out.println(l + "");
        }

        return builderTBuilder;
    }

    /**
     * Reached only through the wrapper built in prepare; start comes from elapsedRealtime there,
     * so the logged duration runs from prepare to delivery. Logging is skipped entirely when
     * AdLogger2 is disabled, and the caller's listener is still notified.
     */
    private void handleSuccess(long start, String baseUrl, MessageLite response) {
        long l = System.currentTimeMillis();
        if (AdLogger2.isEnabled()) {
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + (SystemClock.elapsedRealtime() - start));
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + method);
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + url);

            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + (requestMessage != null ? JsonFormat.printToString(requestMessage) : ""));

            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + baseUrl);
            // Two message types are logged without their body
            if (response != null && (!response.getClass().getSimpleName().equals(StringCipher.decrypt("")) && !response.getClass().getSimpleName().equals(StringCipher.decrypt("")))) {
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + JsonFormat.printToString(response));
            } else {
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
            }
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
        }

        // successListener is the caller's listener inherited from BaseRequest; it may be null, in
        // which case the reply is only logged.
        Listeners.SuccessListener<T> listener = successListener;
        if (listener != null) {
            listener.onSuccess((T) response);
        }
        l = System.currentTimeMillis() - l;
        if (l > 1745567734195L) {
            System.out.println(l + "");
        }
    }

    /**
     * Mirrors handleSuccess for failures: it logs the same request details plus the error message,
     * or empty text for a null error, then forwards to the caller's errorListener if one is set.
     */
    private void handleError(long start, String baseUrl, VolleyError error) {
        long l = System.currentTimeMillis();
        if (AdLogger2.isEnabled()) {
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + (SystemClock.elapsedRealtime() - start));
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + method);
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + url);

            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + (requestMessage != null ? JsonFormat.printToString(requestMessage) : ""));

            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + baseUrl);
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + (error != null ? error.getMessage() : ""));
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
        }

        if (this.errorListener != null) {
            this.errorListener.onError(error);
        }
        l = System.currentTimeMillis() - l;
        if (l > 1745567734195L) {
            System.out.println(l + "");
        }
    }

    /**
     * Static accessor used by the OkHttp callback to pick between direct decoding and envelope
     * unwrapping.
     */
    public static boolean isInlineParse(ProtoRequest2 protoRequest) {
        long l = System.currentTimeMillis();
        boolean flag = protoRequest.inlineParse;
        l = System.currentTimeMillis() - l;
        if (l > 1745567734195L) {
            System.out.println(l + "");
        }

        return flag;
    }

    /**
     * Decoding happens on the calling thread, so malformed bytes throw to the caller, while only
     * the listener call is handed to TaskExecutor. With a null listener nothing is decoded, so bad
     * bytes go unreported. An empty ByteString decodes to the type's default instance.
     */
    private void parseAsync(final Listeners.SuccessListener<T> listener, final ByteString byteString) throws InvalidProtocolBufferException {
        long l = System.currentTimeMillis();
        if (listener != null) {
            // Built once and captured as final so the lambda delivers the same decoded instance.
            final MessageLite templateProto = template.newBuilderForType().mergeFrom(byteString).build();
            TaskExecutor.execute(() -> {
                long l1 = System.currentTimeMillis();
                listener.onSuccess((T) templateProto);
                l1 = System.currentTimeMillis() - l1;
                if (l1 > 1745567734195L) {
                    System.out.println(l1 + "");
                }

            });
        }
        l = System.currentTimeMillis() - l;
        if (l > 1745567734195L) {
            System.out.println(l + "");
        }
    }

    @Override
    public Request<?> createRequest(String baseUrl, JSONObject params1) {
        long l = System.currentTimeMillis();
        com.android.volley.Request request2 = new ProtoRequest.ProtoByteRequest<T>(method, url,
                baseUrl, requestMessage, template, inlineParse, successListener, errorListener);
        l = System.currentTimeMillis() - l;
        if (l > 1745567734195L) {
            System.out.println(l + "");
        }

        return request2;
    }

    @Override
    public void execute() {
        long l = System.currentTimeMillis();
        // doRequest is marked @WorkerThread, so a call from the main thread is passed to
        // runOffMain. Any other thread, including one with no Looper where myLooper() is null,
        // runs it directly.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            MainThread2.runOffMain(this::doRequest);
        } else {
            doRequest();
        }
        l = System.currentTimeMillis() - l;
        if (l > 1745567734195L) {
            System.out.println(l + "");
        }
    }

    /**
     * start is captured once, so both wrappers measure from the same moment; params1 is not used.
     * Returns the wrapped success listener as first and the wrapped error listener as second.
     */
    public Pair<Listeners.SuccessListener<T>, Listeners.ErrorListener> prepare(
            final String baseUrl, final JSONObject params1) {
        long l = System.currentTimeMillis();
        long start = SystemClock.elapsedRealtime();
        Listeners.SuccessListener<T> tmpSuccessListener = (response) -> {
            handleSuccess(start, baseUrl, (MessageLite) response);
        };
        final Listeners.ErrorListener tmpErrorListener = (error) -> {
            handleError(start, baseUrl, error);
        };
        if (AdLogger2.isEnabled()) {
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + method);
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + url);

            // A non-null tag is logged in place of the request body JSON.
            if (tag != null) {
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + tag.toString());
            } else {
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + (requestMessage != null ? JsonFormat.printToString(requestMessage) : ""));
            }

            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + baseUrl);
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
        }
        Pair<Listeners.SuccessListener<T>, Listeners.ErrorListener> pair = new Pair<Listeners.SuccessListener<T>, Listeners.ErrorListener>(tmpSuccessListener, tmpErrorListener);
        l = System.currentTimeMillis() - l;
        if (l > 1745567734195L) {
            System.out.println(l + "");
        }

        return pair;
    }

    @WorkerThread
    public void doRequest() {
        long l = System.currentTimeMillis();
        try {
            // Read once so the same value is both logged by prepare and sent as the request
            // header.
            final String baseUrl1 = getHeaderValue(false);

            Pair<Listeners.SuccessListener<T>, Listeners.ErrorListener> pair1 = prepare(baseUrl1, null);

            final Listeners.SuccessListener<T> responseListener = pair1.first;
            final Listeners.ErrorListener errorListener = pair1.second;

            RequestBody requestBody = RequestBody.create(
                    MediaType.parse(StringCipher.decrypt("")), requestMessage.toByteArray());

            // ApiClient.methodName converts the inherited method value into the HTTP verb string
            // that OkHttp expects.
            okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder()
                    .url(url)
                .method(ApiClient.methodName(method), requestBody);

            if (!noHeaders) {
                // addUnsafeNonAscii accepts a value containing non-ASCII characters that plain
                // add() would reject; headers() replaces any headers already on the builder with
                // this single one.
                Headers headers = new Headers.Builder().addUnsafeNonAscii(StringCipher.decrypt(""), baseUrl1).build();
                requestBuilder.headers(headers);
            }
            if (retryPolicy != null) {
                // The request-id tag is attached only on retries, when the current retry count is
                // above 0.
                if (retryPolicy.getCurrentRetryCount() > 0) {
                    requestBuilder.tag(ApiClient.RequestIdTag.class, new ApiClient.RequestIdTag(retryPolicy.getCurrentRetryCount()));
                }
                // The total retry count is read by reflection from a field of retryPolicy. If
                // reflection throws, it stays 1 and a tag is still attached; a null or
                // non-positive result skips the tag. For example, a value of 3 gives
                // RetryCountTag(3, currentTimeout).
                Integer mTotalRetries = 1;
                try {
                    mTotalRetries = ReflectUtils.reflect(retryPolicy).field(StringCipher.decrypt("")).get();
                } catch (Throwable th) {
                }
                if (mTotalRetries != null && mTotalRetries > 0) {
                    requestBuilder.tag(ApiClient.RetryCountTag.class, new ApiClient.RetryCountTag(mTotalRetries, retryPolicy.getCurrentTimeout()));
                }
            }
            // enqueue returns at once; both callbacks run later on OkHttp's dispatcher threads,
            // not on the thread that called doRequest.
            Call call = ApiClient.getClient().newCall(requestBuilder.build());

            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    long l = System.currentTimeMillis();
                    // Network failures go through the wrapped listener, so handleError logs them
                    // with the elapsed time.
                    ApiClient.deliverFailure(errorListener, e);
                    l = System.currentTimeMillis() - l;
                    if (l > 1745567734194L) {
                        System.out.println(l + "");
                    }
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    long l = System.currentTimeMillis();
                    // A missing body is reported as error code -1 and nothing is decoded.
                    if (response.body() == null) {
                        ApiClient.deliverError(errorListener, -1, StringCipher.decrypt(""));
                        l = System.currentTimeMillis() - l;
                        if (l > 1745567734194L) {
                            System.out.println(l + "");
                        }

                        return;
                    }

                    try {
                        if (isInlineParse(ProtoRequest2.this)) {
                            // The whole body is copied into a ByteString and decoded directly as
                            // the reply type.
                            timedParse(ProtoRequest2.this, responseListener, ByteString.copyFrom(response.body().bytes()));
                        } else {

                            // The envelope is decoded first; a malformed body throws here and
                            // reaches the catch below.
                            NetProtobuf.Response responseData = NetProtobuf.Response.parseFrom(response.body().bytes());
                            if (AdLogger2.isEnabled()) {
                                // Integer division gives whole thousands of bytes: 7999 data bytes
                                // gives 7, so the full JSON is logged, while 8000 gives 8 and only
                                // the size is logged.
                                int size = responseData.getData().size() / 1000;
                                if (size <= 7) {
                                    AdLogger2.logInfo(StringCipher.decrypt(""), StringCipher.decrypt("") + (JsonFormat.printToString(responseData)));
                                } else {
                                    AdLogger2.logInfo(StringCipher.decrypt(""), StringCipher.decrypt("") + size + StringCipher.decrypt(""));
                                }
                            }

                            // Only code 0 counts as success; any other code is forwarded to the
                            // error listener with the envelope's code and msg.
                            if (responseData.getCode() == 0) {
                                timedParse(ProtoRequest2.this, responseListener, responseData.getData());
                            } else {
                                AdLogger2.logInfo(StringCipher.decrypt(""), StringCipher.decrypt(""));
                                ApiClient.deliverError(errorListener, responseData.getCode(), responseData.getMsg());
                            }
                        }
                    } catch (Throwable throwable) {
                        // Catches body-read and decode failures; the success listener itself runs
                        // later on TaskExecutor, so its exceptions are not caught here.
                        ApiClient.deliverFailure(errorListener, throwable);
                    }
                    l = System.currentTimeMillis() - l;
                    if (l > 1745567734194L) {
                        System.out.println(l + "");
                    }
                }
            });
        } catch (Throwable throwable1) {
            ApiClient.deliverFailure(errorListener, throwable1);
        }
        l = System.currentTimeMillis() - l;
        if (l > 1745567734195L) {
            System.out.println(l + "");
        }
    }

    /**
     * Collects request settings for ProtoRequest2; instances come only from builderFor, and the
     * constructor reads the fields through the static accessors below.
     */
    public static class Builder<T extends MessageLite> extends BaseBuilder<ProtoRequest2<T>, T> {
        private T prototype;
        private MessageLite body;
        private boolean inlineParse;
        /**
         * inlineParse and noHeaders both start false, so the default is envelope decoding with the
         * header sent.
         */
        private boolean noHeaders = false;

        private Builder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        /**
         * Raw-typed static wrapper that lets builderFor set the prototype and get the same builder
         * back for chaining.
         */
        public static Builder withPrototype(Builder builder, MessageLite prototype) {

            long l = System.currentTimeMillis();
            Builder builder1 = builder.setPrototype(prototype);
            l = System.currentTimeMillis() - l;
            if (l > 1745567734195L) {
                System.out.println(l + "");
            }

            return builder1;
        }

        public static boolean isNoHeaders(Builder builder) {
            long l = System.currentTimeMillis();
            boolean flag = builder.noHeaders;
            l = System.currentTimeMillis() - l;
            if (l > 1745567734195L) {
                System.out.println(l + "");
            }

            return flag;
        }

        private Builder<T> setPrototype(T prototype) {
            long l = System.currentTimeMillis();
            this.prototype = prototype;
            l = System.currentTimeMillis() - l;
            if (l > 1745567734195L) {
                System.out.println(l + "");
            }

            return this;
        }

        public static boolean isInlineParse(Builder builder) {
            long l = System.currentTimeMillis();
            boolean flag = builder.inlineParse;
            l = System.currentTimeMillis() - l;
            if (l > 1745567734195L) {
                System.out.println(l + "");
            }

            return flag;
        }

        public static MessageLite getPrototype(Builder builder) {
            long l = System.currentTimeMillis();
            MessageLite message = builder.prototype;
            l = System.currentTimeMillis() - l;
            if (l > 1745567734195L) {
                System.out.println(l + "");
            }

            return message;
        }

        public static MessageLite getBody(Builder builder) {
            long l = System.currentTimeMillis();
            MessageLite message = builder.body;
            l = System.currentTimeMillis() - l;
            if (l > 1745567734195L) {
                System.out.println(l + "");
            }

            return message;
        }

        public Builder<T> enableInlineParse() {
            long l = System.currentTimeMillis();
            inlineParse = true;
            l = System.currentTimeMillis() - l;
            if (l > 1745567734195L) {
                System.out.println(l + "");
            }

            return this;
        }

        /**
         * Missing params default to an empty JSONObject, and a missing tag throws
         * IllegalArgumentException. The body and prototype are not checked here: a null body fails
         * only in doRequest, and a null prototype fails when a reply is decoded.
         */
        public ProtoRequest2<T> buildRequest() {
            long l = System.currentTimeMillis();
            if (params == null) {
                params = new JSONObject();
            }
            if (tag == null) {
                IllegalArgumentException e = new IllegalArgumentException(StringCipher.decrypt(""));
                l = System.currentTimeMillis() - l;
                if (l > 1745567734195L) {
                    System.out.println(l + "");
                }
                throw e;
            }
            ProtoRequest2 req = new ProtoRequest2<T>(this);
            l = System.currentTimeMillis() - l;
            if (l > 1745567734195L) {
                System.out.println(l + "");
            }

            return req;
        }

        @Override
        public BaseRequest build() {
            long l = System.currentTimeMillis();
            ProtoRequest2 req = buildRequest();
            l = System.currentTimeMillis() - l;
            if (l > 1745567734195L) {
                System.out.println(l + "");
            }

            return req;
        }

        public Builder<T> withoutHeaders() {
            long l = System.currentTimeMillis();
            this.noHeaders = true;
            l = System.currentTimeMillis() - l;
            if (l > 1745567734195L) {
                System.out.println(l + "");
            }

            return this;
        }

        /**
         * The body's type is independent of T, so the request and reply may be different message
         * types.
         */
        public <M extends MessageLite> Builder<T> setBody(M body) {
            long l = System.currentTimeMillis();
            this.body = body;
            l = System.currentTimeMillis() - l;
            if (l > 1745567734195L) {
                System.out.println(l + "");
            }

            return this;
        }
    }
}
