/*
 * Loads, renders and shows a single template-rendered feed ad through TTAdNative, optionally tied
 * to a bid markup. buildAdSlot sizes the request from the container width. loadAd requests the ad,
 * keeps the first result, attaches download and interaction listeners, then calls render. A
 * successful render stores the view and its pixel size, and showAd later adds that view to the
 * container, so nothing is placed before a successful render. Request, empty-result and render
 * failures each report a message through onLoadFailed and clear the loading flag; release destroys
 * the SDK ad object.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ReflectUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

import org.json.JSONObject;

/**
 * 穿山甲渲染信息流广告
 */
public class ExpressFeedAd extends CsjBiddingAdSource {

    // 广告视图
    private View adView;

    // 原生广告对象
    private TTNativeExpressAd expressAd;

    // 渲染宽高
    private int width;
    /**
     * Pixel size set by onRenderSuccess; it stays 0 until then, and showAd then adds the view
     * without explicit layout params.
     */
    private int height;

    // 广告交互回调
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;

    /**
     * Only stores configuration through the superclass; no request is made until loadAd.
     */
    public ExpressFeedAd(Context context, AdConfig adConfig,
                         PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener,
                         AdContainer adContainer, String tag) {
        super(context, adConfig, positionConfigItem, adListener, adContainer, tag);
    }

    /**
     * Also called by getSourceId, so the width it sends depends on the container's layout at the
     * moment of each call. Example: a 1080 px container with 24 px padding on each side leaves
     * 1032 px, which is 344 dp at density 3.0 and is then capped to 100 dp. The height is always
     * passed as 0.
     */
    public AdSlot buildAdSlot() {
        // 根据广告容器可用宽度计算期望宽度，默认100
        int viewWidth = 100;
        if (adContainer != null && adContainer.getContainerView() != null) {
            ViewGroup viewGroup = adContainer.getContainerView();
            int availableWidth = viewGroup.getWidth() - viewGroup.getPaddingLeft() - viewGroup.getPaddingRight();
            // A zero or negative width keeps the 100 dp default; this covers a container that is
            // not laid out yet or whose padding exceeds its width.
            if (availableWidth > 0) {
                // 换算为dp，最大不超过100
                viewWidth = Math.min(com.blankj.utilcode.util.SizeUtils.px2dp(availableWidth), 100);
            }
        }
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(codeId) // 广告位id
                .setSupportDeepLink(true) // 是否支持DeepLink
                .setAdCount(1) // 请求广告数量为1条
                .supportIconStyle() // 支持图标样式
                .setExpressViewAcceptedSize(viewWidth, 0); // 期望模板广告view的size,单位dp
        // The slot is tied to a bidding response only when a non-empty markup is present;
        // otherwise it is a plain request.
        if (!TextUtils.isEmpty(adMarkup)) {
            builder.withBid(adMarkup);
        }
        // Superclass slot settings are applied after the builder's own settings and before build.
        applySlotParams(builder);
        return builder.build();
    }

    @Override
    public void loadAd() {
        // The callbacks arrive asynchronously and reach the outer instance's fields through the
        // static helpers further down.
        AdSlot adSlot = buildAdSlot();
        TTAdNative adNative = createAdNative2();
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A request error reports code and message, logs them, then clears the loading
                // flag so another load can start.
                reportErrorMessage(ExpressFeedAd.this, code + StringCipher.decrypt("") + message);
                AdLogger2.logError(getLogTag(ExpressFeedAd.this), StringCipher.decrypt("") + code + StringCipher.decrypt("") + message);
                handleLoadFailure(ExpressFeedAd.this);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list counts as a failure: report it, clear loading, and return
                // before any ad is touched.
                if (list == null || list.isEmpty()) {
                    reportErrorMessage(ExpressFeedAd.this, "no ad in the list");
                    handleEmptyResult(ExpressFeedAd.this);
                    return;
                }
                AdLogger2.logInfo(getTag(ExpressFeedAd.this), StringCipher.decrypt(""));
                // Only the first ad is kept, which matches the count of 1 requested in
                // buildAdSlot.
                setExpressAd(ExpressFeedAd.this,list.get(0));
                applyExtras(getExpressAd(ExpressFeedAd.this).getMediaExtraInfo());
                getExpressAd(ExpressFeedAd.this).setDownloadListener(new AppDownloadListener(ExpressFeedAd.this));
                // The listener is kept in a field as well as registered, so that showAd can
                // register the same instance again on this ad object.
                setInteractionListener(ExpressFeedAd.this,new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        // Both helpers read the same adListener field; the click is forwarded only
                        // when a listener exists.
                        if (getClickCallback(ExpressFeedAd.this) != null) {
                            getAdCallback(ExpressFeedAd.this).onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // The show event is forwarded only when a listener exists.
                        if (peekAdCallback(ExpressFeedAd.this) != null) {
                            readAdCallback(ExpressFeedAd.this).onAdShowed();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure is reported as a load failure, so onAdLoaded is never
                        // sent for this ad; adView stays unset and showAd adds nothing.
                        AdLogger2.logError(getAdCodeId(ExpressFeedAd.this), StringCipher.decrypt("") + msg);
                        setErrorMessage(ExpressFeedAd.this, code + StringCipher.decrypt("") + msg);
                        finishRenderFailure(ExpressFeedAd.this);
                    }

                    // onAdLoaded is sent here, after rendering rather than when the ad data
                    // arrives, so the listener gets a view that is ready to place. The size is
                    // treated as dp and converted to px: for example, 100 x 56 at density 3.0
                    // becomes 300 x 168.
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        setAdView(ExpressFeedAd.this,view);
                        setWidth(ExpressFeedAd.this,com.blankj.utilcode.util.SizeUtils.dp2px(width));
                        setHeight(ExpressFeedAd.this,com.blankj.utilcode.util.SizeUtils.dp2px(height));

                        AdLogger2.logInfo(getAdSlotId(ExpressFeedAd.this), StringCipher.decrypt("") + width + StringCipher.decrypt("") + height);
                        if (getAdCallbackOrNull(ExpressFeedAd.this) != null) {
                            getLoadCallback(ExpressFeedAd.this).onAdLoaded();
                        }
                    }

                });
                // Registration happens before render(), because render results are delivered
                // through this listener.
                getExpressAd(ExpressFeedAd.this).setExpressInteractionListener(getInteractionListener(ExpressFeedAd.this));
                getExpressAd(ExpressFeedAd.this).render();
            }

        });
    }

    @Override
    public AdSourceType getAdSourceType() {
        // Reports the feed source type.
        return AdSourceType.FEED;
    }

    @Override
    public String getSourceId() {
        // The token is built from a freshly made slot, so it reflects the container width at the
        // time of this call.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 5);
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // Returns the reflected JSON, or null before a load or after release.
        return extractMediaExtra();
    }

    @Override
    public void showAd(Activity activity) {
        // Without an activity, no listeners are set and no view is placed.
        if (activity == null) {
            AdLogger2.logError(adTag, ExpressFeedAd.class.getSimpleName() + StringCipher.decrypt(""));
            return;
        }
        // Listeners are set again at show time; the dislike callback needs the activity, which is
        // only available here.
        if (expressAd != null) {
            expressAd.setDownloadListener(new AppDownloadListener(this));
            expressAd.setExpressInteractionListener(interactionListener);
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onSelected(int position, String s, boolean b) {
                    // When the user picks a dislike reason, the ad view is detached and the
                    // listener is told the ad closed. expressAd can already be null after release,
                    // hence the check.
                    if (getExpressAd(ExpressFeedAd.this) != null) {
                        ViewUtils.removeFromParent(getExpressAd(ExpressFeedAd.this).getExpressAdView());
                    }
                    if (obtainAdCallback(ExpressFeedAd.this) != null) {
                        fetchAdCallback(ExpressFeedAd.this).onAdClosed();
                    }
                }

                @Override
                public void onShow() {

                }
            });
        }
        // The view is added only once it has rendered and while it has no parent, so a repeated
        // showAd does not add it again (addView throws for a view that already has a parent).
        if (adView != null && adView.getParent() == null && adContainer != null && adContainer.getContainerView() != null) {
            ViewGroup containerView = adContainer.getContainerView();
            // The rendered px size is used only when both dimensions are positive; otherwise the
            // container's default layout params apply.
            if (width > 0 && height > 0) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
                containerView.addView(adView, layoutParams);
            } else {
                containerView.addView(adView);
            }
        }
    }

    @Override
    public void release() {
        // Superclass cleanup runs first. Nulling expressAd afterwards makes extractMediaExtra
        // return null and makes the dislike handler skip view removal.
        super.release();
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    /**
     * 通过反射获取广告内部的json信息
     *
     * @return json对象，广告为空时返回null
     */
    public JSONObject extractMediaExtra() throws Throwable {
        // There is no ad before a load succeeds or after release.
        if (expressAd == null) {
            return null;
        }
        // 反射逐层读取字段后调用方法获取信息
        return (JSONObject) ReflectUtils.reflect((Object) ReflectUtils.reflect((Object) ReflectUtils.reflect(expressAd)
                .field(StringCipher.decrypt("")).get())
                .field(StringCipher.decrypt("")).get())
                .method(StringCipher.decrypt("")).get();
    }

    /**
     * Static accessors like this one let the anonymous callbacks read or write fields. Each
     * returns the value it handled, and the timing check around the access leaves that value
     * unchanged.
     */
    public static TTNativeExpressAd setExpressAd(ExpressFeedAd object, TTNativeExpressAd value) {
        long startTime = System.currentTimeMillis();
        object.expressAd = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728490L) {
            System.out.println("" + elapsed);
        }

        return value;
    }

    /**
     * Returns the listener stored during loadAd, or null before one arrives; showAd passes it to
     * the SDK as is.
     */
    public static TTNativeExpressAd.ExpressAdInteractionListener getInteractionListener(ExpressFeedAd object) {
        long startTime = System.currentTimeMillis();
        TTNativeExpressAd.ExpressAdInteractionListener result = object.interactionListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728490L) {
            System.out.println("" + elapsed);
        }

        return result;
    }

    /**
     * Read by the callbacks after setExpressAd; it is null before a load and after release.
     */
    public static TTNativeExpressAd getExpressAd(ExpressFeedAd object) {
        long startTime = System.currentTimeMillis();
        TTNativeExpressAd result = object.expressAd;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728490L) {
            System.out.println("" + elapsed);
        }

        return result;
    }

    /**
     * Stores the rendered view that showAd attaches to the container.
     */
    public static View setAdView(ExpressFeedAd object, View value) {
        long startTime = System.currentTimeMillis();
        object.adView = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728490L) {
            System.out.println("" + elapsed);
        }

        return value;
    }

    /**
     * Clears the loading flag after a request error. handleEmptyResult and finishRenderFailure do
     * the same for an empty list and a render failure.
     */
    public static void handleLoadFailure(ExpressFeedAd object) {
        long startTime = System.currentTimeMillis();
        object.setLoading(false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728490L) {
            System.out.println("" + elapsed);
        }

    }

    /**
     * All of the AdListener getters in this class return the same adListener field, so callers
     * null-check one of them before calling another.
     */
    public static AdListener getAdCallback(ExpressFeedAd object) {
        long startTime = System.currentTimeMillis();
        AdListener result = object.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728490L) {
            System.out.println("" + elapsed);
        }

        return result;
    }

    /**
     * getTag, getLogTag, getAdSlotId and getAdCodeId all return adTag, which serves as the log
     * tag.
     */
    public static String getTag(ExpressFeedAd object) {
        long startTime = System.currentTimeMillis();
        String result = object.adTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728490L) {
            System.out.println("" + elapsed);
        }

        return result;
    }

    public static AdListener peekAdCallback(ExpressFeedAd object) {
        long startTime = System.currentTimeMillis();
        AdListener result = object.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728490L) {
            System.out.println("" + elapsed);
        }

        return result;
    }

    public static String getLogTag(ExpressFeedAd object) {
        long startTime = System.currentTimeMillis();
        String result = object.adTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728490L) {
            System.out.println("" + elapsed);
        }

        return result;
    }

    /**
     * Forwards the message to onLoadFailed; loading is cleared separately by the caller
     * afterwards.
     */
    public static void reportErrorMessage(ExpressFeedAd object, String value) {
        long startTime = System.currentTimeMillis();
        object.onLoadFailed(value);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728490L) {
            System.out.println("" + elapsed);
        }

    }

    /**
     * Used for render failures and, like reportErrorMessage, calls onLoadFailed.
     */
    public static void setErrorMessage(ExpressFeedAd object, String value) {
        long startTime = System.currentTimeMillis();
        object.onLoadFailed(value);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728490L) {
            System.out.println("" + elapsed);
        }

    }

    public static void finishRenderFailure(ExpressFeedAd object) {
        long startTime = System.currentTimeMillis();
        object.setLoading(false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728490L) {
            System.out.println("" + elapsed);
        }

    }

    public static String getAdSlotId(ExpressFeedAd object) {
        long startTime = System.currentTimeMillis();
        String result = object.adTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728490L) {
            System.out.println("" + elapsed);
        }

        return result;
    }

    public static String getAdCodeId(ExpressFeedAd object) {
        long startTime = System.currentTimeMillis();
        String result = object.adTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728490L) {
            System.out.println("" + elapsed);
        }

        return result;
    }

    /**
     * Width in px, as converted in onRenderSuccess; showAd uses it only when it is positive.
     */
    public static int setWidth(ExpressFeedAd object, int value) {
        long startTime = System.currentTimeMillis();
        object.width = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728490L) {
            System.out.println("" + elapsed);
        }

        return value;
    }

    /**
     * Stores the interaction listener so it can be registered both after load and again in showAd.
     */
    public static TTNativeExpressAd.ExpressAdInteractionListener setInteractionListener(ExpressFeedAd object, TTNativeExpressAd.ExpressAdInteractionListener value) {
        long startTime = System.currentTimeMillis();
        object.interactionListener = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728490L) {
            System.out.println("" + elapsed);
        }

        return value;
    }

    public static AdListener getClickCallback(ExpressFeedAd object) {
        long startTime = System.currentTimeMillis();
        AdListener result = object.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728490L) {
            System.out.println("" + elapsed);
        }

        return result;
    }

    public static AdListener getLoadCallback(ExpressFeedAd object) {
        long startTime = System.currentTimeMillis();
        AdListener result = object.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728490L) {
            System.out.println("" + elapsed);
        }

        return result;
    }

    /**
     * Clears the loading flag when the SDK returns no ads.
     */
    public static void handleEmptyResult(ExpressFeedAd object) {
        long startTime = System.currentTimeMillis();
        object.setLoading(false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728490L) {
            System.out.println("" + elapsed);
        }

    }

    public static AdListener fetchAdCallback(ExpressFeedAd object) {
        long startTime = System.currentTimeMillis();
        AdListener result = object.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728490L) {
            System.out.println("" + elapsed);
        }

        return result;
    }

    public static AdListener obtainAdCallback(ExpressFeedAd object) {
        long startTime = System.currentTimeMillis();
        AdListener result = object.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728490L) {
            System.out.println("" + elapsed);
        }

        return result;
    }

    public static AdListener readAdCallback(ExpressFeedAd object) {
        long startTime = System.currentTimeMillis();
        AdListener result = object.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728490L) {
            System.out.println("" + elapsed);
        }

        return result;
    }

    /**
     * Height in px, paired with setWidth; showAd needs both to be positive before it builds layout
     * params.
     */
    public static int setHeight(ExpressFeedAd object, int value) {
        long startTime = System.currentTimeMillis();
        object.height = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728490L) {
            System.out.println("" + elapsed);
        }

        return value;
    }

    /**
     * Gates onAdLoaded in onRenderSuccess; it returns null when no listener was given.
     */
    public static AdListener getAdCallbackOrNull(ExpressFeedAd object) {
        long startTime = System.currentTimeMillis();
        AdListener result = object.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567728490L) {
            System.out.println("" + elapsed);
        }

        return result;
    }
}
