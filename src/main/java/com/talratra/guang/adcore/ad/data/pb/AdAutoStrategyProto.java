/*
 * Decodes one auto strategy from protobuf wire bytes, given either as a byte array or as a stream.
 * It reuses the group decoder and the sub-message splitter of AdAutoStrategyFileProto, so both
 * formats read strategy tables the same way. Its layout matches AdAutoStrategyConfig: the id is
 * field 1, the position type is field 2 and the repeated tables are field 3. The request and
 * response types carry only raw bytes, through RawMessage.
 */
package com.talratra.guang.adcore.ad.data.pb;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One downloaded auto strategy (a cached strategy file), decoded from the protobuf wire format. */
public final class AdAutoStrategyProto {
    private AdAutoStrategyProto() {
    }

    /** The auto-strategy request: the server answers for the app's identity (sent in the headers), so it has no fields. */
    public static final class AdAutoStrategyRequest extends RawMessage<AdAutoStrategyRequest> {
        private static final AdAutoStrategyRequest DEFAULT = new AdAutoStrategyRequest(new byte[0]);

        private AdAutoStrategyRequest(byte[] raw) {
            super(raw);
        }

        public static Builder<AdAutoStrategyRequest> newBuilder() {
            return DEFAULT.newBuilderForType();
        }

        @Override
        protected AdAutoStrategyRequest create(byte[] raw) {
            return new AdAutoStrategyRequest(raw);
        }
    }

    /** The auto-strategy answer; nothing reads its fields yet, so it keeps the body as it came. */
    public static final class AdAutoStrategyResponse extends RawMessage<AdAutoStrategyResponse> {
        private static final AdAutoStrategyResponse DEFAULT = new AdAutoStrategyResponse(new byte[0]);

        private AdAutoStrategyResponse(byte[] raw) {
            super(raw);
        }

        public static AdAutoStrategyResponse getDefaultInstance() {
            return DEFAULT;
        }

        @Override
        protected AdAutoStrategyResponse create(byte[] raw) {
            // Unlike the file response, create does no decoding here, so any bytes are accepted
            // and building this message cannot fail.
            return new AdAutoStrategyResponse(raw);
        }
    }

    public static final class AdAutoStrategy {
        private String autoStrategyId = "";
        private int adPositionType;
        private final List<AdAutoStrategyFileProto.AdAutoStrategyGroup> adAutoStrategyTables = new ArrayList<>();

        public String getAutoStrategyId() {
            return autoStrategyId;
        }

        public int getAdPositionType() {
            return adPositionType;
        }

        public List<AdAutoStrategyFileProto.AdAutoStrategyGroup> getAdAutoStrategyTablesList() {
            return Collections.unmodifiableList(adAutoStrategyTables);
        }

        public static AdAutoStrategy parseFrom(byte[] data) throws IOException {
            return read(CodedInputStream.newInstance(data));
        }

        /**
         * The stream version reads until the stream ends, so the stream must hold exactly one
         * strategy and nothing after it.
         */
        public static AdAutoStrategy parseFrom(InputStream input) throws IOException {
            return read(CodedInputStream.newInstance(input));
        }

        static AdAutoStrategy read(CodedInputStream in) throws IOException {
            AdAutoStrategy m = new AdAutoStrategy();
            for (int tag; (tag = in.readTag()) != 0; ) {
                switch (tag >>> 3) {
                    case 1: m.autoStrategyId = in.readStringRequireUtf8(); break;
                    case 2: m.adPositionType = in.readInt32(); break;
                    // Each table is cut out by sub() and decoded by the package-private
                    // AdAutoStrategyGroup.read, so a change to the group layout there changes both
                    // formats at once.
                    case 3: m.adAutoStrategyTables.add(AdAutoStrategyFileProto.AdAutoStrategyGroup.read(AdAutoStrategyFileProto.sub(in))); break;
                    default: in.skipField(tag);
                }
            }
            return m;
        }
    }
}
