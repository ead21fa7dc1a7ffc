/*
 * Loads a full-screen video ad through the TTAdNative SDK, keeps it, and later shows it on an
 * Activity while relaying SDK events to the inherited adListener. loadAd passes the SDK a slot
 * from buildAdSlot and a callback. onError clears the loading flag and reports through
 * onLoadFailed, while onFullScreenVideoAdLoad stores the ad, builds interactionListener and only
 * then signals onAdLoaded. showAd and the bidding path (getAdInfo via buildBidResult) read that
 * stored ad, so they depend on an earlier successful load. Static one-argument accessors let the
 * anonymous callbacks reach the wrapper's inherited fields, and many differently named ones read
 * the same field.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

@Deprecated
public class FullScreenVideoAdWrapper extends CsjBiddingAdSource {
    /**
     * Holds the ad handed over by onFullScreenVideoAdLoad and stays null until then; showAd checks
     * for null, buildBidResult does not.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Built and attached to the ad in onFullScreenVideoAdLoad; showAd attaches it again
     * immediately before each show.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    /**
     * No state of its own is set here: every argument goes to the superclass, and the fields read
     * below (codeId, context, adContainer, adListener, logTag) are inherited rather than declared
     * in this class.
     */
    public FullScreenVideoAdWrapper(Context mContext, AdConfig config, PositionConfigBean.PositionConfigItem strategy, AdListener l, AdContainer reporter, String adSource) {
        super(mContext, config, strategy, l, reporter, adSource);
    }

    @Override
    public void showAd(Activity activity) {
        long timePivot = System.currentTimeMillis();
        // Does nothing when no ad has loaded yet or activity is null, so a show before a load is
        // silently dropped. Reattaching interactionListener right before showFullScreenVideoAd
        // makes the show-time callbacks route to this wrapper's listener.
        if (this.fullScreenVideoAd != null && activity != null) {
            this.fullScreenVideoAd.setFullScreenVideoAdInteractionListener(this.interactionListener);
            this.fullScreenVideoAd.showFullScreenVideoAd(activity);
        }
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Converts whatever is in fullScreenVideoAd at call time; before a successful load that is
     * null, and the result then depends on how convertToJson treats null.
     */
    public JSONObject buildBidResult() throws Throwable {
        long timePivot = System.currentTimeMillis();
        final JSONObject json = convertToJson(this.fullScreenVideoAd);
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }
        return json;
    }

    @Override
    public void loadAd() {
        long timePivot = System.currentTimeMillis();
        // The outcome of the request is not returned from this method; it arrives later through
        // one of the callbacks below, which is why the loaded ad is kept in a field.
        TTAdNative createAdNative2 = createAdNative2();
        createAdNative2.loadFullScreenVideoAd(buildAdSlot(), new TTAdNative.FullScreenVideoAdListener() {
            @Override // com.bytedance.sdk.openadsdk.TTAdNative.FullScreenVideoAdListener
            public void onError(int code, String message) {
                long timePivot = System.currentTimeMillis();
                AdLogger2.logError(FullScreenVideoAdWrapper.getSlotId5(FullScreenVideoAdWrapper.this), toString() + StringDecoder.decrypt("") + FullScreenVideoAdWrapper.getRequestId3(FullScreenVideoAdWrapper.this) + StringDecoder.decrypt("") + FullScreenVideoAdWrapper.getAdSource2(FullScreenVideoAdWrapper.this) + StringDecoder.decrypt("") + code + StringDecoder.decrypt("") + message);
                // Clears the loading flag before the failure is reported, so whatever onLoadFailed
                // triggers already sees loading as false.
                FullScreenVideoAdWrapper.notifyAdShown(FullScreenVideoAdWrapper.this);
                // setSlotId only forwards to onLoadFailed; the text is the code and message
                // concatenated around a StringDecoder.decrypt result, so code 40001 yields a
                // string starting with "40001".
                FullScreenVideoAdWrapper.setSlotId(FullScreenVideoAdWrapper.this, code + StringDecoder.decrypt("") + message);
                long costTime = System.currentTimeMillis() - timePivot;
                if (costTime > 1745567728491L) {
                    System.out.println(costTime + "");
                }
            }

            @Override // com.bytedance.sdk.openadsdk.TTAdNative.FullScreenVideoAdListener
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                long timePivot = System.currentTimeMillis();
                long costTime = System.currentTimeMillis() - timePivot;
                if (costTime > 1745567728491L) {
                    System.out.println(costTime + "");
                }
            }

            @Override // com.bytedance.sdk.openadsdk.TTAdNative.FullScreenVideoAdListener
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                long timePivot = System.currentTimeMillis();
                AdLogger2.logInfo(FullScreenVideoAdWrapper.getSlotId8(FullScreenVideoAdWrapper.this), toString() + StringDecoder.decrypt("") + FullScreenVideoAdWrapper.getRequestId(FullScreenVideoAdWrapper.this) + StringDecoder.decrypt("") + FullScreenVideoAdWrapper.getAdSource3(FullScreenVideoAdWrapper.this));
                FullScreenVideoAdWrapper.this.fullScreenVideoAd = ad;
                // The SDK's media extra info goes to the inherited applyExtras right after the ad
                // is stored.
                FullScreenVideoAdWrapper.this.applyExtras(FullScreenVideoAdWrapper.this.fullScreenVideoAd.getMediaExtraInfo());
                // Each loaded ad gets a new AppDownloadListener bound to this wrapper.
                FullScreenVideoAdWrapper.this.fullScreenVideoAd.setDownloadListener(new AppDownloadListener(FullScreenVideoAdWrapper.this));
                // Each load replaces interactionListener with a fresh instance whose callbacks
                // look up adListener at the moment of each event, not at load time.
                FullScreenVideoAdWrapper.this.interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override // com.bytedance.sdk.openadsdk.TTFullScreenVideoAd.FullScreenVideoAdInteractionListener
                    public void onAdShow() {
                        long timePivot = System.currentTimeMillis();
                        AdLogger2.logInfo(FullScreenVideoAdWrapper.getSlotId2(FullScreenVideoAdWrapper.this), StringDecoder.decrypt("") + FullScreenVideoAdWrapper.getRequestId2(FullScreenVideoAdWrapper.this) + StringDecoder.decrypt("") + FullScreenVideoAdWrapper.getAdSource(FullScreenVideoAdWrapper.this));
                        if (FullScreenVideoAdWrapper.getAdListener13(FullScreenVideoAdWrapper.this) != null) {
                            FullScreenVideoAdWrapper.getAdListener5(FullScreenVideoAdWrapper.this).onAdShowed();
                        }
                        // The show is reported to EventReporter5 with the adContainer's position
                        // id, or "" when adContainer is null; getAppContext's cast throws
                        // ClassCastException if context is not an Application.
                        EventReporter5.getInstance(FullScreenVideoAdWrapper.getAppContext(FullScreenVideoAdWrapper.this)).reportValue(FullScreenVideoAdWrapper.getReporter2(FullScreenVideoAdWrapper.this) != null ? FullScreenVideoAdWrapper.getReporter(FullScreenVideoAdWrapper.this).getPositionId() : "");
                        long costTime = System.currentTimeMillis() - timePivot;
                        if (costTime > 1745567728491L) {
                            System.out.println(costTime + "");
                        }
                    }

                    @Override // com.bytedance.sdk.openadsdk.TTFullScreenVideoAd.FullScreenVideoAdInteractionListener
                    public void onAdVideoBarClick() {
                        long timePivot = System.currentTimeMillis();
                        AdLogger2.logInfo(FullScreenVideoAdWrapper.getSlotId(FullScreenVideoAdWrapper.this), StringDecoder.decrypt(""));
                        if (FullScreenVideoAdWrapper.getAdListener10(FullScreenVideoAdWrapper.this) != null) {
                            FullScreenVideoAdWrapper.getAdListener(FullScreenVideoAdWrapper.this).onAdClicked();
                        }
                        long costTime = System.currentTimeMillis() - timePivot;
                        if (costTime > 1745567728491L) {
                            System.out.println(costTime + "");
                        }
                    }

                    @Override // com.bytedance.sdk.openadsdk.TTFullScreenVideoAd.FullScreenVideoAdInteractionListener
                    public void onAdClose() {
                        long timePivot = System.currentTimeMillis();
                        AdLogger2.logInfo(FullScreenVideoAdWrapper.getSlotId3(FullScreenVideoAdWrapper.this), StringDecoder.decrypt(""));
                        if (FullScreenVideoAdWrapper.getAdListener11(FullScreenVideoAdWrapper.this) != null) {
                            FullScreenVideoAdWrapper.getAdListener3(FullScreenVideoAdWrapper.this).onAdFinished();
                            FullScreenVideoAdWrapper.getAdListener2(FullScreenVideoAdWrapper.this).onAdClosed();
                        }
                        long costTime = System.currentTimeMillis() - timePivot;
                        if (costTime > 1745567728491L) {
                            System.out.println(costTime + "");
                        }
                    }

                    @Override // com.bytedance.sdk.openadsdk.TTFullScreenVideoAd.FullScreenVideoAdInteractionListener
                    public void onVideoComplete() {
                        long timePivot = System.currentTimeMillis();
                        AdLogger2.logInfo(FullScreenVideoAdWrapper.getSlotId4(FullScreenVideoAdWrapper.this), StringDecoder.decrypt(""));
                        if (FullScreenVideoAdWrapper.getAdListener8(FullScreenVideoAdWrapper.this) != null) {
                            FullScreenVideoAdWrapper.getAdListener9(FullScreenVideoAdWrapper.this).onVideoComplete();
                        }
                        EventReporter5.getInstance(FullScreenVideoAdWrapper.getAppContext2(FullScreenVideoAdWrapper.this)).reportEmpty();
                        long costTime = System.currentTimeMillis() - timePivot;
                        if (costTime > 1745567728491L) {
                            System.out.println(costTime + "");
                        }
                    }

                    @Override // com.bytedance.sdk.openadsdk.TTFullScreenVideoAd.FullScreenVideoAdInteractionListener
                    public void onSkippedVideo() {
                        long timePivot = System.currentTimeMillis();
                        AdLogger2.logInfo(FullScreenVideoAdWrapper.getSlotId7(FullScreenVideoAdWrapper.this), StringDecoder.decrypt(""));
                        if (FullScreenVideoAdWrapper.getAdListener6(FullScreenVideoAdWrapper.this) != null) {
                            FullScreenVideoAdWrapper.getAdListener7(FullScreenVideoAdWrapper.this).onSkippedVideo();
                        }
                        long costTime = System.currentTimeMillis() - timePivot;
                        if (costTime > 1745567728491L) {
                            System.out.println(costTime + "");
                        }
                    }
                };
                // Attached before onAdLoaded fires, so a showAd triggered from onAdLoaded already
                // finds both the ad and its listener in place.
                FullScreenVideoAdWrapper.this.fullScreenVideoAd.setFullScreenVideoAdInteractionListener(FullScreenVideoAdWrapper.this.interactionListener);
                // Signals the load only after the ad, extras, download listener and interaction
                // listener are all set up.
                if (FullScreenVideoAdWrapper.getAdListener12(FullScreenVideoAdWrapper.this) != null) {
                    FullScreenVideoAdWrapper.getAdListener4(FullScreenVideoAdWrapper.this).onAdLoaded();
                }
                long costTime = System.currentTimeMillis() - timePivot;
                if (costTime > 1745567728491L) {
                    System.out.println(costTime + "");
                }
            }

            @Override // com.bytedance.sdk.openadsdk.TTAdNative.FullScreenVideoAdListener
            public void onFullScreenVideoCached() {
                long timePivot = System.currentTimeMillis();
                AdLogger2.logInfo(FullScreenVideoAdWrapper.getSlotId6(FullScreenVideoAdWrapper.this), toString() + StringDecoder.decrypt(""));
                long costTime = System.currentTimeMillis() - timePivot;
                if (costTime > 1745567728491L) {
                    System.out.println(costTime + "");
                }
            }
        });
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }
    }

    @Override
    public boolean isBiddingEnabled() {
        long timePivot = System.currentTimeMillis();
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }
        return true;
    }

    @Override
    public String getSourceId() {
        long timePivot = System.currentTimeMillis();
        // Builds a fresh slot with buildAdSlot and returns the SDK's bidding token for it rather
        // than an identifier; the true and 8 arguments are the same on every call.
        String biddingToken = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }
        return biddingToken;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        long timePivot = System.currentTimeMillis();
        Object retBiddingResult = buildBidResult();
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }
        return retBiddingResult;
    }

    /**
     * Every getSlotId and getRequestId variant in this class returns the same inherited codeId and
     * differs only in name; this one tags the onAdVideoBarClick log.
     */
    public static String getSlotId(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        String returnValue = wrapper.codeId;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return returnValue;
    }

    /**
     * Same codeId read as getSlotId; tags the onAdShow log.
     */
    public static String getSlotId2(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        String returnValue = wrapper.codeId;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return returnValue;
    }

    /**
     * Sets no field: forwards value to the inherited onLoadFailed. onError passes the combined
     * code-and-message text.
     */
    public static void setSlotId(FullScreenVideoAdWrapper wrapper, String value) {
        long timePivot = System.currentTimeMillis();
        wrapper.onLoadFailed(value);
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

    }

    /**
     * Casting context to Application throws ClassCastException when the inherited context is some
     * other Context; onAdShow passes the result to EventReporter5.getInstance.
     */
    public static Application getAppContext(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        Application returnValue = (Application) wrapper.context;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return returnValue;
    }

    /**
     * Returns codeId, not a separate request id; onFullScreenVideoAdLoad puts it in the success
     * log text.
     */
    public static String getRequestId(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        String returnValue = wrapper.codeId;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return returnValue;
    }

    /**
     * Returns codeId; tags the onAdClose log.
     */
    public static String getSlotId3(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        String returnValue = wrapper.codeId;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return returnValue;
    }

    /**
     * Returns codeId; tags the onVideoComplete log.
     */
    public static String getSlotId4(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        String returnValue = wrapper.codeId;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return returnValue;
    }

    /**
     * Returns the inherited adContainer; onAdShow reads its position id only after getReporter2,
     * which reads the same field, has shown it is non-null.
     */
    public static AdContainer getReporter(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        AdContainer returnValue = wrapper.adContainer;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return returnValue;
    }

    /**
     * Every getAdListener variant, numbered or not, returns the same inherited adListener field;
     * this one supplies the onAdClicked call in onAdVideoBarClick.
     */
    public static AdListener getAdListener(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        AdListener returnValue = wrapper.adListener;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return returnValue;
    }

    /**
     * Supplies onAdClosed in onAdClose, after getAdListener3 has delivered onAdFinished.
     */
    public static AdListener getAdListener2(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        AdListener returnValue = wrapper.adListener;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return returnValue;
    }

    /**
     * In this class it serves only as the null check in onAdShow; the onAdShowed call itself goes
     * through getAdListener5.
     */
    public static AdListener getAdListener13(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        AdListener returnValue = wrapper.adListener;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return returnValue;
    }

    /**
     * Returns interactionListener, which is null until the first successful load.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener returnValue = wrapper.interactionListener;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return returnValue;
    }

    /**
     * Supplies the onAdFinished call in onAdClose.
     */
    public static AdListener getAdListener3(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        AdListener returnValue = wrapper.adListener;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return returnValue;
    }

    /**
     * Writes the ad field and returns the same ad; onFullScreenVideoAdLoad assigns the field
     * directly instead of calling this.
     */
    public static TTFullScreenVideoAd setFullScreenVideoAd(FullScreenVideoAdWrapper wrapper, TTFullScreenVideoAd ad) {
        long timePivot = System.currentTimeMillis();
        wrapper.fullScreenVideoAd = ad;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return ad;
    }

    /**
     * Returns the inherited logTag, as do getAdSource2 and getAdSource3; this one appears in the
     * onAdShow log text.
     */
    public static String getAdSource(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        String returnValue = wrapper.logTag;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return returnValue;
    }

    /**
     * Replaces interactionListener and returns it; this method does not attach it to the ad, which
     * showAd does on its next call.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(FullScreenVideoAdWrapper wrapper, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        long timePivot = System.currentTimeMillis();
        wrapper.interactionListener = listener;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return listener;
    }

    /**
     * Only sets the loading flag to false; in this class it is called from onError.
     */
    public static void notifyAdShown(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        wrapper.setLoading(false);
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

    }

    /**
     * Returns logTag; appears in the onError log text.
     */
    public static String getAdSource2(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        String returnValue = wrapper.logTag;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return returnValue;
    }

    /**
     * Returns logTag; appears in the load-success log text.
     */
    public static String getAdSource3(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        String returnValue = wrapper.logTag;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return returnValue;
    }

    /**
     * Supplies onAdLoaded at the end of onFullScreenVideoAdLoad, after getAdListener12 has passed
     * the null check.
     */
    public static AdListener getAdListener4(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        AdListener returnValue = wrapper.adListener;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return returnValue;
    }

    /**
     * Reads adContainer for the null check in onAdShow that chooses between its position id and
     * the empty string.
     */
    public static AdContainer getReporter2(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        AdContainer returnValue = wrapper.adContainer;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return returnValue;
    }

    /**
     * Returns the stored ad, null before a successful load.
     */
    public static TTFullScreenVideoAd getFullScreenVideoAd(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        TTFullScreenVideoAd returnValue = wrapper.fullScreenVideoAd;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return returnValue;
    }

    /**
     * Supplies the onAdShowed call in onAdShow.
     */
    public static AdListener getAdListener5(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        AdListener returnValue = wrapper.adListener;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return returnValue;
    }

    /**
     * Returns codeId; tags the onError log.
     */
    public static String getSlotId5(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        String returnValue = wrapper.codeId;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return returnValue;
    }

    /**
     * Null check for the skip callback, paired with getAdListener7 for the call.
     */
    public static AdListener getAdListener6(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        AdListener returnValue = wrapper.adListener;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return returnValue;
    }

    /**
     * Returns codeId; appears in the onAdShow log text.
     */
    public static String getRequestId2(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        String returnValue = wrapper.codeId;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return returnValue;
    }

    /**
     * Returns codeId; tags the no-argument caching log.
     */
    public static String getSlotId6(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        String returnValue = wrapper.codeId;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return returnValue;
    }

    /**
     * Supplies the onSkippedVideo call.
     */
    public static AdListener getAdListener7(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        AdListener returnValue = wrapper.adListener;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return returnValue;
    }

    /**
     * Returns codeId; tags the skip log.
     */
    public static String getSlotId7(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        String returnValue = wrapper.codeId;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return returnValue;
    }

    /**
     * Returns codeId; appears in the onError log text.
     */
    public static String getRequestId3(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        String returnValue = wrapper.codeId;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return returnValue;
    }

    /**
     * Null check paired with getAdListener9 for the video-complete callback.
     */
    public static AdListener getAdListener8(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        AdListener returnValue = wrapper.adListener;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return returnValue;
    }

    /**
     * Supplies the onVideoComplete call.
     */
    public static AdListener getAdListener9(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        AdListener returnValue = wrapper.adListener;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return returnValue;
    }

    /**
     * Same Application cast as getAppContext, with the same ClassCastException case;
     * onVideoComplete passes it to EventReporter5.getInstance before reportEmpty.
     */
    public static Application getAppContext2(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        Application returnValue = (Application) wrapper.context;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return returnValue;
    }

    /**
     * Null check paired with getAdListener for onAdClicked.
     */
    public static AdListener getAdListener10(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        AdListener returnValue = wrapper.adListener;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return returnValue;
    }

    /**
     * Null check guarding both onAdFinished and onAdClosed in onAdClose.
     */
    public static AdListener getAdListener11(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        AdListener returnValue = wrapper.adListener;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return returnValue;
    }

    /**
     * Returns codeId; tags the load-success log.
     */
    public static String getSlotId8(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        String returnValue = wrapper.codeId;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return returnValue;
    }

    /**
     * Null check paired with getAdListener4 before onAdLoaded.
     */
    public static AdListener getAdListener12(FullScreenVideoAdWrapper wrapper) {
        long timePivot = System.currentTimeMillis();
        AdListener returnValue = wrapper.adListener;
        long costTime = System.currentTimeMillis() - timePivot;
        if (costTime > 1745567728491L) {
            System.out.println(costTime + "");
        }

        return returnValue;
    }
}
