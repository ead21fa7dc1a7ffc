/*
 * Builds GDT's server-to-server bid request as protobuf wire bytes and parses the answer from such
 * bytes. Every message type wraps its encoded bytes in RawMessage. The request types are
 * write-only and hold only what their Builder wrote through a Writer. Resp, SeatBid and Bid also
 * decode their bytes in the constructor into fields with getters. A child message is embedded as
 * its own bytes, so a Req is assembled bottom-up: Geo and DeviceExt, then Device; Video, then Imp;
 * then Req. Decoding runs the other way: Resp parses each SeatBid, which parses each Bid.
 */
package com.talratra.guang.adsource.gdtsource.bidding.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;
import com.talratra.guang.adcore.ad.data.pb.RawMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * GDT's server-to-server bid request and answer in the protobuf wire format (OpenRTB-like: the request with its
 * impression, app, device and buyer extension; the answer with seat bids, each bid with its price (cents) and win and
 * loss notice addresses, the token to load the won ad with, and the no-bid reason). Only the fields the app sets
 * (request) or reads (answer); field numbers follow OpenRTB where it has the field.
 */
public final class GDTS2SBiddingBean {
    /**
     * Private and never called here, so the class serves only as a namespace for the nested
     * message types.
     */
    private GDTS2SBiddingBean() {
    }

    /** Collects a message's fields in the wire format (writing to memory does not fail). */
    static final class Writer {
        /**
         * Fields are appended in the order the setters are called, with nothing reordered or
         * deduplicated, so calling a setter twice writes the field twice. The decoders here keep
         * the last value of a single field and add one entry for each occurrence of a repeated
         * one.
         */
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        /**
         * CodedOutputStream buffers internally and passes data to bytes only on flush, so toBytes
         * must flush before it copies.
         */
        private final CodedOutputStream out = CodedOutputStream.newInstance(bytes);

        /**
         * A null or empty string is not written at all. A decoder then sees the default "", the
         * same result an explicit empty value would give.
         */
        void str(int field, String value) {
            try {
                if (value != null && !value.isEmpty()) out.writeString(field, value);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Unlike str, this writes zero too. A negative value becomes a ten-byte varint, as
         * protobuf encodes negative int32 values.
         */
        void i32(int field, int value) {
            try {
                out.writeInt32(field, value);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Written as a fixed 64-bit field (wire type 1): eight bytes after the tag, even for 0.
         */
        void dbl(int field, double value) {
            try {
                out.writeDouble(field, value);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * false is written too, as a single zero byte after the tag.
         */
        void bool(int field, boolean value) {
            try {
                out.writeBool(field, value);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Embeds the child as a length-delimited field holding its toByteString bytes. A child
         * with no fields still adds its tag and a zero length. A null value throws
         * NullPointerException before anything is written.
         */
        void msg(int field, MessageLite value) {
            try {
                out.writeBytes(field, value.toByteString());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Can be called more than once. Each call flushes and returns a fresh copy of everything
         * written so far, so a second build() on the same builder repeats the earlier fields plus
         * any added since.
         */
        byte[] toBytes() {
            try {
                out.flush();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return bytes.toByteArray();
        }
    }


    /**
     * Holds its encoded bytes without decoding them, so it has no getters.
     */
    public static final class Req extends RawMessage<Req> {
        /**
         * Empty bytes, so every field is absent. This one instance is shared by every caller of
         * getDefaultInstance.
         */
        private static final Req DEFAULT = new Req(new byte[0]);

        Req(byte[] raw) {
            super(raw);
        }

        public static Req getDefaultInstance() {
            return DEFAULT;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Wraps the given bytes in a new Req and does not parse them, just as the constructor
         * does.
         */
        @Override
        protected Req create(byte[] raw) {
            return new Req(raw);
        }

        public static final class Builder {
            private final Writer w = new Writer();

            public Builder setSessionId(String value) {
                // Field 1. A null or empty session id leaves the field out.
                w.str(1, value);
                return this;
            }

            /**
             * Field 2 is repeated: each call adds one more impression, in call order.
             */
            public Builder addImp(Imp value) {
                w.msg(2, value);
                return this;
            }

            public Builder setApp(App value) {
                w.msg(4, value);
                return this;
            }

            public Builder setDevice(Device value) {
                w.msg(5, value);
                return this;
            }

            /**
             * Field 100 holds the Ext message.
             */
            public Builder setExt(Ext value) {
                w.msg(100, value);
                return this;
            }

            /**
             * toByteArray gives this Req its own array, so later setter calls on this builder do
             * not change a Req that is already built.
             */
            public Req build() {
                return new Req(w.toBytes());
            }
        }
    }

    /**
     * Write-only like Req. Only field 3 (video), field 7 (setTagid) and field 9 (setBidfloorcur)
     * are written.
     */
    public static final class Imp extends RawMessage<Imp> {
        private static final Imp DEFAULT = new Imp(new byte[0]);

        Imp(byte[] raw) {
            super(raw);
        }

        public static Imp getDefaultInstance() {
            return DEFAULT;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        protected Imp create(byte[] raw) {
            return new Imp(raw);
        }

        public static final class Builder {
            private final Writer w = new Writer();

            /**
             * The Video is embedded whole, so build it before it is passed in.
             */
            public Builder setVideo(Video value) {
                w.msg(3, value);
                return this;
            }

            public Builder setTagid(String value) {
                w.str(7, value);
                return this;
            }

            public Builder setBidfloorcur(String value) {
                w.str(9, value);
                return this;
            }

            public Imp build() {
                return new Imp(w.toBytes());
            }
        }
    }

    /**
     * Write-only. Width goes to field 6 and height to field 7.
     */
    public static final class Video extends RawMessage<Video> {
        private static final Video DEFAULT = new Video(new byte[0]);

        Video(byte[] raw) {
            super(raw);
        }

        public static Video getDefaultInstance() {
            return DEFAULT;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        protected Video create(byte[] raw) {
            return new Video(raw);
        }

        public static final class Builder {
            private final Writer w = new Writer();

            /**
             * Zero is written too, so a 0 width still appears on the wire.
             */
            public Builder setW(int value) {
                w.i32(6, value);
                return this;
            }

            public Builder setH(int value) {
                w.i32(7, value);
                return this;
            }

            public Video build() {
                return new Video(w.toBytes());
            }
        }
    }

    /**
     * Write-only. Fields 1, 2 and 8 are each left out when null or empty.
     */
    public static final class App extends RawMessage<App> {
        private static final App DEFAULT = new App(new byte[0]);

        App(byte[] raw) {
            super(raw);
        }

        public static App getDefaultInstance() {
            return DEFAULT;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        protected App create(byte[] raw) {
            return new App(raw);
        }

        public static final class Builder {
            private final Writer w = new Writer();

            public Builder setId(String value) {
                w.str(1, value);
                return this;
            }

            public Builder setName(String value) {
                w.str(2, value);
                return this;
            }

            public Builder setBundle(String value) {
                w.str(8, value);
                return this;
            }

            public App build() {
                return new App(w.toBytes());
            }
        }
    }

    /**
     * Write-only. It nests Geo as field 2 and DeviceExt as field 100.
     */
    public static final class Device extends RawMessage<Device> {
        private static final Device DEFAULT = new Device(new byte[0]);

        Device(byte[] raw) {
            super(raw);
        }

        public static Device getDefaultInstance() {
            return DEFAULT;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        protected Device create(byte[] raw) {
            return new Device(raw);
        }

        public static final class Builder {
            private final Writer w = new Writer();

            public Builder setUa(String value) {
                w.str(1, value);
                return this;
            }

            /**
             * Field 2. Geo is embedded as its encoded bytes.
             */
            public Builder setGeo(Geo value) {
                w.msg(2, value);
                return this;
            }

            public Builder setIfa(String value) {
                w.str(3, value);
                return this;
            }

            public Builder setMake(String value) {
                w.str(4, value);
                return this;
            }

            public Builder setModel(String value) {
                w.str(5, value);
                return this;
            }

            public Builder setOs(String value) {
                w.str(6, value);
                return this;
            }

            public Builder setOsv(String value) {
                w.str(7, value);
                return this;
            }

            /**
             * Here height is field 8 and width is field 9, the reverse of Video's 6 and 7. When
             * editing, follow the field numbers, not the setter order.
             */
            public Builder setH(int value) {
                w.i32(8, value);
                return this;
            }

            public Builder setW(int value) {
                w.i32(9, value);
                return this;
            }

            public Builder setLanguage(String value) {
                w.str(10, value);
                return this;
            }

            /**
             * Written as int32 even when 0.
             */
            public Builder setConnectiontype(int value) {
                w.i32(11, value);
                return this;
            }

            public Builder setDevicetype(String value) {
                w.str(12, value);
                return this;
            }

            /**
             * Field 100 holds the DeviceExt message.
             */
            public Builder setExt(DeviceExt value) {
                w.msg(100, value);
                return this;
            }

            public Device build() {
                return new Device(w.toBytes());
            }
        }
    }

    /**
     * Write-only, with only field 1.
     */
    public static final class Geo extends RawMessage<Geo> {
        private static final Geo DEFAULT = new Geo(new byte[0]);

        Geo(byte[] raw) {
            super(raw);
        }

        public static Geo getDefaultInstance() {
            return DEFAULT;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        protected Geo create(byte[] raw) {
            return new Geo(raw);
        }

        public static final class Builder {
            private final Writer w = new Writer();

            /**
             * With a null or empty country, Geo has no bytes at all, yet setGeo still writes it
             * into Device as an empty field 2.
             */
            public Builder setCountry(String value) {
                w.str(1, value);
                return this;
            }

            public Geo build() {
                return new Geo(w.toBytes());
            }
        }
    }

    /**
     * Write-only: setOaid writes field 1 and setAndroidId writes field 2, each skipped when null
     * or empty.
     */
    public static final class DeviceExt extends RawMessage<DeviceExt> {
        private static final DeviceExt DEFAULT = new DeviceExt(new byte[0]);

        DeviceExt(byte[] raw) {
            super(raw);
        }

        public static DeviceExt getDefaultInstance() {
            return DEFAULT;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        protected DeviceExt create(byte[] raw) {
            return new DeviceExt(raw);
        }

        public static final class Builder {
            private final Writer w = new Writer();

            public Builder setOaid(String value) {
                w.str(1, value);
                return this;
            }

            public Builder setAndroidId(String value) {
                w.str(2, value);
                return this;
            }

            public DeviceExt build() {
                return new DeviceExt(w.toBytes());
            }
        }
    }

    /**
     * Write-only buyer extension, carried in Req's field 100.
     */
    public static final class Ext extends RawMessage<Ext> {
        private static final Ext DEFAULT = new Ext(new byte[0]);

        Ext(byte[] raw) {
            super(raw);
        }

        public static Ext getDefaultInstance() {
            return DEFAULT;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        protected Ext create(byte[] raw) {
            return new Ext(raw);
        }

        public static final class Builder {
            private final Writer w = new Writer();

            public Builder setBuyerId(String value) {
                w.str(1, value);
                return this;
            }

            public Builder setWxInstalled(boolean value) {
                // Field 2 as a varint bool. false is still sent.
                w.bool(2, value);
                return this;
            }

            public Builder setOpensdkVer(String value) {
                w.str(3, value);
                return this;
            }

            public Builder setSdkInfo(String value) {
                w.str(4, value);
                return this;
            }

            public Ext build() {
                return new Ext(w.toBytes());
            }
        }
    }

    /**
     * The bid answer. Unlike the request types, it decodes its bytes once, in the constructor, and
     * the getters only return those results.
     */
    public static final class Resp extends RawMessage<Resp> {
        private static final Resp DEFAULT = new Resp(new byte[0]);
        /**
         * Field initializers run after super(raw) returns and before the parsing loop below. The
         * defaults are therefore set first and parsed values overwrite them; a field absent from
         * the bytes keeps "".
         */
        private String id = "";
        private final List<SeatBid> seatbid = new ArrayList<>();
        private String bidid = "";
        private String cur = "";
        private String nbr = "";
        private String token = "";

        Resp(byte[] raw) {
            super(raw);
            try {
                CodedInputStream in = CodedInputStream.newInstance(raw);
                // readTag returns 0 only at the end of the input, which ends the loop. An empty
                // array, as in DEFAULT, leaves every field at its default.
                for (int tag; (tag = in.readTag()) != 0; ) {
                    // A tag packs the field number and wire type as (field << 3) | type, so
                    // shifting right by three gives the field number. Example: field 100 as a
                    // length-delimited value has tag 802, and 802 >>> 3 = 100.
                    switch (tag >>> 3) {
                        case 1: id = in.readStringRequireUtf8(); break;
                        // Each occurrence adds one SeatBid, parsed at once. A SeatBid or Bid that
                        // fails throws IllegalArgumentException from its own constructor, and that
                        // exception passes through this catch unchanged.
                        case 2: seatbid.add(new SeatBid(in.readByteArray())); break;
                        case 3: bidid = in.readStringRequireUtf8(); break;
                        case 4: cur = in.readStringRequireUtf8(); break;
                        case 6: nbr = in.readStringRequireUtf8(); break;
                        case 100: token = in.readStringRequireUtf8(); break;
                        // Any field number not listed, such as 5, is skipped whole according to
                        // the wire type in its tag, so unknown fields do not stop parsing.
                        default: in.skipField(tag); break;
                    }
                }
            } catch (IOException e) {
                // Truncated bytes, or invalid UTF-8 in a string field, raise an IOException
                // subtype. It is rethrown unchecked, so no partly filled Resp is returned.
                throw new IllegalArgumentException(e);
            }
        }

        public String getId() {
            return id;
        }

        public List<SeatBid> getSeatbidList() {
            // A read-only view of the parsed list, in the order the seat bids appeared in the
            // bytes.
            return Collections.unmodifiableList(seatbid);
        }

        public String getBidid() {
            return bidid;
        }

        public String getCur() {
            return cur;
        }

        public String getNbr() {
            return nbr;
        }

        public String getToken() {
            return token;
        }

        public static Resp getDefaultInstance() {
            return DEFAULT;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        protected Resp create(byte[] raw) {
            return new Resp(raw);
        }

        /**
         * Writes fields the same way the request builders do. build() encodes them and then runs
         * the parsing constructor, so the getters show what was set. Example:
         * setId("x").build().getId() is "x", while setId("") writes nothing and getId() still
         * returns "".
         */
        public static final class Builder {
            private final Writer w = new Writer();

            public Builder setId(String value) {
                w.str(1, value);
                return this;
            }

            public Builder addSeatbid(SeatBid value) {
                w.msg(2, value);
                return this;
            }

            public Builder setBidid(String value) {
                w.str(3, value);
                return this;
            }

            public Builder setCur(String value) {
                w.str(4, value);
                return this;
            }

            public Builder setNbr(String value) {
                w.str(6, value);
                return this;
            }

            public Builder setToken(String value) {
                // Field 100, read back into token by the constructor.
                w.str(100, value);
                return this;
            }

            public Resp build() {
                return new Resp(w.toBytes());
            }
        }
    }

    public static final class SeatBid extends RawMessage<SeatBid> {
        private static final SeatBid DEFAULT = new SeatBid(new byte[0]);
        /**
         * Bids in the order they appear, each parsed as soon as it is read.
         */
        private final List<Bid> bid = new ArrayList<>();
        private String seat = "";

        SeatBid(byte[] raw) {
            super(raw);
            try {
                CodedInputStream in = CodedInputStream.newInstance(raw);
                for (int tag; (tag = in.readTag()) != 0; ) {
                    switch (tag >>> 3) {
                        // Field 1 is repeated: each occurrence adds one Bid.
                        case 1: bid.add(new Bid(in.readByteArray())); break;
                        case 2: seat = in.readStringRequireUtf8(); break;
                        default: in.skipField(tag); break;
                    }
                }
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }

        public List<Bid> getBidList() {
            return Collections.unmodifiableList(bid);
        }

        public String getSeat() {
            return seat;
        }

        public static SeatBid getDefaultInstance() {
            return DEFAULT;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        protected SeatBid create(byte[] raw) {
            return new SeatBid(raw);
        }

        public static final class Builder {
            private final Writer w = new Writer();

            public Builder addBid(Bid value) {
                w.msg(1, value);
                return this;
            }

            public Builder setSeat(String value) {
                w.str(2, value);
                return this;
            }

            /**
             * Encodes the fields and then parses them, so getBidList returns a Bid for each addBid
             * call, in call order.
             */
            public SeatBid build() {
                return new SeatBid(w.toBytes());
            }
        }
    }

    /**
     * One bid, decoded like Resp. It reads fields 1, 2, 3, 5, 9, 10, 14, 16, 17 and 27 and skips
     * any other.
     */
    public static final class Bid extends RawMessage<Bid> {
        private static final Bid DEFAULT = new Bid(new byte[0]);
        private String id = "";
        private String impid = "";
        /**
         * Stays 0 when field 3 is absent, which looks the same as an explicit price of 0.
         */
        private double price = 0;
        private String nurl = "";
        private String cid = "";
        private String crid = "";
        private String bundle = "";
        private int w = 0;
        private int h = 0;
        private String lurl = "";

        Bid(byte[] raw) {
            super(raw);
            try {
                CodedInputStream in = CodedInputStream.newInstance(raw);
                for (int tag; (tag = in.readTag()) != 0; ) {
                    switch (tag >>> 3) {
                        case 1: id = in.readStringRequireUtf8(); break;
                        case 2: impid = in.readStringRequireUtf8(); break;
                        // Field 3 is a fixed 64-bit double, and readDouble consumes exactly eight
                        // bytes.
                        case 3: price = in.readDouble(); break;
                        // Field 5 (nurl) and, below, field 27 (lurl) hold the bid's win and loss
                        // notice addresses.
                        case 5: nurl = in.readStringRequireUtf8(); break;
                        case 9: cid = in.readStringRequireUtf8(); break;
                        case 10: crid = in.readStringRequireUtf8(); break;
                        case 14: bundle = in.readStringRequireUtf8(); break;
                        // Width is field 16 and height is field 17, both read as int32 and 0 when
                        // absent.
                        case 16: w = in.readInt32(); break;
                        case 17: h = in.readInt32(); break;
                        case 27: lurl = in.readStringRequireUtf8(); break;
                        default: in.skipField(tag); break;
                    }
                }
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }

        public String getId() {
            return id;
        }

        public String getImpid() {
            return impid;
        }

        public double getPrice() {
            return price;
        }

        public String getNurl() {
            return nurl;
        }

        public String getCid() {
            return cid;
        }

        public String getCrid() {
            return crid;
        }

        public String getBundle() {
            return bundle;
        }

        public int getW() {
            return w;
        }

        public int getH() {
            return h;
        }

        public String getLurl() {
            return lurl;
        }

        public static Bid getDefaultInstance() {
            return DEFAULT;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        protected Bid create(byte[] raw) {
            return new Bid(raw);
        }

        public static final class Builder {
            private final Writer w = new Writer();

            public Builder setId(String value) {
                w.str(1, value);
                return this;
            }

            public Builder setImpid(String value) {
                w.str(2, value);
                return this;
            }

            /**
             * Always writes field 3, even for 0, because dbl does not skip zero.
             */
            public Builder setPrice(double value) {
                w.dbl(3, value);
                return this;
            }

            public Builder setNurl(String value) {
                w.str(5, value);
                return this;
            }

            public Builder setCid(String value) {
                w.str(9, value);
                return this;
            }

            public Builder setCrid(String value) {
                w.str(10, value);
                return this;
            }

            public Builder setBundle(String value) {
                w.str(14, value);
                return this;
            }

            public Builder setW(int value) {
                w.i32(16, value);
                return this;
            }

            public Builder setH(int value) {
                w.i32(17, value);
                return this;
            }

            public Builder setLurl(String value) {
                w.str(27, value);
                return this;
            }

            /**
             * Encodes and then parses, like Resp.Builder.build, so the returned Bid's getters show
             * the values set here.
             */
            public Bid build() {
                return new Bid(w.toBytes());
            }
        }
    }
}
