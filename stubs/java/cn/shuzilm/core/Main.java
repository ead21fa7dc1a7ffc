// Stand-in for the shuzilm device-id SDK's cn.shuzilm.core.Main (OaidManager, DeviceIdManager). Without the SDK's
// service no device id can be had: every query answers with no id (null), the path the callers take when the SDK fails.
package cn.shuzilm.core;

import android.content.Context;

public final class Main {
    private Main() {
    }

    public static void init(Context context, String appKey) {
    }

    public static void setConfig(String key, String value) {
    }

    public static void getOpenAnmsID(Context context, Listener listener) {
        answer(listener);
    }

    public static void getHMSOpenAnmsID(Context context, Listener listener) {
        answer(listener);
    }

    public static void getQueryID(Context context, String androidId, String token, int mode, Listener listener) {
        answer(listener);
    }

    public static void getDeviceLabel(int mode, Listener listener) {
        answer(listener);
    }

    private static void answer(Listener listener) {
        if (listener != null) {
            listener.handler(null);
        }
    }
}
