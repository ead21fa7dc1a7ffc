/*
 * Requests, renders and shows one interaction (pop-up) express ad through the TTAdSdk interfaces,
 * and also supplies bidding data for it. loadAd builds an AdSlot and asks TTAdNative for the ad.
 * On success the first ad is stored in expressAd, a new interaction listener is built and
 * attached, and render() is called; render and user events are then forwarded to the inherited
 * adListener. showAd does something only once a load has stored an ad; it re-attaches the
 * listeners and shows the ad on the given Activity. The static helpers read or write the holder's
 * fields, such as logTag, adListener, expressAd and interactionListener, for the anonymous
 * listeners. release destroys the ad, so a new loadAd is needed before the next show.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd.AdInteractionListener;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

import org.json.JSONObject;

/**
 * Loads one express ad per request and forwards its lifecycle to the listener passed in the
 * constructor; the base class provides codeId, adMarkup, logTag, adListener and the loading flag.
 */
@Deprecated
public class ExpressAdHolder extends CsjBiddingAdSource {

    /**
     * Holds null until onNativeExpressAdLoad stores the first ad of a successful load, and release
     * sets it back to null; showAd, getBiddingJson and the render call all read this field.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Built anew on each successful load; showAd re-attaches it so clicks, shows and dismissals
     * still reach adListener after the show call.
     */
    private AdInteractionListener interactionListener;
    /**
     * Read once from the position item at construction; scaleForStyle uses it to pick the
     * requested express height, so later changes to the item have no effect.
     */
    private int adStyle;

    public ExpressAdHolder(Context context, AdConfig config, PositionConfigBean.PositionConfigItem item,
                           AdListener listener, AdContainer container, String params) {
        super(context, config, item, listener, container, params);
        // The item must not be null here, or construction fails with a NullPointerException.
        adStyle = item.getAdStyle();
    }

    @Override
    public void showAd(Activity activity) {
        // Every method in this class has the same timing block: it records the start and end time
        // and prints the elapsed milliseconds only when they exceed the long constant; return
        // values never depend on it.
        long startTime = System.currentTimeMillis();

        // With no loaded ad (before loading, after a failed load or after release) or with a null
        // activity, the call does nothing and reports no error.
        if (expressAd != null && activity != null) {
            // Attaches a new download listener on each show, and the stored interaction listener
            // again, before the SDK displays the ad.
            expressAd.setDownloadListener(new AppDownloadListener(this));
            expressAd.setExpressInteractionListener(interactionListener);
            expressAd.showInteractionExpressAd(activity);
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1745567728478L) {
            System.out.println(executionTime + "");
        }
    }

    @Override
    public void loadAd() {
        // Returns at once; the outcome arrives later through exactly one of the two callbacks of
        // the anonymous listener below.
        long startTime = System.currentTimeMillis();

        // 广告位ID、预期个数
        final AdSlot adSlot = buildAdSlot6();
        final TTAdNative ttAdNative = createAdNative2();
        // The slot asks for a single ad, so the list in the success callback usually holds at most
        // one entry.
        ttAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                long startTime = System.currentTimeMillis();

                // Logs the SDK error code and message under logTag, reports the failure through
                // onLoadFailed, and then clears the loading flag.
                AdLogger2.logError(getSlotName(ExpressAdHolder.this), StringCipher.decrypt("") + code + StringCipher.decrypt("") + message);
                setErrorMessage(ExpressAdHolder.this, code + StringCipher.decrypt("") + message);
                // retryRefresh only calls setLoading(false); no new request is started from here.
                retryRefresh(ExpressAdHolder.this);

                long endTime = System.currentTimeMillis();
                long executionTime = endTime - startTime;
                if(executionTime > 1745567728477L) {
                    System.out.println(executionTime + "");
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> mTTAd) {
                long startTime = System.currentTimeMillis();

                // A null or empty list counts as a failure: onLoadFailed receives a fixed message
                // and the loading flag is cleared, but no listener is attached and render is not
                // called.
                if (mTTAd == null || mTTAd.size() == 0) {
                    setErrorMessage(ExpressAdHolder.this, "no ad in the list");
                    refreshOnEmpty(ExpressAdHolder.this);

                    long endTime = System.currentTimeMillis();
                    long executionTime = endTime - startTime;
                    if(executionTime > 1745567728478L) {
                        System.out.println(executionTime + "");
                    }
                    return;
                }
                //获取到广告实体类
                setExpressAd(ExpressAdHolder.this, mTTAd.get(0));

                // Passes the ad's media extra info to applyExtras in the base class before any
                // rendering starts.
                applyExtras(getExpressAd(ExpressAdHolder.this).getMediaExtraInfo());
                getExpressAd(ExpressAdHolder.this).setDownloadListener(new AppDownloadListener(ExpressAdHolder.this));
                // Stores the listener in the field rather than only attaching it, so showAd can
                // attach the same instance again later.
                setInteractionListener(ExpressAdHolder.this, new AdInteractionListener(){
                    @Override
                    public void onAdClicked(View view, int type) {
                        long startTime = System.currentTimeMillis();

                        AdLogger2.logInfo(getSlotLabel(ExpressAdHolder.this), StringCipher.decrypt(""));
                        // getAdStateListener and getAdRenderCallback both return the same
                        // adListener field, so this null check protects the call that follows.
                        if (getAdStateListener(ExpressAdHolder.this) != null) {
                            getAdRenderCallback(ExpressAdHolder.this).onAdClicked();
                        }

                        long endTime = System.currentTimeMillis();
                        long executionTime = endTime - startTime;
                        if(executionTime > 1745567728477L) {
                            System.out.println(executionTime + "");
                        }
                    }

                    @Override
                    public void onAdDismiss() {
                        long startTime = System.currentTimeMillis();

                        // Logs the dismissal; the check and the call again read the same
                        // adListener field through two differently named getters.
                        AdLogger2.logInfo(getSlotCode(ExpressAdHolder.this), StringCipher.decrypt(""));
                        if (getAdRequestCallback(ExpressAdHolder.this) != null) {
                            getAdErrorCallback(ExpressAdHolder.this).onAdClosed();
                        }

                        long endTime = System.currentTimeMillis();
                        long executionTime = endTime - startTime;
                        if(executionTime > 1745567728477L) {
                            System.out.println(executionTime + "");
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        long startTime = System.currentTimeMillis();

                        // Fires when the ad is displayed; adListener.onAdShowed is called only
                        // when a listener is set.
                        AdLogger2.logInfo(getSlotTag(ExpressAdHolder.this), StringCipher.decrypt(""));
                        if (getAdShowCallback(ExpressAdHolder.this) != null) {
                            getAdLoadCallback(ExpressAdHolder.this).onAdShowed();
                        }

                        long endTime = System.currentTimeMillis();
                        long executionTime = endTime - startTime;
                        if(executionTime > 1745567728477L) {
                            System.out.println(executionTime + "");
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        long startTime = System.currentTimeMillis();

                        // A render failure is logged with the SDK message and only clears the
                        // loading flag; adListener gets no callback on this path.
                        AdLogger2.logError(getSlotKey(ExpressAdHolder.this), StringCipher.decrypt("") + msg);
                        triggerRefresh(ExpressAdHolder.this);

                        long endTime = System.currentTimeMillis();
                        long executionTime = endTime - startTime;
                        if(executionTime > 1745567728477L) {
                            System.out.println(executionTime + "");
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        long startTime = System.currentTimeMillis();

                        // onAdLoaded is sent only after a successful render, not when the load
                        // callback arrives, so a listener hears "loaded" only once the express
                        // view is ready.
                        if (getAdTrackCallback(ExpressAdHolder.this) != null) {
                            getAdCallback(ExpressAdHolder.this).onAdLoaded();
                        }

                        long endTime = System.currentTimeMillis();
                        long executionTime = endTime - startTime;
                        if(executionTime > 1745567728477L) {
                            System.out.println(executionTime + "");
                        }
                    }
                });
                // The listener must be attached before render() is called, or the render success
                // and failure callbacks above would have no receiver.
                getExpressAd(ExpressAdHolder.this).setExpressInteractionListener(getInteractionListener(ExpressAdHolder.this));
                getExpressAd(ExpressAdHolder.this).render();

                long endTime = System.currentTimeMillis();
                long executionTime = endTime - startTime;
                if(executionTime > 1745567728478L) {
                    System.out.println(executionTime + "");
                }
            }
        });

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1745567728478L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * 构造广告slot信息
     */
    private AdSlot buildAdSlot6() {
        long startTime = System.currentTimeMillis();

        // The slot asks for one ad with deep-link support, an express view 350 wide with a height
        // from scaleForStyle, and a 640 by 320 image size.
        AdSlot.Builder builder = new AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            // 广告预期个数，
            .setAdCount(1)
            .setExpressViewAcceptedSize(350, scaleForStyle(350))
            .setImageAcceptedSize(640, 320);

        // When base-class bid markup is present, the slot carries it through withBid; without it
        // the request goes out using only the code ID.
        if (!TextUtils.isEmpty(adMarkup)) {
            builder.withBid(adMarkup);
        }

        // applySlotParams in the base class may change the builder further, so it runs last before
        // build().
        applySlotParams(builder);

        // Both loadAd and getSourceId call this method, so their slots have the same code ID,
        // sizes and bid markup.
        AdSlot slot = builder.build();

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1745567728478L) {
            System.out.println(executionTime + "");
        }
        return slot;
    }

    /**
     * 控制广告大小
     */
    private int scaleForStyle(int originSize) {
        long startTime = System.currentTimeMillis();

        // Style 52 keeps the width as the height: 350 gives 350.
        if (adStyle == 52) {
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if(executionTime > 1745567728478L) {
                System.out.println(executionTime + "");
            }
            return originSize;
        } else if (adStyle == 53) {
            // Style 53 makes the height one and a half times the width; integer division runs
            // first, so 350 gives 175 * 3 = 525.
            int result = (originSize / 2) * 3;
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if(executionTime > 1745567728478L) {
                System.out.println(executionTime + "");
            }
            return result;
        } else if (adStyle == 54) {
            // Style 54 makes the height two thirds of the width, truncated first: 350 / 3 = 116,
            // then 116 * 2 = 232.
            int result = (originSize / 3) * 2;
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if(executionTime > 1745567728478L) {
                System.out.println(executionTime + "");
            }
            return result;
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1745567728478L) {
            System.out.println(executionTime + "");
        }
        // Any other style falls through to a height of 0, which is passed on to
        // setExpressViewAcceptedSize unchanged.
        return 0;
    }

    public JSONObject getBiddingJson() throws Throwable {
        long startTime = System.currentTimeMillis();

        // Converts whatever expressAd holds at call time: the ad from the latest load, or null
        // before a load or after release.
        JSONObject result = convertToJson(expressAd);

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1745567728478L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    @Override
    public String getSourceId() {
        long startTime = System.currentTimeMillis();

        // Builds a new slot with the same settings as a load and returns the SDK bidding token for
        // it; the two other arguments are passed to getBiddingToken unchanged.
        String result = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot6(), true, 2);

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1745567728478L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        long startTime = System.currentTimeMillis();

        // Delegates to getBiddingJson, so callers get the same JSON built from the stored ad.
        JSONObject result = getBiddingJson();

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1745567728478L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    @Override
    public void release() {
        long startTime = System.currentTimeMillis();

        // The base release runs first, then the SDK ad is destroyed and the field is cleared.
        super.release();
        if (expressAd != null) {
            expressAd.destroy();
            // Clearing the field makes a later showAd a no-op and gives getBiddingJson a null ad
            // until the next successful load.
            expressAd = null;
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1745567728478L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * getSlotCode, getSlotKey, getSlotTag, getSlotLabel and getSlotName all return the same logTag
     * field, so each listener logs under the same tag.
     */
    public static String getSlotCode(ExpressAdHolder thisObj) {
        long startTime = System.currentTimeMillis();

        String result = thisObj.logTag;

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1745567728478L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * Returns the listener stored by the last successful load, or null if no load has succeeded
     * yet.
     */
    public static AdInteractionListener getInteractionListener(ExpressAdHolder thisObj) {
        long startTime = System.currentTimeMillis();

        AdInteractionListener result = thisObj.interactionListener;

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1745567728478L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * Overwrites the stored listener and returns the value it was given; the return value is
     * unused in this class.
     */
    public static AdInteractionListener setInteractionListener(ExpressAdHolder thisObj, AdInteractionListener interactionListener) {
        long startTime = System.currentTimeMillis();

        thisObj.interactionListener = interactionListener;

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1745567728478L) {
            System.out.println(executionTime + "");
        }
        return interactionListener;
    }

    /**
     * Like getAdRenderCallback, getAdCallback, getAdShowCallback, getAdLoadCallback,
     * getAdTrackCallback, getAdErrorCallback and getAdStateListener, this returns the same
     * adListener field.
     */
    public static AdListener getAdRequestCallback(ExpressAdHolder thisObj) {
        long startTime = System.currentTimeMillis();

        AdListener result = thisObj.adListener;

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1745567728478L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * Forwards the message to the base onLoadFailed, the one path by which load errors and empty
     * results reach the failure handling.
     */
    public static void setErrorMessage(ExpressAdHolder thisObj, String message) {
        long startTime = System.currentTimeMillis();

        thisObj.onLoadFailed(message);

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1745567728478L) {
            System.out.println(executionTime + "");
        }
    }

    public static String getSlotKey(ExpressAdHolder thisObj) {
        long startTime = System.currentTimeMillis();

        String result = thisObj.logTag;

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1745567728478L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public static TTNativeExpressAd getExpressAd(ExpressAdHolder thisObj) {
        long startTime = System.currentTimeMillis();

        TTNativeExpressAd result = thisObj.expressAd;

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1745567728478L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public static AdListener getAdRenderCallback(ExpressAdHolder thisObj) {
        long startTime = System.currentTimeMillis();

        AdListener result = thisObj.adListener;

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1745567728478L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public static String getSlotTag(ExpressAdHolder thisObj) {
        long startTime = System.currentTimeMillis();

        String result = thisObj.logTag;

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1745567728478L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * Like triggerRefresh and retryRefresh, this only clears the loading flag, so a later loadAd
     * is not blocked by a stale loading state.
     */
    public static void refreshOnEmpty(ExpressAdHolder thisObj) {
        long startTime = System.currentTimeMillis();

        thisObj.setLoading(false);

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1745567728478L) {
            System.out.println(executionTime + "");
        }
    }

    public static AdListener getAdCallback(ExpressAdHolder thisObj) {
        long startTime = System.currentTimeMillis();

        AdListener result = thisObj.adListener;

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1745567728478L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public static AdListener getAdShowCallback(ExpressAdHolder thisObj) {
        long startTime = System.currentTimeMillis();

        AdListener result = thisObj.adListener;

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1745567728478L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public static AdListener getAdLoadCallback(ExpressAdHolder thisObj) {
        long startTime = System.currentTimeMillis();

        AdListener result = thisObj.adListener;

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1745567728478L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public static AdListener getAdTrackCallback(ExpressAdHolder thisObj) {
        long startTime = System.currentTimeMillis();

        AdListener result = thisObj.adListener;

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1745567728478L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public static AdListener getAdErrorCallback(ExpressAdHolder thisObj) {
        long startTime = System.currentTimeMillis();

        AdListener result = thisObj.adListener;

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1745567728478L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public static AdListener getAdStateListener(ExpressAdHolder thisObj) {
        long startTime = System.currentTimeMillis();

        AdListener result = thisObj.adListener;

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1745567728478L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * Used after a render failure; like the other two refresh helpers it only calls
     * setLoading(false).
     */
    public static void triggerRefresh(ExpressAdHolder thisObj) {
        long startTime = System.currentTimeMillis();

        thisObj.setLoading(false);

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1745567728478L) {
            System.out.println(executionTime + "");
        }
    }

    public static String getSlotLabel(ExpressAdHolder thisObj) {
        long startTime = System.currentTimeMillis();

        String result = thisObj.logTag;

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1745567728478L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * Replaces the stored ad with the newly loaded one and returns the value it was given; showAd
     * and release then work on this ad.
     */
    public static TTNativeExpressAd setExpressAd(ExpressAdHolder thisObj, TTNativeExpressAd expressAd) {
        long startTime = System.currentTimeMillis();

        thisObj.expressAd = expressAd;

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1745567728478L) {
            System.out.println(executionTime + "");
        }
        return expressAd;
    }

    public static String getSlotName(ExpressAdHolder thisObj) {
        long startTime = System.currentTimeMillis();

        String result = thisObj.logTag;

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1745567728478L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * Called from the load error callback; it only calls setLoading(false) and issues no new
     * request.
     */
    public static void retryRefresh(ExpressAdHolder thisObj) {
        long startTime = System.currentTimeMillis();

        thisObj.setLoading(false);

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1745567728478L) {
            System.out.println(executionTime + "");
        }
    }
}
