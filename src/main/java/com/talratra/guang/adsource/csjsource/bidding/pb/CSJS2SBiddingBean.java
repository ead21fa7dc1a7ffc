/*
 * Turns the JSON that the bid server relays for a CSJ server-to-server bid into an immutable Resp.
 * Code outside this package goes through Resp.fromJson, because the constructor is
 * package-private. fromJson reads each key with a default and converts the two notice-address
 * arrays into protobuf string lists through list. The getters then return the stored values.
 */
package com.talratra.guang.adsource.csjsource.bidding.pb;

import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.ProtocolStringList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The CSJ server-to-server bid answer as the bid server relays it: status, the ad markup to load with, its price,
 * description and the win and loss notice addresses. Read from the server's JSON.
 */
public final class CSJS2SBiddingBean {
    /**
     * Never instantiated; the class only groups Resp.
     */
    private CSJS2SBiddingBean() {
    }

    public static final class Resp {
        private final int statusCode;
        private final String adm;
        private final double price;
        private final String desc;
        private final ProtocolStringList winNoticeUrls;
        private final ProtocolStringList lossNoticeUrls;

        Resp(int statusCode, String adm, double price, String desc, ProtocolStringList winNoticeUrls,
             ProtocolStringList lossNoticeUrls) {
            this.statusCode = statusCode;
            this.adm = adm;
            this.price = price;
            this.desc = desc;
            this.winNoticeUrls = winNoticeUrls;
            this.lossNoticeUrls = lossNoticeUrls;
        }

        public static Resp fromJson(JSONObject json) {
            // A null argument is treated as an empty object, so every field takes its default:
            // statusCode 0, adm and desc "", price 0 and two empty lists.
            JSONObject j = json != null ? json : new JSONObject();
            // Missing keys never throw: optInt and optDouble fall back to 0 when a key is absent
            // or cannot be converted.
            return new Resp(j.optInt("statusCode"), j.optString("adm"), j.optDouble("price", 0),
                    j.optString("desc"), list(j.optJSONArray("winNoticeUrl")), list(j.optJSONArray("lossNoticeUrl")));
        }

        private static ProtocolStringList list(JSONArray array) {
            LazyStringArrayList list = new LazyStringArrayList();
            // A null array gives an empty list, so the two list getters never return null. Each
            // element is read with optString, in array order.
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(array.optString(i));
            }
            return list;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public String getAdm() {
            return adm;
        }

        public double getPrice() {
            return price;
        }

        public String getDesc() {
            return desc;
        }

        public ProtocolStringList getWinNoticeUrlList_2() {
            return winNoticeUrls;
        }

        public ProtocolStringList getLossNoticeUrlList_2() {
            return lossNoticeUrls;
        }
    }
}
