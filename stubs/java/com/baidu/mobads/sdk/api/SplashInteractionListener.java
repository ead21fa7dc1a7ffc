// Stand-in for the Baidu mobile ads SDK, com.baidu.mobads.sdk.api: only the members the app calls; every load answers no ad (3040).
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    void onADLoaded();

    void onAdCacheSuccess();

    void onAdCacheFailed();

    void onAdClick();

    void onAdDismissed();

    void onAdExposed();

    void onAdFailed(String reason);

    void onAdPresent();

    void onAdSkip();

    void onLpClosed();
}
