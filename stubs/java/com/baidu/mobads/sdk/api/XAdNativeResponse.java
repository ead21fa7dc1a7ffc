// Stand-in for the Baidu mobile ads SDK, com.baidu.mobads.sdk.api: only the members the app calls; every load answers no ad (3040).
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.List;

public class XAdNativeResponse implements NativeResponse {
    @Override
    public String getECPMLevel() {
        return "";
    }

    @Override
    public String getPECPM() {
        return "";
    }

    @Override
    public int getStyleType() {
        return 0;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getDesc() {
        return "";
    }

    @Override
    public String getImageUrl() {
        return "";
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    /**
     * Unlike the SDK, which watches the given views, this registers nothing, so the listener never
     * gets onADExposed or onAdClick.
     */
    @Override
    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
    }

    public void preloadVideoMaterial() {
    }

    @Override
    public void biddingSuccess(LinkedHashMap<String, Object> params, BiddingListener listener) {
        NoAd.bidding(params, listener);
    }

    @Override
    public void biddingFail(LinkedHashMap<String, Object> params, BiddingListener listener) {
        NoAd.bidding(params, listener);
    }
}
