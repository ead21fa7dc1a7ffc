/*
 * Wraps one Baidu reward video ad for a placement. loadAd builds and requests the ad, and a
 * listener relays each SDK callback to the caller's AdListener, after a log entry. The
 * rewardVideoAd field is the shared state: it stays null until loadAd runs, so showAd, getAdInfo
 * and getAdObject depend on loadAd having been called first. On a load error or a failed video
 * download, the base class is told of the failure and the loader is reset.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class RewardVideoAdProvider extends BaseAdLoader {

    /**
     * Assigned only in loadAd. Until then showAd throws a NullPointerException and getAdObject
     * returns null.
     */
    private RewardVideoAd rewardVideoAd;

    public RewardVideoAdProvider(Context context, AdConfig rootConfig, PositionConfigBean.PositionConfigItem positionConfig, AdListener
            adListener, AdContainer container, String unionPositionId) {
        super(context, rootConfig, positionConfig, adListener, container, unionPositionId);
    }

    /**
     * Static accessor used by the anonymous SDK listener to read the enclosing provider's
     * placement code.
     */
    public static String getPlacementId(RewardVideoAdProvider provider) {
        return provider.codeId;
    }

    /**
     * Static accessor for the enclosing provider's listener, which may be null. Every callback
     * checks it before forwarding.
     */
    public static AdListener getAdCallback(RewardVideoAdProvider provider) {
        return provider.adListener;
    }

    /**
     * Always true, so a loaded reward video may be kept for later display.
     */
    @Override
    public boolean canCache() {
        return true;
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    public boolean isReady() {
        return super.isReady();
    }

    /**
     * The activity argument is unused because the SDK object shows itself.
     */
    @Override
    public void showAd(Activity activity) {
        rewardVideoAd.show();
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // Reaches through two levels of fields by reflection. A missing field or a null
        // intermediate surfaces as the declared Throwable.
        ReflectUtils reflect = ReflectUtils.reflect(rewardVideoAd);

        return ReflectUtils.reflect((Object) reflect.field(StringCipher.decrypt("")).get()).field(StringCipher.decrypt("")).get();
    }

    @Override
    public void loadAd() {
        // A new SDK object and listener are created on each call, replacing any earlier ad held by
        // this provider.
        rewardVideoAd = new RewardVideoAd(context, codeId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {


                AdLogger2.logInfo(getPlacementId(RewardVideoAdProvider.this), StringCipher.decrypt(""));


                if (getAdCallback(RewardVideoAdProvider.this) != null) {
                    getAdCallback(RewardVideoAdProvider.this).onAdShowed();
                }

            }

            @Override
            public void onAdClick() {


                AdLogger2.logInfo(getPlacementId(RewardVideoAdProvider.this), StringCipher.decrypt(""));


                if (getAdCallback(RewardVideoAdProvider.this) != null) {
                    getAdCallback(RewardVideoAdProvider.this).onAdClicked();
                }

            }

            @Override
            public void onVideoDownloadSuccess() {


                AdLogger2.logInfo(getPlacementId(RewardVideoAdProvider.this), StringCipher.decrypt(""));


            }

            @Override
            public void onVideoDownloadFailed() {


                // A failed video download is treated as a load failure: it is reported, then the
                // loader is reset, just as in onAdFailed.
                AdLogger2.logError(getPlacementId(RewardVideoAdProvider.this), StringCipher.decrypt(""));


                onLoadFailed(StringCipher.decrypt(""));


                reset();
            }

            @Override
            public void playCompletion() {


                AdLogger2.logInfo(getPlacementId(RewardVideoAdProvider.this), StringCipher.decrypt(""));


                if (getAdCallback(RewardVideoAdProvider.this) != null) {
                    getAdCallback(RewardVideoAdProvider.this).onVideoComplete();
                }
            }

            @Override
            public void onAdClose(float v) {
                AdLogger2.logInfo(getPlacementId(RewardVideoAdProvider.this), StringCipher.decrypt(""));

                if (getAdCallback(RewardVideoAdProvider.this) != null) {
                    getAdCallback(RewardVideoAdProvider.this).onAdClosed();
                }

            }

            @Override
            public void onAdFailed(String msg) {

                AdLogger2.logError(getPlacementId(RewardVideoAdProvider.this), StringCipher.decrypt("") + msg);


                // The SDK's own failure message is passed on unchanged before the reset.
                onLoadFailed(msg);


                reset();
            }

            @Override
            public void onAdLoaded() {

                AdLogger2.logInfo(getPlacementId(RewardVideoAdProvider.this), StringCipher.decrypt(""));


                // The price is updated before the listener hears of the load, so the price is
                // already set when onAdLoaded fires.
                updatePrice(rewardVideoAd.getPECPM(), rewardVideoAd.getECPMLevel());


                if (getAdCallback(RewardVideoAdProvider.this) != null) {
                    getAdCallback(RewardVideoAdProvider.this).onAdLoaded();
                }

            }

            @Override
            public void onRewardVerify(boolean b) {


                AdLogger2.logInfo(getPlacementId(RewardVideoAdProvider.this), StringCipher.decrypt("") + b);


                // With no listener, the verification result is only logged. A false result then
                // produces no notifyFail either.
                if (getAdCallback(RewardVideoAdProvider.this) != null) {
                    //激励回调为true,发放奖励，为false不发放奖励
                    if (b) {

                        AdLogger2.logInfo(getPlacementId(RewardVideoAdProvider.this), StringCipher.decrypt(""));


                        getAdCallback(RewardVideoAdProvider.this).onRewardGranted();
                    } else {
                        // A failed reward verification is reported through notifyFail with code
                        // -500, not through the listener.
                        notifyFail(-500, StringCipher.decrypt(""));
                    }

                }

            }

            @Override
            public void onAdSkip(float v) {


                AdLogger2.logInfo(getPlacementId(RewardVideoAdProvider.this), StringCipher.decrypt(""));


                if (getAdCallback(RewardVideoAdProvider.this) != null) {
                    getAdCallback(RewardVideoAdProvider.this).onSkippedVideo();
                }

            }
        }, false);
        // All settings are applied before load(), which must stay last so that the request carries
        // the app id, user id, extra info and request parameters.
        rewardVideoAd.setAppSid(config.getAppId());
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.setUserId(getUserId());
        rewardVideoAd.setExtraInfo(getExtraInfo());
        rewardVideoAd.setRequestParameters(buildRequestParams().build());
        rewardVideoAd.load();
    }

    /**
     * Returns the raw SDK ad object, or null before the first loadAd.
     */
    @Override
    public Object getAdObject() {
        return rewardVideoAd;
    }


}
