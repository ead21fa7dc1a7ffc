/*
 * Wraps an SDK RewardVideoAD in the RewardVideoAdapter base so the surrounding ad layer can load,
 * bid on, show and track one rewarded video. loadAd builds an SDK listener whose callbacks forward
 * load, show, click, reward, completion, close and error events to the base adListener and update
 * the statistics object returned by getStatistics(). showAd and the onADShow and onError callbacks
 * share placementKey through AdCacheManager: showAd marks the key as showing, and onADShow, or an
 * error after loading, consumes that mark. rewardVideoAd stays null until loadAd runs, so showAd
 * and both bid notifications do nothing before then. The public static accessors only read or
 * write fields of a passed instance, and the anonymous listener reaches adapter state through
 * them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class RewardVideoAd2 extends RewardVideoAdapter {

    /**
     * SDK ad object created by loadAd; showAd, notifyBidLoss, startAdRequest and isShown all check
     * it for null before touching it.
     */
    private RewardVideoAD rewardVideoAd;
    /**
     * Set by the first onADLoad callback. Later onADLoad calls return early while it is true, and
     * onError uses it to choose between the show-time failure path and the load-failure path.
     */
    private boolean loaded = false;
    /**
     * Set when showAd hands the ad to the SDK and never cleared in this class, so every later
     * showAd call only logs a warning. It also makes isShown report true before the SDK itself
     * reports a show.
     */
    private boolean showRequested = false;
    /**
     * Per-instance key for AdCacheManager. Appending hashCode() lets two adapters with the same
     * position type use different keys while both are alive, unless their hash codes collide.
     */
    private String placementKey;
    /**
     * Four decrypted strings passed together with placementKey to markShowing when the ad is
     * shown; the list is built once and never changed afterwards.
     */
    private ArrayList<String> keys;

    /**
     * Hands every argument to the base constructor before building the key, so item must be
     * non-null because getAdPositionType is called on it.
     */
    public RewardVideoAd2(Context context, AdConfig config, PositionConfigBean.PositionConfigItem item, AdListener listener, AdContainer container, String sourceTag) {
        super(context, config, item, listener, container, sourceTag);
        // Example: a position type of 3 and a hashCode of 12345 give the decrypted prefix followed
        // by "312345".
        placementKey = StringCipher.decrypt("") + item.getAdPositionType() + hashCode();
        keys = new ArrayList<>();
        keys.add(StringCipher.decrypt(""));
        keys.add(StringCipher.decrypt(""));
        keys.add(StringCipher.decrypt(""));
        keys.add(StringCipher.decrypt(""));
    }

    @Override
    public boolean isAvailable() {
        long _swap = System.currentTimeMillis();
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return true;
    }

    @Override
    public boolean hasActivity() {
        long _swap = System.currentTimeMillis();
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        long _swap = System.currentTimeMillis();
        // A repeated call is refused here, before the SDK object is checked, so the warning is
        // logged even when rewardVideoAd is null.
        if (showRequested) {
            AdLogger2.logWarning(null, StringCipher.decrypt(""));
            long _diff = System.currentTimeMillis() - _swap;
            if (_diff > 1745567731509L) {
                System.out.println(_diff + "");
            }
            return;
        }
        // If loadAd has not run yet, nothing happens and showRequested stays false, so a later
        // call can still show the ad.
        if (rewardVideoAd != null) {
            // The SDK reports that it already showed this ad, so the flag and cache mark are left
            // untouched and only a warning is logged.
            if (!rewardVideoAd.hasShown()) {
                // The flag and the cache mark are set before showAD, so the mark is already
                // recorded whenever onADShow later calls consumeShowing for the same key.
                showRequested = true;
                AdCacheManager.getInstance().markShowing(placementKey, keys);
                rewardVideoAd.showAD();
            } else {
                AdLogger2.logWarning(null, StringCipher.decrypt(""));
            }
        }
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
    }

    @Override
    public void loadAd() {
        long _swap = System.currentTimeMillis();
        // Each callback reaches adapter state through the static accessors below, passing
        // RewardVideoAd2.this; every forwarding callback checks that adListener is non-null first.
        RewardVideoADListener listener = new RewardVideoADListener() {
            @Override
            public void onADClick() {
                long _swap = System.currentTimeMillis();
                AdLogger2.logInfo(logTagOf(RewardVideoAd2.this), StringCipher.decrypt(""));
                // The AdCacheManager snapshot is stored into the statistics object before
                // onAdClicked runs, so the listener sees the updated statistics.
                if (getCallbackHolder(RewardVideoAd2.this) != null) {
                    getReporterHolder(RewardVideoAd2.this).setValue(AdCacheManager.getInstance().getSnapshot());
                    getCallbackSlot(RewardVideoAd2.this).onAdClicked();
                }
                long _diff = System.currentTimeMillis() - _swap;
                if (_diff > 1745567731509L) {
                    System.out.println(_diff + "");
                }
            }

            @Override
            public void onVideoComplete() {
                long _swap = System.currentTimeMillis();
                AdLogger2.logInfo(getDisplayTag(RewardVideoAd2.this), RewardVideoAd2.this.toString() + StringCipher.decrypt(""));
                if (readEventListener(RewardVideoAd2.this) != null) {
                    getCallbackAlt(RewardVideoAd2.this).onVideoFinish();
                }
                long _diff = System.currentTimeMillis() - _swap;
                if (_diff > 1745567731509L) {
                    System.out.println(_diff + "");
                }
            }

            @Override
            public void onADClose() {
                long _swap = System.currentTimeMillis();
                AdLogger2.logInfo(getLogLabel(RewardVideoAd2.this), RewardVideoAd2.this.toString() + StringCipher.decrypt(""));
                if (takeCallback(RewardVideoAd2.this) != null) {
                    getCallback(RewardVideoAd2.this).onAdFinished();
                    getReporterSlot(RewardVideoAd2.this).setValue(AdCacheManager.getInstance().getSnapshot());
                    fetchCallback(RewardVideoAd2.this).onAdClosed();
                }
                long _diff = System.currentTimeMillis() - _swap;
                if (_diff > 1745567731509L) {
                    System.out.println(_diff + "");
                }
            }

            @Override
            public void onADExpose() {
                long _swap = System.currentTimeMillis();
                AdLogger2.logInfo(getLogTag(RewardVideoAd2.this), RewardVideoAd2.this.toString() + StringCipher.decrypt("") + getAdTagSlot(RewardVideoAd2.this) + StringCipher.decrypt("") + getAdUnitIdValue(RewardVideoAd2.this));
                long _diff = System.currentTimeMillis() - _swap;
                if (_diff > 1745567731509L) {
                    System.out.println(_diff + "");
                }
            }

            @Override
            public void onReward(Map<String, Object> map) {
                long _swap = System.currentTimeMillis();
                AdLogger2.logInfo(readLogTag(RewardVideoAd2.this), RewardVideoAd2.this.toString() + StringCipher.decrypt(""));
                Object rewardInfo = map.get(StringCipher.decrypt(""));
                AdLogger2.logInfo(getTagValue(RewardVideoAd2.this), RewardVideoAd2.this.toString() + rewardInfo);
                // Grants the reward on this SDK callback alone, independent of whether
                // onVideoComplete has fired.
                if (readCallback(RewardVideoAd2.this) != null) {
                    obtainCallback(RewardVideoAd2.this).onRewardGranted();
                }
                long _diff = System.currentTimeMillis() - _swap;
                if (_diff > 1745567731509L) {
                    System.out.println(_diff + "");
                }
            }

            @Override
            public void onADShow() {
                long _swap = System.currentTimeMillis();
                AdLogger2.logInfo(getLogTagSlot(RewardVideoAd2.this), RewardVideoAd2.this.toString() + StringCipher.decrypt("") + getAdTag(RewardVideoAd2.this) + StringCipher.decrypt("") + getUnitKey(RewardVideoAd2.this));
                // consumeShowing removes the mark placed by showAd for this instance's key, and
                // its boolean result is stored directly as the premium flag.
                boolean cacheValid = AdCacheManager.getInstance().consumeShowing(getPlacementKey(RewardVideoAd2.this));
                getReporter(RewardVideoAd2.this).setPremium(cacheValid);
                // The verified flag comes from whether AdCacheManager holds a tag for the
                // statistics object's mime type under a decrypted category.
                boolean cacheValid2 = AdCacheManager.getInstance().hasTag(StringCipher.decrypt(""), getStatsReporter(RewardVideoAd2.this).getMimeType());
                readReporter(RewardVideoAd2.this).setVerified(cacheValid2);
                if (loadCallback(RewardVideoAd2.this) != null) {
                    peekCallback(RewardVideoAd2.this).onAdShowed();
                }
                long _diff = System.currentTimeMillis() - _swap;
                if (_diff > 1745567731509L) {
                    System.out.println(_diff + "");
                }
            }

            @Override
            public void onVideoCached() {
                long _swap = System.currentTimeMillis();
                AdLogger2.logInfo(getLogName(RewardVideoAd2.this), RewardVideoAd2.this.toString() + StringCipher.decrypt(""));
                long _diff = System.currentTimeMillis() - _swap;
                if (_diff > 1745567731509L) {
                    System.out.println(_diff + "");
                }
            }

            @Override
            public void onADLoad() {
                long _swap = System.currentTimeMillis();
                AdLogger2.logInfo(getTag(RewardVideoAd2.this), RewardVideoAd2.this.toString() + StringCipher.decrypt("") + getAdTagValue(RewardVideoAd2.this) + StringCipher.decrypt("") + peekUnitId(RewardVideoAd2.this));
                if (isLoaded(RewardVideoAd2.this)) {
                    long _diff = System.currentTimeMillis() - _swap;
                    if (_diff > 1745567731509L) {
                        System.out.println(_diff + "");
                    }
                    return;
                }
                setLoaded(RewardVideoAd2.this, true);
                // The SDK's eCPM value and level and its extra info are stored in the base before
                // onAdLoaded, so price and extra data are available when the listener reacts.
                applyBidPrice(getRewardVideoAd(RewardVideoAd2.this).getECPM(), getRewardVideoAd(RewardVideoAd2.this).getECPMLevel());
                setExtraData(getRewardVideoAd(RewardVideoAd2.this).getExtraInfo());
                // Writes the same loaded field as setLoaded a second time, just before the
                // listener is notified.
                setAdLoaded(RewardVideoAd2.this, true);
                if (getListener(RewardVideoAd2.this) != null) {
                    getEventListener(RewardVideoAd2.this).onAdLoaded();
                }
                long _diff = System.currentTimeMillis() - _swap;
                if (_diff > 1745567731509L) {
                    System.out.println(_diff + "");
                }
            }

            @Override
            public void onError(AdError fromCode) {
                long _swap = System.currentTimeMillis();
                // Example: an AdError with code 5004 replaces the default 500 with 5004 and takes
                // its message; a null error keeps 500 and "".
                int code = 500;
                String msg = "";
                if (fromCode != null) {
                    code = fromCode.getErrorCode();
                    msg = fromCode.getErrorMsg();
                }
                AdLogger2.logInfo(peekLogTag(RewardVideoAd2.this),
                        RewardVideoAd2.this.toString() + StringCipher.decrypt("") + getErrorTag(RewardVideoAd2.this) + StringCipher.decrypt("") + getUnitId(RewardVideoAd2.this) + StringCipher.decrypt("") + (fromCode != null ? fromCode.getErrorMsg() : ""));
                if (fromCode != null) {
                    // After a successful load, the error is treated as a show failure: the showing
                    // mark is consumed, markFailed gets 0 plus "code" + separator + message, and
                    // onAdError gets the numeric code and message.
                    if (isLoaded(RewardVideoAd2.this)) {
                        AdCacheManager.getInstance().consumeShowing(getPlacementKey(RewardVideoAd2.this));
                        recordError(RewardVideoAd2.this, fromCode.getErrorCode() + StringCipher.decrypt("") + fromCode.getErrorMsg());
                        onAdError(code, msg);
                    } else {
                        // Before any load, the error is treated as a load failure: sendCallbackUrl
                        // is called with fixed arguments, onLoadFailed gets the combined code and
                        // message text, and cancel() ends this adapter.
                        sendCallbackUrl("", 0, 3);
                        reportMessage(RewardVideoAd2.this, fromCode.getErrorCode() + StringCipher.decrypt("") + fromCode.getErrorMsg());
                        closeAd(RewardVideoAd2.this);
                    }
                }
                long _diff = System.currentTimeMillis() - _swap;
                if (_diff > 1745567731509L) {
                    System.out.println(_diff + "");
                }
            }
        };
        // Assigned before loadAD so that onADLoad can read the ECPM values and extra info through
        // getRewardVideoAd.
        rewardVideoAd = createRewardVideoAd(context, codeId, listener, platformId);
        rewardVideoAd.loadAD();
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
    }

    @Override
    public Object getAdInfo() throws Throwable {
        long _swap = System.currentTimeMillis();
        JSONObject result = createBidJson();
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return result;
    }

    /**
     * Passes the current SDK object to the base parseBidResponse; before loadAd that object is
     * null.
     */
    public JSONObject createBidJson() throws Throwable {
        long _swap = System.currentTimeMillis();
        JSONObject result = parseBidResponse(rewardVideoAd);
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return result;
    }

    // Reports a lost bid to the SDK.
    @Override
    public void notifyBidLoss(String adnId, int price) {
        long _swap = System.currentTimeMillis();
        // Before loadAd nothing is logged or sent. The log line joins the bidding id, codeId, the
        // winning network id and the price; the SDK call gets the price, a fixed second argument
        // of 1 and adnId.
        if (rewardVideoAd != null) {
            AdLogger2.logInfo(logTag, StringCipher.decrypt("") + getStatistics().getBiddingId() + StringCipher.decrypt("") + codeId + StringCipher.decrypt("") + adnId + StringCipher.decrypt("") + price);
            rewardVideoAd.sendLossNotification(price, 1, adnId);
        }
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
    }

    @Override
    public boolean isBiddingEnabled() {
        long _swap = System.currentTimeMillis();
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return true;
    }

    @Override
    public boolean isShown() {
        long _swap = System.currentTimeMillis();
        boolean status;
        if (!showRequested && (rewardVideoAd == null || !rewardVideoAd.hasShown())) {
            status = false;
        } else {
            status = true;
        }
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return status;
    }

    // Reports a won bid to the SDK.
    @Override
    public void startAdRequest() {
        long _swap = System.currentTimeMillis();
        // Sends the base bidPrice field unchanged; before loadAd no notification is sent.
        if (rewardVideoAd != null) {
            rewardVideoAd.sendWinNotification(bidPrice);
        }
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
    }

    /**
     * Reads logTag of the given instance, which must be non-null; readLogTag, logTagOf,
     * peekLogTag, getTagValue, getLogName, getLogLabel, getTag, getDisplayTag and getLogTagSlot
     * read the same field.
     */
    public static String getLogTag(RewardVideoAd2 instance) {
        long _swap = System.currentTimeMillis();
        String result = instance.logTag;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return result;
    }

    /**
     * Returns adTag; getErrorTag, getAdTagValue and getAdTagSlot return the same field.
     */
    public static String getAdTag(RewardVideoAd2 instance) {
        long _swap = System.currentTimeMillis();
        String result = instance.adTag;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return result;
    }

    /**
     * Returns the base adListener as-is, possibly null; every AdListener accessor below returns
     * this same field, and callers null-check it first.
     */
    public static AdListener getCallback(RewardVideoAd2 instance) {
        long _swap = System.currentTimeMillis();
        AdListener result = instance.adListener;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return result;
    }

    public static AdListener peekCallback(RewardVideoAd2 instance) {
        long _swap = System.currentTimeMillis();
        AdListener result = instance.adListener;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return result;
    }

    public static AdListener fetchCallback(RewardVideoAd2 instance) {
        long _swap = System.currentTimeMillis();
        AdListener result = instance.adListener;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return result;
    }

    public static String readLogTag(RewardVideoAd2 instance) {
        long _swap = System.currentTimeMillis();
        String result = instance.logTag;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return result;
    }

    public static String logTagOf(RewardVideoAd2 instance) {
        long _swap = System.currentTimeMillis();
        String result = instance.logTag;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return result;
    }

    /**
     * Routes a load-failure message to the base onLoadFailed; onError uses it only when no ad has
     * loaded yet.
     */
    public static void reportMessage(RewardVideoAd2 owner, String value) {
        long _swap = System.currentTimeMillis();
        owner.onLoadFailed(value);
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
    }

    public static AdListener loadCallback(RewardVideoAd2 owner) {
        long _swap = System.currentTimeMillis();
        AdListener slot = owner.adListener;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return slot;
    }

    /**
     * Returns codeId; getUnitId, peekUnitId and getUnitKey return the same field for the log
     * lines.
     */
    public static String getAdUnitIdValue(RewardVideoAd2 owner) {
        long _swap = System.currentTimeMillis();
        String slot = owner.codeId;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return slot;
    }

    public static AdListener obtainCallback(RewardVideoAd2 owner) {
        long _swap = System.currentTimeMillis();
        AdListener slot = owner.adListener;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return slot;
    }

    /**
     * Returns whatever getStatistics() yields at call time; getStatsReporter, readReporter,
     * getReporterHolder and getReporterSlot do the same, so the listener always writes to the
     * current statistics object.
     */
    public static AdBidResult getReporter(RewardVideoAd2 owner) {
        long _swap = System.currentTimeMillis();
        AdBidResult slot = owner.getStatistics();
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return slot;
    }

    /**
     * Returns rewardVideoAd, which is null before loadAd; onADLoad calls it only after loadAd has
     * assigned the field.
     */
    public static RewardVideoAD getRewardVideoAd(RewardVideoAd2 owner) {
        long _swap = System.currentTimeMillis();
        RewardVideoAD slot = owner.rewardVideoAd;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return slot;
    }

    /**
     * Writes loaded and returns the value passed in, the same as setLoaded.
     */
    public static boolean setAdLoaded(RewardVideoAd2 owner, boolean value) {
        long _swap = System.currentTimeMillis();
        owner.loaded = value;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return value;
    }

    public static AdListener readCallback(RewardVideoAd2 owner) {
        long _swap = System.currentTimeMillis();
        AdListener slot = owner.adListener;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return slot;
    }

    public static AdListener getListener(RewardVideoAd2 owner) {
        long _swap = System.currentTimeMillis();
        AdListener slot = owner.adListener;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return slot;
    }

    public static String getUnitId(RewardVideoAd2 owner) {
        long _swap = System.currentTimeMillis();
        String slot = owner.codeId;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return slot;
    }

    /**
     * Returns placementKey, the key that showAd marks and that onADShow and onError consume.
     */
    public static String getPlacementKey(RewardVideoAd2 owner) {
        long _swap = System.currentTimeMillis();
        String slot = owner.placementKey;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return slot;
    }

    public static AdListener getEventListener(RewardVideoAd2 owner) {
        long _swap = System.currentTimeMillis();
        AdListener slot = owner.adListener;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return slot;
    }

    /**
     * Records a failure through markFailed with a fixed first argument of 0 and the combined code
     * and message text.
     */
    public static void recordError(RewardVideoAd2 owner, String value) {
        long _swap = System.currentTimeMillis();
        owner.markFailed(0, value);
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
    }

    /**
     * Reads the loaded flag, which gates both the early return in onADLoad and the branch choice
     * in onError.
     */
    public static boolean isLoaded(RewardVideoAd2 owner) {
        long _swap = System.currentTimeMillis();
        boolean slot = owner.loaded;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return slot;
    }

    /**
     * Writes loaded and returns the value passed in; onADLoad sets it to true before reading
     * prices so repeated load callbacks stop at the check.
     */
    public static boolean setLoaded(RewardVideoAd2 owner, boolean value) {
        long _swap = System.currentTimeMillis();
        owner.loaded = value;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return value;
    }

    public static String peekUnitId(RewardVideoAd2 owner) {
        long _swap = System.currentTimeMillis();
        String slot = owner.codeId;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return slot;
    }

    public static String peekLogTag(RewardVideoAd2 owner) {
        long _swap = System.currentTimeMillis();
        String slot = owner.logTag;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return slot;
    }

    /**
     * Calls the base cancel(); used only on the load-failure path of onError.
     */
    public static void closeAd(RewardVideoAd2 owner) {
        long _swap = System.currentTimeMillis();
        owner.cancel();
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
    }

    public static String getTagValue(RewardVideoAd2 owner) {
        long _swap = System.currentTimeMillis();
        String slot = owner.logTag;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return slot;
    }

    public static String getLogName(RewardVideoAd2 owner) {
        long _swap = System.currentTimeMillis();
        String slot = owner.logTag;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return slot;
    }

    public static String getLogLabel(RewardVideoAd2 owner) {
        long _swap = System.currentTimeMillis();
        String slot = owner.logTag;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return slot;
    }

    public static String getErrorTag(RewardVideoAd2 owner) {
        long _swap = System.currentTimeMillis();
        String slot = owner.adTag;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return slot;
    }

    /**
     * Same as getReporter; used in onADShow to read the mime type that the verified check looks
     * up.
     */
    public static AdBidResult getStatsReporter(RewardVideoAd2 owner) {
        long _swap = System.currentTimeMillis();
        AdBidResult slot = owner.getStatistics();
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return slot;
    }

    public static String getTag(RewardVideoAd2 owner) {
        long _swap = System.currentTimeMillis();
        String slot = owner.logTag;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return slot;
    }

    public static AdBidResult readReporter(RewardVideoAd2 owner) {
        long _swap = System.currentTimeMillis();
        AdBidResult slot = owner.getStatistics();
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return slot;
    }

    public static AdListener readEventListener(RewardVideoAd2 owner) {
        long _swap = System.currentTimeMillis();
        AdListener slot = owner.adListener;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return slot;
    }

    public static String getUnitKey(RewardVideoAd2 owner) {
        long _swap = System.currentTimeMillis();
        String slot = owner.codeId;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return slot;
    }

    public static AdListener takeCallback(RewardVideoAd2 owner) {
        long _swap = System.currentTimeMillis();
        AdListener slot = owner.adListener;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return slot;
    }

    public static String getDisplayTag(RewardVideoAd2 owner) {
        long _swap = System.currentTimeMillis();
        String slot = owner.logTag;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return slot;
    }

    public static String getAdTagValue(RewardVideoAd2 owner) {
        long _swap = System.currentTimeMillis();
        String slot = owner.adTag;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return slot;
    }

    public static AdListener getCallbackHolder(RewardVideoAd2 owner) {
        long _swap = System.currentTimeMillis();
        AdListener slot = owner.adListener;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return slot;
    }

    public static AdBidResult getReporterHolder(RewardVideoAd2 owner) {
        long _swap = System.currentTimeMillis();
        AdBidResult slot = owner.getStatistics();
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return slot;
    }

    public static AdListener getCallbackSlot(RewardVideoAd2 owner) {
        long _swap = System.currentTimeMillis();
        AdListener slot = owner.adListener;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return slot;
    }

    public static String getAdTagSlot(RewardVideoAd2 owner) {
        long _swap = System.currentTimeMillis();
        String slot = owner.adTag;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return slot;
    }

    public static String getLogTagSlot(RewardVideoAd2 owner) {
        long _swap = System.currentTimeMillis();
        String slot = owner.logTag;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return slot;
    }

    public static AdBidResult getReporterSlot(RewardVideoAd2 owner) {
        long _swap = System.currentTimeMillis();
        AdBidResult slot = owner.getStatistics();
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return slot;
    }

    /**
     * Returns adListener; onVideoComplete calls it after readEventListener has checked the field
     * for null.
     */
    public static AdListener getCallbackAlt(RewardVideoAd2 owner) {
        long _swap = System.currentTimeMillis();
        AdListener slot = owner.adListener;
        long _diff = System.currentTimeMillis() - _swap;
        if (_diff > 1745567731509L) {
            System.out.println(_diff + "");
        }
        return slot;
    }
}
