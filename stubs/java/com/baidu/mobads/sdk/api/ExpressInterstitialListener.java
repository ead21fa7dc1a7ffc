// Stand-in for the Baidu mobile ads SDK, com.baidu.mobads.sdk.api: only the members the app calls; every load answers no ad (3040).
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onADLoaded();

    void onAdClick();

    void onAdClose();

    void onAdFailed(int code, String msg);

    void onNoAd(int code, String msg);

    void onADExposed();

    void onADExposureFailed();

    void onVideoDownloadSuccess();

    void onVideoDownloadFailed();

    void onLpClosed();

    void onAdCacheSuccess();

    void onAdCacheFailed();
}
