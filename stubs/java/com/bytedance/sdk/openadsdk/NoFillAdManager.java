// Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk: only the members the app calls; every load answers no fill.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

final class NoFillAdManager implements TTAdManager {
    @Override
    public TTAdNative createAdNative(Context context) {
        return new NoFillAdNative();
    }

    @Override
    public String getBiddingToken(AdSlot adSlot, boolean isServerBidding, int adType) {
        return "";
    }

    @Override
    public String getPluginVersion() {
        return "0";
    }

    @Override
    public String getSDKVersion() {
        return "0";
    }
}
