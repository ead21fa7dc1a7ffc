/*
 * Loads and shows a full-screen video ad through the ByteDance ad SDK, acting as a bidding-capable
 * source built on CsjBiddingAdSource. loadAd builds an AdSlot and hands a new VideoLoadListener to
 * the SDK. On success that listener stores the ad, applies its media extras, attaches a download
 * listener and builds the interaction listener that forwards show, click, close, complete and skip
 * events to the shared adListener. showAd does nothing until a load has succeeded, because it
 * returns while fullScreenVideoAd is null. The static accessors expose inherited fields such as
 * adTag, logTag, codeId, adListener, adContainer and context to the inner listener, and
 * getSourceId and getAdInfo supply the bidding token and a JSON form of the loaded ad.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

public class TTFullScreenVideoLoader extends CsjBiddingAdSource {
    /**
     * Set only through setFullScreenVideoAd in the load callback, so it stays null until a load
     * succeeds; showAd and buildBiddingJson both read it.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Built once per successful load and kept here, so showAd can attach the same callbacks to the
     * ad again.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    /**
     * Every argument goes unchanged to CsjBiddingAdSource; this class keeps only the ad and its
     * listener.
     */
    public TTFullScreenVideoLoader(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdContainer adContainer, String str) {
        super(context, adConfig, positionConfigItem, adListener, adContainer, str);
    }

    /**
     * Receives the SDK's asynchronous load result; loadAd creates a fresh instance on each call,
     * and each callback reaches the outer loader through TTFullScreenVideoLoader.this.
     */
    private class VideoLoadListener implements TTAdNative.FullScreenVideoAdListener {
        /**
         * This overload ignores the ad it receives; only the no-argument variant below logs
         * caching, and neither one changes loader state.
         */
        @Override
        public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        }

        @Override
        public void onFullScreenVideoCached() {
            AdLogger2.logInfo(getAdTagForCached(TTFullScreenVideoLoader.this), toString() + StringCipher.decrypt(""));
        }

        /**
         * The ad is stored first because every following step reads it back through
         * getFullScreenVideoAd and would dereference null otherwise.
         */
        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            AdLogger2.logInfo(getAdTagForError(TTFullScreenVideoLoader.this), toString() + StringCipher.decrypt("") + getAdSummary(TTFullScreenVideoLoader.this) + StringCipher.decrypt("") + getSceneForLoaded(TTFullScreenVideoLoader.this));
            setFullScreenVideoAd(TTFullScreenVideoLoader.this, ad);
            applyExtras(getFullScreenVideoAd(TTFullScreenVideoLoader.this).getMediaExtraInfo());
            getFullScreenVideoAd(TTFullScreenVideoLoader.this).setDownloadListener(new AppDownloadListener(TTFullScreenVideoLoader.this));
            // The listener goes into the interactionListener field rather than only onto the ad,
            // because showAd attaches it again before showing.
            setInteractionListener(TTFullScreenVideoLoader.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    AdLogger2.logInfo(getAdTagForShow(TTFullScreenVideoLoader.this), StringCipher.decrypt("") + getSummaryForShow(TTFullScreenVideoLoader.this) + StringCipher.decrypt("") + getSceneForShow(TTFullScreenVideoLoader.this));
                    // The checked accessor and the called one both return the same adListener
                    // field, so the check guards the call.
                    if (getAdListenerForLoad(TTFullScreenVideoLoader.this) != null) {
                        getAdListenerForAd(TTFullScreenVideoLoader.this).onAdShowed();
                    }
                    // The position id comes from adContainer when one is set; with no container an
                    // empty string is reported.
                    EventReporter5.getInstance(getApplication(TTFullScreenVideoLoader.this)).reportValue(getStatsCallbackForReport(TTFullScreenVideoLoader.this) != null ? getStatsCallback(TTFullScreenVideoLoader.this).getPositionId() : "");
                }

                @Override
                public void onAdVideoBarClick() {
                    AdLogger2.logInfo(getAdTagForClick(TTFullScreenVideoLoader.this), StringCipher.decrypt(""));
                    if (getAdListenerForSkipCheck(TTFullScreenVideoLoader.this) != null) {
                        getAdListenerForClick(TTFullScreenVideoLoader.this).onAdClicked();
                    }
                }

                @Override
                public void onAdClose() {
                    AdLogger2.logInfo(getTagForLoad(TTFullScreenVideoLoader.this), StringCipher.decrypt(""));
                    // When a listener is present, onAdFinished fires before onAdClosed on every
                    // close.
                    if (getAdListenerForError(TTFullScreenVideoLoader.this) != null) {
                        getAdListenerForCloseCheck(TTFullScreenVideoLoader.this).onAdFinished();
                        getAdListenerForClose(TTFullScreenVideoLoader.this).onAdClosed();
                    }
                }

                @Override
                public void onVideoComplete() {
                    AdLogger2.logInfo(getTagForShow(TTFullScreenVideoLoader.this), StringCipher.decrypt(""));
                    if (getAdListenerForComplete(TTFullScreenVideoLoader.this) != null) {
                        getAdListenerForCompleteAlt(TTFullScreenVideoLoader.this).onVideoFinish();
                    }
                    // Completion is reported whether or not an adListener is set.
                    EventReporter5.getInstance(getApplicationForComplete(TTFullScreenVideoLoader.this)).reportEmpty();
                }

                @Override
                public void onSkippedVideo() {
                    AdLogger2.logInfo(getSceneForSkip(TTFullScreenVideoLoader.this), StringCipher.decrypt(""));
                    if (getAdListenerForSkip(TTFullScreenVideoLoader.this) != null) {
                        // 视频被跳过
                        getAdListenerForSkipAlt(TTFullScreenVideoLoader.this).onSkippedVideo();
                    }
                }
            });
            // The interaction listener is attached before onAdLoaded fires, so a show started from
            // inside that callback already has its event forwarding in place.
            getFullScreenVideoAd(TTFullScreenVideoLoader.this).setFullScreenVideoAdInteractionListener(getInteractionListenerForShow(TTFullScreenVideoLoader.this));
            if (getAdListenerForLoaded(TTFullScreenVideoLoader.this) != null) {
                // 广告加载成功给adListener回调
                getAdListenerForLoadedCallback(TTFullScreenVideoLoader.this).onAdLoaded();
            }
        }

        /**
         * The loading flag is cleared before the failure is passed on. The reported text joins the
         * code and the message with a StringCipher separator, so code 20001 with message "no ad"
         * yields text starting with 20001 and ending with "no ad".
         */
        @Override
        public void onError(int code, String message) {
            AdLogger2.logError(getAdTagForReport(TTFullScreenVideoLoader.this), toString() + StringCipher.decrypt("") + getSummaryForError(TTFullScreenVideoLoader.this) + StringCipher.decrypt("") + getSceneForError(TTFullScreenVideoLoader.this) + StringCipher.decrypt("") + code + StringCipher.decrypt("") + message);
            notifyLoadFailedStatic(TTFullScreenVideoLoader.this);
            reportLoadError(TTFullScreenVideoLoader.this, code + StringCipher.decrypt("") + message);
        }
    }

    /**
     * Nothing here blocks a second call while a load is in flight; each call issues its own SDK
     * request with its own listener.
     */
    @Override
    public void loadAd() {
        AdSlot adSlot = buildAdSlot3();
        TTAdNative adNativeLoader = createAdNative2();
        adNativeLoader.loadFullScreenVideoAd(adSlot, new VideoLoadListener());
    }

    /**
     * The cast needs the stored context to be the Application itself; any other Context would
     * throw ClassCastException.
     */
    public static Application getApplication(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        return (Application) tTFullScreenVideoLoader.context;
    }

    /**
     * Returns logTag, not adTag, and it is used as the summary part of log lines.
     */
    public static String getAdSummary(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        return tTFullScreenVideoLoader.logTag;
    }

    public static AdListener getAdListenerForAd(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        return tTFullScreenVideoLoader.adListener;
    }

    public static String getTagForLoad(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        return tTFullScreenVideoLoader.adTag;
    }

    public static String getTagForShow(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        return tTFullScreenVideoLoader.adTag;
    }

    /**
     * Builds the request with codeId, a 500 by 500 express size, deep links enabled and vertical
     * orientation. getSourceId also calls it, so the bidding token and the load request describe
     * the same slot.
     */
    private AdSlot buildAdSlot3() {
        AdSlot.Builder builderWithCodeId = new AdSlot.Builder().setCodeId(this.codeId).setExpressViewAcceptedSize(500.0f, 500.0f).setSupportDeepLink(true).setOrientation(TTAdConstant.VERTICAL);
        // Bid markup is attached only when adMarkup holds text; null and empty both skip withBid.
        if (!TextUtils.isEmpty(this.adMarkup)) {
            builderWithCodeId.withBid(this.adMarkup);
        }
        // The base class adjusts the builder last, after the fixed settings above, so it can add
        // to or replace them.
        applySlotParams(builderWithCodeId);
        return builderWithCodeId.build();
    }

    public static AdListener getAdListenerForClose(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        return tTFullScreenVideoLoader.adListener;
    }

    public static AdListener getAdListenerForError(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        return tTFullScreenVideoLoader.adListener;
    }

    /**
     * The container's getPositionId supplies the value reported when the ad is shown.
     */
    public static AdContainer getStatsCallback(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        return tTFullScreenVideoLoader.adContainer;
    }

    public static String getAdTagForClick(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        return tTFullScreenVideoLoader.adTag;
    }

    /**
     * Returns codeId, which the log lines use as the scene field.
     */
    public static String getSceneForError(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        return tTFullScreenVideoLoader.codeId;
    }

    public static String getSummaryForShow(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        return tTFullScreenVideoLoader.logTag;
    }

    public static String getAdTagForError(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        return tTFullScreenVideoLoader.adTag;
    }

    public static AdListener getAdListenerForClick(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        return tTFullScreenVideoLoader.adListener;
    }

    public static String getAdTagForShow(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        return tTFullScreenVideoLoader.adTag;
    }

    public static AdListener getAdListenerForComplete(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        return tTFullScreenVideoLoader.adListener;
    }

    public static AdListener getAdListenerForSkipCheck(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        return tTFullScreenVideoLoader.adListener;
    }

    public static AdListener getAdListenerForCloseCheck(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        return tTFullScreenVideoLoader.adListener;
    }

    public static String getSceneForSkip(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        return tTFullScreenVideoLoader.adTag;
    }

    public static String getAdTagForCached(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        return tTFullScreenVideoLoader.adTag;
    }

    public static AdListener getAdListenerForLoad(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        return tTFullScreenVideoLoader.adListener;
    }

    public static AdListener getAdListenerForSkip(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        return tTFullScreenVideoLoader.adListener;
    }

    public static AdListener getAdListenerForLoaded(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        return tTFullScreenVideoLoader.adListener;
    }

    public static AdListener getAdListenerForLoadedCallback(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        return tTFullScreenVideoLoader.adListener;
    }

    public static String getAdTagForReport(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        return tTFullScreenVideoLoader.adTag;
    }

    public static AdContainer getStatsCallbackForReport(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        return tTFullScreenVideoLoader.adContainer;
    }

    public static AdListener getAdListenerForSkipAlt(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        return tTFullScreenVideoLoader.adListener;
    }

    public static AdListener getAdListenerForCompleteAlt(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        return tTFullScreenVideoLoader.adListener;
    }

    public static String getSummaryForError(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        return tTFullScreenVideoLoader.logTag;
    }

    public static String getSceneForLoaded(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        return tTFullScreenVideoLoader.codeId;
    }

    public static Application getApplicationForComplete(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        return (Application) tTFullScreenVideoLoader.context;
    }

    public static String getSceneForShow(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        return tTFullScreenVideoLoader.codeId;
    }

    public static TTFullScreenVideoAd getFullScreenVideoAd(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        return tTFullScreenVideoLoader.fullScreenVideoAd;
    }

    /**
     * Returns the ad it stored so the call can be chained.
     */
    public static TTFullScreenVideoAd setFullScreenVideoAd(TTFullScreenVideoLoader tTFullScreenVideoLoader, TTFullScreenVideoAd ad) {
        tTFullScreenVideoLoader.fullScreenVideoAd = ad;
        return ad;
    }

    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListenerForShow(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        return tTFullScreenVideoLoader.interactionListener;
    }

    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(TTFullScreenVideoLoader tTFullScreenVideoLoader, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        tTFullScreenVideoLoader.interactionListener = listener;
        return listener;
    }

    /**
     * Only clears the loading flag; reportLoadError passes the failure on separately.
     */
    public static void notifyLoadFailedStatic(TTFullScreenVideoLoader tTFullScreenVideoLoader) {
        tTFullScreenVideoLoader.setLoading(false);
    }

    /**
     * Delegates to the base class onLoadFailed with the combined code and message text.
     */
    public static void reportLoadError(TTFullScreenVideoLoader tTFullScreenVideoLoader, String message) {
        tTFullScreenVideoLoader.onLoadFailed(message);
    }

    @Override
    public void showAd(Activity activity) {
        // A call before a successful load, or with a null activity, returns without any callback
        // to the listener.
        if (this.fullScreenVideoAd == null || activity == null) {
            return;
        }
        // A new download listener is attached on every show, replacing the one set at load time.
        this.fullScreenVideoAd.setDownloadListener(new AppDownloadListener(this));
        this.fullScreenVideoAd.setFullScreenVideoAdInteractionListener(this.interactionListener);
        // Shows with the GAME_GIFT_BONUS scene and a null scene description.
        this.fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    public boolean isBiddingEnabled() {
        return true;
    }

    /**
     * Converts the stored ad with the base class helper; before a successful load it passes null.
     */
    public JSONObject buildBiddingJson() throws Throwable {
        return convertToJson(fullScreenVideoAd);
    }

    /**
     * Asks the SDK's ad manager for a bidding token for a freshly built slot, passing true and 8
     * as they stand.
     */
    @Override
    public String getSourceId() {
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot3(), true, 8);
    }

    /**
     * Delegates to buildBiddingJson, and any Throwable from the conversion propagates to the
     * caller.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        return buildBiddingJson();
    }
}
