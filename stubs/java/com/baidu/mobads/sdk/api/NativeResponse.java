// Stand-in for the Baidu mobile ads SDK, com.baidu.mobads.sdk.api: only the members the app calls; every load answers no ad (3040).
package com.baidu.mobads.sdk.api;

import java.util.LinkedHashMap;

public interface NativeResponse {
    String getECPMLevel();

    String getPECPM();

    int getStyleType();

    String getTitle();

    String getDesc();

    String getImageUrl();

    String getIconUrl();

    void biddingSuccess(LinkedHashMap<String, Object> params, BiddingListener listener);

    void biddingFail(LinkedHashMap<String, Object> params, BiddingListener listener);
}
