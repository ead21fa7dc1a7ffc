// Stand-in for the Kuaishou ad SDK, com.kwad.sdk: only the members the app calls; every load answers no ad (40003).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import java.util.Map;

public interface KsDrawAd {
    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }

    View getDrawView(Context context);

    void setAdInteractionListener(AdInteractionListener listener);

    int getECPM();

    Map<String, Object> getMediaExtraInfo();
}
