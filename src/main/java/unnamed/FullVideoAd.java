/*
 * Wraps the SDK's RewardVideoAd as a full-screen video loader. loadAd builds the ad from the base
 * loader's context, code id, app id, user id, extra info and request parameters, then starts
 * loading. Each SDK callback is logged under positionId and forwarded to adListener. The ad counts
 * as loaded only when its video download succeeds, and the price is updated at that point. loadAd
 * must run before showAd, getAdObject or getAdInfo, because rewardVideoAd is null until then.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

/**
 * 全屏视频广告
 */
public class FullVideoAd extends BaseAdLoader {
    /**
     * Set in loadAd and null before that, so calling showAd or getAdInfo earlier throws a
     * NullPointerException.
     */
    private RewardVideoAd rewardVideoAd;

    public FullVideoAd(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem item, AdListener adListener, AdContainer adContainer, String requestId) {
        super(context, adConfig, item, adListener, adContainer, requestId);
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    public void loadAd() {
        rewardVideoAd = new RewardVideoAd(context, codeId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                AdLogger2.info(positionId, StringCipher.decrypt(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

           @Override
            public void onAdClick() {
                AdLogger2.info(positionId, StringCipher.decrypt(""));
                if(adListener != null) {
                    adListener.onAdClicked();
                }
            }


            @Override
            public void onAdSkip(float percent) {
                AdLogger2.info(positionId, StringCipher.decrypt(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onAdClose(float playScale) {
                AdLogger2.info(positionId, StringCipher.decrypt(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            // Loaded is reported here rather than in onAdLoaded, so listeners hear of readiness
            // only after the video is downloaded. The price is read first so it is current when
            // adListener.onAdLoaded fires.
            @Override
            public void onVideoDownloadSuccess() {
                AdLogger2.info(positionId, StringCipher.decrypt(""));
                updatePrice(rewardVideoAd.getPECPM(), rewardVideoAd.getECPMLevel());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void playCompletion() {
                AdLogger2.info(positionId, StringCipher.decrypt(""));
                if (adListener != null) {
                    adListener.onVideoComplete();
                }
            }

            // Reward verification is ignored, and nothing reaches adListener from it.
            @Override
            public void onRewardVerify(boolean rewardVerify) {

            }

            // Only logs; listeners are told of the load in onVideoDownloadSuccess instead.
            @Override
            public void onAdLoaded() {
                AdLogger2.info(positionId, StringCipher.decrypt(""));
            }

            @Override
            public void onAdFailed(String reason) {
                AdLogger2.error(positionId, StringCipher.decrypt("") + reason);
                // Both failure paths report through onLoadFailed first and then call cancel, in
                // that order.
                onLoadFailed(reason);
                cancel();
            }

            @Override
            public void onVideoDownloadFailed() {
                AdLogger2.error(positionId, StringCipher.decrypt(""));
                onLoadFailed(StringCipher.decrypt(""));
                cancel();
            }
        }, false);
        rewardVideoAd.setAppSid(config.getAppId());
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.setUserId(getUserId());
        rewardVideoAd.setExtraInfo(getExtraInfo());
        // build() completes the base loader's parameter builder before load sends the request.
        rewardVideoAd.setRequestParameters(buildRequestParams().build());
        rewardVideoAd.load();
    }

    @Override
    public Object getAdObject() {
        return rewardVideoAd;
    }

    @Override
    public boolean isReady() {
        // Readiness is decided entirely by the base loader, not by the SDK object.
        return super.isReady();
    }

    @Override
    public void showAd(Activity activity) {
        // The activity argument is unused, because the SDK ad shows itself.
        rewardVideoAd.show();
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // Reads a non-public field of the SDK ad, then a field of that object, and returns it as
        // the ad info. A missing field or a null value makes this throw, and the throws Throwable
        // clause passes that to the caller.
        Object inner = ReflectUtils.reflect(rewardVideoAd).field(StringCipher.decrypt("")).get();
        Object request = ReflectUtils.reflect(inner).field(StringCipher.decrypt("")).get();
        return request;
    }
}
