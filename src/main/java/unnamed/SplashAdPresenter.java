/*
 * Loads and shows a splash-screen ad through the KsAdSDK load manager and reports its lifecycle to
 * the shared adListener. loadAd starts the request. The load callback stores the ad in splashAd
 * and signals onAdLoaded. After that, showAd can build the ad view, add it to the container and
 * wire show, click, skip and end events to the listener. getAdInfo reads the loaded ad's internal
 * template by reflection, so it needs a successful load first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;

/** 快手开屏SDK */

/**
 * 广告实现类
 */
public class SplashAdPresenter extends KuaishouBiddingAdapter {

    // 快手的开屏广告
    private KsSplashScreenAd splashAd;

    public SplashAdPresenter(Context context, AdConfig config, PositionConfigBean.PositionConfigItem configItem, AdListener listener, AdContainer container, String slotId) {
        super(context, config, configItem, listener, container, slotId);
    }

    /**
     * Reports availability unconditionally, so callers get true even before any ad has loaded;
     * readiness is checked in showAd instead.
     */
    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * 展示开屏广告
     */
    @Override
    public void showAd(Activity activity) {
        // Showing does nothing, and fires no callback, until a load has stored splashAd and the
        // container exposes a view to attach to.
        if (splashAd != null && adContainer != null && adContainer.getContainerView() != null) {
            AdLogger2.info(logTag, StringCipher.decrypt("") + getExtraInfo());
            attachView(activity, adContainer.getContainerView());
        }
    }

    /**
     * 加载广告
     */
    @Override
    public void loadAd() {
        // The request is passed as a method reference, so loadSplashAd runs only when
        // runWhenSdkReady invokes it.
        runWhenSdkReady(this::loadSplashAd);
    }

    /**
     * 获取广告对象
     */
    @Override
    public Object getAdInfo() throws Throwable {
        // getDeclaredField searches only fields declared on splashAd's runtime class, not
        // inherited ones; a missing field or a call before loading throws, and the throws clause
        // passes that to the caller.
        final Field adTemplate = splashAd.getClass().getDeclaredField(StringCipher.decrypt(""));
        adTemplate.setAccessible(true);
        final AdTemplate object = (AdTemplate) adTemplate.get(splashAd);
        // Only the first entry of adInfoList is returned; an absent template or an empty list
        // gives null.
        if (object != null && object.adInfoList.size() > 0) {
            return object.adInfoList.get(0);
        }
        return null;
    }

    /**
     * The Activity parameter goes to getView, and the resulting splash view is added to the given
     * container; if the SDK returns no view, nothing is attached.
     */
    private void attachView(Activity adContainer, ViewGroup container) {
        //参数类型为Activity
        View splashView = splashAd.getView(adContainer, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdShowStart() {
                AdLogger2.log(logTag, StringCipher.decrypt(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            // Both the natural end here and a skip in onSkippedAd map to onAdClosed, so the
            // listener sees a close either way.
            @Override
            public void onAdShowEnd() {
                AdLogger2.log(logTag, StringCipher.decrypt(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            // Display errors are only logged; the listener gets no failure or close callback from
            // this path.
            @Override
            public void onAdShowError(int errorCode, String extra) {
                AdLogger2.log(logTag, StringCipher.decrypt("") + errorCode + StringCipher.decrypt("") + extra);
            }

            @Override
            public void onAdClicked() {
                AdLogger2.log(logTag, StringCipher.decrypt(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onSkippedAd() {
                AdLogger2.log(logTag, StringCipher.decrypt(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            // 以下用不用实现可自行实现
            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogCancel() {
            }
        });
        if (splashView != null) {
            //添加splashView 到View树上
            container.addView(splashView);
        }
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        // The scene from the base-class builder describes the request handed to the load manager.
        KsScene scene = buildScene().build();

        // 拉取广告，设置请求结果监听回调
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Load errors clear the loading state before onLoadFailed, which receives the code
                // and message joined into one string.
                AdLogger2.error(logTag, StringCipher.decrypt("") + code + StringCipher.decrypt("") + msg);
                setLoading(false);
                onLoadFailed(code + StringCipher.decrypt("") + msg);
            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                AdLogger2.log(logTag, StringCipher.decrypt("") + ksSplashScreenAd);
                // A null ad is treated as a failure, the same way as onError.
                if (ksSplashScreenAd == null) {
                    setLoading(false);
                    onLoadFailed(StringCipher.decrypt(""));
                    return;
                }
                // The ad is stored before setExtras and onAdLoaded, so a show triggered from the
                // listener already finds it set.
                splashAd = ksSplashScreenAd;
                setExtras(splashAd.getMediaExtraInfo());
                //成功回调
                //请求成功后拿到广告可渲染后的回调
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            // The reported ad count is ignored.
            @Override
            public void onRequestResult(int adNumber) {

            }
        });
    }
}
