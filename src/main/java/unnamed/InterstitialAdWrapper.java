/*
 * Wraps a unified interstitial ad from the SDK in the RewardVideoAdapter lifecycle used for
 * bidding placements. loadAd needs an Activity. It builds one listener, creates the ad with codeId
 * and, when set, platformId, applies muted video options and starts a full-screen load. SDK
 * callbacks become loaded, showed, clicked, video-finished, finished and closed events on the
 * shared adListener, and a received ad also records its price and extra data. After a load,
 * getAdInfo supplies bid data, startAdRequest sends the win notice and notifyBidLoss the loss
 * notice; showAd and destroy act only once the ad exists.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

/**
 * 插屏广告业务实现 继承自RewardVideoAdapter
 */
public class InterstitialAdWrapper extends RewardVideoAdapter {

    // 插屏广告实例
    private UnifiedInterstitialAD interstitialAd;

    /**
     * Passes every argument to RewardVideoAdapter unchanged; no SDK object is made until loadAd
     * runs.
     */
    public InterstitialAdWrapper(Context context, AdConfig config, 
                               PositionConfigBean.PositionConfigItem item,
                               AdListener listener, AdContainer container, 
                               String placementId) {
        super(context, config, item, listener, container, placementId);
    }

    /**
     * 应用视频设置
     */
    private void applyVideoOption() {
        // Skips silently before loadAd has created the ad; both autoplay and the detail page start
        // muted.
        if (interstitialAd != null) {
            VideoOption.Builder builder = new VideoOption.Builder();
            builder = builder.setAutoPlayMuted(true);
            builder = builder.setDetailPageMuted(true);
            VideoOption option = builder.build();
            interstitialAd.setVideoOption(option);
        }
    }

    /**
     * 检查广告是否可用
     * @return 是否可用
     */
    @Override
    public boolean isAvailable() {
        // Reports availability unconditionally, without checking loaded or whether interstitialAd
        // has been created.
        return true;
    }

    /**
     * 展示广告
     * @param activity Activity实例
     */
    @Override
    public void showAd(Activity activity) {
        // Does nothing before loadAd has created the ad; otherwise the SDK shows it full screen on
        // the given activity.
        if (interstitialAd != null) {
            interstitialAd.showFullScreenAD(activity);
        }
    }



    /**
     * 获取出价结果数据
     * @return JSON格式的出价数据
     * @throws Throwable 异常
     */
    public JSONObject getBidResult() throws Throwable {

        // Delegates to the inherited parseBidResponse with the current ad instance; getAdInfo
        // returns this same result as the bid info.
        JSONObject json = parseBidResponse(interstitialAd);

        return json;
    }

    /**
     * 加载插屏广告
     */
    @Override
    public void loadAd() {

        // Without an Activity the SDK ad cannot be built, so the load is cancelled and reported as
        // failed, with a toast shown only when AppCore reports debug mode.
        if (getActivity() == null) {
            String errorMsg = StringDecoder.decode("");
            AdLogger2.debug(logTag, errorMsg);
            cancel();
            onLoadFailed(errorMsg);
            if (AppCore.isDebug()) {
                Toast.makeText(context, StringDecoder.decode("") + positionId + " " + errorMsg, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // 创建广告监听器
        UnifiedInterstitialADListener adListener = new UnifiedInterstitialADListener() {

            @Override
            public void onNoAD(AdError error) { // 广告加载失败
                // A no-fill is first reported through sendCallbackUrl, then the load is cancelled
                // and the failure message carries the SDK error code followed by its message.
                sendCallbackUrl("", 0, 3);
                AdLogger2.debug(null, StringDecoder.decode("") + error.getErrorMsg());
                cancel();
                onLoadFailed(error.getErrorCode() + StringDecoder.decode("") + error.getErrorMsg());
            }

            @Override
            public void onADReceive() { // 广告加载成功
                AdLogger2.debug(null, StringDecoder.decode(""));
                // Price, price level and extra data are stored before loaded is set and onAdLoaded
                // fires, so anything reacting to the load already sees the price.
                applyBidPrice(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                setExtraData(interstitialAd.getExtraInfo());
                loaded = true;
                if (InterstitialAdWrapper.this.adListener != null) {
                    InterstitialAdWrapper.this.adListener.onAdLoaded();
                }

                // The media listener is attached only after a successful receive; of its callbacks
                // only onVideoComplete reaches the shared listener, as onVideoFinish.
                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() { // 视频初始化
                        AdLogger2.debug(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoLoading() { // 视频加载中
                        AdLogger2.debug(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoReady(long l) { // 视频准备就绪
                        AdLogger2.debug(null, StringDecoder.decode("") + l);
                    }

                    @Override
                    public void onVideoStart() { // 视频开始播放

                        AdLogger2.debug(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPause() { // 视频播放暂停

                        AdLogger2.debug(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoComplete() { // 视频播放完成
                        AdLogger2.debug(null, StringDecoder.decode(""));
                        if (InterstitialAdWrapper.this.adListener != null) {
                            InterstitialAdWrapper.this.adListener.onVideoFinish();
                        }
                    }

                    @Override
                    public void onVideoError(AdError error) { // 视频播放错误
                        // The error message and code are appended only when an error object is
                        // supplied, so a null error still logs.
                        AdLogger2.debug(null, StringDecoder.decode("") +
                                (error != null ? StringDecoder.decode("") + error.getErrorMsg() + StringDecoder.decode("") + error.getErrorCode() : ""));
                    }

                    @Override
                    public void onVideoPageOpen() { // 视频详情页打开
                        AdLogger2.debug(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPageClose() { // 视频详情页关闭
                        AdLogger2.debug(null, StringDecoder.decode(""));
                    }
                });
            }

            @Override
            public void onADExposure() { // 广告曝光
                AdLogger2.debug(null, StringDecoder.decode(""));
                // Exposure, not onADOpened, is what counts as shown for the shared listener.
                if (InterstitialAdWrapper.this.adListener != null) {
                    InterstitialAdWrapper.this.adListener.onAdShowed();
                }

            }


            @Override
            public void onADOpened() { // 广告打开
                AdLogger2.debug(null, StringDecoder.decode(""));

            }

            @Override
            public void onADClicked() { // 广告点击
                AdLogger2.debug(null, StringDecoder.decode(""));
                if (InterstitialAdWrapper.this.adListener != null) {
                    InterstitialAdWrapper.this.adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onVideoCached() { // 视频缓存完成
                AdLogger2.debug(null, StringDecoder.decode(""));
            }

            @Override
            public void onRenderSuccess() { // 渲染成功
            }

            @Override
            public void onRenderFail() { // 渲染失败
            }

            @Override
            public void onADClosed() { // 广告关闭
                AdLogger2.debug(null, StringDecoder.decode(""));
                if (InterstitialAdWrapper.this.adListener != null) {
                    // Closing fires onAdFinished before onAdClosed, both only when a shared
                    // listener is set.
                    InterstitialAdWrapper.this.adListener.onAdFinished();
                    InterstitialAdWrapper.this.adListener.onAdClosed();
                }
            }
        };

        Activity activity = getActivity();
        // platformId chooses the SDK constructor: when it is null or empty the three-argument form
        // is used, otherwise the form taking a null fourth argument and platformId.
        if (TextUtils.isEmpty(platformId)) {
            interstitialAd = new UnifiedInterstitialAD(activity, codeId, adListener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, codeId, adListener, null, platformId);
        }
        // Video options must be set after construction and before loadFullScreenAD starts the
        // request, since applyVideoOption does nothing while interstitialAd is null.
        applyVideoOption();
        interstitialAd.loadFullScreenAD();
    }

    /**
     * 发送竞价失败通知
     * @param adnId 获胜方的广告网络 ID
     * @param price 获胜价格
     */
    @Override
    public void notifyBidLoss(String adnId, int price) {
        // Logs the source type, code id, winning network and price, then passes the price, a fixed
        // 1 and the winner's id to the SDK loss notice; nothing is sent before the ad exists.
        if (interstitialAd != null) {
            AdLogger2.info(logTag, StringDecoder.decode("")
                    + getAdConfig().getSourceType() + StringDecoder.decode("")
                    + codeId + StringDecoder.decode("")
                    + adnId + StringDecoder.decode("")
                    + price);
            interstitialAd.sendLossNotification(price, 1, adnId);
        }
    }

    /**
     * 是否支持出价功能
     * @return 是否支持
     */
    @Override
    public boolean isBiddingEnabled() {
        // Bidding support is reported unconditionally for this ad type.
        return true;
    }

    /**
     * 获取出价额外数据
     * @return 出价数据
     * @throws Throwable 异常
     */
    @Override
    public Object getAdInfo() throws Throwable {
        return getBidResult();
    }

    /**
     * 发送竞价成功通知
     */
    @Override
    public void startAdRequest() {
        // Video options are reapplied, then the stored bidPrice is sent as the win notice; nothing
        // happens before the ad exists.
        if (interstitialAd != null) {
            applyVideoOption();
            interstitialAd.sendWinNotification(bidPrice);
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void destroy() {
        // The base class is torn down first, then the SDK ad is released if one was ever created.
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
}
