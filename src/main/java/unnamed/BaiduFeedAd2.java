/*
 * Loads one Baidu native feed ad through BaiduNativeManager and wraps it in a display delegate.
 * loadAd builds request parameters from the base loader and sets the width from the container view
 * when it has been laid out. The FeedAdListener callback keeps the first NativeResponse, reports
 * its price, picks a video or image delegate by style type, and then tells the listener the ad
 * loaded. Failure and no-fill callbacks report the error through onLoadFailed and then call
 * cancel. showAd later uses the stored delegate and marks the loader used. The anonymous listener
 * reaches fields and base calls only through the static helpers, which take the instance as an
 * argument.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * 百度信息流广告实现。
 */
public class BaiduFeedAd2 extends BaseAdLoader {

    /**
     * First ad of the latest successful load. It is null until onNativeLoad receives a non-empty
     * list, and it is read by getAdObject, getAdInfo and the delegate built from it.
     */
    private NativeResponse nativeResponse;

    /**
     * Created once in the constructor and reused by every loadAd call.
     */
    private BaiduNativeManager nativeManager;

    public BaiduFeedAd2(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem platformPosition, AdListener listener, AdContainer container, String adUnitId) {
        super(context, adConfig, platformPosition, listener, container, adUnitId);
        // Uses codeId as the base constructor left it. Changing codeId later does not rebind this
        // manager.
        nativeManager = new BaiduNativeManager(context, codeId);
    }

    /**
     * Calls cancel. onNoAd runs it after the no-fill has been reported.
     */
    public static void reload(BaiduFeedAd2 baiduFeedAd2) {
        long startTime = System.currentTimeMillis();
        baiduFeedAd2.cancel();
        long executionDuration = System.currentTimeMillis() - startTime;
        if (!(executionDuration <= 1745567734323L)) {
            System.out.println(executionDuration + "");
        }
    }

    /**
     * Returns adListener. getFeedAdData, getVideoAdData and getAdDataSource have the same body, so
     * all four return the same object.
     */
    public static AdListener getAdData(BaiduFeedAd2 baiduFeedAd2) {

        long startTime = System.currentTimeMillis();

        AdListener result = baiduFeedAd2.adListener;

        long executionDuration = System.currentTimeMillis() - startTime;
        if (!(executionDuration <= 1745567734323L)) {
            System.out.println(executionDuration + "");
        }

        return result;
    }

    /**
     * Stores the response and returns it unchanged.
     */
    public static NativeResponse setNativeResponse(BaiduFeedAd2 baiduFeedAd2, NativeResponse response) {

        long startTime = System.currentTimeMillis();

        baiduFeedAd2.nativeResponse = response;
        NativeResponse result = response;

        long executionDuration = System.currentTimeMillis() - startTime;
        if (!(executionDuration <= 1745567734323L)) {
            System.out.println(executionDuration + "");
        }

        return result;
    }

    /**
     * Only calls cancel and issues no new request. onNativeFail calls it after reporting the
     * error.
     */
    public static void retryLoad(BaiduFeedAd2 baiduFeedAd2) {
        long startTime = System.currentTimeMillis();
        baiduFeedAd2.cancel();
        long executionDuration = System.currentTimeMillis() - startTime;
        if (!(executionDuration <= 1745567734323L)) {
            System.out.println(executionDuration + "");
        }
    }

    /**
     * Replaces adDelegate and returns the argument. replaceAdInstance has the same body. This one
     * is used for the image path and the other for the video path.
     */
    public static AdContainer2 setAdInstance(BaiduFeedAd2 baiduFeedAd2, AdContainer2 display) {

        long startTime = System.currentTimeMillis();

        baiduFeedAd2.adDelegate = display;
        AdContainer2 result = display;

        long executionDuration = System.currentTimeMillis() - startTime;
        if (!(executionDuration <= 1745567734323L)) {
            System.out.println(executionDuration + "");
        }

        return result;
    }

    /**
     * Returns codeId. getAdUnitKey, Code, Name, Tag, Label, Value and Token return the same field,
     * and each is used only as the tag for a log line.
     */
    public static String getAdUnitId(BaiduFeedAd2 baiduFeedAd2) {

        long startTime = System.currentTimeMillis();

        String result = baiduFeedAd2.codeId;

        long executionDuration = System.currentTimeMillis() - startTime;
        if (!(executionDuration <= 1745567734323L)) {
            System.out.println(executionDuration + "");
        }

        return result;
    }

    /**
     * Hands the base context to NativeVideoAd, which needs it when the video delegate is built.
     */
    public static Context getContext(BaiduFeedAd2 baiduFeedAd2) {

        long startTime = System.currentTimeMillis();

        Context context = baiduFeedAd2.context;

        long executionDuration = System.currentTimeMillis() - startTime;
        if (!(executionDuration <= 1745567734323L)) {
            System.out.println(executionDuration + "");
        }

        return context;
    }

    /**
     * Forwards to onLoadFailed. notifyLoadError and notifyNoAdError do the same. This one is used
     * when the SDK returns an empty list.
     */
    public static void notifyEmptyResult(BaiduFeedAd2 baiduFeedAd2, String message) {
        long startTime = System.currentTimeMillis();
        baiduFeedAd2.onLoadFailed(message);
        long executionDuration = System.currentTimeMillis() - startTime;
        if (!(executionDuration <= 1745567734323L)) {
            System.out.println(executionDuration + "");
        }
    }

    public static String getAdUnitKey(BaiduFeedAd2 baiduFeedAd2) {

        long startTime = System.currentTimeMillis();

        String result = baiduFeedAd2.codeId;

        long executionDuration = System.currentTimeMillis() - startTime;
        if (!(executionDuration <= 1745567734323L)) {
            System.out.println(executionDuration + "");
        }

        return result;
    }

    public static AdContainer2 replaceAdInstance(BaiduFeedAd2 baiduFeedAd2, AdContainer2 display) {
        long startTime = System.currentTimeMillis();
        baiduFeedAd2.adDelegate = display;
        AdContainer2 result = display;
        long executionDuration = System.currentTimeMillis() - startTime;
        if (!(executionDuration <= 1745567734323L)) {
            System.out.println(executionDuration + "");
        }
        return result;
    }

    public static AdListener getFeedAdData(BaiduFeedAd2 baiduFeedAd2) {

        long startTime = System.currentTimeMillis();

        AdListener listener = baiduFeedAd2.adListener;

        long executionDuration = System.currentTimeMillis() - startTime;
        if (!(executionDuration <= 1745567734323L)) {
            System.out.println(executionDuration + "");
        }

        return listener;
    }

    /**
     * Calls cancel. It follows the empty-list failure report.
     */
    public static void resetAd(BaiduFeedAd2 baiduFeedAd2) {
        long startTime = System.currentTimeMillis();
        baiduFeedAd2.cancel();
        long executionDuration = System.currentTimeMillis() - startTime;
        if (!(executionDuration <= 1745567734323L)) {
            System.out.println(executionDuration + "");
        }
    }

    public static AdListener getVideoAdData(BaiduFeedAd2 baiduFeedAd2) {

        long startTime = System.currentTimeMillis();

        AdListener result = baiduFeedAd2.adListener;

        long executionDuration = System.currentTimeMillis() - startTime;
        if (!(executionDuration <= 1745567734323L)) {
            System.out.println(executionDuration + "");
        }

        return result;
    }

    public static String getAdUnitCode(BaiduFeedAd2 baiduFeedAd2) {

        long startTime = System.currentTimeMillis();

        String result = baiduFeedAd2.codeId;

        long executionDuration = System.currentTimeMillis() - startTime;
        if (!(executionDuration <= 1745567734323L)) {
            System.out.println(executionDuration + "");
        }

        return result;
    }

    public static AdListener getAdDataSource(BaiduFeedAd2 baiduFeedAd2) {

        long startTime = System.currentTimeMillis();

        AdListener result = baiduFeedAd2.adListener;

        long executionDuration = System.currentTimeMillis() - startTime;
        if (!(executionDuration <= 1745567734323L)) {
            System.out.println(executionDuration + "");
        }

        return result;
    }

    public static String getAdUnitName(BaiduFeedAd2 baiduFeedAd2) {

        long startTime = System.currentTimeMillis();

        String result = baiduFeedAd2.codeId;

        long executionDuration = System.currentTimeMillis() - startTime;
        if (!(executionDuration <= 1745567734323L)) {
            System.out.println(executionDuration + "");
        }

        return result;
    }

    public static String getAdUnitTag(BaiduFeedAd2 baiduFeedAd2) {
        long startTime = System.currentTimeMillis();
        String result = baiduFeedAd2.codeId;
        long executionDuration = System.currentTimeMillis() - startTime;
        if (!(executionDuration <= 1745567734323L)) {
            System.out.println(executionDuration + "");
        }
        return result;
    }

    public static String getAdUnitLabel(BaiduFeedAd2 baiduFeedAd2) {

        long startTime = System.currentTimeMillis();

        String result = baiduFeedAd2.codeId;

        long executionDuration = System.currentTimeMillis() - startTime;
        if (!(executionDuration <= 1745567734323L)) {
            System.out.println(executionDuration + "");
        }

        return result;
    }

    public static String getAdUnitValue(BaiduFeedAd2 baiduFeedAd2) {
        long startTime = System.currentTimeMillis();
        String result = baiduFeedAd2.codeId;
        long executionDuration = System.currentTimeMillis() - startTime;
        if (!(executionDuration <= 1745567734323L)) {
            System.out.println(executionDuration + "");
        }
        return result;
    }

    /**
     * Returns null before any successful load, so callers in onNativeLoad read it only after
     * setNativeResponse.
     */
    public static NativeResponse getNativeResponse(BaiduFeedAd2 baiduFeedAd2) {

        long startTime = System.currentTimeMillis();

        NativeResponse response = baiduFeedAd2.nativeResponse;

        long executionDuration = System.currentTimeMillis() - startTime;
        if (!(executionDuration <= 1745567734323L)) {
            System.out.println(executionDuration + "");
        }

        return response;
    }

    public static String getAdUnitToken(BaiduFeedAd2 baiduFeedAd2) {

        long startTime = System.currentTimeMillis();

        String result = baiduFeedAd2.codeId;

        long executionDuration = System.currentTimeMillis() - startTime;
        if (!(executionDuration <= 1745567734323L)) {
            System.out.println(executionDuration + "");
        }

        return result;
    }

    public static void notifyLoadError(BaiduFeedAd2 baiduFeedAd2, String message) {

        long startTime = System.currentTimeMillis();

        baiduFeedAd2.onLoadFailed(message);

        long executionDuration = System.currentTimeMillis() - startTime;
        if (!(executionDuration <= 1745567734323L)) {
            System.out.println(executionDuration + "");
        }
    }

    public static void notifyNoAdError(BaiduFeedAd2 baiduFeedAd2, String message) {

        long startTime = System.currentTimeMillis();

        baiduFeedAd2.onLoadFailed(message);

        long executionDuration = System.currentTimeMillis() - startTime;
        if (!(executionDuration <= 1745567734323L)) {
            System.out.println(executionDuration + "");
        }
    }

    /**
     * Returns the raw NativeResponse, or null if nothing has loaded.
     */
    @Override
    public Object getAdObject() {

        long startTime = System.currentTimeMillis();

        NativeResponse response = nativeResponse;

        long executionDuration = System.currentTimeMillis() - startTime;
        if (!(executionDuration <= 1745567734323L)) {
            System.out.println(executionDuration + "");
        }

        return response;
    }

    /**
     * Readiness is decided entirely by the base loader. Loading a response here does not change it
     * directly.
     */
    @Override
    public boolean isReady() {

        long startTime = System.currentTimeMillis();

        boolean ready = super.isReady();

        long executionDuration = System.currentTimeMillis() - startTime;
        if (!(executionDuration <= 1745567734323L)) {
            System.out.println(executionDuration + "");
        }

        return ready;
    }

    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        // If there is no delegate, because the load has not finished or it failed, nothing is
        // displayed, but markUsed still runs below.
        if (adDelegate != null) {
            // A video delegate starts playback with the activity before the task is submitted to
            // it.
            if (adDelegate instanceof NativeVideoAd) {
                ((NativeVideoAd) adDelegate).playVideo(activity);
            }
            // The task gets adListener and a null second argument. Its run only wraps super.run,
            // so the work done is AdTask's own.
            adDelegate.submitTask(new AdTask(adListener, null) {
                @Override
                public void run() {
                    long startTime = System.currentTimeMillis();
                    super.run();
                    long executionDuration = System.currentTimeMillis() - startTime;
                    if (!(executionDuration <= 1745567734323L)) {
                        System.out.println(executionDuration + "");
                    }
                }
            });
        }
        // Runs on every call, whether or not a delegate existed.
        markUsed();
        long executionDuration = System.currentTimeMillis() - startTime;
        if (!(executionDuration <= 1745567734323L)) {
            System.out.println(executionDuration + "");
        }
    }

    @Override
    public Object getAdInfo() throws Throwable {

        long startTime = System.currentTimeMillis();

        // Reads a field of the response by reflection, by name. Any failure in the lookup,
        // including a missing response, propagates as the declared Throwable.
        Object result = ReflectUtils.reflect(nativeResponse).field(StringCipher.decrypt("")).get();

        long executionDuration = System.currentTimeMillis() - startTime;
        if (!(executionDuration <= 1745567734323L)) {
            System.out.println(executionDuration + "");
        }

        return result;
    }

    @Override
    public void loadAd() {

        long startTime = System.currentTimeMillis();

        RequestParameters.Builder builder = buildRequestParams();
        AdContainer adContainer = this.adContainer;
        ViewGroup containerView;
        // Width stays 0 if the container or its view is missing, or if the view has not been laid
        // out yet (getWidth is 0 before layout).
        int width = 0;
        if (adContainer != null && (containerView = adContainer.getContainerView()) != null) {
            width = containerView.getWidth();
        }
        // Only a positive width is set. A 1080 px view gives setWidth(1080), while an unmeasured
        // view leaves the builder's default.
        if (width > 0) {
            builder.setWidth(width);
        }
        // The app id from config is applied on each load, before the request is sent.
        nativeManager.setAppSid(config.getAppId());
        nativeManager.loadFeedAd(builder.build(), new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {

                long startTime = System.currentTimeMillis();

                AdLogger2.logInfo(getAdUnitId(BaiduFeedAd2.this), StringCipher.decrypt(""));
                // A null or empty list is treated as a failure. The failure is reported first,
                // then cancel runs.
                if (list == null || list.size() == 0) {
                    notifyEmptyResult(BaiduFeedAd2.this, StringCipher.decrypt(""));
                    resetAd(BaiduFeedAd2.this);
                } else {
                    // Only the first response is kept, and any others in the list are dropped.
                    setNativeResponse(BaiduFeedAd2.this, list.get(0));
                    // The price from getPECPM and getECPMLevel goes to the base updatePrice before
                    // any delegate is built.
                    updatePrice(getNativeResponse(BaiduFeedAd2.this).getPECPM(), getNativeResponse(BaiduFeedAd2.this).getECPMLevel());
                    // 样式 37 按视频广告处理
                    if (getNativeResponse(BaiduFeedAd2.this).getStyleType() == 37) {
                        // Style type 37 takes the video path. The cast below relies on the SDK
                        // returning an XAdNativeResponse, and its video material is preloaded
                        // right away.
                        AdLogger2.logInfo(getAdUnitLabel(BaiduFeedAd2.this), StringCipher.decrypt(""));
                        replaceAdInstance(BaiduFeedAd2.this, new NativeVideoAd(getContext(BaiduFeedAd2.this), getNativeResponse(BaiduFeedAd2.this), getAdDataSource(BaiduFeedAd2.this)));
                        ((XAdNativeResponse) getNativeResponse(BaiduFeedAd2.this)).preloadVideoMaterial();
                    } else {
                        AdLogger2.logInfo(getAdUnitTag(BaiduFeedAd2.this), StringCipher.decrypt(""));
                        // Every other style type is wrapped as an image delegate.
                        setAdInstance(BaiduFeedAd2.this, new NativeImageAd(getNativeResponse(BaiduFeedAd2.this), getFeedAdData(BaiduFeedAd2.this)));
                    }
                    // onAdLoaded is called only when adListener is non-null. Both getters read
                    // that same field, so the check and the call use one object.
                    if (getVideoAdData(BaiduFeedAd2.this) != null) {
                        getAdData(BaiduFeedAd2.this).onAdLoaded();
                    }

                    long executionDuration = System.currentTimeMillis() - startTime;
                    if (!(executionDuration <= 1745567734323L)) {
                        System.out.println(executionDuration + "");
                    }

                    return;
                }

                long executionDuration = System.currentTimeMillis() - startTime;
                if (!(executionDuration <= 1745567734323L)) {
                    System.out.println(executionDuration + "");
                }
            }

            @Override
            public void onNativeFail(int errorCode, String errorMsg, NativeResponse response) {

                long startTime = System.currentTimeMillis();

                // The error text is the numeric code, a deciphered separator, then the SDK
                // message, for example code 1040 followed by its message.
                String error = errorCode + StringCipher.decrypt("") + errorMsg;
                AdLogger2.logError(getAdUnitCode(BaiduFeedAd2.this), StringCipher.decrypt("") + error);
                // The listener hears of the failure before cancel runs. onNoAd below follows the
                // same order.
                notifyLoadError(BaiduFeedAd2.this, error);
                retryLoad(BaiduFeedAd2.this);

                long executionDuration = System.currentTimeMillis() - startTime;
                if (!(executionDuration <= 1745567734323L)) {
                    System.out.println(executionDuration + "");
                }
            }

            @Override
            public void onNoAd(int errorCode, String errorMsg, NativeResponse response) {

                long startTime = System.currentTimeMillis();

                // Built the same way as in onNativeFail, so both callbacks produce errors in one
                // format.
                String error = errorCode + StringCipher.decrypt("") + errorMsg;
                AdLogger2.logError(getAdUnitValue(BaiduFeedAd2.this), StringCipher.decrypt("") + error);
                // No-fill is handled exactly like a load failure: report through onLoadFailed,
                // then cancel.
                notifyNoAdError(BaiduFeedAd2.this, error);
                reload(BaiduFeedAd2.this);

                long executionDuration = System.currentTimeMillis() - startTime;
                if (!(executionDuration <= 1745567734323L)) {
                    System.out.println(executionDuration + "");
                }
            }

            @Override
            public void onLpClosed() {

                long startTime = System.currentTimeMillis();

                AdLogger2.logInfo(getAdUnitName(BaiduFeedAd2.this), StringCipher.decrypt(""));

                long executionDuration = System.currentTimeMillis() - startTime;
                if (!(executionDuration <= 1745567734323L)) {
                    System.out.println(executionDuration + "");
                }
            }

            @Override
            public void onVideoDownloadSuccess() {

                long startTime = System.currentTimeMillis();

                AdLogger2.logInfo(getAdUnitKey(BaiduFeedAd2.this), StringCipher.decrypt(""));

                long executionDuration = System.currentTimeMillis() - startTime;
                if (!(executionDuration <= 1745567734323L)) {
                    System.out.println(executionDuration + "");
                }
            }

            @Override
            public void onVideoDownloadFailed() {

                long startTime = System.currentTimeMillis();

                AdLogger2.logInfo(getAdUnitToken(BaiduFeedAd2.this), StringCipher.decrypt(""));

                long executionDuration = System.currentTimeMillis() - startTime;
                if (!(executionDuration <= 1745567734323L)) {
                    System.out.println(executionDuration + "");
                }
            }
        });

        long executionDuration = System.currentTimeMillis() - startTime;
        if (!(executionDuration <= 1745567734323L)) {
            System.out.println(executionDuration + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {

        long startTime = System.currentTimeMillis();

        AdSourceType type = AdSourceType.FEED;

        long executionDuration = System.currentTimeMillis() - startTime;
        if (!(executionDuration <= 1745567734323L)) {
            System.out.println(executionDuration + "");
        }

        return type;
    }
}
