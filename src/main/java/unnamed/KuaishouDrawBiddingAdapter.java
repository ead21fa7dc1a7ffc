/*
 * Loads one draw-style ad through the ad SDK, shows it in the inherited container and forwards its
 * events to the inherited outer listener. loadAd defers requestAd through runWhenSdkReady, and
 * requestAd asks the SDK's load manager for draw ads. A successful load keeps the first ad, hands
 * its media extras to setExtras, builds interaction callbacks and reports onAdLoaded. A failed
 * load clears the loading flag and reports onLoadFailed. showAd attaches the ad's view once a load
 * has succeeded, and getAdInfo reads the ad's first AdInfo by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;
import java.util.List;

public class KuaishouDrawBiddingAdapter extends KuaishouBiddingAdapter {

    /**
     * 快手 Draw 广告数据对象
     */
    private KsDrawAd drawAd;
    /**
     * Interaction callbacks built after a successful load and kept so showAd can register them
     * again. Its name shadows the inherited adListener, which is why the inner code reaches the
     * outer listener through KuaishouDrawBiddingAdapter.super.adListener.
     */
    private KsDrawAd.AdInteractionListener adListener;

    /**
     * Passes every argument to the superclass unchanged; no ad is requested until loadAd runs.
     */
    public KuaishouDrawBiddingAdapter(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem positionConfig,
                                      AdListener adListener, AdContainer spaceContainer, String appId) {
        super(context, adConfig, positionConfig, adListener, spaceContainer, appId);
    }

    /**
     * 开始加载
     */
    private void requestAd() {
        long currentTimeMillis = System.currentTimeMillis();
        // The request is built from the inherited buildScene(), and the outcome arrives later
        // through exactly one of the two callbacks below.
        KsAdSDK.getLoadManager().loadDrawAd(buildScene().build(), new KsLoadManager.DrawAdListener() {

            /**
             * 广告加载错误
             *
             * @param code 错误码
             * @param msg  错误描述
             */
            @Override
            public void onError(int code, String msg) {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger2.logInfo(logTag, StringCipher.decrypt("") + code + StringCipher.decrypt("") + msg);
                // Clears the loading flag before reporting failure, with the error code and
                // message joined into one reason string.
                setLoading(false);
                onLoadFailed(code + StringCipher.decrypt("") + msg);
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1745567726952L) {
                    System.out.println(l + "");
                }
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> datas) {
                long currentTimeMillis1 = System.currentTimeMillis();
                AdLogger2.logInfo(logTag, StringCipher.decrypt(""));
                // Only the first returned ad is used; a null list, an empty list or a null first
                // entry takes the failure branch below.
                if (datas != null && datas.size() > 0 && datas.get(0) != null) {
                    drawAd = datas.get(0);
                    setExtras(drawAd.getMediaExtraInfo());
                    // The callbacks are created anew on each successful load and replace any
                    // earlier ones held in the field.
                    adListener = new KsDrawAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            long currentTimeMillis = System.currentTimeMillis();
                            AdLogger2.logEvent(logTag, StringCipher.decrypt(""));
                            // The null check lets the adapter run without an outer listener;
                            // clicks and shows are the only events forwarded, and the video
                            // callbacks below only log.
                            if (KuaishouDrawBiddingAdapter.super.adListener != null) {
                                KuaishouDrawBiddingAdapter.super.adListener.onAdClicked();
                            }
                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1745567726952L) {
                                System.out.println(l + "");
                            }
                        }

                        @Override
                        public void onAdShow() {
                            long currentTimeMillis = System.currentTimeMillis();
                            AdLogger2.logEvent(logTag, StringCipher.decrypt(""));
                            if (KuaishouDrawBiddingAdapter.super.adListener != null) {
                                KuaishouDrawBiddingAdapter.super.adListener.onAdShowed();
                            }
                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1745567726952L) {
                                System.out.println(l + "");
                            }
                        }

                        @Override
                        public void onVideoPlayStart() {
                            long currentTimeMillis = System.currentTimeMillis();
                            AdLogger2.logEvent(logTag, StringCipher.decrypt(""));
                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1745567726952L) {
                                System.out.println(l + "");
                            }
                        }

                        @Override
                        public void onVideoPlayError() {
                            long currentTimeMillis = System.currentTimeMillis();
                            AdLogger2.logEvent(logTag, StringCipher.decrypt(""));
                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1745567726952L) {
                                System.out.println(l + "");
                            }
                        }

                        @Override
                        public void onVideoPlayPause() {
                            long currentTimeMillis = System.currentTimeMillis();
                            AdLogger2.logEvent(logTag, StringCipher.decrypt(""));
                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1745567726952L) {
                                System.out.println(l + "");
                            }
                        }

                        @Override
                        public void onVideoPlayResume() {
                            long currentTimeMillis = System.currentTimeMillis();
                            AdLogger2.logEvent(logTag, StringCipher.decrypt(""));
                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1745567726952L) {
                                System.out.println(l + "");
                            }
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            long currentTimeMillis = System.currentTimeMillis();
                            AdLogger2.logEvent(logTag, StringCipher.decrypt(""));
                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1745567726952L) {
                                System.out.println(l + "");
                            }
                        }
                    };
                    // The outer listener hears onAdLoaded only after drawAd and adListener are
                    // both set, so a showAd call made from that callback finds them ready.
                    drawAd.setAdInteractionListener(adListener);
                    if(KuaishouDrawBiddingAdapter.super.adListener != null) {
                        KuaishouDrawBiddingAdapter.super.adListener.onAdLoaded();
                    }
                } else {
                    // This branch clears loading and reports failure with a fixed reason, while
                    // the success branch does not touch the loading flag.
                    setLoading(false);
                    onLoadFailed(StringCipher.decrypt(""));
                }
                long l1 = System.currentTimeMillis() - currentTimeMillis1;
                if (l1 > 1745567726952L) {
                    System.out.println(l1 + "");
                }
            }
        });
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567726953L) {
            System.out.println(l + "");
        }
    }

    @Override
    public boolean isAvailable() {
        long currentTimeMillis = System.currentTimeMillis();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567726953L) {
            System.out.println(l + "");
        }
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        // Nothing is shown unless an ad has loaded and the activity is non-null, and a draw view
        // that already has a parent is not added again.
        if (drawAd != null && activity != null && drawAd.getDrawView(activity).getParent() == null) {
            // Without a container view the call does nothing, and no error is reported.
            if (adContainer != null && adContainer.getContainerView() != null) {
                AdLogger2.logShow(logTag, StringCipher.decrypt("") + positionId);
                // Re-registers the stored callbacks on the ad before its view enters the
                // container.
                drawAd.setAdInteractionListener(adListener);
                adContainer.getContainerView().addView(drawAd.getDrawView(activity));
            }
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567726953L) {
            System.out.println(l + "");
        }
    }

    @Override
    public void loadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        // In the shown code this is the only path to requestAd, so every load waits on
        // runWhenSdkReady.
        runWhenSdkReady(() -> requestAd());
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567726953L) {
            System.out.println(l + "");
        }
    }

    @Override
    public Object getAdInfo() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        Field field = drawAd.getClass().getDeclaredField(StringCipher.decrypt(""));
        field.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) field.get(drawAd);
        AdInfo adInfo = null;
        // A null template or an empty adInfoList yields null rather than an exception; only the
        // first entry is ever returned.
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            adInfo = adTemplate.adInfoList.get(0);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567726953L) {
            System.out.println(l + "");
        }
        return adInfo;
    }
}
