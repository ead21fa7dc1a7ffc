// Stand-in for the Kuaishou ad SDK, com.kwad.sdk: only the members the app calls; every load answers no ad (40003).
package com.kwad.sdk.api;

import android.app.Activity;
import java.util.Map;

public interface KsRewardVideoAd {
    interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardVerify();

        void onRewardVerify(Map<String, Object> extra);

        void onRewardStepVerify(int taskType, int currentTaskStatus);

        void onExtraRewardVerify(int extraRewardType);
    }

    boolean isAdEnable();

    int getECPM();

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity, KsVideoPlayConfig config);

    Map<String, Object> getMediaExtraInfo();
}
