/*
 * Loads and shows a full-screen video ad through KsAdSDK's load manager and turns the SDK's
 * callbacks into calls on the shared AdListener. loadAd waits for the SDK through the inherited
 * runWhenSdkReady before requesting. The load callback keeps the first returned ad in
 * fullScreenAd, and showAd and getAdInfo both read that field, so both rely on an earlier
 * successful load. showAd attaches an interaction listener before starting playback. That listener
 * forwards clicks, playback start, completion, skip and dismissal. Load errors and empty results
 * clear the loading flag and go through onLoadFailed.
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

import java.lang.reflect.Field;
import java.util.List;

public class FullScreenVideoAdapter3 extends KuaishouBiddingAdapter {

    /**
     * Assigned only in the load-success callback and null until then; while it is null, showAd
     * returns without doing anything.
     */
    private KsFullScreenVideoAd fullScreenAd;
    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public FullScreenVideoAdapter3(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdContainer adContainer, String adUnitId) {
        super(context, adConfig, positionConfigItem, adListener, adContainer, adUnitId);
    }

    private void requestAd() {
        // The result arrives later through the anonymous listener below, and the request scene
        // comes from the inherited buildScene.
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(buildScene().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdLogger2.logDebug(logTag, StringCipher.decrypt("") + code + StringCipher.decrypt("") + msg);
                // Clears the loading flag first, then reports one reason string that joins the SDK
                // error code and message.
                setLoading(false);
                onLoadFailed(code + StringCipher.decrypt("") + msg);
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> ksFullScreenVideoAds) {
                AdLogger2.logDebug(logTag, StringCipher.decrypt(""));
                // Only the first ad in the list is used; a null list, an empty list or a null
                // first element all take the failure branch.
                if (ksFullScreenVideoAds != null && ksFullScreenVideoAds.size() > 0 && ksFullScreenVideoAds.get(0) != null) {
                    fullScreenAd = ksFullScreenVideoAds.get(0);
                    // The ad's media extra info is passed to the base adapter before onAdLoaded is
                    // called.
                    setExtras(fullScreenAd.getMediaExtraInfo());
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    // Handled the same way as onError: loading is cleared, then the failure is
                    // reported.
                    setLoading(false);
                    onLoadFailed(StringCipher.decrypt(""));
                }
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> ksFullScreenVideoAds) {
            }
        });
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // Returns quietly, with no listener callback, when no ad has loaded or when the SDK says
        // the ad is no longer enabled.
        if (fullScreenAd == null) {
            return;
        } else if (fullScreenAd.isAdEnable() == false) {
            return;
        }

        // A null activity also results in nothing being shown.
        if (activity != null) {
            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().showLandscape(false).build();
            AdLogger2.logInfo(logTag, StringCipher.decrypt("") + getStatistics().getShowTotal());
            // The listener is set on the ad before showFullScreenVideoAd is called.
            fullScreenAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    AdLogger2.logEvent(logTag, StringCipher.decrypt(""));
                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                }

                @Override
                public void onPageDismiss() {
                    // A dismissal reports both onAdFinished and onAdClosed, in that order.
                    AdLogger2.logEvent(logTag, StringCipher.decrypt(""));
                    if (adListener != null) {
                        adListener.onAdFinished();
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    // Playback errors are only logged, and the listener is not told about them.
                    AdLogger2.logEvent(logTag, StringCipher.decrypt("") + code + StringCipher.decrypt("") + extra);
                }

                @Override
                public void onVideoPlayEnd() {
                    AdLogger2.logEvent(logTag, StringCipher.decrypt(""));
                    if (adListener != null) {
                        adListener.onVideoComplete();
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    // onAdShowed is tied to the video actually starting, not to the showAd call.
                    AdLogger2.logEvent(logTag, StringCipher.decrypt(""));
                    if (adListener != null) {
                        adListener.onAdShowed();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    AdLogger2.logEvent(logTag, StringCipher.decrypt(""));
                    if (adListener != null) {
                        adListener.onSkippedVideo();
                    }
                }
            });

            fullScreenAd.showFullScreenVideoAd(activity, videoPlayConfig);
        }
    }

    @Override
    public boolean canCache() {
        // A loaded ad stays in fullScreenAd until it is shown, so it can be held and shown later.
        return true;
    }

    @Override
    public void loadAd() {
        // This is the only caller of requestAd, so every request waits until the SDK is ready.
        runWhenSdkReady(() -> requestAd());
    }

    // Reads the SDK's private AdInfo field via reflection.
    @Override
    public Object getAdInfo() throws Throwable {
        // getDeclaredField searches only the ad's runtime class and not its superclasses, and it
        // throws NoSuchFieldException if the field is absent.
        Field adInfoField = fullScreenAd.getClass().getDeclaredField(StringCipher.decrypt(""));
        // Turns off the access check so the private field can be read.
        adInfoField.setAccessible(true);
        // A wrong field type raises ClassCastException, and this and the lookup errors all
        // propagate through the declared Throwable.
        AdInfo adInfo = (AdInfo) adInfoField.get(fullScreenAd);
        return adInfo;
    }
}
