// Stand-in for the Baidu mobile ads SDK, com.baidu.mobads.sdk.api: only the members the app calls; every load answers no ad (3040).
package com.baidu.mobads.sdk.api;

import java.util.HashMap;

public interface BiddingListener {
    void onBiddingResult(boolean result, String msg, HashMap<String, Object> remoteInfo);
}
