// Stand-in for the Baidu mobile ads SDK, com.baidu.mobads.sdk.api: only the members the app calls; every load answers no ad (3040).
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.view.View;
import java.util.LinkedHashMap;

public interface ExpressResponse {
    interface ExpressInteractionListener {
        void onAdClick();

        void onAdExposed();

        void onAdRenderFail(View view, String reason, int code);

        void onAdRenderSuccess(View view, float width, float height);

        void onAdUnionClick();
    }

    boolean isAdAvailable();

    View getExpressAdView();

    int getStyleType();

    String getECPMLevel();

    String getPECPM();

    void render();

    void bindInteractionActivity(Activity activity);

    void setInteractionListener(ExpressInteractionListener listener);

    void biddingSuccess(LinkedHashMap<String, Object> params, BiddingListener listener);

    void biddingFail(LinkedHashMap<String, Object> params, BiddingListener listener);
}
