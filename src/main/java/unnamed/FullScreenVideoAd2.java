/*
 * Loads and shows a full-screen video ad through the openadsdk `TTAdNative` API and passes its
 * lifecycle events on to the inherited `adListener`. `loadAd` builds an `AdSlot`, carrying bid
 * markup when there is some, and requests the ad. On success, the callback stores the returned
 * `TTFullScreenVideoAd` and a newly built interaction listener in the two fields, so `showAd` can
 * only play something after a load has succeeded. On failure, the callback clears the loading flag
 * and hands a code-plus-message string to `onLoadFailed`. For bidding, `getSourceId` derives a
 * bidding token from the same slot settings, and `getAdInfo` serialises the currently loaded ad;
 * the static accessors at the end let the anonymous callbacks read and write the instance's
 * fields.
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

/**
 * Adds only the two ad fields; `codeId`, `adMarkup`, `logTag`, `context`, `adContainer` and
 * `adListener` all come from the superclass. Every callback below reaches them through the static
 * accessors, never directly.
 */
public class FullScreenVideoAd2 extends CsjBiddingAdSource {

    /**
     * Null until the first successful load, then replaced on each successful load by
     * `setFullScreenAd`. `onError` never clears it, so an ad from an earlier load stays here after
     * a later failure.
     */
    private TTFullScreenVideoAd fullScreenAd;
    /**
     * Built in the load callback and attached to the ad there; `showAd` attaches it again before
     * each show, so it must be set before `showAd` has anything to attach.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public FullScreenVideoAd2(Context context, AdConfig adEnvironment, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdContainer cacheHolder, String tag) {
        super(context, adEnvironment, positionConfigItem, adListener, cacheHolder, tag);
    }

    /**
     * Shared by `loadAd` and `getSourceId`, so the slot used for the bidding token and the slot
     * used for the load are configured the same way: code id, 500 by 500 accepted express size,
     * deep links allowed, vertical orientation.
     */
    private AdSlot buildSlot() {
        long startMillis = System.currentTimeMillis();
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(this.codeId)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL);
        // `TextUtils.isEmpty` treats both null and "" as absent, so the bid markup is attached
        // only when the superclass holds an actual bid string; otherwise the slot is a plain load
        // request.
        if (!TextUtils.isEmpty(this.adMarkup)) {
            builder.withBid(this.adMarkup);
        }
        // Runs after the fixed settings and just before `build()`, so whatever it sets on the
        // builder is part of the finished slot.
        applySlotParams(builder);
        AdSlot slot = builder.build();
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return slot;
    }

    /**
     * Returns as soon as the request is handed to the SDK; the outcome arrives only through one of
     * the callbacks below, and this method sets no state itself.
     */
    @Override
    public void loadAd() {
        long startMillis = System.currentTimeMillis();
        AdSlot adSlot = buildSlot();
        TTAdNative adNative = createAdNative2();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            // Failure path: logs, clears the loading flag, then reports. The flag is cleared
            // before `onLoadFailed` runs, so anything that reacts to the failure already sees the
            // source as not loading.
            @Override
            public void onError(int i, String s) {
                long startMillis = System.currentTimeMillis();
                // The unqualified `toString()` inside this anonymous class resolves to the
                // listener object's own `toString`, not to `FullScreenVideoAd2`'s; the other parts
                // are the log tag, the code id, the SDK error code and its message.
                AdLogger2.logError(getPosIdForError(FullScreenVideoAd2.this), toString() + StringDecoder.decrypt("") + getSourceTagForError(FullScreenVideoAd2.this) + StringDecoder.decrypt("") + getCodeIdForError(FullScreenVideoAd2.this) + StringDecoder.decrypt("") + i + StringDecoder.decrypt("") + s);
                cleanupAd(FullScreenVideoAd2.this);
                // The failure text is the numeric code, then a decoded separator, then the SDK
                // message; for example, code 40020 with message m gives "40020", the separator,
                // then m.
                setErrorMessageOf(FullScreenVideoAd2.this, i + StringDecoder.decrypt("") + s);
                long elapsedMillis = System.currentTimeMillis() - startMillis;
                if (elapsedMillis > 1745567728486L) {
                    System.out.println(elapsedMillis + "");
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                long startMillis = System.currentTimeMillis();
                AdLogger2.logDebug(getPosIdForCached(FullScreenVideoAd2.this), toString() + StringDecoder.decrypt(""));
                long elapsedMillis = System.currentTimeMillis() - startMillis;
                if (elapsedMillis > 1745567728487L) {
                    System.out.println(elapsedMillis + "");
                }
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                long startMillis = System.currentTimeMillis();
                long elapsedMillis = System.currentTimeMillis() - startMillis;
                if (elapsedMillis > 1745567728487L) {
                    System.out.println(elapsedMillis + "");
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                long startMillis = System.currentTimeMillis();
                AdLogger2.logDebug(getPosIdForLoad(FullScreenVideoAd2.this), toString() + StringDecoder.decrypt("") + getSourceTagForLoad(FullScreenVideoAd2.this) + StringDecoder.decrypt("") + getCodeIdForLoad(FullScreenVideoAd2.this));
                setFullScreenAd(FullScreenVideoAd2.this, ad);
                // Reads the ad back through the accessor just after storing it, so the extras come
                // from this load's ad.
                applyExtras(getFullScreenAd(FullScreenVideoAd2.this).getMediaExtraInfo());
                // A fresh download listener is attached here, and `showAd` attaches another fresh
                // one before playing.
                getFullScreenAd(FullScreenVideoAd2.this).setDownloadListener(new AppDownloadListener(FullScreenVideoAd2.this));
                // Kept in a field rather than only set on the ad, so `showAd` can attach the same
                // listener again at show time.
                setInteractionListener(FullScreenVideoAd2.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        long startMillis = System.currentTimeMillis();
                        AdLogger2.logDebug(getPosIdForShow(FullScreenVideoAd2.this), StringDecoder.decrypt("") + getSourceTagForShow(FullScreenVideoAd2.this) + StringDecoder.decrypt("") + getCodeIdForShow(FullScreenVideoAd2.this));
                        if (getListenerForShowCheck(FullScreenVideoAd2.this) != null) {
                            getListenerForShow(FullScreenVideoAd2.this).onAdShowed();
                        }
                        // `getApplicationForShow` casts `context` to `Application`, so a
                        // non-`Application` context throws `ClassCastException` here, on the SDK's
                        // callback.
                        EventReporter5.getInstance(getApplicationForShow(FullScreenVideoAd2.this)).reportValue(getCacheHolderForShowCheck(FullScreenVideoAd2.this) != null ? getCacheHolderForShow(FullScreenVideoAd2.this).getPositionId() : "");
                        long elapsedMillis = System.currentTimeMillis() - startMillis;
                        if (elapsedMillis > 1745567728486L) {
                            System.out.println(elapsedMillis + "");
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        long startMillis = System.currentTimeMillis();
                        AdLogger2.logDebug(getPosIdForBarClick(FullScreenVideoAd2.this), StringDecoder.decrypt(""));
                        if (getListenerForClickCheck(FullScreenVideoAd2.this) != null) {
                            getListenerForClick(FullScreenVideoAd2.this).onAdClicked();
                        }
                        long elapsedMillis = System.currentTimeMillis() - startMillis;
                        if (elapsedMillis > 1745567728486L) {
                            System.out.println(elapsedMillis + "");
                        }
                    }

                    @Override
                    public void onAdClose() {
                        long startMillis = System.currentTimeMillis();
                        AdLogger2.logDebug(getPosIdForClose(FullScreenVideoAd2.this), StringDecoder.decrypt(""));
                        if (getListenerForCloseCheck(FullScreenVideoAd2.this) != null) {
                            getListenerForClose(FullScreenVideoAd2.this).onAdFinished();
                            getListenerForClosed(FullScreenVideoAd2.this).onAdClosed();
                        }
                        long elapsedMillis = System.currentTimeMillis() - startMillis;
                        if (elapsedMillis > 1745567728486L) {
                            System.out.println(elapsedMillis + "");
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        long startMillis = System.currentTimeMillis();
                        AdLogger2.logDebug(getPosIdForComplete(FullScreenVideoAd2.this), StringDecoder.decrypt(""));
                        if (getListenerForCompleteCheck(FullScreenVideoAd2.this) != null) {
                            getListenerForComplete(FullScreenVideoAd2.this).onVideoComplete();
                        }
                        EventReporter5.getInstance(getApplicationForComplete(FullScreenVideoAd2.this)).reportEmpty();
                        long elapsedMillis = System.currentTimeMillis() - startMillis;
                        if (elapsedMillis > 1745567728486L) {
                            System.out.println(elapsedMillis + "");
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        long startMillis = System.currentTimeMillis();
                        AdLogger2.logDebug(getPosIdForSkip(FullScreenVideoAd2.this), StringDecoder.decrypt(""));
                        if (getListenerForSkipCheck(FullScreenVideoAd2.this) != null) {
                            getListenerForSkip(FullScreenVideoAd2.this).onSkippedVideo();
                        }
                        long elapsedMillis = System.currentTimeMillis() - startMillis;
                        if (elapsedMillis > 1745567728486L) {
                            System.out.println(elapsedMillis + "");
                        }
                    }
                });
                // Attaches the listener just stored in the field, so the ad and the field hold the
                // same listener object.
                getFullScreenAd(FullScreenVideoAd2.this).setFullScreenVideoAdInteractionListener(getInteractionListener(FullScreenVideoAd2.this));
                // Last step of the success path; by this point `fullScreenAd` and
                // `interactionListener` are both set.
                if (getListenerForLoadedCheck(FullScreenVideoAd2.this) != null) {
                    getListenerForLoaded(FullScreenVideoAd2.this).onAdLoaded();
                }
                long elapsedMillis = System.currentTimeMillis() - startMillis;
                if (elapsedMillis > 1745567728487L) {
                    System.out.println(elapsedMillis + "");
                }
            }
        });
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
    }

    @Override
    public void showAd(Activity activity) {
        long startMillis = System.currentTimeMillis();
        if (this.fullScreenAd != null && activity != null) {
            this.fullScreenAd.setDownloadListener(new AppDownloadListener(this));
            this.fullScreenAd.setFullScreenVideoAdInteractionListener(this.interactionListener);
            this.fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long startMillis = System.currentTimeMillis();
        AdSourceType type = AdSourceType.FULL_VIDEO;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return type;
    }

    @Override
    public boolean isBiddingEnabled() {
        long startMillis = System.currentTimeMillis();
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return true;
    }

    /**
     * Passes `fullScreenAd` to `convertToJson` as it is, which means null before any successful
     * load.
     */
    public JSONObject buildBiddingJson() throws Throwable {
        long startMillis = System.currentTimeMillis();
        JSONObject object = convertToJson(this.fullScreenAd);
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return object;
    }

    @Override
    public String getSourceId() {
        long startMillis = System.currentTimeMillis();
        AdSlot adSlot = buildSlot();
        String biddingToken = TTAdSdk.getAdManager().getBiddingToken(adSlot, true, 8);
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return biddingToken;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        long startMillis = System.currentTimeMillis();
        JSONObject object = buildBiddingJson();
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return object;
    }

    // Static accessors used by the anonymous listeners above.

    public static String getPosIdForBarClick(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        String str = videoAd.codeId;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return str;
    }

    /**
     * Returns `codeId`. The same holds for every `getPosIdFor*` and `getCodeIdFor*` accessor here,
     * so the first argument to each log call is the code id.
     */
    public static String getPosIdForShow(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        String str = videoAd.codeId;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return str;
    }

    /**
     * Not a setter: it forwards the message to the superclass `onLoadFailed`, which `onError`
     * reaches through this accessor.
     */
    public static void setErrorMessageOf(FullScreenVideoAd2 videoAd, String message) {
        long startMillis = System.currentTimeMillis();
        videoAd.onLoadFailed(message);
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
    }

    /**
     * Casts `context` without checking its type; the constructor's context must be an
     * `Application` for the show-time report to work.
     */
    public static Application getApplicationForShow(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        Application application = (Application) videoAd.context;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return application;
    }

    /**
     * Returns `logTag`, as do `getSourceTagForShow` and `getSourceTagForError`.
     */
    public static String getSourceTagForLoad(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        String str = videoAd.logTag;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return str;
    }

    public static String getPosIdForClose(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        String str = videoAd.codeId;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return str;
    }

    public static String getPosIdForComplete(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        String str = videoAd.codeId;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return str;
    }

    /**
     * Returns `adContainer`, which may be null; `onAdShow` tests it through
     * `getCacheHolderForShowCheck` before calling this one.
     */
    public static AdContainer getCacheHolderForShow(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        AdContainer cacheHolder = videoAd.adContainer;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return cacheHolder;
    }

    /**
     * Each `getListenerFor*` accessor, including the `*Check` variants, returns the same
     * `adListener` field; callers use a `*Check` variant for the null test and a second accessor
     * for the call.
     */
    public static AdListener getListenerForClick(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        AdListener adListener = videoAd.adListener;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return adListener;
    }

    public static AdListener getListenerForClosed(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        AdListener adListener = videoAd.adListener;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return adListener;
    }

    public static AdListener getListenerForShowCheck(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        AdListener adListener = videoAd.adListener;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return adListener;
    }

    /**
     * Read once, right after `setInteractionListener` in the load callback, to attach the listener
     * to the ad.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener = videoAd.interactionListener;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return listener;
    }

    public static AdListener getListenerForClose(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        AdListener adListener = videoAd.adListener;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return adListener;
    }

    /**
     * Returns the ad it stored; the load callback ignores the return value and reads the field
     * back through `getFullScreenAd`.
     */
    public static TTFullScreenVideoAd setFullScreenAd(FullScreenVideoAd2 videoAd, TTFullScreenVideoAd ad) {
        long startMillis = System.currentTimeMillis();
        videoAd.fullScreenAd = ad;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return ad;
    }

    public static String getCodeIdForShow(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        String str = videoAd.codeId;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return str;
    }

    /**
     * Like `setFullScreenAd`, it returns what it stored, and the caller ignores the returned
     * value.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(FullScreenVideoAd2 videoAd, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        long startMillis = System.currentTimeMillis();
        videoAd.interactionListener = listener;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return listener;
    }

    /**
     * Only clears the loading flag; the ad and listener fields are left as they were.
     */
    public static void cleanupAd(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        videoAd.setLoading(false);
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
    }

    public static String getCodeIdForError(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        String str = videoAd.codeId;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return str;
    }

    public static String getCodeIdForLoad(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        String str = videoAd.codeId;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return str;
    }

    public static AdListener getListenerForLoaded(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        AdListener adListener = videoAd.adListener;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return adListener;
    }

    /**
     * In the load callback this is read right after `setFullScreenAd`, so it returns the ad the
     * SDK just delivered.
     */
    public static TTFullScreenVideoAd getFullScreenAd(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        TTFullScreenVideoAd ad = videoAd.fullScreenAd;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return ad;
    }

    public static AdListener getListenerForShow(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        AdListener adListener = videoAd.adListener;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return adListener;
    }

    public static String getPosIdForError(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        String str = videoAd.codeId;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return str;
    }

    /**
     * Null-check twin of `getCacheHolderForShow`; both read `adContainer`.
     */
    public static AdContainer getCacheHolderForShowCheck(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        AdContainer cacheHolder = videoAd.adContainer;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return cacheHolder;
    }

    public static AdListener getListenerForSkipCheck(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        AdListener adListener = videoAd.adListener;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return adListener;
    }

    public static String getSourceTagForShow(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        String str = videoAd.logTag;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return str;
    }

    public static String getPosIdForCached(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        String str = videoAd.codeId;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return str;
    }

    public static AdListener getListenerForSkip(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        AdListener adListener = videoAd.adListener;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return adListener;
    }

    public static String getPosIdForSkip(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        String str = videoAd.codeId;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return str;
    }

    public static String getSourceTagForError(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        String str = videoAd.logTag;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return str;
    }

    public static AdListener getListenerForCompleteCheck(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        AdListener adListener = videoAd.adListener;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return adListener;
    }

    public static AdListener getListenerForComplete(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        AdListener adListener = videoAd.adListener;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return adListener;
    }

    /**
     * Same unchecked `Application` cast as `getApplicationForShow`, used by `onVideoComplete`.
     */
    public static Application getApplicationForComplete(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        Application application = (Application) videoAd.context;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return application;
    }

    public static AdListener getListenerForClickCheck(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        AdListener adListener = videoAd.adListener;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return adListener;
    }

    public static AdListener getListenerForCloseCheck(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        AdListener adListener = videoAd.adListener;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return adListener;
    }

    public static String getPosIdForLoad(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        String str = videoAd.codeId;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return str;
    }

    /**
     * Tested just before `onAdLoaded`; when `adListener` is null the ad still stays stored and
     * ready for `showAd`.
     */
    public static AdListener getListenerForLoadedCheck(FullScreenVideoAd2 videoAd) {
        long startMillis = System.currentTimeMillis();
        AdListener adListener = videoAd.adListener;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1745567728487L) {
            System.out.println(elapsedMillis + "");
        }
        return adListener;
    }
}
