// Stand-in for the GDT (Tencent Youlianghui) ad SDK, com.qq.e: only the members the app calls; every load answers no ad (5004).
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialMediaListener {
    void onVideoInit();

    void onVideoLoading();

    void onVideoReady(long videoDuration);

    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();

    void onVideoError(AdError error);

    void onVideoPageOpen();

    void onVideoPageClose();
}
