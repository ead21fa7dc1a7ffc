/*
 * Sends protobuf-encoded HTTP requests through a Volley RequestQueue and hands the decoded
 * protobuf reply to a success listener. createBuilder makes a Builder that carries the response
 * template. setDefaultMessage supplies the request body, useLiteMode skips the reply envelope, and
 * create checks the URL before building a ProtoRequest. createRequest then wraps body, template
 * and mode in a ProtoByteRequest, whose getBody serializes the body and whose deliverBytes decodes
 * the reply, either straight into the template's type or out of a NetProtobuf.Response envelope
 * whose nonzero code becomes a YGServerError. The Volley callbacks pass through logResponse and
 * logError, which log in debug builds and forward to this request's listeners.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.base.net.YGServerError;
import com.talratra.guang.base.net.proto.bean.NetProtobuf;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProtoRequest<T extends MessageLite> extends BaseRequest<ProtoRequest<T>, T> {

    /**
     * Message serialized as the HTTP body, taken from the builder's defaultMessage; it may be
     * null, and then no body is sent.
     */
    private final MessageLite requestMessage;
    /**
     * When true the reply bytes are parsed straight into the template type; when false they are
     * first read as a NetProtobuf.Response envelope.
     */
    private boolean liteMode;
    /**
     * Prototype whose newBuilderForType creates each reply message; it comes from the builder's
     * message, not from defaultMessage.
     */
    private final T template;

    @SuppressWarnings("unchecked")
    public ProtoRequest(Builder<T> builder) {
        super(builder);
        this.requestMessage = Builder.getDefaultMessage(builder);
        // The builder hands its message back as MessageLite through raw-typed accessors, so this
        // cast to T is unchecked and relies on createBuilder having stored a T.
        this.template = (T) Builder.getMessage(builder);
        this.liteMode = Builder.isLite(builder);
        requestType = 0;
    }

    @Override
    public Request<?> createRequest(String authorization, JSONObject jsonObject) {
        long currentTimeMillis = System.currentTimeMillis();
        // Both callbacks are bound to the authorization string, which logResponse and logError
        // receive in their parameter named url; the request URL itself is read from this.url.
        Listeners.SuccessListener<MessageLite> successMessageLite = (Listeners.SuccessListener<MessageLite>) message -> logResponse(authorization, message);
        Listeners.ErrorListener errorListener = e -> logError(authorization, e);
        Request request = new ProtoByteRequest<>(method, url, authorization, requestMessage, template, liteMode, successMessageLite, errorListener);
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        } else {
            // Without a caller policy: a 10000 ms timeout and one retry; Volley's backoff adds
            // timeout times multiplier on retry, so with 1.0 the second attempt waits 20000 ms.
            request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000, 1, 1.0f));
        }
        if (AdLogger2.isDebug()) {
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + (method));
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + (url));
            // In debug builds the params are logged when present; otherwise the body message is
            // printed as protobuf JSON, or as an empty string when there is no body.
            if (null != params) {
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + (params.toString()));
            } else {
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + (null != requestMessage ? JsonFormat.printToString(requestMessage) : ""));
            }
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + (authorization));
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
        }
        if (System.currentTimeMillis() - currentTimeMillis > 1745567734200L) {
            System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
        }
        return request;
    }

    /**
     * Error path from ProtoByteRequest: logs the method, URL, body, the bound string passed as url
     * and the error message, then forwards the same VolleyError unchanged.
     */
    private void logError(String url, VolleyError error) {
        long currentTimeMillis = System.currentTimeMillis();
        if (AdLogger2.isDebug()) {
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + (method));
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + (this.url));
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + (null != requestMessage ? JsonFormat.printToString(requestMessage) : ""));
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + (url));
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + (null != error ? error.getMessage() : ""));
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
        }
        // errorListener may be unset, in which case the failure is only logged.
        if (null != errorListener) {
            errorListener.onError(error);
        }
        if (System.currentTimeMillis() - currentTimeMillis > 1745567734200L) {
            System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
        }
    }

    @SuppressWarnings("unchecked")
    private void logResponse(String url, MessageLite message) {
        long currentTimeMillis = System.currentTimeMillis();
        if (AdLogger2.isDebug()) {
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + (method));
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + (this.url));
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + (null != requestMessage ? JsonFormat.printToString(requestMessage) : ""));
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + (url));
            // The reply is printed as JSON unless it is null or its simple class name equals
            // either of two excluded names; in those cases a fixed line is logged instead.
            if (null != message && !message.getClass().getSimpleName().equals(StringCipher.decrypt("")) && !message.getClass().getSimpleName().equals(StringCipher.decrypt(""))) {
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + (JsonFormat.printToString(message)));
            } else {
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
            }
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
        }
        // The raw-typed call lets a MessageLite reach a listener declared for T; the value was
        // built from the template, so it has T's type.
        if (null != successListener) {
            ((Listeners.SuccessListener) successListener).onSuccess(message);
        }
        if (System.currentTimeMillis() - currentTimeMillis > 1745567734200L) {
            System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
        }
    }

    /**
     * Starts a builder on the queue from ApiClient.getRequestQueue(context); messageLite becomes
     * the response template, not the request body, which must be set separately with
     * setDefaultMessage.
     */
    public static <T extends MessageLite> Builder<T> createBuilder(Context context, T messageLite) {
        long currentTimeMillis = System.currentTimeMillis();
        Builder<T> withMessage = Builder.withMessage(new Builder<>(context, ApiClient.getRequestQueue(context)), messageLite);
        if (System.currentTimeMillis() - currentTimeMillis > 1745567734200L) {
            System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
        }
        return withMessage;
    }

    /**
     * 以protobuf为body的请求。
     *
     * @param <T> data的数据类型
     */
    public static class ProtoByteRequest<T extends MessageLite> extends Request<byte[]> {

        /**
         * Envelope code meaning success; deliverBytes compares against the literal 0, which equals
         * this value.
         */
        public static final int SUCCESS_CODE = 0;
        /**
         * Guards the read of callback in deliverLite; the listener is then called outside the
         * lock.
         */
        private final Object lock = new Object();
        private final MessageLite body;
        private final Listeners.SuccessListener<T> callback;
        private final String authorization;
        private final T prototype;
        private final boolean parseLite;

        public ProtoByteRequest(int method,
                                String url,
                                String authorization,
                                MessageLite body,
                                T template,
                                final boolean liteMode,
                                Listeners.SuccessListener<T> listener,
                                @Nullable Listeners.ErrorListener errorListener) {
            // Taking errorListener::onError on a null reference would throw at once, so a null
            // listener is passed to Volley as null instead.
            super(method, url, errorListener == null ? null : errorListener::onError);
            this.authorization = authorization;
            this.body = body;
            this.callback = listener;
            this.prototype = template;
            this.parseLite = liteMode;
        }

        /**
         * Creates an empty builder of the template's type, merges the payload into it and builds.
         * A malformed payload throws InvalidProtocolBufferException up to deliverBytes, which
         * reports it as a ParseError. prototype must be non-null whenever a callback is set, and
         * an empty payload yields a message with default field values.
         */
        @SuppressWarnings("unchecked")
        private void deliverLite(ByteString payload) throws InvalidProtocolBufferException {
            long currentTimeMillis = System.currentTimeMillis();
            if (null != callback) {
                Listeners.SuccessListener<T> listener;
                synchronized (lock) {
                    listener = callback;
                }
                listener.onSuccess((T) prototype.newBuilderForType().mergeFrom(payload).build());
            }
            if (System.currentTimeMillis() - currentTimeMillis > 1745567734200L) {
                System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
            }
        }

        @Override
        public void deliverResponse(byte[] bytes) {
            long currentTimeMillis = System.currentTimeMillis();
            deliverBytes(bytes);
            if (System.currentTimeMillis() - currentTimeMillis > 1745567734200L) {
                System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
            }
        }

        public void deliverBytes(byte[] rawData) {
            long currentTimeMillis = System.currentTimeMillis();
            try {
                if (parseLite) {
                    // Lite mode: the whole HTTP body is the reply message, copied into a
                    // ByteString for merging.
                    deliverLite(ByteString.copyFrom(rawData));
                } else {
                    // Envelope mode: the body carries a code, a msg and the reply bytes in data.
                    NetProtobuf.Response response = NetProtobuf.Response.parseFrom(rawData);
                    if (AdLogger2.isDebug()) {
                        int length = response.getData().size();
                        // Integer division into thousands: 7999 data bytes give 7 and the whole
                        // envelope is printed, while 8000 give 8 and only the size figure is
                        // logged.
                        int size = length / 1000;
                        if (size <= 7) {
                            AdLogger2.logData(StringCipher.decrypt(""), StringCipher.decrypt("") + JsonFormat.printToString(response));
                        } else {
                            AdLogger2.logData(StringCipher.decrypt(""), StringCipher.decrypt("") + size + StringCipher.decrypt(""));
                        }
                    }
                    // Only code 0 reaches the success listener; any other code is delivered as a
                    // YGServerError carrying the server's code and message.
                    if (response.getCode() == 0) {
                        deliverLite(response.getData());
                    } else {
                        YGServerError error = new YGServerError();
                        error.setErrorCode(response.getCode());
                        error.setMessage(response.getMsg());
                        deliverError(error);
                    }
                }
            } catch (Throwable t) {
                // The catch covers anything thrown above, including from the success listener
                // called inside deliverLite, and reports it as a ParseError that carries the
                // original stack trace.
                if (AdLogger2.isDebug()) {
                    t.printStackTrace();
                }
                ParseError error = new ParseError(t);
                error.setStackTrace(t.getStackTrace());
                deliverError(error);
            }
            if (System.currentTimeMillis() - currentTimeMillis > 1745567734200L) {
                System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
            }
        }

        /**
         * Serializes the body anew on each call; returning null when there is no body makes Volley
         * send the request without one.
         */
        @Override
        public byte[] getBody() {
            long currentTimeMillis = System.currentTimeMillis();
            if (null != body) {
                byte[] byteArray = body.toByteArray();
                if (System.currentTimeMillis() - currentTimeMillis > 1745567734200L) {
                    System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
                }
                return byteArray;
            }
            if (System.currentTimeMillis() - currentTimeMillis > 1745567734200L) {
                System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
            }
            return null;
        }

        /**
         * Runs on Volley's network thread and only passes the raw bytes through with cache headers
         * from HttpHeaderParser; any exception there becomes a ParseError response. Decoding is
         * left to deliverBytes.
         */
        @Override
        protected com.android.volley.Response<byte[]> parseNetworkResponse(com.android.volley.NetworkResponse response) {
            long currentTimeMillis = System.currentTimeMillis();
            com.android.volley.Response<byte[]> error;
            try {
                error = com.android.volley.Response.success(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                error = com.android.volley.Response.error(new ParseError(e));
                if (System.currentTimeMillis() - currentTimeMillis > 1745567734200L) {
                    System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
                }
                return error;
            }
            if (System.currentTimeMillis() - currentTimeMillis > 1745567734200L) {
                System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
            }
            return error;
        }

        /**
         * A non-empty authorization yields a map holding just that one header, replacing the
         * headers from super rather than merging with them; a null or empty value falls back to
         * super's headers.
         */
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            long currentTimeMillis = System.currentTimeMillis();
            if (!TextUtils.isEmpty(authorization)) {
                Map<String, String> map = new HashMap<>();
                map.put(StringCipher.decrypt(""), authorization);
                if (System.currentTimeMillis() - currentTimeMillis > 1745567734199L) {
                    System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
                }
                return map;
            }
            Map<String, String> headers = super.getHeaders();
            if (System.currentTimeMillis() - currentTimeMillis > 1745567734199L) {
                System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
            }
            return headers;
        }

        /**
         * Content type string produced by StringCipher, sent alongside the protobuf body from
         * getBody.
         */
        @Override
        public String getBodyContentType() {
            long currentTimeMillis = System.currentTimeMillis();
            String protoBinary = StringCipher.decrypt("");
            if (System.currentTimeMillis() - currentTimeMillis > 1745567734199L) {
                System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
            }
            return protoBinary;
        }
    }

    /**
     * Collects the response template, the request body and the parsing mode; the static accessors
     * let ProtoRequest's constructor read them from a raw-typed builder.
     */
    public static class Builder<T extends MessageLite> extends BaseRequest.BaseBuilder<ProtoRequest<T>, T> {

        private T message;
        private MessageLite defaultMessage;
        /**
         * Defaults to envelope parsing until useLiteMode is called.
         */
        private boolean useLite = false;

        /**
         * Private, so callers obtain builders through createBuilder, which supplies the queue.
         */
        private Builder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        @SuppressWarnings("unchecked")
        public static Builder withMessage(Builder builder, MessageLite message) {
            long currentTimeMillis = System.currentTimeMillis();
            Builder message1 = builder.setMessage(message);
            if (System.currentTimeMillis() - currentTimeMillis > 1745567734199L) {
                System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
            }
            return message1;
        }

        public static boolean isLite(Builder builder) {
            long currentTimeMillis = System.currentTimeMillis();
            boolean useLiteMode = builder.useLite;
            if (System.currentTimeMillis() - currentTimeMillis > 1745567734199L) {
                System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
            }
            return useLiteMode;
        }

        private Builder<T> setMessage(T message) {
            long currentTimeMillis = System.currentTimeMillis();
            this.message = message;
            if (System.currentTimeMillis() - currentTimeMillis > 1745567734199L) {
                System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
            }
            return this;
        }

        public static MessageLite getMessage(Builder builder) {
            long currentTimeMillis = System.currentTimeMillis();
            MessageLite message = builder.message;
            if (System.currentTimeMillis() - currentTimeMillis > 1745567734199L) {
                System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
            }
            return message;
        }

        public static MessageLite getDefaultMessage(Builder builder) {
            long currentTimeMillis = System.currentTimeMillis();
            MessageLite defaultMessage = builder.defaultMessage;
            if (System.currentTimeMillis() - currentTimeMillis > 1745567734199L) {
                System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
            }
            return defaultMessage;
        }

        /**
         * 直接把响应数据解析为message，不经过NetProtobuf.Response的包装。
         *
         * @return this
         */
        public Builder<T> useLiteMode() {
            // Only the mode flag changes; the template given to createBuilder must then describe
            // the whole reply body.
            long currentTimeMillis = System.currentTimeMillis();
            this.useLite = true;
            if (System.currentTimeMillis() - currentTimeMillis > 1745567734199L) {
                System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
            }
            return this;
        }

        @Override
        public BaseRequest build() {
            long currentTimeMillis = System.currentTimeMillis();
            ProtoRequest<T> create = create();
            if (System.currentTimeMillis() - currentTimeMillis > 1745567734199L) {
                System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
            }
            return create;
        }

        public ProtoRequest<T> create() {
            // Defaults params to an empty JSONObject and rejects a null URL with
            // IllegalArgumentException before constructing the request, so the URL must be set
            // before this call.
            long currentTimeMillis = System.currentTimeMillis();
            if (params == null) {
                params = new JSONObject();
            }
            if (null == url) {
                IllegalArgumentException illegalArgumentException = new IllegalArgumentException(StringCipher.decrypt(""));
                if (System.currentTimeMillis() - currentTimeMillis > 1745567734199L) {
                    System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
                }
                throw illegalArgumentException;
            }
            ProtoRequest<T> protoRequest = new ProtoRequest<>(this);
            if (System.currentTimeMillis() - currentTimeMillis > 1745567734199L) {
                System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
            }
            return protoRequest;
        }

        /**
         * 设置作为请求body发送的message
         *
         * @param defaultMessage 请求body
         * @return this
         */
        public <M extends MessageLite> Builder<T> setDefaultMessage(M defaultMessage) {
            // The body may be any message type, independent of the reply type T; if it is never
            // set, getBody returns null.
            long currentTimeMillis = System.currentTimeMillis();
            this.defaultMessage = defaultMessage;
            if (System.currentTimeMillis() - currentTimeMillis > 1745567734199L) {
                System.out.println(System.currentTimeMillis() - currentTimeMillis + "");
            }
            return this;
        }

    }

}
