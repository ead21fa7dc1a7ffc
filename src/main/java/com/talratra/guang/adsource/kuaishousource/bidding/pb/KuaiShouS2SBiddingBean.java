/*
 * Parses the relayed bid answer from org.json objects into read-only value classes: Resp.fromJson
 * unwraps the ksOriginResponse object, KsOriginResponse.fromJson reads the result code, error text
 * and each bid entry, and AdBids holds one bid. Missing objects and keys fall back to an empty
 * object, 0 and empty strings. To change a bid, a caller copies it with toBuilder, builds the
 * changed bid, puts it into a response Builder with setAdBids and builds a new response; the
 * source objects are left as they were.
 */
package com.talratra.guang.adsource.kuaishousource.bidding.pb;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Kuaishou server-to-server bid answer as the bid server relays it: the network's own response (result code,
 * error text and the bids, each with its price and win/loss notice addresses). Read from the server's JSON.
 */
public final class KuaiShouS2SBiddingBean {
    private KuaiShouS2SBiddingBean() {
    }

    public static final class Resp {
        private final KsOriginResponse ksOriginResponse;

        public Resp(KsOriginResponse ksOriginResponse) {
            this.ksOriginResponse = ksOriginResponse;
        }

        /**
         * A null json, or a missing or non-object ksOriginResponse, is parsed as an empty object,
         * so the result still holds a response with result 0, an empty errorMsg and no bids.
         */
        public static Resp fromJson(JSONObject json) {
            JSONObject origin = json != null ? json.optJSONObject("ksOriginResponse") : null;
            return new Resp(KsOriginResponse.fromJson(origin != null ? origin : new JSONObject()));
        }

        public KsOriginResponse getKsOriginResponse() {
            return ksOriginResponse;
        }

        @Override
        public String toString() {
            return "{ksOriginResponse=" + ksOriginResponse + "}";
        }
    }

    public static final class KsOriginResponse {
        private final long result;
        private final String errorMsg;
        private final List<AdBids> adBids;

        KsOriginResponse(long result, String errorMsg, List<AdBids> adBids) {
            this.result = result;
            this.errorMsg = errorMsg;
            // The list is a read-only view of the given list, not a copy, so it cannot be changed
            // through getAdBidsList.
            this.adBids = Collections.unmodifiableList(adBids);
        }

        static KsOriginResponse fromJson(JSONObject json) {
            List<AdBids> bids = new ArrayList<>();
            JSONArray array = json.optJSONArray("adBids");
            // The null check sits in the loop condition, so a missing adBids key gives an empty
            // list. Entries that are not objects are skipped, so positions can shift. For example,
            // [bid, 5, bid] yields two bids at indices 0 and 1.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject bid = array.optJSONObject(i);
                if (bid != null) {
                    // Missing numeric keys read as 0 and missing URL keys as empty strings.
                    bids.add(new AdBids(bid.optLong("bidEcpm"), bid.optLong("ecpm"),
                            bid.optString("winNoticeUrl"), bid.optString("lossNoticeUrl")));
                }
            }
            return new KsOriginResponse(json.optLong("result"), json.optString("errorMsg"), bids);
        }

        public long getResult() {
            return result;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public List<AdBids> getAdBidsList() {
            return adBids;
        }

        /**
         * Throws IndexOutOfBoundsException for an index outside 0..size-1, for example index 0 on
         * a response that has no bids.
         */
        public AdBids getAdBids(int index) {
            return adBids.get(index);
        }

        public Builder toBuilder() {
            return new Builder(this);
        }

        @Override
        public String toString() {
            return "{result=" + result + ", errorMsg=" + errorMsg + ", adBids=" + adBids + "}";
        }

        /**
         * Works on a copy of the bid list, so setAdBids never touches the source response. The
         * result and errorMsg are carried over from the source unchanged.
         */
        public static final class Builder {
            private final KsOriginResponse from;
            private final List<AdBids> adBids;

            Builder(KsOriginResponse from) {
                this.from = from;
                this.adBids = new ArrayList<>(from.adBids);
            }

            public Builder setAdBids(int index, AdBids bids) {
                // Replaces an entry rather than inserting one. The index must already exist in the
                // copied list, so the number of bids stays the same.
                adBids.set(index, bids);
                return this;
            }

            public KsOriginResponse build() {
                return new KsOriginResponse(from.result, from.errorMsg, adBids);
            }
        }
    }

    /**
     * One bid as read from JSON: two price values and the addresses for the win and loss notices.
     */
    public static final class AdBids {
        private final long bidEcpm;
        private final long ecpm;
        private final String winNoticeUrl;
        private final String lossNoticeUrl;

        AdBids(long bidEcpm, long ecpm, String winNoticeUrl, String lossNoticeUrl) {
            this.bidEcpm = bidEcpm;
            this.ecpm = ecpm;
            this.winNoticeUrl = winNoticeUrl;
            this.lossNoticeUrl = lossNoticeUrl;
        }

        public long getBidEcpm() {
            return bidEcpm;
        }

        public long getEcpm() {
            return ecpm;
        }

        public String getWinNoticeUrl() {
            return winNoticeUrl;
        }

        public String getLossNoticeUrl() {
            return lossNoticeUrl;
        }

        public Builder toBuilder() {
            return new Builder(this);
        }

        @Override
        public String toString() {
            return "{bidEcpm=" + bidEcpm + ", ecpm=" + ecpm + ", winNoticeUrl=" + winNoticeUrl
                    + ", lossNoticeUrl=" + lossNoticeUrl + "}";
        }

        /**
         * Only bidEcpm and winNoticeUrl can be changed here. ecpm and lossNoticeUrl are final and
         * are copied from the source bid.
         */
        public static final class Builder {
            private long bidEcpm;
            private final long ecpm;
            private String winNoticeUrl;
            private final String lossNoticeUrl;

            Builder(AdBids from) {
                bidEcpm = from.bidEcpm;
                ecpm = from.ecpm;
                winNoticeUrl = from.winNoticeUrl;
                lossNoticeUrl = from.lossNoticeUrl;
            }

            public Builder setBidEcpm(long bidEcpm) {
                this.bidEcpm = bidEcpm;
                return this;
            }

            public Builder setWinNoticeUrl(String winNoticeUrl) {
                this.winNoticeUrl = winNoticeUrl;
                return this;
            }

            public AdBids build() {
                return new AdBids(bidEcpm, ecpm, winNoticeUrl, lossNoticeUrl);
            }
        }
    }
}
