// Stand-in for the Kuaishou ad SDK, com.kwad.sdk: only the members the app calls; every load answers no ad (40003).
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

/** Answers every request as the SDK does when it has no ad: error 40003 on the main thread. */
final class NoAdLoadManager implements KsLoadManager {
    static final int NO_AD = 40003;
    static final String NO_AD_MSG = "no ad";
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        main.post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }

    @Override
    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        main.post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }

    @Override
    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        main.post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }

    @Override
    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        main.post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }

    @Override
    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        main.post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }

    @Override
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        main.post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }

    @Override
    public String getBidRequestToken(KsScene scene) {
        return "";
    }
}
