// Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk: only the members the app calls; every load answers no fill.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static boolean initialized;
    private static final TTAdManager MANAGER = new NoFillAdManager();

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        initialized = true;
    }

    public static void start(Callback callback) {
        if (callback != null) {
            callback.success();
        }
    }

    public static boolean isInitSuccess() {
        return initialized;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public static void updateAdConfig(TTAdConfig config) {
    }
}
