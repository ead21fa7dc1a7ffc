// Stand-in for the GDT (Tencent Youlianghui) ad SDK, com.qq.e: only the members the app calls; every load answers no ad (5004).
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;
import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.comm.util.AdError;

public class SplashAD extends LiteAbstractAD {
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay, String token) {
        this.listener = listener;
    }

    public void fetchAdOnly() {
        postNoAd(() -> listener.onNoAD(new AdError(NO_AD, NO_AD_MSG)));
    }

    public void fetchAndShowIn(ViewGroup container) {
        fetchAdOnly();
    }

    public void showAd(ViewGroup container) {
    }
}
