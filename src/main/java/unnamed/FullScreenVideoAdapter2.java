/*
 * Adapts one Kuaishou SDK full-screen video ad to the bidding adapter base class by loading,
 * pricing, showing and inspecting it. loadAd hands requestAd to the inherited runWhenSdkReady, and
 * requestAd asks KsAdSDK's load manager for an ad. The first ad returned is stored in
 * fullScreenVideoAd, where showAd and getAdInfo later read it, so both depend on a successful load
 * having happened first. During showing, SDK playback events are logged through AdLogger2 and
 * relayed to the shared adListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手全屏视频广告适配器
 */
public class FullScreenVideoAdapter2 extends KuaishouBiddingAdapter {

    // 全屏视频广告对象
    private KsFullScreenVideoAd fullScreenVideoAd;
    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    /**
     * Takes no action of its own and passes every argument unchanged to the base adapter.
     */
    public FullScreenVideoAdapter2(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem posConfig, AdListener callback, AdContainer adContainer, String adSource) {
        super(context, adConfig, posConfig, callback, adContainer, adSource);
    }

    /**
     * Returns true whether or not an ad has been loaded; the null and enabled checks that actually
     * gate display are done in showAd.
     */
    @Override
    public boolean isAvailable() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1745567726949L) {
            System.out.println((endTime - startTime) + "");
        }
        return true;
    }

    /**
     * Shows the ad only when one was loaded, the SDK still reports it as enabled, and an Activity
     * was given; otherwise the call silently does nothing and no listener callback fires.
     */
    @Override
    public void showAd(Activity context) {
        long startTime = System.currentTimeMillis();

        if (fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable() && context != null) {
            // A fresh listener is installed on every show, replacing any earlier one, so the
            // callbacks always relay to the adListener current at show time.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    long startTime = System.currentTimeMillis();
                    AdLogger2.logShow(positionId, StringCipher.decrypt(""));
                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                    long endTime = System.currentTimeMillis();
                    if((endTime - startTime) > 1745567726948L) {
                        System.out.println((endTime - startTime) + "");
                    }
                }

                // Dismissal of the ad page is reported to adListener as two events, onAdFinished
                // followed by onAdClosed, in that order.
                @Override
                public void onPageDismiss() {
                    long startTime = System.currentTimeMillis();
                    AdLogger2.logShow(positionId, StringCipher.decrypt(""));
                    if (adListener != null) {
                        adListener.onAdFinished();
                        adListener.onAdClosed();
                    }
                    long endTime = System.currentTimeMillis();
                    if((endTime - startTime) > 1745567726948L) {
                        System.out.println((endTime - startTime) + "");
                    }
                }

                @Override
                public void onSkippedVideo() {
                    long startTime = System.currentTimeMillis();
                    AdLogger2.logShow(positionId, StringCipher.decrypt(""));
                    if (adListener != null) {
                        adListener.onSkippedVideo();
                    }
                    long endTime = System.currentTimeMillis();
                    if((endTime - startTime) > 1745567726948L) {
                        System.out.println((endTime - startTime) + "");
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    long startTime = System.currentTimeMillis();
                    AdLogger2.logShow(positionId, StringCipher.decrypt(""));
                    if (adListener != null) {
                        adListener.onVideoFinish();
                    }
                    long endTime = System.currentTimeMillis();
                    if((endTime - startTime) > 1745567726948L) {
                        System.out.println((endTime - startTime) + "");
                    }
                }

                // Playback errors are only logged with their code and extra values; adListener is
                // not notified here.
                @Override
                public void onVideoPlayError(int code, int extra) {
                    long startTime = System.currentTimeMillis();
                    AdLogger2.logShow(positionId, StringCipher.decrypt("") + code + StringCipher.decrypt("") + extra);
                    long endTime = System.currentTimeMillis();
                    if((endTime - startTime) > 1745567726948L) {
                        System.out.println((endTime - startTime) + "");
                    }
                }

                // The ad counts as shown when video playback starts, not when the page opens, so
                // onAdShowed follows the SDK's play-start event.
                @Override
                public void onVideoPlayStart() {
                    long startTime = System.currentTimeMillis();
                    AdLogger2.logShow(positionId, StringCipher.decrypt(""));
                    if (adListener != null) {
                        adListener.onAdShowed();
                    }
                    long endTime = System.currentTimeMillis();
                    if((endTime - startTime) > 1745567726948L) {
                        System.out.println((endTime - startTime) + "");
                    }
                }
            });

            // The play configuration forces portrait display for every show.
            KsVideoPlayConfig mConfig = new KsVideoPlayConfig.Builder()
                    .showLandscape(false)
                    .build();
            // 0: keep the SDK's default sound setting, 1: mute
            if (positionConfig.getMuted() != 0) {
                // With muted set to 1, sound is disabled (setVideoSoundEnable(false)); any other
                // non-zero value, for example 2, enables sound explicitly.
                mConfig.setVideoSoundEnable(!(positionConfig.getMuted() == 1));
            }
            // The show request is logged together with getExtraInfo before the SDK is asked to
            // display, so the log entry precedes any playback callback.
            AdLogger2.logShowRequest(positionId, StringCipher.decrypt("") + getExtraInfo());
            fullScreenVideoAd.showFullScreenVideoAd(context, mConfig);
        }

        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1745567726949L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Does not request directly; requestAd is handed to the inherited runWhenSdkReady, which
     * decides when it runs.
     */
    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        runWhenSdkReady(this::requestAd);
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1745567726949L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Identifies this adapter to callers as the full-screen video source type.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1745567726949L) {
            System.out.println((endTime - startTime) + "");
        }
        return AdSourceType.FULL_VIDEO;
    }

    /**
     * Requires a prior successful load: with fullScreenVideoAd still null, getClass throws
     * NullPointerException, and a missing field or wrong field type throws too, which is why
     * Throwable is declared.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        long startTime = System.currentTimeMillis();
        // the SDK does not expose AdInfo, so it is read from a private field
        Field field = fullScreenVideoAd.getClass().getDeclaredField(StringCipher.decrypt(""));
        // The field is private to the SDK class, so without this call field.get would throw
        // IllegalAccessException.
        field.setAccessible(true);
        AdInfo object = (AdInfo) field.get(fullScreenVideoAd);
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1745567726949L) {
            System.out.println((endTime - startTime) + "");
        }
        return object;
    }

    /**
     * Builds the request from the inherited buildScene and starts an asynchronous load; the
     * outcome arrives only through the listener callbacks below, not as a return value.
     */
    private void requestAd() {
        long startTime = System.currentTimeMillis();
        KsLoadManager adManager = KsAdSDK.getLoadManager();
        adManager.loadFullScreenVideoAd(buildScene().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                long startTime = System.currentTimeMillis();
                AdLogger2.logLoad(positionId, StringCipher.decrypt("") + code + StringCipher.decrypt("") + msg);
                setLoading(false);
                onLoadFailed(code + StringCipher.decrypt("") + msg);
                long endTime = System.currentTimeMillis();
                if((endTime - startTime) > 1745567726948L) {
                    System.out.println((endTime - startTime) + "");
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {
                long startTime = System.currentTimeMillis();
                AdLogger2.logLoad(positionId, StringCipher.decrypt(""));
                // A null list, an empty list or a null first element all count as a failed load.
                if (adList == null || adList.size() <= 0 || adList.get(0) == null) {
                    setLoading(false);
                    onLoadFailed(StringCipher.decrypt(""));
                } else {
                    // Only the first ad is kept and any further ads in the list are ignored; this
                    // field is what showAd and getAdInfo read later.
                    fullScreenVideoAd = adList.get(0);
                    setExtras(fullScreenVideoAd.getMediaExtraInfo());
                    // The SDK's integer eCPM is divided by 100.0 to form the price, so 1234
                    // becomes 12.34; zero or a negative value leaves the price unset.
                    int cPMFen = fullScreenVideoAd.getECPM();
                    if (cPMFen > 0) {
                        setPrice(cPMFen / 100.0);
                    }
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
                long endTime = System.currentTimeMillis();
                if((endTime - startTime) > 1745567726948L) {
                    System.out.println((endTime - startTime) + "");
                }
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {
                long startTime = System.currentTimeMillis();
                long endTime = System.currentTimeMillis();
                if((endTime - startTime) > 1745567726948L) {
                    System.out.println((endTime - startTime) + "");
                }
            }
        });
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1745567726949L) {
            System.out.println((endTime - startTime) + "");
        }
    }
}
