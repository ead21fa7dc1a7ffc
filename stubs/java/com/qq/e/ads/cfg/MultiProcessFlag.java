// Stand-in for the GDT (Tencent Youlianghui) ad SDK, com.qq.e: only the members the app calls; every load answers no ad (5004).
package com.qq.e.ads.cfg;

public final class MultiProcessFlag {
    private MultiProcessFlag() {
    }

    public static void setMultiProcess(boolean multiProcess) {
    }
}
