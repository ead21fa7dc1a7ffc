// Stand-in for the Baidu mobile ads SDK, com.baidu.mobads.sdk.api: only the members the app calls; every load answers no ad (3040).
package com.baidu.mobads.sdk.api;

import android.content.Context;
import java.util.List;

public class BaiduNativeManager {
    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(int code, String msg, NativeResponse response);

        void onNoAd(int code, String msg, NativeResponse response);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> ads);

        void onNativeFail(int code, String msg, ExpressResponse response);

        void onNoAd(int code, String msg, ExpressResponse response);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public BaiduNativeManager(Context context, String adPlaceId) {
    }

    public void setAppSid(String appSid) {
    }

    /**
     * Unlike the SDK, no ad is requested: both loads answer onNoAd with a null response and never
     * call onNativeLoad.
     */
    public void loadFeedAd(RequestParameters params, FeedAdListener listener) {
        NoAd.post(() -> listener.onNoAd(NoAd.CODE, NoAd.MSG, null));
    }

    public void loadExpressAd(RequestParameters params, ExpressAdListener listener) {
        NoAd.post(() -> listener.onNoAd(NoAd.CODE, NoAd.MSG, null));
    }
}
