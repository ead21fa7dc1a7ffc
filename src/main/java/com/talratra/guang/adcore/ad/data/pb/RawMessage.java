/*
 * Provides a protobuf-lite message that is nothing but its wire bytes: writing emits the stored
 * bytes verbatim, and the size is their length. Parsing goes from the parser to
 * newBuilderForType() and Builder.mergeFrom, which copies every field tag by tag into a byte
 * buffer. build() then passes those bytes to the subclass's create, where the subclass may decode
 * its fields or just keep them. The builder holds the prototype message only to call create on it.
 */
package com.talratra.guang.adcore.ad.data.pb;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A protobuf message kept as its wire bytes, for the strategy requests and answers that ProtoRequest2 sends and
 * reads: a message type says how to make itself from the bytes ({@link #create}) and decodes the fields it reads.
 */
public abstract class RawMessage<M extends RawMessage<M>> extends AbstractMessageLite<M, RawMessage.Builder<M>> {
    /**
     * Package-private so that Builder.internalMergeFrom can append another message's bytes
     * directly.
     */
    final byte[] raw;

    protected RawMessage(byte[] raw) {
        this.raw = raw;
    }

    /** The message of this type made from the given wire bytes. */
    protected abstract M create(byte[] raw);

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        output.writeRawBytes(raw);
    }

    @Override
    public int getSerializedSize() {
        return raw.length;
    }

    @Override
    public Parser<M> getParserForType() {
        // A new parser object is made on each call, and every parse starts from an empty builder,
        // not from this message's bytes.
        return new AbstractParser<M>() {
            @Override
            public M parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
                try {
                    return newBuilderForType().mergeFrom(input, registry).buildPartial();
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e);
                }
            }
        };
    }

    @Override
    public Builder<M> newBuilderForType() {
        // Starts empty, unlike toBuilder, which begins with a copy of this message's bytes.
        return new Builder<>(this);
    }

    @Override
    public Builder<M> toBuilder() {
        Builder<M> b = new Builder<>(this);
        b.raw.write(raw, 0, raw.length);
        return b;
    }

    @Override
    public M getDefaultInstanceForType() {
        // Builds a fresh empty message through create on every call, so a subclass that decodes in
        // create decodes empty input here.
        return create(new byte[0]);
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    /** Collects the wire bytes of the fields read (unknown fields are kept as they are). */
    public static class Builder<M extends RawMessage<M>> extends AbstractMessageLite.Builder<M, Builder<M>> {
        private final RawMessage<M> type;
        final ByteArrayOutputStream raw = new ByteArrayOutputStream();

        Builder(RawMessage<M> type) {
            this.type = type;
        }

        @Override
        public M build() {
            return type.create(raw.toByteArray());
        }

        @Override
        public M buildPartial() {
            return build();
        }

        @Override
        public Builder<M> clear() {
            raw.reset();
            return this;
        }

        @Override
        public Builder<M> clone() {
            Builder<M> b = new Builder<>(type);
            byte[] bytes = raw.toByteArray();
            b.raw.write(bytes, 0, bytes.length);
            return b;
        }

        @Override
        public Builder<M> mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
            // Appends rather than replaces, so repeated merges concatenate bodies. The flush is
            // needed because CodedOutputStream buffers, and without it the bytes would not reach
            // raw before build().
            CodedOutputStream out = CodedOutputStream.newInstance(raw);
            for (int tag; (tag = input.readTag()) != 0; ) {
                input.skipField(tag, out);
            }
            out.flush();
            return this;
        }

        @Override
        protected Builder<M> internalMergeFrom(M other) {
            raw.write(other.raw, 0, other.raw.length);
            return this;
        }

        @Override
        public M getDefaultInstanceForType() {
            return type.getDefaultInstanceForType();
        }

        @Override
        public boolean isInitialized() {
            return true;
        }
    }
}
