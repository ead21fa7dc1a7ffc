// Stand-in for the Kuaishou ad SDK, com.kwad.sdk: only the members the app calls; every load answers no ad (40003).
package com.kwad.sdk.api;

import android.content.Context;

public final class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new NoAdLoadManager();
    private static boolean initialized;

    private KsAdSDK() {
    }

    public static boolean init(Context context, SdkConfig config) {
        initialized = true;
        return true;
    }

    public static void start() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
