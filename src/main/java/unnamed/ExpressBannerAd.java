/*
 * Loads a single banner express ad through the TTAdNative SDK, renders it, and later attaches its
 * view to the container held by adContainer. loadAd builds the AdSlot from the container's inner
 * width and adHeight, handles only the first non-empty load callback, and installs an interaction
 * listener that reports render, show and click events to adListener. showAd does nothing until a
 * load has set expressAd; it then re-installs the download and interaction listeners, adds a
 * dislike callback and attaches the view. The two atomic counters are never reset, so load and
 * first-show handling each happen at most once per instance, and destroy releases the SDK ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class ExpressBannerAd extends CsjBiddingAdSource {
    /**
     * 模板广告的期望高度, 单位dp
     */
    public int adHeight = 0;

    /**
     * Set only by the first handled load callback and cleared by destroy; showAd returns early
     * while it is null.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Created in the load callback together with expressAd and reused by showAd, which sets it on
     * the ad again.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;

    /**
     * Counts load callbacks that carry a non-empty list; only the callback that moves it to 1 is
     * processed.
     */
    private final AtomicInteger loadCount = new AtomicInteger(0);
    private final AtomicInteger showCount = new AtomicInteger(0);

    public ExpressBannerAd(
            Context context,
            AdConfig adConfig,
            PositionConfigBean.PositionConfigItem positionItem,
            AdListener adListener,
            AdContainer adContainerHolder,
            String logTag
    ) {
        super(context, adConfig, positionItem, adListener, adContainerHolder, logTag);
    }

    /**
     * Width in dp is the container's width minus its start and end padding, converted from px; for
     * example 1080 px with 24 px padding on each side gives 1032 px, which is 344 dp at density 3.
     * A container that has not been laid out reports width 0, so the default applies.
     */
    public AdSlot buildAdSlot() {
        int width;
        if (this.adContainer != null && this.adContainer.getContainerView() != null) {
            ViewGroup container = this.adContainer.getContainerView();
            int containerWidth = container.getWidth() - container.getPaddingStart() - container.getPaddingEnd();
            if (containerWidth > 0) {
                width = com.blankj.utilcode.util.SizeUtils.px2dp(containerWidth);
            } else {
                // 容器宽度未知时使用默认宽度
                width = 320;
            }
        } else {
            width = 320;
        }
        // Exactly one ad is requested, and the image size stays fixed at 640 by 320 whatever width
        // was computed.
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true)
                .setAdCount(1).setExpressViewAcceptedSize(width, adHeight).setImageAcceptedSize(640, 320);
        // A non-empty bid markup is attached so the slot loads the ad that won the bid.
        if (!TextUtils.isEmpty(adMarkup)) {
            builder.withBid(adMarkup);
        }
        applySlotParams(builder);
        return builder.build();
    }

    /**
     * Serializes whatever ad is held now, which is null before a load or after destroy.
     */
    public JSONObject buildExtraJson() throws Throwable {
        return convertToJson(expressAd);
    }

    @Override
    public void showAd(Activity context) {
        if (expressAd == null) {
            return;
        }
        // Skips a view that already has a parent, since ViewGroup.addView throws an
        // IllegalStateException for a child that is already attached.
        if (expressAd.getExpressAdView().getParent() != null) {
            return;
        }
        if (this.adContainer == null) {
            return;
        }
        ViewGroup adContainer = this.adContainer.getContainerView();
        if (adContainer == null) {
            return;
        }

        // 下载状态回调
        expressAd.setDownloadListener(new AppDownloadListener(this));
        // 处理用户交互, 是否是点击, 是否是展示, 模板是否渲染失败, 模板是否渲染成功
        expressAd.setExpressInteractionListener(interactionListener);
        // 设置 Dislike 功能
        expressAd.setDislikeCallback(context, new TTAdDislike.DislikeInteractionCallback() {

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                AdLogger2.logInfo(adTag, StringCipher.decrypt(""));
                // Removes the ad view from its parent before reporting the close, so the banner
                // disappears even if the listener does nothing.
                if (expressAd != null) {
                    ViewUtils.removeFromParent(expressAd.getExpressAdView());
                }
                // 广告被关闭
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onCancel() {
                AdLogger2.logInfo(adTag, StringCipher.decrypt(""));
            }

            @Override
            public void onShow() {
                AdLogger2.logInfo(adTag, StringCipher.decrypt(""));
            }
        });
        // Added last, so every listener is in place before the view is shown.
        adContainer.addView(expressAd.getExpressAdView());
    }

    @Override
    public void loadAd() {
        AdSlot adSlot = buildAdSlot();
        TTAdNative adLoader = createAdNative2();
        // The result arrives asynchronously through this listener; loadAd itself returns right
        // away.
        adLoader.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLogger2.logInfo(adTag, StringCipher.decrypt("") + code + StringCipher.decrypt("") + message);
                // The code and message are joined into the failure text, and the loading flag is
                // cleared after the failure is reported.
                onLoadFailed(code + StringCipher.decrypt("") + message);
                setLoading(false);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Null or empty lists return without reporting a failure or clearing the loading
                // flag.
                if (list == null) {
                    return;
                }
                if (list.size() == 0) {
                    return;
                }
                // 只处理第一次加载回调
                int currentCount = loadCount.incrementAndGet();
                AdLogger2.logInfo(adTag, StringCipher.decrypt("") + currentCount);
                if (currentCount > 1) {
                    return;
                }
                // Only the first ad in the list is used.
                expressAd = list.get(0);
                applyExtras(expressAd.getMediaExtraInfo());
                // The configured slide interval is in seconds and converted to milliseconds, e.g.
                // 30 becomes 30000.
                if (AppCore.getAppConfig() != null && AppCore.getAppConfig().getSlideInterval() > 0) {
                    int intervalSecond = AppCore.getAppConfig().getSlideInterval();
                    AdLogger2.logInfo(adTag, StringCipher.decrypt("") + intervalSecond);
                    if (intervalSecond > 0) {
                        expressAd.setSlideIntervalTime(intervalSecond * 1000);
                    }
                }
                // 下载状态回调
                expressAd.setDownloadListener(new AppDownloadListener(ExpressBannerAd.this));
                // 广告交互, 处理广告渲染结果, 广告显示, 广告点击事件
                interactionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int adType) {
                        // 广告被点击
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                        AdLogger2.logInfo(adTag, StringCipher.decrypt(""));
                    }

                    @Override
                    public void onAdShow(View view, int adType) {
                        // 只处理第一次展示回调
                        int currentCount = showCount.incrementAndGet();
                        AdLogger2.logInfo(adTag, StringCipher.decrypt("") + currentCount);
                        if (currentCount > 1) {
                            return;
                        }
                        setLoading(false);
                        pending = false;
                        // 广告显示
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        AdLogger2.logInfo(adTag, StringCipher.decrypt(""));
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure is reported through the same path as a load failure,
                        // using the SDK's message.
                        onLoadFailed(msg);
                        AdLogger2.logError(adTag, StringCipher.decrypt(""));
                    }

                    // No counter guards this callback, so every render success reports onAdLoaded.
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // 广告渲染成功
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                        AdLogger2.logInfo(adTag, StringCipher.decrypt(""));
                    }
                };
                // Set before render so the render callbacks reach this listener.
                expressAd.setExpressInteractionListener(interactionListener);
                // 渲染模板
                expressAd.render();
            }
        });
    }

    @Override
    public String getSourceId() {
        // Builds a fresh slot from the current container width and adHeight to obtain a bidding
        // token from the SDK ad manager.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 1);
    }

    @Override
    public Object getAdInfo() throws Throwable {
        return buildExtraJson();
    }

    @Override
    public void destroy() {
        // After the SDK ad is destroyed and the reference dropped, showAd becomes a no-op; the
        // counters keep their values, so a later load callback on this instance is ignored.
        super.destroy();
        AdLogger2.logInfo(adTag, StringCipher.decrypt(""));
        if (expressAd != null) {
            expressAd.destroy();
        }
        expressAd = null;
    }
}
