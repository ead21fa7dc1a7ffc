// Stand-in for the GDT (Tencent Youlianghui) ad SDK, com.qq.e: only the members the app calls; every load answers no ad (5004).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;
import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
    }

    public AdData getBoundData() {
        return null;
    }

    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return "";
    }

    public java.util.Map<String, Object> getExtraInfo() {
        return new java.util.HashMap<>();
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String adnId) {
    }
}
