// Stand-in for the Kuaishou ad SDK, com.kwad.sdk: only the members the app calls; every load answers no ad (40003).
package com.kwad.sdk.api;

import java.util.List;

/**
 * The manager KsAdSDK hands out here ends each load in onError, so onFeedAdLoad and the other load
 * callbacks never run, unlike the real SDK when it has ads.
 */
public interface KsLoadManager {
    interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> ads);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> ads);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener);

    void loadConfigFeedAd(KsScene scene, FeedAdListener listener);

    void loadDrawAd(KsScene scene, DrawAdListener listener);

    void loadInterstitialAd(KsScene scene, InterstitialAdListener listener);

    void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener);

    void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener);

    String getBidRequestToken(KsScene scene);
}
