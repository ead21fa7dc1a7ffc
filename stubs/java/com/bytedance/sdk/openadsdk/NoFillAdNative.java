// Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk: only the members the app calls; every load answers no fill.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

/** Answers every request as the SDK does when it has no ad: error 20001 on the main thread. */
final class NoFillAdNative implements TTAdNative {
    static final int NO_FILL = 20001;
    static final String NO_FILL_MSG = "no fill";
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout) {
        main.post(() -> listener.onSplashLoadFail(new CSJAdError(NO_FILL, NO_FILL_MSG)));
    }

    @Override
    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        main.post(() -> listener.onError(NO_FILL, NO_FILL_MSG));
    }

    @Override
    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        main.post(() -> listener.onError(NO_FILL, NO_FILL_MSG));
    }

    @Override
    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        main.post(() -> listener.onError(NO_FILL, NO_FILL_MSG));
    }

    @Override
    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        main.post(() -> listener.onError(NO_FILL, NO_FILL_MSG));
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        main.post(() -> listener.onError(NO_FILL, NO_FILL_MSG));
    }

    @Override
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        main.post(() -> listener.onError(NO_FILL, NO_FILL_MSG));
    }
}
