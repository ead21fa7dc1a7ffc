/*
 * Loads and shows a Baidu full-screen video ad for one placement, relaying the SDK's callbacks to
 * the listener held by the base loader. loadAd builds the SDK ad, wires its listener, applies
 * request parameters and the app id, then starts loading. showAd and getAdInfo need the ad object
 * that loadAd creates, and getAdObject returns null until then. On video download success the ad's
 * eCPM values go to updatePrice before onAdLoaded is reported, while download or request failures
 * go to onLoadFailed followed by cancel.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class FullScreenVideoAdapter extends BaseAdLoader{

    private FullScreenVideoAd fullScreenVideoAd;

    /**
     * Hands everything to the base loader; context, positionId, config, adListener and logTag used
     * below are not declared in this class.
     */
    public FullScreenVideoAdapter(Context context, AdConfig globalConfig, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdContainer adContainer, String curAdId){
        super(context, globalConfig, positionConfigItem, adListener, adContainer, curAdId);
    }


    /**
     * No adapter-specific check; availability is whatever the base loader decides.
     */
    @Override
    public boolean isAvailable() {

        return super.isAvailable();
    }

    @Override
    public void loadAd() {

            // Each call replaces any earlier SDK ad object; the show, click, close, download,
            // completion and skip callbacks check adListener for null before forwarding.
            fullScreenVideoAd = new FullScreenVideoAd(context, positionId, new FullScreenVideoAd.FullScreenVideoAdListener() {
                @Override
                public void onAdShow() {
                    AdLogger2.logInfo(logTag, StringCipher.decrypt(""));
                    if (adListener != null) {
                        adListener.onAdShowed();
                    }
                }

                @Override
                public void onAdClick() {
                    AdLogger2.logInfo(logTag, StringCipher.decrypt(""));
                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                }

                @Override
                public void onAdClose(float v) {
                    AdLogger2.logInfo(logTag, StringCipher.decrypt(""));
                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onVideoDownloadSuccess() {
                    AdLogger2.logInfo(logTag, StringCipher.decrypt(""));
                    // Price is read once the video is downloaded and recorded before the listener
                    // hears of the load.
                    updatePrice(fullScreenVideoAd.getPECPM(), fullScreenVideoAd.getECPMLevel());
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }

                @Override
                public void playCompletion() {
                    AdLogger2.logInfo(logTag, StringCipher.decrypt(""));
                    if (adListener != null) {
                        adListener.onVideoFinish();
                    }
                }

                @Override
                public void onVideoDownloadFailed() {
                    // Failure paths skip the listener null check, report through onLoadFailed,
                    // then cancel this loader.
                    AdLogger2.logError(logTag, StringCipher.decrypt(""));
                    onLoadFailed(StringCipher.decrypt(""));
                    cancel();
                }

                @Override
                public void onAdFailed(String s) {
                    AdLogger2.logError(logTag, StringCipher.decrypt("") + s);
                    onLoadFailed(s);
                    cancel();
                }

                @Override
                public void onAdSkip(float v) {
                    AdLogger2.logInfo(logTag, StringCipher.decrypt(""));
                    if (adListener != null) {
                        adListener.onSkippedVideo();
                    }
                }


            },false);
            // Request parameters and app id are set before load(), which starts the request.
            fullScreenVideoAd.setRequestParameters(buildRequestParams().build());
            fullScreenVideoAd.setAppSid(config.getAppId());
            fullScreenVideoAd.load();
    }

    @Override
    public Object getAdObject() {
        return fullScreenVideoAd;
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // Reads a field of the SDK ad by reflection, then a field of that object; any lookup
        // failure surfaces as the declared Throwable.
        Object o = ReflectUtils.reflect(fullScreenVideoAd).field(StringCipher.decrypt("")).get();
        return ReflectUtils.reflect(o).field(StringCipher.decrypt("")).get();
    }

    @Override
    public void showAd(Activity activity) {
        // The activity argument is unused, and loadAd must have run first or the field is still
        // null.
        fullScreenVideoAd.show();
    }
}
