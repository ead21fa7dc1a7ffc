/*
 * Adapts a UnifiedInterstitialAD full-screen ad to the RewardVideoAdapter contract. loadAd needs
 * an Activity. It builds the SDK object with an anonymous listener, applies the mute setting and
 * starts the load. When an ad arrives, onADReceive records the eCPM price and extra info, marks
 * the adapter loaded, notifies adListener and attaches a media listener for video events. When no
 * ad arrives, onNoAD cancels the adapter and reports the failure. showAd, the bid win and loss
 * notices and destroy all act on the interstitialAd field, which stays null until loadAd builds
 * it, so each of them checks it first. The static helpers let the anonymous listeners read
 * adListener or interstitialAd and call cancel or onLoadFailed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/**
 * Full-screen video ad backed by UnifiedInterstitialAD.
 * Each method measures its own run time and prints it only past a fixed threshold.
 */
public class FullScreenVideoAd3 extends RewardVideoAdapter {
    /**
     * SDK ad object created by loadAd; null before that or when loadAd found no Activity.
     */
    private UnifiedInterstitialAD interstitialAd;

    /**
     * Hands every argument to the superclass; this class adds no state of its own until loadAd
     * runs.
     */
    public FullScreenVideoAd3(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdContainer adContainer, String str) {
        super(context, adConfig, positionConfigItem, adListener, adContainer, str);
    }

    /**
     * Maps the configured mute mode onto both autoplay and detail-page muting; does nothing if
     * loadAd has not built the ad yet.
     */
    private void applyVideoOption() {
        long currentTimeMillis = System.currentTimeMillis();
        if (this.interstitialAd != null) {
            int i = positionConfig.getMuted();
            // A mode of 0 leaves the SDK's own video defaults untouched, so no VideoOption is set
            // at all.
            if (i != 0) {
                // mode 1 mutes playback, any other non-zero mode plays with sound
                boolean z = i == 1;
                VideoOption build = new VideoOption.Builder()
                        .setAutoPlayMuted(z)
                        .setDetailPageMuted(z)
                        .build();
                this.interstitialAd.setVideoOption(build);
            }
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567731508L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reports availability as true whether or not an ad has been received, so callers cannot use
     * it to tell a loaded ad from an empty one.
     */
    @Override
    public boolean isAvailable() {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567731508L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    /**
     * Shows the ad full screen in the given Activity; does nothing if loadAd never built the SDK
     * object.
     */
    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        UnifiedInterstitialAD unifiedInterstitialAD = this.interstitialAd;
        if (unifiedInterstitialAD != null) {
            unifiedInterstitialAD.showFullScreenAD(activity);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567731508L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Builds the extra-info JSON by handing the current SDK ad to the inherited parseBidResponse;
     * the result is what getAdInfo returns.
     */
    public JSONObject buildExtraInfo() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject buildTrackJson;
        // interstitialAd is passed as it is, so before loadAd this hands null to parseBidResponse.
        buildTrackJson = this.parseBidResponse(this.interstitialAd);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567731508L) {
            System.out.println(elapsed + "");
        }
        return buildTrackJson;
    }

    /**
     * Starts an asynchronous load; the result arrives later through the listener's onADReceive or
     * onNoAD, not through a return value.
     */
    @Override
    public void loadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        // The SDK constructor below needs an Activity, so without one the load fails at once
        // instead of being attempted.
        if (this.getActivity() == null) {
            String str = StringCipher.decrypt("");
            AdLogger2.log(this.logTag, str);
            // cancel runs before onLoadFailed, the same order onNoAD uses through resetAd and
            // handleLoadError.
            this.cancel();
            this.onLoadFailed(str);
            // The debug toast adds the position id to the logged message so the failing slot can
            // be seen on screen.
            if (AppCore.isDebug()) {
                Toast.makeText(this.context, StringCipher.decrypt("") + this.positionId + " " + str, 0).show();
            }
        } else {
            // Anonymous SDK listener; its callbacks reach this adapter's fields only through the
            // static helpers at the end of the class.
            UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
                @Override
                public void onADClicked() {
                    long currentTimeMillis = System.currentTimeMillis();
                    AdLogger2.log(null, StringCipher.decrypt(""));
                    // Both helpers return the same adListener field, so the null check covers the
                    // call on the next line.
                    if (FullScreenVideoAd3.getListener(FullScreenVideoAd3.this) != null) {
                        FullScreenVideoAd3.getClickCallback(FullScreenVideoAd3.this).onAdClicked();
                    }
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1745567731507L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onADClosed() {
                    long currentTimeMillis = System.currentTimeMillis();
                    AdLogger2.log(null, StringCipher.decrypt(""));
                    // On close, onAdFinished is reported before onAdClosed, and both go to the
                    // same adListener.
                    if (FullScreenVideoAd3.getClickListener(FullScreenVideoAd3.this) != null) {
                        FullScreenVideoAd3.getViewListener(FullScreenVideoAd3.this).onAdFinished();
                        FullScreenVideoAd3.getCloseListener(FullScreenVideoAd3.this).onAdClosed();
                    }

                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1745567731507L) {
                        System.out.println(elapsed + "");
                    }

                }

                @Override
                public void onADExposure() {
                    long currentTimeMillis = System.currentTimeMillis();
                    AdLogger2.log(null, StringCipher.decrypt(""));
                    // Exposure is reported to the outer listener as onAdShowed.
                    if (FullScreenVideoAd3.getAdCallback(FullScreenVideoAd3.this) != null) {
                        FullScreenVideoAd3.getAdDelegate(FullScreenVideoAd3.this).onAdShowed();
                    }

                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1745567731507L) {
                        System.out.println(elapsed + "");
                    }

                }

                @Override
                public void onADLeftApplication() {
                    long currentTimeMillis = System.currentTimeMillis();
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1745567731507L) {
                        System.out.println(elapsed + "");
                    }

                }

                @Override
                public void onADOpened() {
                    long currentTimeMillis = System.currentTimeMillis();
                    AdLogger2.log(null, StringCipher.decrypt(""));
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1745567731507L) {
                        System.out.println(elapsed + "");
                    }

                }

                @Override
                public void onADReceive() {
                    long currentTimeMillis = System.currentTimeMillis();
                    AdLogger2.log(null, StringCipher.decrypt(""));
                    // Price and level are read from the SDK object after the ad has arrived;
                    // applyBidPrice must run here, before any win or loss notice, so the bid
                    // carries the received price.
                    FullScreenVideoAd3.this.applyBidPrice(FullScreenVideoAd3.getInterstitialAd(FullScreenVideoAd3.this).getECPM(), FullScreenVideoAd3.getInterstitialAd(FullScreenVideoAd3.this).getECPMLevel());
                    FullScreenVideoAd3.this.setExtraData(FullScreenVideoAd3.getInterstitialAd(FullScreenVideoAd3.this).getExtraInfo());
                    // The loaded flag is set before onAdLoaded fires, so the listener already sees
                    // the adapter as loaded.
                    FullScreenVideoAd3.setLoaded(FullScreenVideoAd3.this, true);
                    if (FullScreenVideoAd3.getDelegate(FullScreenVideoAd3.this) != null) {
                        FullScreenVideoAd3.getCallback(FullScreenVideoAd3.this).onAdLoaded();
                    }

                    // The media listener is attached only after the ad is received, so video
                    // events before this point are not forwarded.
                    FullScreenVideoAd3.getInterstitialAd(FullScreenVideoAd3.this).setMediaListener(new UnifiedInterstitialMediaListener() {
                        @Override
                        public void onVideoComplete() {
                            long currentTimeMillis = System.currentTimeMillis();
                            AdLogger2.log(null, StringCipher.decrypt(""));
                            // Only video completion is forwarded to adListener; the other video
                            // events below are logged only.
                            if (FullScreenVideoAd3.getVideoCallback(FullScreenVideoAd3.this) != null) {
                                FullScreenVideoAd3.getCompleteListener(FullScreenVideoAd3.this).onVideoComplete();
                            }

                            long elapsed = System.currentTimeMillis() - currentTimeMillis;
                            if (elapsed > 1745567731507L) {
                                System.out.println(elapsed + "");
                            }

                        }

                        @Override
                        public void onVideoError(AdError adError) {
                            long currentTimeMillis = System.currentTimeMillis();
                            // The error message and code are appended only when adError is
                            // non-null; otherwise only the decoded prefix is logged.
                            AdLogger2.log(null, StringCipher.decrypt("") + (adError != null ? StringCipher.decrypt("") + adError.getErrorMsg() + StringCipher.decrypt("") + adError.getErrorCode() : ""));
                            long elapsed = System.currentTimeMillis() - currentTimeMillis;
                            if (elapsed > 1745567731507L) {
                                System.out.println(elapsed + "");
                            }

                        }

                        @Override
                        public void onVideoInit() {
                            long currentTimeMillis = System.currentTimeMillis();
                            AdLogger2.log(null, StringCipher.decrypt(""));
                            long elapsed = System.currentTimeMillis() - currentTimeMillis;
                            if (elapsed > 1745567731507L) {
                                System.out.println(elapsed + "");
                            }

                        }

                        @Override
                        public void onVideoLoading() {
                            long currentTimeMillis = System.currentTimeMillis();
                            AdLogger2.log(null, StringCipher.decrypt(""));
                            long elapsed = System.currentTimeMillis() - currentTimeMillis;
                            if (elapsed > 1745567731507L) {
                                System.out.println(elapsed + "");
                            }

                        }

                        @Override
                        public void onVideoPageClose() {
                            long currentTimeMillis = System.currentTimeMillis();
                            AdLogger2.log(null, StringCipher.decrypt(""));
                            long elapsed = System.currentTimeMillis() - currentTimeMillis;
                            if (elapsed > 1745567731507L) {
                                System.out.println(elapsed + "");
                            }

                        }

                        @Override
                        public void onVideoPageOpen() {
                            long currentTimeMillis = System.currentTimeMillis();
                            AdLogger2.log(null, StringCipher.decrypt(""));
                            long elapsed = System.currentTimeMillis() - currentTimeMillis;
                            if (elapsed > 1745567731507L) {
                                System.out.println(elapsed + "");
                            }

                        }

                        @Override
                        public void onVideoPause() {
                            long currentTimeMillis = System.currentTimeMillis();
                            AdLogger2.log(null, StringCipher.decrypt(""));
                            long elapsed = System.currentTimeMillis() - currentTimeMillis;
                            if (elapsed > 1745567731507L) {
                                System.out.println(elapsed + "");
                            }

                        }

                        @Override
                        public void onVideoReady(long readyTimeStamp) {
                            long currentTimeMillis = System.currentTimeMillis();
                            // The ready timestamp from the SDK is appended to the log line as a
                            // number.
                            AdLogger2.log(null, StringCipher.decrypt("") + readyTimeStamp);
                            long elapsed = System.currentTimeMillis() - currentTimeMillis;
                            if (elapsed > 1745567731507L) {
                                System.out.println(elapsed + "");
                            }

                        }

                        @Override
                        public void onVideoStart() {
                            long currentTimeMillis = System.currentTimeMillis();
                            AdLogger2.log(null, StringCipher.decrypt(""));
                            long elapsed = System.currentTimeMillis() - currentTimeMillis;
                            if (elapsed > 1745567731507L) {
                                System.out.println(elapsed + "");
                            }

                        }
                    });
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1745567731507L) {
                        System.out.println(elapsed + "");
                    }

                }

                @Override
                public void onNoAD(AdError adError) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Sends the inherited callback URL with fixed arguments before the failure is
                    // logged and reported.
                    FullScreenVideoAd3.this.sendCallbackUrl("", 0, 3);
                    AdLogger2.log(null, StringCipher.decrypt("") + adError.getErrorMsg());
                    // The adapter is cancelled before the failure reaches listeners, so no stale
                    // state stays active when they react.
                    FullScreenVideoAd3.resetAd(FullScreenVideoAd3.this);
                    // The failure text is the error code, a decoded separator, then the message;
                    // for example code 5004 becomes "5004" followed by the separator and the SDK's
                    // message.
                    FullScreenVideoAd3.handleLoadError(FullScreenVideoAd3.this, String.valueOf(adError.getErrorCode()) + StringCipher.decrypt("") + adError.getErrorMsg());
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1745567731507L) {
                        System.out.println(elapsed + "");
                    }

                }

                // Render success and failure are accepted but neither logged nor forwarded.
                @Override
                public void onRenderFail() {
                    long currentTimeMillis = System.currentTimeMillis();
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1745567731507L) {
                        System.out.println(elapsed + "");
                    }

                }

                @Override
                public void onRenderSuccess() {
                    long currentTimeMillis = System.currentTimeMillis();
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1745567731507L) {
                        System.out.println(elapsed + "");
                    }

                }

                @Override
                public void onVideoCached() {
                    long currentTimeMillis = System.currentTimeMillis();
                    AdLogger2.log(null, StringCipher.decrypt(""));
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1745567731507L) {
                        System.out.println(elapsed + "");
                    }

                }
            };
            Activity activity = this.getActivity();
            // TextUtils.isEmpty treats both null and "" as empty, so either one picks the
            // three-argument constructor; any other platformId uses the five-argument form with
            // null as the fourth argument.
            if (TextUtils.isEmpty(this.platformId)) {
                this.interstitialAd = new UnifiedInterstitialAD(activity, this.codeId, listener);
            } else {
                this.interstitialAd = new UnifiedInterstitialAD(activity, this.codeId, listener, null, this.platformId);
            }

            // The mute option is applied after the object is built and before loadFullScreenAD, so
            // it is in place when the request starts.
            this.applyVideoOption();
            // Only the load request happens here; success or failure arrives through the listener
            // built above.
            this.interstitialAd.loadFullScreenAD();
        }

        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567731508L) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * Tells the SDK that this bid lost to adnId at the given price, logging track info, code id,
     * winner and price first; does nothing if no ad was built.
     */
    @Override
    public void notifyBidLoss(String adnId, int price) {
        long currentTimeMillis = System.currentTimeMillis();
        if (this.interstitialAd != null) {
            AdLogger2.logInfo(this.logTag, StringCipher.decrypt("") + this.getAdConfig().getTrackInfo() + StringCipher.decrypt("") + this.codeId + StringCipher.decrypt("") + adnId + StringCipher.decrypt("") + price);
            // The price, the fixed reason value 1 and the winner id are passed on unchanged.
            this.interstitialAd.sendLossNotification(price, 1, adnId);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567731508L) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * Returns the REWARD_VIDEO constant, so callers group this full-screen adapter with reward
     * video sources.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        AdSourceType adSourceType;
        adSourceType = AdSourceType.REWARD_VIDEO;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567731508L) {
            System.out.println(elapsed + "");
        }
        return adSourceType;
    }

    /**
     * Bidding is always reported as enabled, so the win and loss notices below are part of this
     * adapter's normal path.
     */
    @Override
    public boolean isBiddingEnabled() {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567731508L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    /**
     * Returns the JSON from buildExtraInfo; any Throwable from parseBidResponse propagates to the
     * caller.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject buildExtraInfo;
        buildExtraInfo = this.buildExtraInfo();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567731508L) {
            System.out.println(elapsed + "");
        }
        return buildExtraInfo;
    }

    /**
     * Sends a win notification at the inherited bidPrice; does nothing if no ad was built.
     */
    @Override
    public void startAdRequest() {
        long currentTimeMillis = System.currentTimeMillis();
        LiteAbstractAD liteAbstractAD = this.interstitialAd;
        if (liteAbstractAD != null) {
            liteAbstractAD.sendWinNotification(this.bidPrice);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567731508L) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * Releases the superclass first, then the SDK object; the field keeps its reference after
     * destroy.
     */
    @Override
    public void destroy() {
        long currentTimeMillis = System.currentTimeMillis();
        super.destroy();
        UnifiedInterstitialAD unifiedInterstitialAD = this.interstitialAd;
        if (unifiedInterstitialAD != null) {
            unifiedInterstitialAD.destroy();
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567731508L) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * This accessor and the other AdListener accessors in the class all return the same adListener
     * field, so their different names lead to the same listener.
     */
    public static AdListener getCallback(FullScreenVideoAd3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener;
        adListener = rewardVideoAdapter3.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567731508L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static AdListener getListener(FullScreenVideoAd3 fullScreenVideoAd3) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener;
        adListener = fullScreenVideoAd3.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567731508L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static AdListener getDelegate(FullScreenVideoAd3 fullScreenVideoAd3) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener;
        adListener = fullScreenVideoAd3.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567731508L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static AdListener getAdDelegate(FullScreenVideoAd3 fullScreenVideoAd3) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener;
        adListener = fullScreenVideoAd3.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567731508L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    /**
     * Writes the inherited loaded flag and returns the value it set, so onADReceive stores true.
     */
    public static boolean setLoaded(FullScreenVideoAd3 fullScreenVideoAd3, boolean loaded) {
        long currentTimeMillis = System.currentTimeMillis();
        fullScreenVideoAd3.loaded = loaded;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567731508L) {
            System.out.println(elapsed + "");
        }
        return loaded;
    }

    public static AdListener getAdCallback(FullScreenVideoAd3 fullScreenVideoAd3) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener;
        adListener = fullScreenVideoAd3.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567731508L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static AdListener getViewListener(FullScreenVideoAd3 fullScreenVideoAd3) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener;
        adListener = fullScreenVideoAd3.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567731508L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static AdListener getClickListener(FullScreenVideoAd3 fullScreenVideoAd3) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener;
        adListener = fullScreenVideoAd3.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567731508L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static AdListener getCompleteListener(FullScreenVideoAd3 fullScreenVideoAd3) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener;
        adListener = fullScreenVideoAd3.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567731508L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static AdListener getCloseListener(FullScreenVideoAd3 fullScreenVideoAd3) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener;
        adListener = fullScreenVideoAd3.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567731508L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    /**
     * Cancels the adapter; used by onNoAD before the failure is reported.
     */
    public static void resetAd(FullScreenVideoAd3 fullScreenVideoAd3) {
        long currentTimeMillis = System.currentTimeMillis();
        fullScreenVideoAd3.cancel();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567731508L) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * Gives the anonymous listeners the SDK object; it is non-null there because the callbacks
     * come from that object.
     */
    public static UnifiedInterstitialAD getInterstitialAd(FullScreenVideoAd3 fullScreenVideoAd3) {
        long currentTimeMillis = System.currentTimeMillis();
        UnifiedInterstitialAD unifiedInterstitialAD;
        unifiedInterstitialAD = fullScreenVideoAd3.interstitialAd;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567731508L) {
            System.out.println(elapsed + "");
        }
        return unifiedInterstitialAD;
    }

    public static AdListener getClickCallback(FullScreenVideoAd3 fullScreenVideoAd3) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener;
        adListener = fullScreenVideoAd3.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567731508L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    /**
     * Forwards the failure text to the inherited onLoadFailed; the onNoAD path reaches it only
     * after resetAd.
     */
    public static void handleLoadError(FullScreenVideoAd3 fullScreenVideoAd3, String message) {
        long currentTimeMillis = System.currentTimeMillis();
        fullScreenVideoAd3.onLoadFailed(message);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567731508L) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * Used as the null check before video completion is forwarded through getCompleteListener,
     * which returns the same field.
     */
    public static AdListener getVideoCallback(FullScreenVideoAd3 fullScreenVideoAd3) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener;
        adListener = fullScreenVideoAd3.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1745567731508L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }
}
