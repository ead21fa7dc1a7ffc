/*
 * Loads one Baidu express (template) feed ad, renders it, and attaches its view to the loader's
 * container when shown. loadAd sets the app id and starts the request; onNativeLoad keeps the
 * first response, updates the price, installs the interaction listener and calls render, and only
 * a successful render reports onAdLoaded. Failure, no-fill and render-failure callbacks each
 * report onLoadFailed and then cancel. showAd depends on a stored, still-available response. The
 * static helpers only read or write instance fields, so the anonymous listeners reach instance
 * state through them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * 百度feed广告加载类 (模板广告)
 */
public class BaiduExpressAd extends BaseAdLoader {

    /**
     * Style type that selects the three-quarter-screen-width layout in showAd; any other style
     * fills the container's width.
     */
    private static final int EXPRESS_STYLE_TYPE = 41;

    /**
     * Built once in the constructor and reused by every loadAd call.
     */
    private final BaiduNativeManager nativeManager;

    /**
     * Null until onNativeLoad stores the first returned ad, and replaced on each later successful
     * load. showAd, getAdObject and getAdInfo all read it.
     */
    private ExpressResponse expressResponse;

    /**
     * The manager is built after super returns, so it uses whatever positionId the base
     * constructor set up.
     */
    public BaiduExpressAd(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem adPosItem, AdListener listener, AdContainer adContainer, String posId) {
        super(context, adConfig, adPosItem, listener, adContainer, posId);
        // 创建百度广告管理对象
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    public Object getAdObject() {
            // Returns null until a load has delivered at least one ad.
            return expressResponse;
    }

    @Override
    public boolean isReady() {
            // Readiness comes only from the base class; it does not check expressResponse or its
            // availability.
            return super.isReady();
    }

    @Override
    public void showAd(Activity activity) {
        // A missing response and an expired or unavailable one both take the same -100 failure
        // path in the else branch.
        if (expressResponse != null && expressResponse.isAdAvailable()) {
            View expressAdView = expressResponse.getExpressAdView();
            // Fails with -100 before anything is bound if there is no container view or the SDK
            // returned no ad view.
            if (adContainer.getContainerView() == null || expressAdView == null) {
                notifyFail(-100, StringCipher.decrypt(""));
                return;
            }
            ViewGroup.LayoutParams adSize;
            //  使用布局类型, 动态渲染
            if (expressResponse.getStyleType() == EXPRESS_STYLE_TYPE) {
                // The width is multiplied before dividing, so integer division does not truncate
                // early; on a 1080-pixel-wide screen this gives 810, and the height follows the
                // content.
                adSize = new ViewGroup.LayoutParams((ScreenUtils.getScreenWidth() * 3) / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                adSize = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // 传入所在广告容器的 Activity 实例，用于处理广告跳转
            expressResponse.bindInteractionActivity(activity);
            // The activity is bound before the view is added, so the ad can use the activity as
            // soon as its view is attached.
            adContainer.getContainerView().addView(expressAdView, adSize);
        } else {
            notifyFail(-100, StringCipher.decrypt(""));
        }
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // Reads one field of the stored response by reflection, using a decrypted field name. If
        // the field is absent or the response is null, the reflection error reaches the caller
        // through the throws clause.
        return ReflectUtils.reflect(expressResponse).field(StringCipher.decrypt("")).get();
    }

    @Override
    public void loadAd() {
        // 执行广告加载
        RequestParameters requestParameters = buildRequestParams().build();
        // The app id is set again before each request, so a config change takes effect on the next
        // load.
        nativeManager.setAppSid(config.getAppId());
        // All outcomes arrive through these callbacks after loadAd returns. Every failure path
        // calls onLoadFailed and then cancel, in that order.
        nativeManager.loadExpressAd(requestParameters, new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onLpClosed() {
                AdLogger2.logInfo(getLogTagLpClosed(BaiduExpressAd.this), StringCipher.decrypt(""));
            }

            @Override
            public void onNativeFail(int errorCode, String errorMsg, ExpressResponse expressResponse) {
                // Puts the numeric error code in front of the SDK message, so the logged and
                // reported text carries both.
                errorMsg = errorCode + StringCipher.decrypt("") + errorMsg;
                AdLogger2.logError(getLogTagNativeFail(BaiduExpressAd.this), StringCipher.decrypt("") + errorMsg);
                recordErrorForLoad(BaiduExpressAd.this, errorMsg);
                onNativeFailCleanup(BaiduExpressAd.this);
            }

            @Override
            public void onNativeLoad(List<ExpressResponse> adList) {
                AdLogger2.logInfo(getExpressResponseLogTag(BaiduExpressAd.this), StringCipher.decrypt(""));
                // A null or empty list counts as no fill rather than a load error, but it is still
                // reported through onLoadFailed and then cancelled.
                if (adList == null || adList.size() == 0) {
                    recordErrorForNoFill(BaiduExpressAd.this, StringCipher.decrypt(""));
                    onNativeEmptyCleanup(BaiduExpressAd.this);
                    return;
                }
                // 只使用返回的第一条广告
                setExpressResponse(BaiduExpressAd.this, adList.get(0));
                // The price is updated from the first ad's PECPM and ECPM level before rendering,
                // so it is recorded even if rendering later fails.
                updatePrice(BaiduExpressAd.this.getExpressResponse(BaiduExpressAd.this).getPECPM(), BaiduExpressAd.this.getExpressResponse(BaiduExpressAd.this).getECPMLevel());
                // 广告交互监听器，包括广告被点击，展示等
                BaiduExpressAd.this.getExpressResponse(BaiduExpressAd.this).setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                    @Override
                    public void onAdClick() {
                        AdLogger2.logError(getLogTagAdClick(BaiduExpressAd.this), StringCipher.decrypt(""));
                        // Both getters return the same adListener field, so the null check covers
                        // the call on the next line.
                        if (getAdListenerNative(BaiduExpressAd.this) != null) {
                            getAdListenerClicked(BaiduExpressAd.this).onAdClicked();
                        }
                    }

                    @Override
                    public void onAdExposed() {
                        AdLogger2.logError(getLogTagExposed(BaiduExpressAd.this), StringCipher.decrypt(""));
                        // Only fires onAdShowed on the stored listener, and only when it is not
                        // null.
                        if (getAdListenerRenderCheck(BaiduExpressAd.this) != null) {
                            getAdListenerExposed(BaiduExpressAd.this).onAdShowed();
                        }
                    }

                    /**
                     * 广告渲染失败
                     */
                    @Override
                    public void onAdRenderFail(View view, String reason, int errorCode) {
                        // Builds the same code-plus-message text as the load failure paths before
                        // reporting it.
                        reason = errorCode + StringCipher.decrypt("") + reason;
                        AdLogger2.logError(getLogTagRender(BaiduExpressAd.this), StringCipher.decrypt("") + reason);
                        recordErrorForRender(BaiduExpressAd.this, reason);
                        onRenderFailCleanup(BaiduExpressAd.this);
                    }

                    /**
                     * 广告渲染成功
                     * @param view 广告视图
                     * @param width  广告宽度
                     * @param height 广告高度
                     */
                    @Override
                    public void onAdRenderSuccess(View view, float width, float height) {
                        // Load success is reported here, after rendering, not when the ad list
                        // arrives. A caller's onAdLoaded therefore means a rendered view is ready.
                        AdLogger2.logError(getLogTagRenderSize(BaiduExpressAd.this), StringCipher.decrypt("") + width + StringCipher.decrypt("") + height);
                        if (getAdListenerLoadCheck(BaiduExpressAd.this) != null) {
                            getAdListenerLoaded(BaiduExpressAd.this).onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdUnionClick() {
                        AdLogger2.logError(getLogTagUnionClick(BaiduExpressAd.this), StringCipher.decrypt(""));
                    }
                });
                // 调用SDK对广告视图进行渲染
                BaiduExpressAd.this.getExpressResponse(BaiduExpressAd.this).render();
            }

            // No-fill from the SDK takes the same report-then-cancel path as onNativeFail,
            // although it goes through the helper named for video.
            @Override
            public void onNoAd(int errorCode, String errorMsg, ExpressResponse expressResponse) {
                errorMsg = errorCode + StringCipher.decrypt("") + errorMsg;
                AdLogger2.logError(getLogTagNoAd(BaiduExpressAd.this), StringCipher.decrypt("") + errorMsg);
                recordErrorForVideo(BaiduExpressAd.this, errorMsg);
                onNoAdCleanup(BaiduExpressAd.this);
            }

            // Video download results are only logged and do not change load state.
            @Override
            public void onVideoDownloadSuccess() {
                AdLogger2.logInfo(getLogTagVideoSuccess(BaiduExpressAd.this), StringCipher.decrypt(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                AdLogger2.logInfo(getLogTagVideoFail(BaiduExpressAd.this), StringCipher.decrypt(""));
            }
        });
    }

    @Override
    public AdSourceType getAdSourceType() {
            return AdSourceType.FEED;
    }

    /**
     * Returns the value it assigns, so callers can use the stored response directly.
     */
    public static ExpressResponse setExpressResponse(BaiduExpressAd baiduExpressAd, ExpressResponse expressResponse) {
        return baiduExpressAd.expressResponse = expressResponse;
    }

    /**
     * Reports an empty ad list as a load failure; onNativeEmptyCleanup then cancels.
     */
    public static void recordErrorForNoFill(BaiduExpressAd baiduExpressAd, String errorMsg) {
        baiduExpressAd.onLoadFailed(errorMsg);
    }

    /**
     * Cancels the loader after an empty list has been reported.
     */
    public static void onNativeEmptyCleanup(BaiduExpressAd baiduExpressAd) {
        baiduExpressAd.cancel();
    }

    public static ExpressResponse getExpressResponse(BaiduExpressAd baiduExpressAd) {
        return baiduExpressAd.expressResponse;
    }

    public static String getExpressResponseLogTag(BaiduExpressAd baiduExpressAd) {
        return baiduExpressAd.logTag;
    }

    public static AdListener getAdListenerNative(BaiduExpressAd baiduExpressAd) {
        return baiduExpressAd.adListener;
    }

    public static String getLogTagAdClick(BaiduExpressAd baiduExpressAd) {
        return baiduExpressAd.logTag;
    }

    public static AdListener getAdListenerClicked(BaiduExpressAd baiduExpressAd) {
        return baiduExpressAd.adListener;
    }

    public static String getLogTagExposed(BaiduExpressAd baiduExpressAd) {
        return baiduExpressAd.logTag;
    }

    public static AdListener getAdListenerRenderCheck(BaiduExpressAd baiduExpressAd) {
        return baiduExpressAd.adListener;
    }

    public static AdListener getAdListenerExposed(BaiduExpressAd baiduExpressAd) {
        return baiduExpressAd.adListener;
    }

    public static String getLogTagRender(BaiduExpressAd baiduExpressAd) {
        return baiduExpressAd.logTag;
    }

    /**
     * Reports a render failure through the same onLoadFailed path used for request errors.
     */
    public static void recordErrorForRender(BaiduExpressAd baiduExpressAd, String errorMsg) {
        baiduExpressAd.onLoadFailed(errorMsg);
    }

    /**
     * Cancels after a render failure; it runs after recordErrorForRender, so the failure is
     * reported first.
     */
    public static void onRenderFailCleanup(BaiduExpressAd baiduExpressAd) {
        baiduExpressAd.cancel();
    }

    public static String getLogTagRenderSize(BaiduExpressAd baiduExpressAd) {
        return baiduExpressAd.logTag;
    }

    public static AdListener getAdListenerLoadCheck(BaiduExpressAd baiduExpressAd) {
        return baiduExpressAd.adListener;
    }

    public static AdListener getAdListenerLoaded(BaiduExpressAd baiduExpressAd) {
        return baiduExpressAd.adListener;
    }

    public static String getLogTagUnionClick(BaiduExpressAd baiduExpressAd) {
        return baiduExpressAd.logTag;
    }

    public static String getLogTagNoAd(BaiduExpressAd baiduExpressAd) {
        return baiduExpressAd.logTag;
    }

    /**
     * Despite the name, it is only used for onNoAd and just forwards the message to onLoadFailed.
     */
    public static void recordErrorForVideo(BaiduExpressAd baiduExpressAd, String errorMsg) {
        baiduExpressAd.onLoadFailed(errorMsg);
    }

    /**
     * Cancels after onNoAd has reported its failure.
     */
    public static void onNoAdCleanup(BaiduExpressAd baiduExpressAd) {
        baiduExpressAd.cancel();
    }

    public static String getLogTagVideoFail(BaiduExpressAd baiduExpressAd) {
        return baiduExpressAd.logTag;
    }

    public static String getLogTagVideoSuccess(BaiduExpressAd baiduExpressAd) {
        return baiduExpressAd.logTag;
    }

    public static String getLogTagLpClosed(BaiduExpressAd baiduExpressAd) {
        return baiduExpressAd.logTag;
    }

    public static String getLogTagNativeFail(BaiduExpressAd baiduExpressAd) {
        return baiduExpressAd.logTag;
    }

    /**
     * Forwards onNativeFail messages to onLoadFailed.
     */
    public static void recordErrorForLoad(BaiduExpressAd baiduExpressAd, String errorMsg) {
        baiduExpressAd.onLoadFailed(errorMsg);
    }

    /**
     * Cancels after onNativeFail; like the other cleanup helpers, it only calls cancel.
     */
    public static void onNativeFailCleanup(BaiduExpressAd baiduExpressAd) {
        baiduExpressAd.cancel();
    }

}
