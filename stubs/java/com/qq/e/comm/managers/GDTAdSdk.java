// Stand-in for the GDT (Tencent Youlianghui) ad SDK, com.qq.e: only the members the app calls; every load answers no ad (5004).
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTAdSdk {
    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    private static final GDTAdManager MANAGER = new GDTAdManager();
    private static boolean initialized;

    private GDTAdSdk() {
    }

    public static void initWithoutStart(Context context, String appId) {
        initialized = true;
    }

    public static void start(OnStartListener listener) {
        if (listener != null) {
            listener.onStartSuccess();
        }
    }

    public static boolean isSdkReady() {
        return initialized;
    }

    public static GDTAdManager getGDTAdManger() {
        return MANAGER;
    }
}
