// Stand-in for the GDT (Tencent Youlianghui) ad SDK, com.qq.e: only the members the app calls; every load answers no ad (5004).
package com.qq.e.ads;

import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;
import java.util.Map;

/** Base of the GDT ads: bidding notifications, price, and the no-ad answer every load gets here. */
public abstract class LiteAbstractAD {
    public static final int NO_AD = 5004;
    public static final String NO_AD_MSG = "no ad";

    protected static void postNoAd(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return "";
    }

    public Map<String, Object> getExtraInfo() {
        return new HashMap<>();
    }

    public void sendWinNotification(int price) {
    }

    public void sendWinNotification(Map<String, Object> params) {
    }

    public void sendLossNotification(int price, int reason, String adnId) {
    }

    public void sendLossNotification(Map<String, Object> params) {
    }
}
