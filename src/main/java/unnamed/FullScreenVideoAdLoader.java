/*
 * Loads and shows a full-screen video ad through the Pangle/CSJ SDK (TTAdNative) and forwards its
 * lifecycle events to the shared AdListener of the CsjBiddingAdSource base. loadAd requests the
 * ad; on success the callback stores the TTFullScreenVideoAd and an interaction listener in this
 * object's fields, and only then calls onAdLoaded. showAd reads those two fields, so it does
 * nothing until a load has succeeded. The SDK callbacks reach inherited state (adListener, codeId,
 * adTag, logTag, adContainer, context) only through the static accessors at the bottom. destroy
 * clears the stored ad, after which showAd and getJsonInfo see null.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

public class FullScreenVideoAdLoader extends CsjBiddingAdSource {
    
    /**
     * Set only by the load callback through setFullScreenAd; null before a successful load and
     * after destroy.
     */
    private TTFullScreenVideoAd fullScreenAd;
    /**
     * Built once per successful load and reattached in showAd, so every show reports to the same
     * callbacks.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;
    
    public FullScreenVideoAdLoader(Context context, AdConfig adConfig,
                                 PositionConfigBean.PositionConfigItem config,
                                 AdListener adListener,
                                 AdContainer adContainer, String positionId) {
        super(context, adConfig, config, adListener, adContainer, positionId);
    }
    
    /**
     * Does nothing when no ad is loaded or the activity is null; the caller gets no signal in that
     * case.
     */
    @Override
    public void showAd(Activity activity) {
        if(fullScreenAd != null && null != activity) {
            // A new AppDownloadListener is attached on every show, replacing the one set at load
            // time; the interaction listener is reattached from the field for the same reason.
            fullScreenAd.setDownloadListener(new AppDownloadListener(this));
            fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
            // 展示全屏视频广告
            fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }
    
    /**
     * Passes the current ad, which is null before a successful load or after destroy, to the
     * inherited convertToJson; any exception it throws propagates to the caller.
     */
    public JSONObject getJsonInfo() throws Throwable {
        JSONObject json = convertToJson(fullScreenAd);
        return json;
    }
    
    @Override
    public void loadAd() {
        // The native loader and the slot come from base-class helpers; getSourceId builds its own
        // slot with the same buildAdSlot call.
        final TTAdNative ttAdNative = createAdNative2();
        final AdSlot adSlot = buildAdSlot();
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            // Load failure: the error code i and message s are joined into log text with the ad
            // tag and log tag.
            @Override
            public void onError(int i, String s) {
                String text = toString() + StringDecoder.decode("") + getSlotNameForClose(FullScreenVideoAdLoader.this) + StringDecoder.decode("") + getSlotKeyAlt(FullScreenVideoAdLoader.this) + StringDecoder.decode("") + i + StringDecoder.decode("") + s;
                AdLogger2.logError(getPositionCodeForInfo(FullScreenVideoAdLoader.this), text);
                // The loading flag is cleared before onLoadFailed is called, so a listener that
                // retries from onLoadFailed does not find this source still marked as loading.
                handleLoadFailure(FullScreenVideoAdLoader.this);
                // The failure text passed on is the code, a separator and the message, for example
                // 40001 followed by the SDK's message.
                reportError(FullScreenVideoAdLoader.this, i + StringDecoder.decode("") + s);
            }
            
            // Order matters here: the ad is stored, its extras applied and both listeners attached
            // before onAdLoaded fires, so a listener that calls showAd straight from onAdLoaded
            // finds everything in place.
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                AdLogger2.logInfo(getPositionCodeForReward(FullScreenVideoAdLoader.this), toString() + StringDecoder.decode("") + getSlotName(FullScreenVideoAdLoader.this) + StringDecoder.decode("") + getAdTitleForLoad(FullScreenVideoAdLoader.this));
                setFullScreenAd(FullScreenVideoAdLoader.this, ttFullScreenVideoAd);
                // Reads the media extra info from the ad just stored, through the accessor rather
                // than the callback argument; both refer to the same object.
                applyExtras(getFullScreenAd(FullScreenVideoAdLoader.this).getMediaExtraInfo());
                getFullScreenAd(FullScreenVideoAdLoader.this).setDownloadListener(new AppDownloadListener(FullScreenVideoAdLoader.this));
                setInteractionListener(FullScreenVideoAdLoader.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    // The null check and the call use different accessors, but both read the same
                    // adListener field, so the check does guard the call.
                    @Override
                    public void onAdShow() {
                        AdLogger2.logInfo(getPositionCodeForLog(FullScreenVideoAdLoader.this), StringDecoder.decode("") + getSlotNameForSkip(FullScreenVideoAdLoader.this) + StringDecoder.decode("") + getAdTitle(FullScreenVideoAdLoader.this));
                        if (getAdConfigForLoad(FullScreenVideoAdLoader.this) != null) getAdConfigForInfo(FullScreenVideoAdLoader.this).onAdShowed();
                        // Reports the container's position id, or an empty string when no
                        // AdContainer was supplied.
                        EventReporter5.getInstance(getApplication(FullScreenVideoAdLoader.this))
                                .reportValue(getAdCallbackForInfo(FullScreenVideoAdLoader.this) != null ? getAdCallback(FullScreenVideoAdLoader.this).getPositionId():"");
                    }
                    
                    @Override
                    public void onAdVideoBarClick() {
                        AdLogger2.logInfo(getPositionCode(FullScreenVideoAdLoader.this), StringDecoder.decode(""));
                        if(getAdConfigForClick(FullScreenVideoAdLoader.this) != null) getAdConfig(FullScreenVideoAdLoader.this).onAdClicked();
                    }
                    
                    @Override
                    public void onSkippedVideo() {
                        AdLogger2.logInfo(getPositionCodeForClick(FullScreenVideoAdLoader.this), StringDecoder.decode(""));
                        if(getAdConfigForSkipCheck(FullScreenVideoAdLoader.this) != null) getAdConfigForSkip(FullScreenVideoAdLoader.this).onSkippedVideo();
                    }
                    
                    // On close the listener receives onAdFinished and then onAdClosed, always in
                    // that order and only when adListener is set.
                    @Override
                    public void onAdClose() {
                        AdLogger2.logInfo(getPositionCodeForReport(FullScreenVideoAdLoader.this), StringDecoder.decode(""));
                        if (getAdConfigForReward(FullScreenVideoAdLoader.this) != null) {
                            getAdConfigForClose(FullScreenVideoAdLoader.this).onAdFinished();
                            getAdConfigForShow(FullScreenVideoAdLoader.this).onAdClosed();
                        }
                    }
                    
                    @Override
                    public void onVideoComplete() {
                        AdLogger2.logInfo(getPositionCodeForTrack(FullScreenVideoAdLoader.this), StringDecoder.decode(""));
                        if(getAdConfigForComplete(FullScreenVideoAdLoader.this) != null) getAdConfigForCache(FullScreenVideoAdLoader.this).onVideoComplete();
                        // Runs even when adListener is null, unlike the listener call above it.
                        EventReporter5.getInstance(getApplicationForComplete(FullScreenVideoAdLoader.this)).reportEmpty();
                    }
                });
                getFullScreenAd(FullScreenVideoAdLoader.this).setFullScreenVideoAdInteractionListener(getInteractionListener(FullScreenVideoAdLoader.this));
                if(getAdConfigForDismiss(FullScreenVideoAdLoader.this) != null) getAdConfigForListener(FullScreenVideoAdLoader.this).onAdLoaded();
            }
            
            // The overload that receives the ad is left empty; only the no-argument overload below
            // logs.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }
            
            @Override
            public void onFullScreenVideoCached() {
                AdLogger2.logInfo(getPositionCodeForSkip(FullScreenVideoAdLoader.this), toString() + StringDecoder.decode(""));
            }
        });
    }
    
    /**
     * Reports this full-screen video source under the INTERACTION type.
     */
    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }
    
    /**
     * Returning false tells the base class this loaded ad may not be kept for later reuse.
     */
    @Override
    public boolean canCache() {
        return false;
    }
    
    /**
     * Builds a fresh slot and asks the SDK ad manager for a bidding token; the true flag and the 8
     * are passed straight to getBiddingToken.
     */
    @Override
    public String getSourceId() {
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);
    }
    
    @Override
    public Object getAdInfo() throws Throwable {
        return getJsonInfo();
    }
    
    /**
     * Base cleanup runs first, then the ad reference is dropped; interactionListener keeps its
     * value.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (fullScreenAd != null) {
            fullScreenAd = null;
        }
    }

    /**
     * Returns the value just assigned, so it can also be used as an expression.
     */
    public static TTFullScreenVideoAd setFullScreenAd(FullScreenVideoAdLoader fullScreenVideoAdLoader, TTFullScreenVideoAd ttFullScreenVideoAd) {
        return fullScreenVideoAdLoader.fullScreenAd = ttFullScreenVideoAd;
    }

    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(FullScreenVideoAdLoader fullScreenVideoAdLoader, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener) {
        return fullScreenVideoAdLoader.interactionListener = fullScreenVideoAdInteractionListener;
    }

    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        return fullScreenVideoAdLoader.interactionListener;
    }

    /**
     * Used by the load callback after setFullScreenAd, so within that callback it returns the
     * freshly loaded ad.
     */
    public static TTFullScreenVideoAd getFullScreenAd(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        return fullScreenVideoAdLoader.fullScreenAd;
    }

    /**
     * Returns the inherited adContainer; getAdCallbackForInfo below reads the same field.
     */
    public static AdContainer getAdCallback(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        return fullScreenVideoAdLoader.adContainer;
    }

    /**
     * Returns logTag; getAdTitleForLoad and getSlotKeyAlt read the same field.
     */
    public static String getAdTitle(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        return fullScreenVideoAdLoader.logTag;
    }

    /**
     * Returns adTag; getSlotNameForClose and getSlotNameForSkip read the same field.
     */
    public static String getSlotName(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        return fullScreenVideoAdLoader.adTag;
    }

    /**
     * Casts the stored context to Application for EventReporter5.getInstance;
     * getApplicationForComplete does the same.
     */
    public static Application getApplication(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        return (Application) fullScreenVideoAdLoader.context;
    }

    /**
     * Forwards the joined failure text to the inherited onLoadFailed.
     */
    public static void reportError(FullScreenVideoAdLoader fullScreenVideoAdLoader, String string) {
        fullScreenVideoAdLoader.onLoadFailed(string);
    }

    /**
     * Returns the inherited adListener; every AdListener accessor in this class returns this same
     * field, whatever its suffix.
     */
    public static AdListener getAdConfig(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        return fullScreenVideoAdLoader.adListener;
    }

    public static AdListener getAdConfigForShow(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        return fullScreenVideoAdLoader.adListener;
    }

    public static AdListener getAdConfigForLoad(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        return fullScreenVideoAdLoader.adListener;
    }

    public static AdListener getAdConfigForReward(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        return fullScreenVideoAdLoader.adListener;
    }

    /**
     * Returns codeId; each getPositionCode variant in this class returns this same field and is
     * used as the log key.
     */
    public static String getPositionCodeForReward(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        return fullScreenVideoAdLoader.codeId;
    }

    public static String getPositionCodeForTrack(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        return fullScreenVideoAdLoader.codeId;
    }

    public static String getPositionCodeForReport(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        return fullScreenVideoAdLoader.codeId;
    }

    public static String getAdTitleForLoad(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        return fullScreenVideoAdLoader.logTag;
    }

    public static String getPositionCodeForLog(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        return fullScreenVideoAdLoader.codeId;
    }

    public static String getSlotNameForClose(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        return fullScreenVideoAdLoader.adTag;
    }

    public static String getSlotKeyAlt(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        return fullScreenVideoAdLoader.logTag;
    }

    public static AdListener getAdConfigForInfo(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        return fullScreenVideoAdLoader.adListener;
    }

    public static String getPositionCodeForInfo(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        return fullScreenVideoAdLoader.codeId;
    }

    public static AdContainer getAdCallbackForInfo(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        return fullScreenVideoAdLoader.adContainer;
    }

    /**
     * Only resets the inherited loading flag to false; reporting the error is left to reportError.
     */
    public static void handleLoadFailure(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        fullScreenVideoAdLoader.setLoading(false);
    }

    public static AdListener getAdConfigForClick(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        return fullScreenVideoAdLoader.adListener;
    }

    public static String getSlotNameForSkip(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        return fullScreenVideoAdLoader.adTag;
    }

    public static String getPositionCode(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        return fullScreenVideoAdLoader.codeId;
    }

    public static AdListener getAdConfigForSkip(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        return fullScreenVideoAdLoader.adListener;
    }

    public static String getPositionCodeForClick(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        return fullScreenVideoAdLoader.codeId;
    }

    public static String getPositionCodeForSkip(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        return fullScreenVideoAdLoader.codeId;
    }

    public static AdListener getAdConfigForComplete(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        return fullScreenVideoAdLoader.adListener;
    }

    public static AdListener getAdConfigForCache(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        return fullScreenVideoAdLoader.adListener;
    }

    public static Application getApplicationForComplete(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        return (Application) fullScreenVideoAdLoader.context;
    }

    public static AdListener getAdConfigForSkipCheck(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        return fullScreenVideoAdLoader.adListener;
    }

    public static AdListener getAdConfigForDismiss(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        return fullScreenVideoAdLoader.adListener;
    }

    public static AdListener getAdConfigForClose(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        return fullScreenVideoAdLoader.adListener;
    }

    /**
     * Used after the null check through getAdConfigForDismiss to deliver onAdLoaded, both reading
     * adListener.
     */
    public static AdListener getAdConfigForListener(FullScreenVideoAdLoader fullScreenVideoAdLoader) {
        return fullScreenVideoAdLoader.adListener;
    }

}
