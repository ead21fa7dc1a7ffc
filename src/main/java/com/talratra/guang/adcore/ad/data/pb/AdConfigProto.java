/*
 * Builds the ad position config request and serializes it by hand into protobuf wire bytes; the
 * config answer is kept as uncut wire bytes for another decoder. The request is a plain set of
 * fields behind a builder: the builder changes one private instance, and build() hands out a copy,
 * so a built request never changes afterwards. Serialization happens on demand in bytes(), which
 * writes only non-default fields, in field-number order from 1 to 15. The response side copies
 * each incoming field's bytes into a buffer and exposes them through getRawBytes(). It decodes no
 * field itself.
 */
package com.talratra.guang.adcore.ad.data.pb;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Parser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/** Ad position config request/response, written and read in the protobuf wire format. */
public final class AdConfigProto {
    private AdConfigProto() {
    }

    /** Encodes a message body with {@code body} into bytes. */
    interface Body {
        void write(CodedOutputStream out) throws IOException;
    }

    /**
     * CodedOutputStream buffers internally, so the flush must come before toByteArray or the tail
     * of the message would be missing. Any IOException from the body becomes an unchecked
     * IllegalStateException, so callers such as getSerializedSize need no throws clause.
     */
    static byte[] encode(Body body) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bos);
            body.write(out);
            out.flush();
            return bos.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The config request of one ad position (fields 1–15). */
    public static final class AdConfigRequest extends AbstractMessageLite<AdConfigRequest, AdConfigRequest.Builder> {
        private static final AdConfigRequest DEFAULT = new AdConfigRequest();
        private String position = "";
        private String sessionId = "";
        private boolean realtimeBid;
        private String networkType = "";
        private int operationCount;
        private int realTimeBidType;
        private String preStgId = "";
        private boolean bidSupport;
        private int stgType;
        private double cachePrice;
        /**
         * Both maps are LinkedHashMaps, so entries are written in insertion order and the same
         * sequence of puts always gives the same bytes.
         */
        private final Map<String, Double> maxBidEcpmMap = new LinkedHashMap<>();
        private final Map<String, String> customTagMap = new LinkedHashMap<>();
        private int firstAdPositionType;
        private String firstSessionId = "";
        private int firstAdPosId;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static AdConfigRequest getDefaultInstance() {
            return DEFAULT;
        }

        /**
         * Field-by-field copy used by build, toBuilder and clone. Strings are shared because they
         * are immutable, while the two maps get fresh contents, so later puts on one side do not
         * show on the other.
         */
        private AdConfigRequest copy() {
            AdConfigRequest m = new AdConfigRequest();
            m.position = position;
            m.sessionId = sessionId;
            m.realtimeBid = realtimeBid;
            m.networkType = networkType;
            m.operationCount = operationCount;
            m.realTimeBidType = realTimeBidType;
            m.preStgId = preStgId;
            m.bidSupport = bidSupport;
            m.stgType = stgType;
            m.cachePrice = cachePrice;
            m.maxBidEcpmMap.putAll(maxBidEcpmMap);
            m.customTagMap.putAll(customTagMap);
            m.firstAdPositionType = firstAdPositionType;
            m.firstSessionId = firstSessionId;
            m.firstAdPosId = firstAdPosId;
            return m;
        }

        /**
         * Encodes from scratch on every call, so writeTo and getSerializedSize each redo the full
         * encoding. Both go through here, and that keeps the reported size equal to what is
         * written.
         */
        private byte[] bytes() {
            return encode(out -> {
                if (!position.isEmpty()) out.writeString(1, position);
                if (!sessionId.isEmpty()) out.writeString(2, sessionId);
                // Booleans are written only when true and numbers only when nonzero. A request
                // with operationCount 0 carries no field 5, and the receiver reads the same
                // default.
                if (realtimeBid) out.writeBool(3, true);
                if (!networkType.isEmpty()) out.writeString(4, networkType);
                if (operationCount != 0) out.writeInt32(5, operationCount);
                if (realTimeBidType != 0) out.writeInt32(6, realTimeBidType);
                if (!preStgId.isEmpty()) out.writeString(7, preStgId);
                if (bidSupport) out.writeBool(8, true);
                if (stgType != 0) out.writeInt32(9, stgType);
                // The comparison with 0 also treats -0.0 as unset, since -0.0 == 0 in Java.
                if (cachePrice != 0) out.writeDouble(10, cachePrice);
                // Each map entry goes out as its own length-delimited field 11, holding the key as
                // field 1 and the value as field 2, which is the protobuf map encoding. For
                // example {"a":1.5} writes tag 90 and a length of 12, then the entry body. A null
                // key or value fails here with a NullPointerException.
                for (Map.Entry<String, Double> e : maxBidEcpmMap.entrySet()) {
                    out.writeByteArray(11, encode(o -> { o.writeString(1, e.getKey()); o.writeDouble(2, e.getValue()); }));
                }
                for (Map.Entry<String, String> e : customTagMap.entrySet()) {
                    out.writeByteArray(12, encode(o -> { o.writeString(1, e.getKey()); o.writeString(2, e.getValue()); }));
                }
                if (firstAdPositionType != 0) out.writeInt32(13, firstAdPositionType);
                if (!firstSessionId.isEmpty()) out.writeString(14, firstSessionId);
                if (firstAdPosId != 0) out.writeInt32(15, firstAdPosId);
            });
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Writes the body as it is, with no tag or length prefix, which is how a top-level
            // message is laid out.
            output.writeRawBytes(bytes());
        }

        @Override
        public int getSerializedSize() {
            return bytes().length;
        }

        /**
         * Any code path that needs a parser for this type fails here, so requests can be encoded
         * but not decoded.
         */
        @Override
        public Parser<AdConfigRequest> getParserForType() {
            throw new UnsupportedOperationException("the config request is only sent");
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        @Override
        public Builder toBuilder() {
            Builder b = new Builder();
            b.m = copy();
            return b;
        }

        @Override
        public AdConfigRequest getDefaultInstanceForType() {
            return DEFAULT;
        }

        @Override
        public boolean isInitialized() {
            return true;
        }

        public static final class Builder extends AbstractMessageLite.Builder<AdConfigRequest, Builder> {
            private AdConfigRequest m = new AdConfigRequest();

            /**
             * Null strings are stored as empty, so bytes() can call isEmpty without a null check;
             * setting null means the field is left out of the encoding.
             */
            public Builder setPosition(String value) { m.position = value == null ? "" : value; return this; }
            public Builder setSessionId(String value) { m.sessionId = value == null ? "" : value; return this; }
            public Builder setRealtimeBid(boolean value) { m.realtimeBid = value; return this; }
            public Builder setNetworkType(String value) { m.networkType = value == null ? "" : value; return this; }
            public Builder setOperationCount(int value) { m.operationCount = value; return this; }
            public Builder setRealTimeBidType(int value) { m.realTimeBidType = value; return this; }
            public Builder setPreStgId(String value) { m.preStgId = value == null ? "" : value; return this; }
            public Builder setBidSupport(boolean value) { m.bidSupport = value; return this; }
            public Builder setStgType(int value) { m.stgType = value; return this; }
            public Builder setCachePrice(double value) { m.cachePrice = value; return this; }
            /**
             * Merges into the existing map. A key that is already present keeps its position and
             * takes the new value, and nothing is cleared between calls.
             */
            public Builder putAllMaxBidEcpmMap(Map<String, Double> values) { m.maxBidEcpmMap.putAll(values); return this; }
            public Builder putAllCustomTagMap(Map<String, String> values) { m.customTagMap.putAll(values); return this; }
            public Builder setFirstAdPositionType(int value) { m.firstAdPositionType = value; return this; }
            public Builder setFirstSessionId(String value) { m.firstSessionId = value == null ? "" : value; return this; }
            public Builder setFirstAdPosId(int value) { m.firstAdPosId = value; return this; }

            /**
             * Returns a copy, so the builder can keep changing and be reused without altering
             * requests already built. build and buildPartial are the same because no field is
             * required.
             */
            @Override
            public AdConfigRequest build() {
                return m.copy();
            }

            @Override
            public AdConfigRequest buildPartial() {
                return m.copy();
            }

            @Override
            public Builder clear() {
                m = new AdConfigRequest();
                return this;
            }

            @Override
            public Builder clone() {
                Builder b = new Builder();
                b.m = m.copy();
                return b;
            }

            /**
             * Reads the input to its end and drops every field, so merging wire bytes into a
             * request builder leaves it as it was.
             */
            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
                for (int tag; (tag = input.readTag()) != 0; ) {
                    input.skipField(tag);
                }
                return this;
            }

            @Override
            protected Builder internalMergeFrom(AdConfigRequest other) {
                m = other.copy();
                return this;
            }

            @Override
            public AdConfigRequest getDefaultInstanceForType() {
                return DEFAULT;
            }

            @Override
            public boolean isInitialized() {
                return true;
            }
        }
    }

    /**
     * The config answer. Its fields are read by the config converter; this keeps the raw body so it can be decoded
     * field by field ({@link #getRawBytes()}).
     */
    public static final class AdConfigResp extends AbstractMessageLite<AdConfigResp, AdConfigResp.Builder> {
        private static final AdConfigResp DEFAULT = new AdConfigResp(new byte[0]);
        /**
         * Parses by copying every field through the builder. An IOException from the input is
         * rethrown as InvalidProtocolBufferException, because parsePartialFrom may only throw that
         * type.
         */
        private static final Parser<AdConfigResp> PARSER = new AbstractParser<AdConfigResp>() {
            @Override
            public AdConfigResp parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws com.google.protobuf.InvalidProtocolBufferException {
                try {
                    return new Builder().mergeFrom(input, registry).buildPartial();
                } catch (IOException e) {
                    throw new com.google.protobuf.InvalidProtocolBufferException(e);
                }
            }
        };
        private final byte[] raw;

        private AdConfigResp(byte[] raw) {
            this.raw = raw;
        }

        public static AdConfigResp getDefaultInstance() {
            return DEFAULT;
        }

        /**
         * Every field of data is copied tag by tag into the builder, so the message's raw body
         * holds all of them, known or not.
         */
        public static AdConfigResp parseFrom(byte[] data) throws IOException {
            return new Builder().mergeFrom(CodedInputStream.newInstance(data), ExtensionRegistryLite.getEmptyRegistry()).build();
        }

        public byte[] getRawBytes() {
            // Returns a copy each time, so callers may change the array without touching the
            // message.
            return raw.clone();
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            output.writeRawBytes(raw);
        }

        @Override
        public int getSerializedSize() {
            return raw.length;
        }

        @Override
        public Parser<AdConfigResp> getParserForType() {
            return PARSER;
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }

        @Override
        public Builder toBuilder() {
            return new Builder().internalMergeFrom(this);
        }

        @Override
        public AdConfigResp getDefaultInstanceForType() {
            return DEFAULT;
        }

        @Override
        public boolean isInitialized() {
            return true;
        }

        /**
         * Accumulates across calls: each mergeFrom or internalMergeFrom appends to the same
         * buffer. Protobuf readers merge concatenated bodies, so appending has the effect of
         * merging.
         */
        public static final class Builder extends AbstractMessageLite.Builder<AdConfigResp, Builder> {
            private final ByteArrayOutputStream raw = new ByteArrayOutputStream();

            @Override
            public AdConfigResp build() {
                // toByteArray returns a fresh array, so later merges into this builder do not
                // reach a response already built.
                return new AdConfigResp(raw.toByteArray());
            }

            @Override
            public AdConfigResp buildPartial() {
                return build();
            }

            @Override
            public Builder clear() {
                raw.reset();
                return this;
            }

            @Override
            public Builder clone() {
                return new Builder().internalMergeFrom(build());
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
                // skipField with an output writes the tag and the field's bytes to out as it
                // passes over them. A new CodedOutputStream on each call works because it is
                // flushed into the shared buffer before returning.
                CodedOutputStream out = CodedOutputStream.newInstance(raw);
                for (int tag; (tag = input.readTag()) != 0; ) {
                    input.skipField(tag, out);
                }
                out.flush();
                return this;
            }

            @Override
            protected Builder internalMergeFrom(AdConfigResp other) {
                raw.write(other.raw, 0, other.raw.length);
                return this;
            }

            @Override
            public AdConfigResp getDefaultInstanceForType() {
                return DEFAULT;
            }

            @Override
            public boolean isInitialized() {
                return true;
            }
        }
    }
}
