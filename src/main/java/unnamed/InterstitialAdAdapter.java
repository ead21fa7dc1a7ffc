/*
 * Loads and shows one Kuaishou interstitial ad for an ad position. loadAd hands requestAd to
 * runWhenSdkReady, and requestAd asks the SDK load manager for interstitial ads. On success it
 * keeps the first ad, stores its extras and builds an interaction listener that forwards clicks,
 * showing, page dismissal and skips to the supplied AdListener. SDK errors and empty results clear
 * the loading flag and go to onLoadFailed. showAd later reattaches that listener and plays the ad,
 * while getAdInfo reads the ad's template by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手插屏广告适配器
 * 管理快手SDK的插屏广告加载、展示和交互
 */
public class InterstitialAdAdapter extends KuaishouBiddingAdapter {

    public String logTag = StringCipher.decrypt("");
    /**
     * Set only by a successful load; stays null until then, which showAd checks.
     */
    private KsInterstitialAd interstitialAd;
    /**
     * Built once per load and kept so showAd can attach the same listener again before playing.
     */
    private KsInterstitialAd.AdInteractionListener adInteractionListener;


    public InterstitialAdAdapter(Context context,
                                 AdConfig adSource,
                                 PositionConfigBean.PositionConfigItem adPositionConfig,
                                 AdListener adListener,
                                 AdContainer adContainer,
                                 String adUuid) {
        super(context, adSource, adPositionConfig, adListener, adContainer, adUuid);
    }

    private void requestAd() {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        KsScene scene = buildScene().build();
        loadManager.loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The loading flag is cleared before the failure is reported, matching the
                // empty-result path below.
                AdLogger2.logError(getSourceName(), logTag + StringCipher.decrypt("") + code + StringCipher.decrypt("") + msg);
                setLoading(false);
                onLoadFailed(code + StringCipher.decrypt("") + msg);
            }

            @Override
            public void onRequestResult(int adCount) {
                AdLogger2.logInfo(getSourceName(), logTag + StringCipher.decrypt("") + adCount);

            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                AdLogger2.logInfo(getSourceName(), logTag + StringCipher.decrypt("") + list);
                // A null or empty list is handled like an SDK error: loading stops and
                // onLoadFailed is called.
                if (list == null || list.size() == 0) {
                    setLoading(false);
                    onLoadFailed(StringCipher.decrypt(""));

                    return;
                }
                // Only the first ad is kept; any further ads in the list are ignored, and a new
                // load replaces the previous one.
                interstitialAd = list.get(0);
                setExtras(interstitialAd.getMediaExtraInfo());
                adInteractionListener = new KsInterstitialAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        AdLogger2.logInfo(getSourceName(), logTag + StringCipher.decrypt(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        // Only logs; the close is reported to the AdListener from onPageDismiss
                        // instead.
                        AdLogger2.logInfo(getSourceName(), logTag + StringCipher.decrypt(""));
                    }

                    @Override
                    public void onAdShow() {
                        AdLogger2.logInfo(getSourceName(), logTag + StringCipher.decrypt(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onPageDismiss() {
                        AdLogger2.logInfo(getSourceName(), logTag + StringCipher.decrypt(""));
                        // Page dismissal is what the AdListener sees as the ad closing.
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onSkippedAd() {
                        AdLogger2.logInfo(getSourceName(), logTag + StringCipher.decrypt(""));
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        AdLogger2.logInfo(getSourceName(), logTag + StringCipher.decrypt(""));
                    }

                    @Override
                    public void onVideoPlayError(int what, int extra) {
                        AdLogger2.logInfo(getSourceName(), logTag + StringCipher.decrypt("") + what + StringCipher.decrypt("") + extra);
                    }

                    @Override
                    public void onVideoPlayStart() {
                        AdLogger2.logInfo(getSourceName(), logTag + StringCipher.decrypt(""));
                    }
                };
                // Attached at load time as well, so events reach the AdListener even before showAd
                // reattaches it.
                interstitialAd.setAdInteractionListener(adInteractionListener);
                if (adListener != null) {
                    // Notified last, after the ad and its listener are stored, so a caller
                    // reacting by calling showAd finds them set.
                    adListener.onAdLoaded();
                }
            }
        });

    }

    @Override
    public void loadAd() {
        runWhenSdkReady(this::requestAd);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    public Object getAdInfo() throws Throwable{
        // Reads a declared field of the SDK ad object by reflection; a missing field throws
        // NoSuchFieldException, which escapes through the throws clause. Call only after a
        // successful load, since interstitialAd is dereferenced directly.
        Field adTemplateField = interstitialAd.getClass().getDeclaredField(StringCipher.decrypt(""));
        adTemplateField.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) adTemplateField.get(interstitialAd);
        // Returns the template's first ad info, or null when the template is null or its list is
        // empty.
        return (adTemplate == null || adTemplate.adInfoList.size() <= 0) ? null : adTemplate.adInfoList.get(0);
    }

    @Override
    public void showAd(Activity activity) {
        // 校验广告是否已加载
        if (interstitialAd == null || activity == null) {
            // Returns without any callback when nothing is loaded or no activity is given.
            return;
        }
        AdLogger2.logDebug(getSourceName(), StringCipher.decrypt("")+codeId);
        KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder().build();
        // 设置广告交互监听器（点击、视频播放、关闭等事件）
        interstitialAd.setAdInteractionListener(adInteractionListener);
        // 声音设置为 0 时保持默认，为 1 时静音，其余值开启声音
        if (positionConfig.getMuted() != 0) {
            playConfig.setVideoSoundEnable(!(positionConfig.getMuted() == 1));
        }
        // With muted set to 2 the sound is enabled, with 1 it is disabled, and with 0 the SDK
        // default stays unchanged.
        interstitialAd.showInterstitialAd(activity, playConfig);

    }
}
