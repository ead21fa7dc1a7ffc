/*
 * Adapts an SDK unified interstitial ad to the shared adapter base. loadAd needs an Activity to
 * build the SDK object. It attaches a listener, applies the sound option and starts an
 * asynchronous load. The listener records the eCPM and extra info, marks the ad loaded, and
 * forwards load, exposure, click and close events to the shared adListener. When no ad arrives, it
 * cancels and reports the failure instead. Until loadAd has created the SDK object, showAd,
 * notifyBidLoss, startAdRequest and destroy skip their SDK calls. Static accessors let the
 * anonymous listener reach instance state.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

/**
 * 广点通插屏广告适配器
 */
public class GdtInterstitialAd extends RewardVideoAdapter {

    /**
     * Set by each loadAd call, replacing any earlier object, and null until the first one.
     */
    private UnifiedInterstitialAD interstitialAd;

    public GdtInterstitialAd(Context context, AdConfig config,  PositionConfigBean.PositionConfigItem positionConfigItem,AdListener adListener, AdContainer adContainer,String placementId) {
        super(context, config, positionConfigItem,adListener, adContainer,placementId);
    }

    /**
     * 设置视频声音
     */
    private void applyVideoOption() {
        // A muted value of 0 keeps the SDK default sound. A value of 1 mutes both autoplay and the
        // detail page. Any other value, for example 2, sets both to unmuted.
        if(interstitialAd == null || positionConfig.getMuted() == 0){
            return;
        }
        //创建VideoOption
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(positionConfig.getMuted() == 1)
                .setDetailPageMuted(positionConfig.getMuted() == 1)//详情页静音与自动播放静音一致
                .build();
        interstitialAd.setVideoOption(videoOption);
    }

    @Override
    public boolean isAvailable() {
        // Reports availability unconditionally, whether or not a load has finished.
        return true;
    }



    @Override
    public void showAd(Activity activity) {
        if(interstitialAd != null){
            applyVideoOption();//展示广告前设置Video配置
            interstitialAd.show(activity);
        }
    }

    /**
     * Hands the SDK object to the base class's bid parser; before loadAd has run, that object is
     * null.
     */
    public JSONObject getAdInfo() throws Throwable {
        return parseBidResponse(interstitialAd);
    }

    @Override
    public void notifyBidLoss(String adnId, int price) {
        if(interstitialAd != null){
            // Logs the adapter name, code id, the given adn id and price, then passes price and
            // adn id to the SDK loss report.
            AdLogger2.logInfo(logTag, StringCipher.decrypt("") + getAdConfig().getName() + StringCipher.decrypt("") + codeId + StringCipher.decrypt("") + adnId + StringCipher.decrypt("") + price);
            interstitialAd.sendLossNotification(price,1,adnId);
        }
    }

    /**
     * Returns the same result as getAdInfo, typed as Object.
     */
    public Object getRawAdInfo() throws Throwable {
        return getAdInfo();
    }


    @Override
    public void loadAd() {
        // The SDK constructor takes an Activity. Without one, the adapter cancels, reports the
        // failure to the base class and, in debug builds only, shows a toast with the position id.
        if(getActivity() == null){
            String tip = StringCipher.decrypt("");
            AdLogger2.logInfo(logTag,tip);
            cancel();
            onLoadFailed(tip);
            if(AppCore.isDebug()){
                Toast.makeText(context, StringCipher.decrypt("") + positionId + " " + tip, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Each callback reaches instance state through the static accessors defined below.
        UnifiedInterstitialADListener nativeExpressADListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                AdLogger2.logInfo(getTag(GdtInterstitialAd.this), StringCipher.decrypt(""));
                //广告加载成功，在这里上报广告的eCPM
                applyBidPrice(getInterstitialAd(GdtInterstitialAd.this).getECPM(),getInterstitialAd(GdtInterstitialAd.this).getECPMLevel());
                // The extra info is stored after the price is applied. The loaded flag is set
                // before onAdLoaded fires, so a listener reacting to it already sees the ad as
                // loaded.
                setExtraData(getInterstitialAd(GdtInterstitialAd.this).getExtraInfo());
                setAdReceived(GdtInterstitialAd.this, true);
                // The null check and the call both resolve to the same adListener field.
                if(getReceiveListener(GdtInterstitialAd.this) != null){
                    getLoadListener(GdtInterstitialAd.this).onAdLoaded();
                }
            }

            @Override
            public void onADExposure() {
                AdLogger2.logInfo(getExposureTag(GdtInterstitialAd.this), StringCipher.decrypt(""));
                // Exposure is forwarded only when a listener is attached; click and close below
                // follow the same pattern.
                if(getExposureCheckListener(GdtInterstitialAd.this) != null){
                    getExposureListener(GdtInterstitialAd.this).onAdShowed();
                }
            }

            @Override
            public void onADClicked() {
                AdLogger2.logInfo(getClickTag(GdtInterstitialAd.this),StringCipher.decrypt(""));
                if(getClickCheckListener(GdtInterstitialAd.this) != null){
                    getClickListener(GdtInterstitialAd.this).onAdClicked();
                }
            }

            // The leave-application, open, video-cached and render callbacks do nothing in this
            // adapter.
            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADClosed() {
                AdLogger2.logInfo(null,StringCipher.decrypt(""));
                if(getCloseCheckListener(GdtInterstitialAd.this) != null){
                    getCloseListener(GdtInterstitialAd.this).onAdClosed();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                AdLogger2.logInfo(getNoAdTag(GdtInterstitialAd.this), StringCipher.decrypt("")+adError.getErrorMsg());
                // Calls sendCallbackUrl with fixed arguments and cancels the adapter. It then
                // reports the error code joined to the SDK message as the failure detail.
                sendCallbackUrl("",0,3);
                clearAd(GdtInterstitialAd.this);
                onLoadFailed(GdtInterstitialAd.this, adError.getErrorCode()+StringCipher.decrypt("")+adError.getErrorMsg());
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        };


        Activity activity = getActivity();
        // Without a platformId, the three-argument constructor is used. Otherwise platformId goes
        // last, with null as the fourth argument.
        if(TextUtils.isEmpty(this.platformId)){
            this.interstitialAd = new UnifiedInterstitialAD(activity, this.codeId, nativeExpressADListener);
        }else {
            this.interstitialAd = new UnifiedInterstitialAD(activity, this.codeId,nativeExpressADListener,null,platformId);
        }
        applyVideoOption();//加载广告前设置Video配置
        // The outcome arrives later through the listener callbacks, not as a return value.
        this.interstitialAd.loadAD();
    }


    // 供广告回调使用的访问方法
    public static UnifiedInterstitialAD getInterstitialAd(GdtInterstitialAd gdtInterstitialAd) {
        return gdtInterstitialAd.interstitialAd;
    }

    /**
     * Every tag getter here returns logTag, and every listener getter returns the same adListener
     * field.
     */
    public static String getTag(GdtInterstitialAd gdtInterstitialAd) {
        return gdtInterstitialAd.logTag;
    }

    public static AdListener getLoadListener(GdtInterstitialAd gdtInterstitialAd) {
        return gdtInterstitialAd.adListener;
    }

    public static String getNoAdTag(GdtInterstitialAd gdtInterstitialAd) {
        return gdtInterstitialAd.logTag;
    }

    /**
     * Cancels through the base-class cancel, the same step loadAd takes when no Activity is
     * present.
     */
    public static void clearAd(GdtInterstitialAd gdtInterstitialAd) {
        gdtInterstitialAd.cancel();
    }

    /**
     * Delegates to the instance onLoadFailed with the given detail text.
     */
    public static void onLoadFailed(GdtInterstitialAd gdtInterstitialAd, String innerErrorDetail) {
        gdtInterstitialAd.onLoadFailed(innerErrorDetail);
    }

    public static String getExposureTag(GdtInterstitialAd gdtInterstitialAd) {
        return gdtInterstitialAd.logTag;
    }

    public static AdListener getExposureListener(GdtInterstitialAd gdtInterstitialAd) {
        return gdtInterstitialAd.adListener;
    }

    public static AdListener getExposureCheckListener(GdtInterstitialAd gdtInterstitialAd) {
        return gdtInterstitialAd.adListener;
    }

    public static String getClickTag(GdtInterstitialAd gdtInterstitialAd) {
        return gdtInterstitialAd.logTag;
    }

    public static AdListener getClickListener(GdtInterstitialAd gdtInterstitialAd) {
        return gdtInterstitialAd.adListener;
    }

    public static AdListener getClickCheckListener(GdtInterstitialAd gdtInterstitialAd) {
        return gdtInterstitialAd.adListener;
    }

    public static AdListener getCloseCheckListener(GdtInterstitialAd gdtInterstitialAd) {
        return gdtInterstitialAd.adListener;
    }

    public static AdListener getCloseListener(GdtInterstitialAd gdtInterstitialAd) {
        return gdtInterstitialAd.adListener;
    }

    /**
     * Writes the base-class loaded flag and returns the value passed in.
     */
    public static boolean setAdReceived(GdtInterstitialAd gdtInterstitialAd, boolean adReceived) {
        gdtInterstitialAd.loaded = adReceived;
        return adReceived;
    }

    public static AdListener getReceiveListener(GdtInterstitialAd gdtInterstitialAd) {
        return gdtInterstitialAd.adListener;
    }

    @Override
    public void startAdRequest() {
        // Sends the stored bidPrice as the win price. Nothing is sent if loadAd never created the
        // SDK object.
        if(interstitialAd != null){
           interstitialAd.sendWinNotification(bidPrice);//成功后需要上报
        }
    }

    @Override
    public void destroy() {
        // Base cleanup runs first; then the SDK object is released if one was created.
        super.destroy();
        if(interstitialAd != null){
            interstitialAd.destroy();
        }
    }
}
