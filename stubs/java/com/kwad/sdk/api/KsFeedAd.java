// Stand-in for the Kuaishou ad SDK, com.kwad.sdk: only the members the app calls; every load answers no ad (40003).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import java.util.Map;

public interface KsFeedAd {
    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    View getFeedView(Context context);

    void setAdInteractionListener(AdInteractionListener listener);

    void setVideoSoundEnable(boolean enable);

    int getECPM();

    Map<String, Object> getMediaExtraInfo();
}
