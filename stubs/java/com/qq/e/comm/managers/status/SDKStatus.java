// Stand-in for the GDT (Tencent Youlianghui) ad SDK, com.qq.e: only the members the app calls; every load answers no ad (5004).
package com.qq.e.comm.managers.status;

public final class SDKStatus {
    private SDKStatus() {
    }

    public static int getPluginVersion() {
        return 0;
    }

    public static String getIntegrationSDKVersion() {
        return "0";
    }
}
