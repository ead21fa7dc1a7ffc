/*
 * Wraps an ads SDK splash (open-screen) ad as a BaseAdLoader. loadAd builds request parameters
 * from the screen size in dp, creates the SDK SplashAd with a listener, sets the app id from
 * config and starts loading. The SDK then drives the anonymous listener, which logs each event
 * under codeId and forwards it to the shared adListener. A cache success records the ad's price
 * before reporting it loaded, and a failure reports the error and cancels. splashAd is assigned
 * only in loadAd, so showAd, getAdInfo and the listener callbacks rely on loadAd having run first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

/**
 * Uses the inherited context, config, codeId, adContainer and adListener, which are read
 * throughout but declared in BaseAdLoader.
 */
public class SplashAdSource2 extends BaseAdLoader {
    /**
     * SDK ad object, null until the first loadAd call; each later loadAd call replaces it with a
     * new instance.
     */
    private SplashAd splashAd;

    public SplashAdSource2(Context context,
                          AdConfig adConfig,
                          PositionConfigBean.PositionConfigItem positionConfig,
                          AdListener listener,
                          AdContainer adContainer, String posId) {
        // Adds no state of its own; every argument goes straight to the base loader.
        super(
                context,
                adConfig,
                positionConfig,
                listener,
                adContainer,
                posId
        );
    }

    @Override
    public Object getAdObject() {
        return splashAd;
    }

    @Override
    public boolean isReady() {
        // Readiness is decided wholly by the base loader; nothing about splashAd is checked here.
        return super.isReady();
    }

    @Override
    public void showAd(Activity activity) {
        // Without a container view there is nowhere to render, so the problem is logged under
        // codeId and reported through onLoadFailed, the same path load errors take, and show is
        // skipped.
        if (adContainer.getContainerView() == null) {
            String msg = StringCipher.decrypt("");
            AdLogger2.logError(codeId, msg);
            onLoadFailed(msg);
            return;
        }
        splashAd.show(adContainer.getContainerView());
    }

    /**
     * Reaches two levels into the SDK ad: one field is read from splashAd, a second field from
     * that result, and the inner value is returned. Both field names come from StringCipher, and
     * any reflection failure propagates to the caller through the declared Throwable.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        // 通过反射逐层读取SDK内部对象
        Object innerObject = ReflectUtils.reflect(splashAd)
                .field(StringCipher.decrypt(""))
                .get();
        Object innerAd = ReflectUtils.reflect(innerObject)
                .field(StringCipher.decrypt(""))
                .get();
        return innerAd;
    }

    @Override
    public void loadAd() {
        // Sizes are in dp, not pixels. For example, a configuration of 360 x 780 dp leads to
        // setWidth(360) and setHeight(780).
        int width = context.getResources().getConfiguration().screenWidthDp;
        int height = context.getResources().getConfiguration().screenHeightDp;
        // Starts from the base loader's builder and adds three key/value extras, with every key
        // and value produced by StringCipher.
        RequestParameters.Builder requestBuilder = buildRequestParams()
                .setHeight(height)
                .setWidth(width)
                .addExtra(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt("")
                )
                .addExtra(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt("")
                )
                .addExtra(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt("")
                );

        // Built with the application context rather than the given context. Every callback below
        // reaches the outer loader through the static accessors at the end of the class.
        splashAd = new SplashAd(
                context.getApplicationContext(),
                codeId,
                requestBuilder.build(),
                new SplashInteractionListener() {
                    // 开屏的相关状态回调接口

                    /**
                     * 开屏加载完成接口回调
                     */
                    @Override
                    public void onADLoaded() {
                    }

                    /**
                     * 开屏缓存失败接口回调
                     */
                    @Override
                    public void onAdCacheFailed() {
                    }

                    /**
                     * 开屏缓存成功回调接口回调
                     */
                    @Override
                    public void onAdCacheSuccess() {
                        // The price is updated from the ad's eCPM and its level before onAdLoaded
                        // fires, so a listener reacting to the load already sees it. This
                        // callback, not onADLoaded, is where success is reported.
                        AdLogger2.logInfo(getPosIdForCacheSuccess(SplashAdSource2.this), StringCipher.decrypt(""));
                        updatePrice(getSplashAd(SplashAdSource2.this).getPECPM(), getSplashAd(SplashAdSource2.this).getECPMLevel());
                        // getLoadListener and getLoadedListener both return adListener, so the
                        // null check and the call use the same object.
                        if (getLoadListener(SplashAdSource2.this) != null) {
                            getLoadedListener(SplashAdSource2.this).onAdLoaded();
                        }
                    }

                    /**
                     * 开屏点击接口回调
                     */
                    @Override
                    public void onAdClick() {
                        AdLogger2.logInfo(getPosIdForClick(SplashAdSource2.this), StringCipher.decrypt(""));
                        if(getClickListener(SplashAdSource2.this)!=null) {
                            getClickedListener(SplashAdSource2.this).onAdClicked();
                        }
                    }

                    /**
                     * 开屏关闭接口回调
                     */
                    @Override
                    public void onAdDismissed() {
                        AdLogger2.logInfo(getPosIdForDismiss(SplashAdSource2.this), StringCipher.decrypt(""));
                        if(getDismissListener(SplashAdSource2.this)!=null) {
                            getClosedListener(SplashAdSource2.this).onAdClosed();
                        }
                    }

                    @Override
                    public void onAdExposed() {
                        // Exposure is only logged; no listener method is called.
                        AdLogger2.logInfo(getPosIdForExpose(SplashAdSource2.this), StringCipher.decrypt(""));

                    }

                    /**
                     * 开屏失败接口回调
                     */
                    @Override
                    public void onAdFailed(String s) {
                        // The SDK's message is appended to the logged text and passed to
                        // onLoadFailed before cancel() runs.
                        AdLogger2.logError(getPosIdForFail(SplashAdSource2.this), StringCipher.decrypt("") + s);
                        reportLoadError(SplashAdSource2.this, s);
                        resetAdState(SplashAdSource2.this); // 结束加载状态
                    }



                    /**
                     * 开屏展示接口回调
                     */
                    @Override
                    public void onAdPresent() {
                        AdLogger2.logInfo(getPosIdForPresent(SplashAdSource2.this), StringCipher.decrypt(""));
                        if(getPresentListener(SplashAdSource2.this)!=null) {
                            getPresentCallback(SplashAdSource2.this).onAdShowed();
                        }
                    }

                    /**
                     * 开屏跳过接口回调
                     */
                    @Override
                    public void onAdSkip() {
                        // A skip is reported to the listener as onSkippedVideo.
                        AdLogger2.logInfo(getPosIdForSkip(SplashAdSource2.this), StringCipher.decrypt(""));
                        if(getSkipListener(SplashAdSource2.this)!=null) {
                            getSkippedListener(SplashAdSource2.this).onSkippedVideo();
                        }

                    }

                    /**
                     * 开屏落地页关闭接口回调
                     */
                    @Override
                    public void onLpClosed() {
                        // A landing-page close is logged only and is not forwarded.
                        AdLogger2.logInfo(getPosIdForLpClose(SplashAdSource2.this), StringCipher.decrypt(""));
                    }
                });

        // 设置appsid
        splashAd.setAppSid(config.getAppId());
        // 加载广告
        splashAd.load();
    }

    @Override
    public AdSourceType getAdSourceType() {
        // Marks this loader as the splash source type for callers that branch on AdSourceType.
        return AdSourceType.SPLASH;
    }

    @Override
    public void destroy() {
        // Base cleanup runs first; the SDK ad is destroyed only if loadAd ever created it.
        super.destroy();
        // 释放资源
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    /**
     * These static accessors let the anonymous SDK listener read this loader's codeId, adListener
     * and splashAd, or call cancel and onLoadFailed. All of the listener getters return the same
     * adListener field.
     */
    public static String getPosIdForCacheSuccess(SplashAdSource2 splashAdSource2) {
        return splashAdSource2.codeId;
    }
    public static AdListener getDismissListener(SplashAdSource2 splashAdSource2) {
        return splashAdSource2.adListener;
    }
    public static AdListener getLoadedListener(SplashAdSource2 splashAdSource2) {
        return splashAdSource2.adListener;
    }
    public static AdListener getSkipListener(SplashAdSource2 splashAdSource2) {
        return splashAdSource2.adListener;
    }
    public static AdListener getSkippedListener(SplashAdSource2 splashAdSource2) {
        return splashAdSource2.adListener;
    }
    /**
     * Ends the loading state through the inherited cancel(), which the failure callback calls
     * after reporting the error.
     */
    public static void resetAdState(SplashAdSource2 splashAdSource2) {
        splashAdSource2.cancel();
    }
    public static String getPosIdForPresent(SplashAdSource2 splashAdSource2) {
        return splashAdSource2.codeId;
    }
    public static SplashAd getSplashAd(SplashAdSource2 splashAdSource2) {
        return splashAdSource2.splashAd;
    }
    public static AdListener getPresentCallback(SplashAdSource2 splashAdSource2) {
        return splashAdSource2.adListener;
    }
    public static String getPosIdForLpClose(SplashAdSource2 splashAdSource2) {
        return splashAdSource2.codeId;
    }
    public static AdListener getClosedListener(SplashAdSource2 splashAdSource2) {
        return splashAdSource2.adListener;
    }
    public static String getPosIdForFail(SplashAdSource2 splashAdSource2) {
        return splashAdSource2.codeId;
    }
    public static AdListener getClickedListener(SplashAdSource2 splashAdSource2) {
        return splashAdSource2.adListener;
    }
    public static String getPosIdForClick(SplashAdSource2 splashAdSource2) {
        return splashAdSource2.codeId;
    }
    public static String getPosIdForDismiss(SplashAdSource2 splashAdSource2) {
        return splashAdSource2.codeId;
    }
    public static String getPosIdForExpose(SplashAdSource2 splashAdSource2) {
        return splashAdSource2.codeId;
    }
    public static String getPosIdForSkip(SplashAdSource2 splashAdSource2) {
        return splashAdSource2.codeId;
    }
    public static AdListener getPresentListener(SplashAdSource2 splashAdSource2) {
        return splashAdSource2.adListener;
    }
    public static AdListener getClickListener(SplashAdSource2 splashAdSource2) {
        return splashAdSource2.adListener;
    }
    public static AdListener getLoadListener(SplashAdSource2 splashAdSource2) {
        return splashAdSource2.adListener;
    }
    /**
     * Routes an SDK error message into the inherited onLoadFailed, the same failure path showAd
     * uses.
     */
    public static void reportLoadError(SplashAdSource2 splashAdSource2, String message) {
        splashAdSource2.onLoadFailed(message);
    }

}
