/*
 * Adapts a Kuaishou feed ad to the base bidding adapter. loadAd asks for one ad, sized to the
 * container width when it has one, and sends the request once the SDK is ready. The load callback
 * stores the first returned ad, its media extras and an interaction listener, mutes video sound,
 * and then tells the AdListener. showAd later attaches the stored listener and adds the ad's view
 * to the container. Load errors and empty results both clear the loading flag before reporting
 * failure. The static accessors take the presenter as an argument for use inside the anonymous
 * callbacks, and several differently named ones return the same field.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手信息流广告适配器
 * 负责加载、展示和管理快手信息流广告，处理广告事件回调
 */
public class FeedAdPresenter extends KuaishouBiddingAdapter {
    /**
     * Stays null until a load returns at least one ad; showAd skips its work while it is null, and
     * getAdInfo throws NullPointerException.
     */
    private KsFeedAd feedAd; // 信息流广告实例
    private KsFeedAd.AdInteractionListener interactionListener; // 广告交互监听器
    public FeedAdPresenter(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdContainer adContainer, String positionKey) {
        super(context, adConfig, positionConfigItem, adListener, adContainer, positionKey);
    }
    /**
     * 判断广告是否可用
     * 
     * @return 广告是否可用
     */
    @Override
    public boolean isAvailable() {
        // Reports available whether or not an ad has loaded; showAd makes its own null checks.
        return true;
    }

    /**
     * 显示广告
     * 将广告视图添加到容器中并展示
     * 
     * @param activity 活动实例
     */
    @Override
    public void showAd(Activity activity) {
        // The null checks on feedAd and activity run before getFeedView is called. A view that
        // already has a parent is skipped, since Android throws IllegalStateException when a view
        // with a parent is added again.
        if (feedAd != null && activity != null && feedAd.getFeedView(activity).getParent() == null
                && adContainer != null && adContainer.getContainerView() != null) {
            AdLogger2.logEvent(positionId, StringDecoder.decode("") + adTag);
            // Sets the listener stored during load again before the view is attached.
            feedAd.setAdInteractionListener(interactionListener);
            adContainer.getContainerView().addView(feedAd.getFeedView(activity));
        }
    }

    /**
     * 构建广告请求参数并请求广告数据
     */
    @Override
    public void loadAd() {
        KsScene.Builder builder = buildScene();
        // Only one ad is requested, and the load callback uses only the first element.
        builder.adNum(1); // 设置请求广告数量为1个
        if (adContainer != null && adContainer.getContainerView() != null) {
            // 容器宽度不为0时才设置请求宽度
            int width = adContainer.getContainerView().getWidth();
            // A view that is not yet laid out reports width 0, so in that case the scene keeps its
            // default width.
            if (width != 0)
                builder.width(width);
        }
        // The builder is captured by the lambda and built only when the SDK is ready.
        runWhenSdkReady(()->requestFeedAd(builder));
    }

    /**
     * 从广告对象中获取AdInfo
     * 通过反射读取广告对象中保存AdInfo的字段值
     * 
     * @return AdInfo实例
     * @throws Throwable 反射过程中可能发生的异常
     */
    @Override
    public Object getAdInfo() throws Throwable {
        // getDeclaredField searches only the ad's runtime class, not its superclasses, and throws
        // NoSuchFieldException if the field is absent; the cast below throws ClassCastException if
        // the field does not hold an AdInfo.
        Field field = feedAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        AdInfo adInfo = (AdInfo) field.get(feedAd);
        return adInfo;
    }
    
    /**
     * 请求快手信息流广告
     * 加载快手信息流广告并设置相关回调
     * 
     * @param builder 广告请求参数构建器
     */
    private void requestFeedAd(KsScene.Builder builder) {
        KsAdSDK.getLoadManager().loadConfigFeedAd(builder.build(), new KsLoadManager.FeedAdListener() {
            /**
             * 广告加载错误回调
             */
            @Override
            public void onError(int code, String msg) {
                // On error, logging comes first, then the loading flag is cleared, then failure is
                // reported. Listeners of the failure therefore already see loading as false.
                AdLogger2.logInfo(getPositionKeyForLoad(FeedAdPresenter.this), StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                //通知广告已经加载完成
                onAdLoadedNotify(FeedAdPresenter.this);
                // The failure text is the error code, a decoded separator and the SDK message
                // joined together.
                handleLoadError(FeedAdPresenter.this, code + StringDecoder.decode("") + msg);
            }

            /**
             * 广告加载成功回调
             */
            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                AdLogger2.logInfo(getFeedAdForLoad(FeedAdPresenter.this), StringDecoder.decode(""));
                //广告加载成功,设置回调信息
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    setFeedAd(FeedAdPresenter.this, list.get(0));
                    // The extras are read through the accessor from the ad just stored on the line
                    // above.
                    setExtras(getFeedAdInstance(FeedAdPresenter.this).getMediaExtraInfo()); // 获取额外信息
                    getFeedAdInstance(FeedAdPresenter.this).setVideoSoundEnable(false); // 关闭视频声音
                    // 设置广告交互监听
                    setInteractionListener(FeedAdPresenter.this, new KsFeedAd.AdInteractionListener() {
                        /**
                         * 广告点击回调
                         */
                        @Override
                        public void onAdClicked() {
                            AdLogger2.logDebug(getPositionKeyForDislike(FeedAdPresenter.this), StringDecoder.decode(""));
                            // The null check and the call use different accessors, but both return
                            // adListener, so the check guards the call.
                            if (getAdListenerForClick(FeedAdPresenter.this) != null)
                                getAdListener(FeedAdPresenter.this).onAdClicked();
                        }

                        /**
                         * 广告展示回调
                         */
                        @Override
                        public void onAdShow() {
                            AdLogger2.logDebug(getPositionKey(FeedAdPresenter.this), StringDecoder.decode(""));
                            // As with clicks, getAdSlot and getAdSlotForError both return
                            // adListener.
                            if (getAdSlot(FeedAdPresenter.this) != null)
                                getAdSlotForError(FeedAdPresenter.this).onAdShowed();
                        }

                        /**
                         * 用户点击不喜欢回调
                         */
                        @Override
                        public void onDislikeClicked() {
                            AdLogger2.logDebug(getPositionKeyForClick(FeedAdPresenter.this), StringDecoder.decode(""));
                            // A dislike is reported to the listener as a close.
                            if (getAdSlotForDislike(FeedAdPresenter.this) != null)
                                getAdListenerForClose(FeedAdPresenter.this).onAdClosed();
                        }

                        /**
                         * 下载提示对话框显示回调
                         */
                        @Override
                        public void onDownloadTipsDialogShow() {
                        }

                        /**
                         * 下载提示对话框关闭回调
                         */
                        @Override
                        public void onDownloadTipsDialogDismiss() {
                        }
                    });
                    // 注册广告交互监听器
                    getFeedAdInstance(FeedAdPresenter.this).setAdInteractionListener(getInteractionListener(FeedAdPresenter.this));
                    // onAdLoaded fires only after the ad, the extras and the listener are all set.
                    if (getAdListenerForLoad(FeedAdPresenter.this) != null)
                        getAdSlotForLoad(FeedAdPresenter.this).onAdLoaded();
                } else {
                    //广告加载成功,但返回的结果没有广告
                    onLoadComplete(FeedAdPresenter.this); // 通知加载完成
                    // An empty result is reported through the same onLoadFailed path as a load
                    // error.
                    handleNoAd(FeedAdPresenter.this, StringDecoder.decode("")); // 处理无广告情况
                }
            }
        });
    }

    /**
     * 获取广告位Key，用于广告展示日志
     * 
     * @return 位置Key字符串
     */
    public static String getPositionKey(FeedAdPresenter f) {
        // Each of the five position-key accessors returns positionId.
        return f.positionId;
    }

    /**
     * 获取广告位Key，用于广告点击日志
     * 
     * @return 位置Key字符串
     */
    public static String getPositionKeyForDislike(FeedAdPresenter f) {
        return f.positionId;
    }

    /**
     * 获取广告位Key，用于不喜欢操作日志
     * 
     * @return 位置Key字符串
     */
    public static String getPositionKeyForClick(FeedAdPresenter f) {
        return f.positionId;
    }

    /**
     * 获取广告位Key，用于广告加载成功日志
     * 
     * @return 位置Key字符串
     */
    public static String getFeedAdForLoad(FeedAdPresenter f) {
        return f.positionId;
    }

    /**
     * 获取广告位Key，用于广告加载错误日志
     * 
     * @return 位置Key字符串
     */
    public static String getPositionKeyForLoad(FeedAdPresenter f) {
        return f.positionId;
    }

    /**
     * 获取AdListener实例
     * 
     * @return AdListener实例
     */
    public static AdListener getAdSlot(FeedAdPresenter f) {
        // Each of the eight listener accessors returns the same adListener field.
        return f.adListener;
    }

    /**
     * 获取AdListener实例
     * 
     * @return AdListener实例
     */
    public static AdListener getAdSlotForDislike(FeedAdPresenter f) {
        return f.adListener;
    }

    /**
     * 获取AdListener实例
     * 
     * @return AdListener实例
     */
    public static AdListener getAdSlotForError(FeedAdPresenter f) {
        return f.adListener;
    }

    /**
     * 获取AdListener实例
     * 
     * @return AdListener实例
     */
    public static AdListener getAdSlotForLoad(FeedAdPresenter f) {
        return f.adListener;
    }

    /**
     * 获取AdListener实例
     * 
     * @return AdListener实例
     */
    public static AdListener getAdListener(FeedAdPresenter f) {
        return f.adListener;
    }

    /**
     * 获取AdListener实例
     * 
     * @return AdListener实例
     */
    public static AdListener getAdListenerForLoad(FeedAdPresenter f) {
        return f.adListener;
    }

    /**
     * 获取AdListener实例
     * 
     * @return AdListener实例
     */
    public static AdListener getAdListenerForClick(FeedAdPresenter f) {
        return f.adListener;
    }

    /**
     * 获取AdListener实例
     * 
     * @return AdListener实例
     */
    public static AdListener getAdListenerForClose(FeedAdPresenter f) {
        return f.adListener;
    }

    /**
     * 通知广告加载完成
     * 调用notifyLoadFinished()实现
     */
    public static void onAdLoadedNotify(FeedAdPresenter f) {
        // Despite the Javadoc, both this method and onLoadComplete only call setLoading(false).
        f.setLoading(false);
    }

    /**
     * 通知加载完成
     * 调用notifyLoadFinished()实现，与onAdLoadedNotify相同
     */
    public static void onLoadComplete(FeedAdPresenter f) {
        f.setLoading(false);
    }

    /**
     * 上报无广告错误
     * 调用reportError方法实现
     * 
     * @param f FeedAdPresenter实例，用于错误报告
     * @param error 错误信息字符串
     */
    public static void handleNoAd(FeedAdPresenter f, String error) {
        // Both handleNoAd and handleLoadError forward the message to onLoadFailed.
        f.onLoadFailed(error);
    }

    /**
     * 上报广告加载失败错误
     * 调用reportError方法实现，传入错误信息字符串
     * 
     * @param f FeedAdPresenter实例，用于错误报告
     * @param errorInfo 错误信息字符串
     */
    public static void handleLoadError(FeedAdPresenter f, String errorInfo) {
        f.onLoadFailed(errorInfo);
    }

    /**
     * 获取FeedAd实例
     * 
     * @return KsFeedAd实例
     */
    public static KsFeedAd getFeedAdInstance(FeedAdPresenter f) {
        return f.feedAd;
    }

    /**
     * 设置FeedAd实例
     * 将传入的KsFeedAd实例设置到f对象中，并返回该实例
     * 
     * @param feedAd KsFeedAd实例
     * @return 设置后的KsFeedAd实例
     */
    public static KsFeedAd setFeedAd(FeedAdPresenter f, KsFeedAd feedAd) {
        // Returns its argument; requestFeedAd ignores the return value and rereads the ad through
        // getFeedAdInstance.
        f.feedAd = feedAd;
        return feedAd;
    }

    /**
     * 设置广告交互监听器
     * 将监听器实例设置到f对象中，并返回该实例
     * 
     * @param listener 广告交互监听器实例
     * @return 设置后的广告交互监听器实例
     */
    public static KsFeedAd.AdInteractionListener setInteractionListener(FeedAdPresenter f, KsFeedAd.AdInteractionListener listener) {
        // The listener stored here is registered on the ad right after load, and again on each
        // showAd.
        f.interactionListener = listener;
        return listener;
    }

    /**
     * 获取广告交互监听器
     * 
     * @return AdInteractionListener实例
     */
    public static KsFeedAd.AdInteractionListener getInteractionListener(FeedAdPresenter f) {
        return f.interactionListener;
    }

}
