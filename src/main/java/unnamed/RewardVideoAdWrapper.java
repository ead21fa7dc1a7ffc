/*
 * Wraps one rewarded-video ad from the ad SDK so it can act as a bidding ad source: loadAd
 * requests the ad, and on success stores it, builds the interaction listener and reports
 * onAdLoaded. showAd then marks this wrapper's cache key as showing and plays the ad, and the
 * SDK's playback callbacks are turned into calls on the shared adListener and into statistics
 * updates. The showing mark set in showAd is consumed later by onAdShow or onVideoError. The
 * reward is granted at most once per wrapper, guarded by an atomic flag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class RewardVideoAdWrapper extends CsjBiddingAdSource{
    /**
     * Null until onRewardVideoAdLoad runs; showAd and getBiddingJson both read it, and showAd does
     * nothing while it is null.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Built once per successful load and bound to the ad both at load time and again just before
     * each show.
     */
    private TTRewardVideoAd.RewardAdInteractionListener rewardAdListener;
    /**
     * Never reset in this class, so onRewardGranted can fire only once for the life of this
     * wrapper, even if the SDK reports the reward twice.
     */
    private final AtomicBoolean rewardHandled = new AtomicBoolean(false);


    /**
     * Key under which AdCacheManager tracks that this ad is being shown; set once in the
     * constructor and used by showAd, onAdShow and onVideoError.
     */
    private String cacheKey;
    /**
     * One-element list passed to markShowing together with cacheKey.
     */
    private ArrayList<String> cacheKeys;
    public RewardVideoAdWrapper(Context context, AdConfig config, PositionConfigBean.PositionConfigItem positionConfig, AdListener listener, AdContainer adContainer, String customImpId) {
        super(context,config,positionConfig,listener,adContainer,customImpId);



        // Appends the position type and this object's hashCode(), which ties the key to this
        // wrapper instance.
        cacheKey = StringCipher.decrypt("")+positionConfig.getAdPositionType()+hashCode();
        cacheKeys = new ArrayList<>();
        cacheKeys.add(StringCipher.decrypt(""));

    }

    /**
     * Sends a failure to the listener in its richer form when it can: listeners that implement
     * AdErrorCallback get both code and message, while plain listeners get only the message
     * through onAdFailed, so the code is lost there.
     */
    private void notifyError(int errorCode, String errorMsg) {
        long sToken = System.currentTimeMillis();


        // Reads the field once so the null check and the call use the same reference.
        AdListener callback = adListener;
        if (callback != null) {
            if (callback instanceof AdErrorCallback) {
                ((AdErrorCallback) callback).onError(new ErrorInfo2(errorCode, errorMsg));
            } else {
                callback.onAdFailed(errorMsg);
            }
        }
        long eToken = System.currentTimeMillis();
        if(eToken - sToken > 1745567728484L) {
            System.out.println((eToken - sToken)+"");
        }
    }

    /**
     * Plays the loaded ad; it silently does nothing if no ad has loaded yet or the activity is
     * null.
     */
    @Override
    public void showAd(Activity activity) {
        long sToken = System.currentTimeMillis();


        if (rewardVideoAd != null && activity!=null) {
            rewardVideoAd.setRewardAdInteractionListener(rewardAdListener);
            // Marks showing before playback starts so that onAdShow's consumeShowing finds the
            // mark and can set the premium flag.
            AdCacheManager.getInstance().markShowing(cacheKey,cacheKeys);
            rewardVideoAd.showRewardVideoAd(activity);
        }
        long eToken = System.currentTimeMillis();
        if(eToken - sToken > 1745567728484L) {
            System.out.println((eToken - sToken)+"");
        }
    }

    /**
     * Requests one rewarded video for the slot from buildAdSlot; the result arrives asynchronously
     * through the listener below, so this method returns before any outcome is known.
     */
    @Override
    public void loadAd() {
        long sToken = System.currentTimeMillis();


        TTAdNative mTTAdNative = createAdNative2();
        AdSlot adSlot = buildAdSlot();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                long sToken = System.currentTimeMillis();


                AdLogger2.logError(logTag,RewardVideoAdWrapper.this.getClass().getSimpleName()+StringCipher.decrypt("")+getSourceName()+ StringCipher.decrypt("")+codeId+ StringCipher.decrypt("")+code+ StringCipher.decrypt("")+message);

                // Calls cancel() before onLoadFailed, and the failure text joins the numeric code
                // and the message into a single string.
                cancel();
                onLoadFailed(code+ StringCipher.decrypt("")+message);
                long eToken = System.currentTimeMillis();
                if(eToken - sToken > 1745567728483L) {
                    System.out.println((eToken - sToken)+"");
                }
            }

            // Order matters here: the ad is stored and its listener bound before onAdLoaded, so a
            // caller that shows the ad straight from that callback already has every listener in
            // place.
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                long sToken = System.currentTimeMillis();


                AdLogger2.logInfo(logTag, RewardVideoAdWrapper.this.getClass().getSimpleName() + StringCipher.decrypt("") + getSourceName() + StringCipher.decrypt("") + codeId);
                rewardVideoAd = ad;
                // Copies the ad's media extra info into this source before the load is reported.
                applyExtras(rewardVideoAd.getMediaExtraInfo());
                // 设置下载监听
                rewardVideoAd.setDownloadListener(new AppDownloadListener(RewardVideoAdWrapper.this));
                // 创建交互监听
                rewardAdListener = new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdClose() {
                        long sToken = System.currentTimeMillis();


                        AdLogger2.logInfo(logTag, RewardVideoAdWrapper.this.getClass().getSimpleName() + StringCipher.decrypt(""));
                        // onAdFinished is sent before the session snapshot is stored and
                        // onAdClosed is sent, so both events reach the listener on every close
                        // that has one.
                        if (adListener != null) {
                            adListener.onAdFinished();
                            getStatistics().setSessionId(AdCacheManager.getInstance().getSnapshot());
                            adListener.onAdClosed();
                        }
                        long eToken = System.currentTimeMillis();
                        if(eToken - sToken > 1745567728483L) {
                            System.out.println((eToken - sToken)+"");
                        }
                    }


                    @Override
                    public void onAdShow() {
                        long sToken = System.currentTimeMillis();


                        AdLogger2.logInfo(logTag, StringCipher.decrypt("")+getSourceName()+ StringCipher.decrypt("")+codeId);
                        // Consuming the mark clears it, so a second show event would not find it
                        // again; the returned flag becomes the premium flag in the statistics.
                        boolean isPremium = AdCacheManager.getInstance().consumeShowing(cacheKey);
                        getStatistics().setPremium(isPremium);
                        // The verified flag depends on whether the cache manager holds the tag for
                        // this ad's group label.
                        boolean isCacheValid = AdCacheManager.getInstance().hasTag(StringCipher.decrypt(""), getStatistics().getGroupLabel());
                        getStatistics().setVerified(isCacheValid);


                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        // Reports the container's position id, or an empty string when no
                        // container was supplied.
                        EventReporter5.getInstance(context).reportValue(adContainer!=null ? adContainer.getPositionId() : "");
                        long eToken = System.currentTimeMillis();
                        if(eToken - sToken > 1745567728483L) {
                            System.out.println((eToken - sToken)+"");
                        }
                    }

                    // Before the click goes out, the current cache snapshot is stored as the
                    // session id, the same way onAdClose does it.
                    @Override
                    public void onAdVideoBarClick() {
                        long sToken = System.currentTimeMillis();


                        AdLogger2.logInfo(logTag, StringCipher.decrypt(""));
                        if (adListener != null) {
                            getStatistics().setSessionId(AdCacheManager.getInstance().getSnapshot());
                            adListener.onAdClicked();
                        }
                        long eToken = System.currentTimeMillis();
                        if(eToken - sToken > 1745567728483L) {
                            System.out.println((eToken - sToken)+"");
                        }
                    }


                    // This is the only callback that grants the reward; onRewardVerify just logs.
                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extra) {
                        long sToken = System.currentTimeMillis();


                        // Wraps the SDK's extra bundle so name, amount, extra info and error
                        // fields can be read through getters.
                        RewardBundle bundle = new RewardBundle(extra);
                        AdLogger2.logInfo(logTag,
                                StringCipher.decrypt("") + isRewardValid +
                                        StringCipher.decrypt("") + rewardType +
                                        StringCipher.decrypt("") + bundle.getRewardName() +
                                        StringCipher.decrypt("") + bundle.getRewardAmount() +
                                        StringCipher.decrypt("") + bundle.getExtraInfo());

                        // For an invalid reward, the bundle's error code and message go to
                        // notifyError, and the reward flag stays unset, so a later valid report
                        // can still grant it.
                        if (!isRewardValid) {
                            AdLogger2.logWarning(logTag, StringCipher.decrypt("")+bundle.getErrorCode()+ StringCipher.decrypt("")+bundle.getErrorMessage());
                            if (adListener != null) {
                                notifyError(bundle.getErrorCode(), bundle.getErrorMessage());
                            }
                        } else {
                            // Both branches grant the reward in the same way; type 0 only adds a
                            // debug log with the reward name and amount.
                            if (rewardType == 0) {
                                AdLogger2.logDebug(logTag, StringCipher.decrypt("")+bundle.getRewardName()+ StringCipher.decrypt("")+bundle.getRewardAmount());
                                // compareAndSet makes the grant happen at most once even when
                                // callbacks repeat; if adListener is null the check short-circuits
                                // and the flag stays false.
                                if (adListener != null && rewardHandled.compareAndSet(false, true)) {
                                    adListener.onRewardGranted();
                                }
                            } else {
                                if (adListener != null && rewardHandled.compareAndSet(false, true)) {
                                    adListener.onRewardGranted();
                                }
                            }
                        }
                        long eToken = System.currentTimeMillis();
                        if(eToken - sToken > 1745567728483L) {
                            System.out.println((eToken - sToken)+"");
                        }
                    }

                    // Deprecated path kept only to satisfy the interface; it logs the validity
                    // flag and grants nothing.
                    @Override
                    @Deprecated
                    public void onRewardVerify(boolean isRewardValid, int rewardType, String rewardName, int code, String message) {
                        long sToken = System.currentTimeMillis();


                        AdLogger2.logDebug(logTag, StringCipher.decrypt("")+ isRewardValid);
                        long eToken = System.currentTimeMillis();
                        if(eToken - sToken > 1745567728483L) {
                            System.out.println((eToken - sToken)+"");
                        }
                    }


                    // Passes the skip on unchanged; no reward or statistics change happens here.
                    @Override
                    public void onSkippedVideo() {
                        long sToken = System.currentTimeMillis();


                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                        long eToken = System.currentTimeMillis();
                        if(eToken - sToken > 1745567728483L) {
                            System.out.println((eToken - sToken)+"");
                        }
                    }


                    // After the listener, a report with no value is sent, the same call
                    // onVideoError makes.
                    @Override
                    public void onVideoComplete() {
                        long sToken = System.currentTimeMillis();


                        AdLogger2.logInfo(logTag, RewardVideoAdWrapper.this.getClass().getSimpleName() + StringCipher.decrypt(""));
                        if (adListener != null) {
                            adListener.onVideoComplete();
                        }
                        EventReporter5.getInstance(context).reportEmpty();
                        long eToken = System.currentTimeMillis();
                        if(eToken - sToken > 1745567728483L) {
                            System.out.println((eToken - sToken)+"");
                        }
                    }


                    // Playback failure: clears the showing mark so it does not linger, records a
                    // note and reports error code -500 through notifyError.
                    @Override
                    public void onVideoError() {
                        long sToken = System.currentTimeMillis();


                        AdCacheManager.getInstance().consumeShowing(cacheKey);
                        AdLogger2.logInfo(logTag, RewardVideoAdWrapper.this.getClass().getSimpleName() + StringCipher.decrypt("")+getSourceName()+ StringCipher.decrypt("")+codeId);
                        EventReporter5.getInstance(context).reportEmpty();

                        // Despite its name, this is true only when the ad exists and the current
                        // time is past its expiration timestamp, meaning the ad has expired.
                        boolean isValid = rewardVideoAd != null &&
                                System.currentTimeMillis() > rewardVideoAd.getExpirationTimestamp();

                        // The note gets an extra suffix only for the expired case; otherwise it
                        // appends an empty string.
                        setNote(StringCipher.decrypt("") + (isValid ? StringCipher.decrypt("") : ""));
                        notifyError(-500, StringCipher.decrypt(""));
                        long eToken = System.currentTimeMillis();
                        if(eToken - sToken > 1745567728483L) {
                            System.out.println((eToken - sToken)+"");
                        }
                    }
                };

                // 绑定监听
                rewardVideoAd.setRewardAdInteractionListener(rewardAdListener);

                // 加载完成回调
                if (adListener != null) {
                    // Skipped when no listener is attached, though the ad stays stored and can
                    // still be shown.
                    adListener.onAdLoaded();
                }
                long eToken = System.currentTimeMillis();
                if(eToken - sToken > 1745567728483L) {
                    System.out.println((eToken - sToken)+"");
                }
            }

            // Both cache callbacks are empty, so readiness is signalled only by
            // onRewardVideoAdLoad, not by the video finishing caching.
            @Override
            public void onRewardVideoCached() {
                long sToken = System.currentTimeMillis();


                long eToken = System.currentTimeMillis();
                if(eToken - sToken > 1745567728483L) {
                    System.out.println((eToken - sToken)+"");
                }
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                long sToken = System.currentTimeMillis();


                long eToken = System.currentTimeMillis();
                if(eToken - sToken > 1745567728483L) {
                    System.out.println((eToken - sToken)+"");
                }
            }
        });
        long eToken = System.currentTimeMillis();
        if(eToken - sToken > 1745567728484L) {
            System.out.println((eToken - sToken)+"");
        }
    }

    /**
     * Always returns true, so this source is always treated as cacheable.
     */
    @Override
    public boolean canCache() {
        long sToken = System.currentTimeMillis();


        long eToken = System.currentTimeMillis();
        if(eToken - sToken > 1745567728484L) {
            System.out.println((eToken - sToken)+"");
        }
        return true;
    }

    /**
     * Builds a fresh slot on each call and returns the SDK's bidding token for it, so the value
     * does not depend on whether an ad has loaded.
     */
    @Override
    public String getSourceId() {
        long sToken = System.currentTimeMillis();


        AdSlot adSlot = buildAdSlot();
        String ss = TTAdSdk.getAdManager().getBiddingToken(adSlot, true, 7);
        long eToken = System.currentTimeMillis();
        if(eToken - sToken > 1745567728484L) {
            System.out.println((eToken - sToken)+"");
        }
        return ss;
    }

    /**
     * Delegates to getBiddingJson and returns its JSON as a plain Object.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        long sToken = System.currentTimeMillis();


        Object returnObj = getBiddingJson();
        long eToken = System.currentTimeMillis();
        if(eToken - sToken > 1745567728484L) {
            System.out.println((eToken - sToken)+"");
        }
        return returnObj;
    }

    public JSONObject getBiddingJson() throws Throwable {
        long sToken = System.currentTimeMillis();
        // Passes the stored ad as it stands, so before a successful load convertToJson receives
        // null.
        JSONObject returnObj = convertToJson(rewardVideoAd);
        long eToken = System.currentTimeMillis();
        if(eToken - sToken > 1745567728484L) {
            System.out.println((eToken - sToken)+"");
        }
        return returnObj;
    }
}
