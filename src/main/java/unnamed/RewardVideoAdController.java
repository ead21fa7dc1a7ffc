/*
 * Loads and shows a rewarded video through KsAdSDK for one ad position, and relays the SDK's load
 * and playback callbacks to the inherited adListener. loadAd waits for the SDK to be ready, then
 * requestAd fetches ads and keeps the first one, and showAd plays it. showAd marks the shared
 * AdCacheManager with cacheKey just before playback, and the start or error callback consumes that
 * mark. Click and dismiss callbacks copy the cache manager's snapshot into getStatistics() before
 * notifying the listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.KsExtraRewardType;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述：快手激励视频控制器
 */
public class RewardVideoAdController extends KuaishouBiddingAdapter {
    /**
     * Null until a load returns a non-null first ad; showAd does nothing while it is null.
     */
    private KsRewardVideoAd rewardVideoAd;
    /**
     * Key under which this controller's showing state is stored in AdCacheManager; the hashCode
     * part gives two controllers for the same position type different keys.
     */
    private String cacheKey;
    /**
     * Tags stored with cacheKey when a show starts; it holds a single entry set in the
     * constructor.
     */
    private ArrayList<String> tagList;

    public RewardVideoAdController(Context context, AdConfig adConfig,
                                   PositionConfigBean.PositionConfigItem positionConfig,
                                   AdListener adCallback, AdContainer container, String errorCallback) {
        super(context, adConfig, positionConfig, adCallback, container, errorCallback);
        this.cacheKey = StringDecoder.decode("") + positionConfig.getAdPositionType() + this.hashCode();
        this.tagList = new ArrayList<>();
        this.tagList.add(StringDecoder.decode(""));
    }

    /**
     * 请求广告数据
     */
    private void requestAd() {
        // The scene comes from buildScene(); the outcome arrives in one of the listener's
        // callbacks.
        KsAdSDK.getLoadManager().loadRewardVideoAd(buildScene().build(), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdLogger2.logLoad(logTag, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                // The loading flag is cleared before the failure is reported, so it is no longer
                // set when onLoadFailed runs.
                setLoading(false);
                onLoadFailed(code + StringDecoder.decode("") + msg);
            }

            //加载激励视频广告结果回调
            @Override public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
                AdLogger2.logLoad(logTag, StringDecoder.decode(""));
                // A null list, an empty list or a null first element all count as a failed load;
                // only the first ad of a non-empty list is used.
                if (adList == null || adList.size() <= 0 || adList.get(0) == null) {
                    setLoading(false);
                    onLoadFailed(StringDecoder.decode(""));
                } else {
                    rewardVideoAd = adList.get(0);
                    //扩展参数
                    setExtras(rewardVideoAd.getMediaExtraInfo());
                    //通知加载成功
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }

            // Left empty; the loaded notice comes only from onRewardVideoAdLoad.
            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> adList) {
            }
        });
    }

    /**
     * 显示广告
     *
     * @param activity 当前活动页面
     */
    @Override public void showAd(Activity activity) {
        // Returns silently, with no error callback, when there is no ad, the SDK reports it as not
        // enabled, or no activity is given.
        if (rewardVideoAd == null || !rewardVideoAd.isAdEnable() || activity == null) {
            return;
        }
        //设置激励广告互动监听回调
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            //关闭广告
            @Override public void onPageDismiss() {
                AdLogger2.logEvent(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    // The snapshot is applied before onAdFinished and onAdClosed, so both
                    // callbacks see the updated statistics.
                    getStatistics().applySnapshot(AdCacheManager.getInstance().getSnapshot());
                    adListener.onAdFinished();
                    adListener.onAdClosed();
                }
            }

            //视频播放出错
            @Override public void onVideoPlayError(int what, int extra) {
                // Clears the showing mark set in showAd, since playback failed before or instead
                // of starting.
                AdCacheManager.getInstance().consumeShowing(cacheKey);
                AdLogger2.logEvent(logTag, StringDecoder.decode("") + what + StringDecoder.decode("") + extra);
                AdLogger2.logEvent(logTag, what + StringDecoder.decode("") + extra);
                notifyError(what, StringDecoder.decode("") + extra);
            }

            //视频播放完成
            @Override public void onVideoPlayEnd() {
                AdLogger2.logEvent(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            //视频开始播放
            @Override public void onVideoPlayStart() {
                AdLogger2.logEvent(logTag, StringDecoder.decode(""));
                // The value returned by consumeShowing is stored as the cached flag; it relies on
                // markShowing having run before showRewardVideoAd.
                boolean playState = AdCacheManager.getInstance().consumeShowing(cacheKey);
                getStatistics().setCached(playState);
                boolean skipState = AdCacheManager.getInstance().hasTag(StringDecoder.decode(""), getStatistics().getCacheKey());
                getStatistics().setTagMatched(skipState);
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            //激励验证
            @Override public void onRewardVerify() {
                AdLogger2.logEvent(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onRewardGranted();
                }
            }

            //视频点击回调
            @Override public void onAdClicked() {
                AdLogger2.logEvent(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    getStatistics().applySnapshot(AdCacheManager.getInstance().getSnapshot());
                    adListener.onAdClicked();
                }
            }

            @Override public void onVideoSkipToEnd(long v) {
                AdLogger2.logEvent(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            // The reward details in the map are only logged; the listener is told about the reward
            // through the no-argument onRewardVerify.
            @Override public void onRewardVerify(Map<String, Object> map) {
                String reward = StringDecoder.decode("") + map.get(StringDecoder.decode("")) + StringDecoder.decode("") + map.get(StringDecoder.decode("")) + StringDecoder.decode("");
                AdLogger2.logEvent(logTag, StringDecoder.decode("") + reward);
            }

            @Override
            public void onExtraRewardVerify(@KsExtraRewardType int extraRewardType) {
                AdLogger2.logEvent(logTag, StringDecoder.decode("") + extraRewardType);
                // Only type 1 is forwarded, and only to listeners that also implement
                // AdErrorCallback; every other type is logged as a warning.
                if (extraRewardType == 1) {
                    if (adListener != null) {
                        if (adListener instanceof AdErrorCallback) {
                            ((AdErrorCallback) adListener).onExtraReward(new AdRewardEvent());
                        }
                    }
                } else {
                    AdLogger2.logWarning(logTag, StringDecoder.decode("") + extraRewardType + StringDecoder.decode(""));
                }
            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {

            }
        });
        AdLogger2.logShowRequest(logTag, StringDecoder.decode("") + bidPrice);
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().showLandscape(false).build();
        // Muted value 0 leaves the SDK's default sound setting, 1 turns sound off, and any other
        // value turns it on; for example, 2 gives setVideoSoundEnable(true).
        if (positionConfig.getMuted() != 0) {
            videoPlayConfig.setVideoSoundEnable(positionConfig.getMuted() != 1);
        }
        // Must run before showRewardVideoAd, so that onVideoPlayStart or onVideoPlayError finds
        // the mark under cacheKey.
        AdCacheManager.getInstance().markShowing(cacheKey, tagList);
        rewardVideoAd.showRewardVideoAd(activity, videoPlayConfig);
    }

    //通知展示失败
    public void notifyError(int code, String msg) {
        if (adListener != null) {
            // Listeners that implement AdErrorCallback get the code and message; other listeners
            // get only onAdShowFailed.
            if (adListener instanceof AdErrorCallback) {
                adListener.onAdShowError(new ErrorInfo2(code, msg));
            } else {
                adListener.onAdShowFailed();
            }
        }
    }

    /**
     * 加载广告
     */
    @Override public void loadAd() {
        // requestAd is deferred until the SDK is ready, as decided by runWhenSdkReady.
        runWhenSdkReady(new Runnable() {
            @Override
            public void run() {
                requestAd();
            }
        });
    }

    @Override public boolean isAvailable() {
        return true;
    }

    @Override public boolean hasValidAd() {
        return true;
    }

    /**
     * 获取广告数据
     */
    @Override public Object getAdInfo() throws Throwable {
        // Reads a private field of the ad object by reflection and casts it to AdInfo; a missing
        // field or a failed cast is thrown to the caller through the throws Throwable clause.
        Field field = rewardVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        AdInfo info = (AdInfo) field.get(rewardVideoAd);
        return info;
    }
}
