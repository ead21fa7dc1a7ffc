// Stand-in for the Baidu mobile ads SDK, com.baidu.mobads.sdk.api: only the members the app calls; every load answers no ad (3040).
package com.baidu.mobads.sdk.api;

import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;
import java.util.LinkedHashMap;

/** The SDK's no-ad answer (code 3040), posted on the main thread, and the bidding answer for an ad never served. */
final class NoAd {
    static final int CODE = 3040;
    static final String MSG = "no ad";

    private NoAd() {
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    static void bidding(LinkedHashMap<String, Object> params, BiddingListener listener) {
        if (listener != null) {
            listener.onBiddingResult(false, MSG, new HashMap<>());
        }
    }
}
