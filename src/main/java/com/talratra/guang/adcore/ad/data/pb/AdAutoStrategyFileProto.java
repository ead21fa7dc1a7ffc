/*
 * Decodes the auto-strategy file answer by hand from protobuf wire bytes. The response walks its
 * top-level tags and hands each length-delimited field, cut into its own input by sub(), to the
 * nested type's static read, so config, group and item nest three levels deep. Every reader loops
 * until readTag() returns 0 at the end of its input, picks a field by its number, and skips
 * numbers it does not know. Fields absent from the bytes keep their Java defaults: empty strings,
 * zero numbers, empty lists. The request has no fields and keeps whatever bytes its builder
 * collects.
 */
package com.talratra.guang.adcore.ad.data.pb;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Auto-strategy file messages, decoded from the protobuf wire format (only the fields the app reads). */
public final class AdAutoStrategyFileProto {
    private AdAutoStrategyFileProto() {
    }

    /** Reads one length-delimited sub-message into a fresh input. */
    static CodedInputStream sub(CodedInputStream in) throws IOException {
        // readByteArray reads the varint length and then that many bytes, which leaves the parent
        // stream just past the sub-message. The child input ends exactly where the sub-message
        // does, and that is what makes the child's readTag() return 0.
        return CodedInputStream.newInstance(in.readByteArray());
    }

    /** The strategy file request: the server answers for the app's identity (sent in the headers), so it has no fields. */
    public static final class AdAutoStrategyFileRequest extends RawMessage<AdAutoStrategyFileRequest> {
        private static final AdAutoStrategyFileRequest DEFAULT = new AdAutoStrategyFileRequest(new byte[0]);

        private AdAutoStrategyFileRequest(byte[] raw) {
            super(raw);
        }

        public static Builder<AdAutoStrategyFileRequest> newBuilder() {
            return DEFAULT.newBuilderForType();
        }

        @Override
        protected AdAutoStrategyFileRequest create(byte[] raw) {
            return new AdAutoStrategyFileRequest(raw);
        }
    }

    public static final class AdAutoStrategyFileResponse extends RawMessage<AdAutoStrategyFileResponse> {
        private static final AdAutoStrategyFileResponse DEFAULT = new AdAutoStrategyFileResponse(new byte[0]);
        private final List<AdAutoStrategyConfig> flash = new ArrayList<>();
        private final List<AutoStrategyAddress> addr = new ArrayList<>();

        private AdAutoStrategyFileResponse(byte[] raw) {
            super(raw);
        }

        public static AdAutoStrategyFileResponse getDefaultInstance() {
            return DEFAULT;
        }

        /**
         * RawMessage's builder and parser make messages through here, so a response built from
         * collected bytes is decoded at once. A malformed body comes out as
         * IllegalArgumentException, because create cannot declare the checked IOException.
         */
        @Override
        protected AdAutoStrategyFileResponse create(byte[] raw) {
            try {
                return parseFrom(raw);
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }

        public List<AdAutoStrategyConfig> getFlashList() {
            return Collections.unmodifiableList(flash);
        }

        public List<AutoStrategyAddress> getAddrList() {
            return Collections.unmodifiableList(addr);
        }

        public static AdAutoStrategyFileResponse parseFrom(byte[] data) throws IOException {
            CodedInputStream in = CodedInputStream.newInstance(data);
            // The message keeps the whole input as its raw bytes, so writeTo re-emits the body as
            // received, including the fields this parser skips.
            AdAutoStrategyFileResponse m = new AdAutoStrategyFileResponse(data);
            for (int tag; (tag = in.readTag()) != 0; ) {
                // The low three bits of a tag are the wire type and the rest is the field number.
                // Tag 10 (binary 1010) shifts to field 1 with wire type 2, length-delimited, and
                // goes to the flash case; tag 18 shifts to field 2.
                switch (tag >>> 3) {
                    // A repeated field arrives as one tag per element, so each occurrence adds one
                    // config, in arrival order.
                    case 1: m.flash.add(AdAutoStrategyConfig.read(sub(in))); break;
                    case 2: m.addr.add(AutoStrategyAddress.read(sub(in))); break;
                    // skipField consumes the value according to the tag's wire type, so an unknown
                    // field number is passed over and the loop goes on with the next tag.
                    default: in.skipField(tag);
                }
            }
            return m;
        }
    }

    public static final class AdAutoStrategyConfig {
        private String autoStrategyId = "";
        private int adPositionType;
        private final List<AdAutoStrategyGroup> adAutoStrategyTables = new ArrayList<>();

        public String getAutoStrategyId() {
            return autoStrategyId;
        }

        public int getAdPositionType() {
            return adPositionType;
        }

        public List<AdAutoStrategyGroup> getAdAutoStrategyTablesList() {
            return Collections.unmodifiableList(adAutoStrategyTables);
        }

        static AdAutoStrategyConfig read(CodedInputStream in) throws IOException {
            AdAutoStrategyConfig m = new AdAutoStrategyConfig();
            // For a singular field a later occurrence overwrites an earlier one, so if field 1
            // appears twice the last id wins. The repeated field 3 appends instead.
            for (int tag; (tag = in.readTag()) != 0; ) {
                switch (tag >>> 3) {
                    // readStringRequireUtf8 rejects bytes that are not valid UTF-8 with an
                    // InvalidProtocolBufferException, and that aborts the parse of the whole
                    // response.
                    case 1: m.autoStrategyId = in.readStringRequireUtf8(); break;
                    case 2: m.adPositionType = in.readInt32(); break;
                    case 3: m.adAutoStrategyTables.add(AdAutoStrategyGroup.read(sub(in))); break;
                    default: in.skipField(tag);
                }
            }
            return m;
        }
    }

    public static final class AutoStrategyAddress {
        private String autoStrategyId = "";
        private int adPositionType;
        private String url = "";

        public String getAutoStrategyId() {
            return autoStrategyId;
        }

        public int getAdPositionType() {
            return adPositionType;
        }

        public String getUrl() {
            return url;
        }

        static AutoStrategyAddress read(CodedInputStream in) throws IOException {
            AutoStrategyAddress m = new AutoStrategyAddress();
            for (int tag; (tag = in.readTag()) != 0; ) {
                switch (tag >>> 3) {
                    case 1: m.autoStrategyId = in.readStringRequireUtf8(); break;
                    case 2: m.adPositionType = in.readInt32(); break;
                    case 3: m.url = in.readStringRequireUtf8(); break;
                    default: in.skipField(tag);
                }
            }
            return m;
        }
    }

    public static final class AdAutoStrategyGroup {
        private int abscissa;
        private double bidPriceHigh;
        private double bidPriceLow;
        private final List<AdAutoStrategyItem> autoStrategyDetails = new ArrayList<>();
        private final List<String> adPlatforms = new ArrayList<>();

        public int getAbscissa() {
            return abscissa;
        }

        public double getBidPriceHigh() {
            return bidPriceHigh;
        }

        public double getBidPriceLow() {
            return bidPriceLow;
        }

        public List<AdAutoStrategyItem> getAutoStrategyDetailsList() {
            return Collections.unmodifiableList(autoStrategyDetails);
        }

        public List<String> getAdPlatformsList_2() {
            return Collections.unmodifiableList(adPlatforms);
        }

        static AdAutoStrategyGroup read(CodedInputStream in) throws IOException {
            AdAutoStrategyGroup m = new AdAutoStrategyGroup();
            for (int tag; (tag = in.readTag()) != 0; ) {
                switch (tag >>> 3) {
                    case 1: m.abscissa = in.readInt32(); break;
                    // Doubles are fixed 8-byte values. Field 2 arrives with tag 17 (2 << 3 | 1,
                    // wire type 1), and readDouble reads the eight little-endian bytes.
                    case 2: m.bidPriceHigh = in.readDouble(); break;
                    case 3: m.bidPriceLow = in.readDouble(); break;
                    case 4: m.autoStrategyDetails.add(AdAutoStrategyItem.read(sub(in))); break;
                    // Each string arrives under its own tag 42 (5 << 3 | 2) and is appended, so
                    // duplicates are kept and the order follows the wire.
                    case 5: m.adPlatforms.add(in.readStringRequireUtf8()); break;
                    default: in.skipField(tag);
                }
            }
            return m;
        }
    }

    public static final class AdAutoStrategyItem {
        private double ecpmGapHigh;
        private double ecpmGapLow;
        private int ordinate;
        private double probability;

        public double getEcpmGapHigh() {
            return ecpmGapHigh;
        }

        public double getEcpmGapLow() {
            return ecpmGapLow;
        }

        public int getOrdinate() {
            return ordinate;
        }

        public double getProbability() {
            return probability;
        }

        static AdAutoStrategyItem read(CodedInputStream in) throws IOException {
            AdAutoStrategyItem m = new AdAutoStrategyItem();
            // Missing fields stay 0 or 0.0, so an item without field 4 reads as probability 0.
            for (int tag; (tag = in.readTag()) != 0; ) {
                switch (tag >>> 3) {
                    case 1: m.ecpmGapHigh = in.readDouble(); break;
                    case 2: m.ecpmGapLow = in.readDouble(); break;
                    case 3: m.ordinate = in.readInt32(); break;
                    case 4: m.probability = in.readDouble(); break;
                    default: in.skipField(tag);
                }
            }
            return m;
        }
    }
}
