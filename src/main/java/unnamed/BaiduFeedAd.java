/*
 * Loads and shows a single Baidu native feed ad for one ad position, built on the shared
 * BaseAdLoader lifecycle. loadAd sends a request through the Baidu native manager, and its
 * listener turns each SDK outcome into loader state: success stores the first NativeResponse,
 * updates the price and wraps the response in a FeedAdContainer. Failure and no-fill paths report
 * the error through onLoadFailed and then call cancel. showAd later uses that container as
 * adDelegate, so a load must succeed before showing does anything visible. The many small static
 * helpers give the anonymous SDK listener access to this loader's fields, and each method times
 * itself and prints the elapsed milliseconds only when they exceed a fixed threshold.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * 百度信息流广告
 */
public class BaiduFeedAd extends BaseAdLoader {

    /**
     * Created once per loader and bound to the inherited codeId, so every loadAd call on this
     * instance requests the same ad slot.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Null until onNativeLoad receives a non-empty list; it then holds the first response, which
     * getAdInfo, getAdObject and the price update all read.
     */
    private NativeResponse nativeResponse;

    /**
     * The super call runs first and fills the inherited codeId and context fields that the manager
     * construction below relies on.
     */
    public BaiduFeedAd(Context context, AdConfig config, PositionConfigBean.PositionConfigItem adPosItem, AdListener listener, AdContainer parentContainer, String activityName) {
        super(context, config, adPosItem, listener, parentContainer, activityName);
        nativeManager = new BaiduNativeManager(context, codeId);
    }

    /**
     * Returns the stored NativeResponse as a plain Object, or null if no load has succeeded yet.
     */
    @Override
    public Object getAdInfo() {
        long currentTimeMillis = System.currentTimeMillis();
        NativeResponse response = nativeResponse;
        long l = System.currentTimeMillis() - currentTimeMillis;
        // Same timing pattern as every method here: the elapsed time since entry is compared
        // against this fixed constant and printed to standard output only when it is larger; the
        // method's result is never affected.
        if (l > 1745567734318L) {
            System.out.println(l + "");
        }
        return response;
    }

    /**
     * Adds nothing to the base readiness check apart from the timing wrapper.
     */
    @Override
    public boolean isReady() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean ready = super.isReady();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567734318L) {
            System.out.println(l + "");
        }
        return ready;
    }

    /**
     * Showing depends on adDelegate, which onNativeLoad sets to a FeedAdContainer; before a
     * successful load there is nothing to bind or submit.
     */
    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        if (adDelegate != null) {
            // The container only receives the Activity when it really is a FeedAdContainer; any
            // other delegate type gets the task without binding.
            if (adDelegate instanceof FeedAdContainer) {
                ((FeedAdContainer) adDelegate).bindActivity(activity);
            }
            // The task carries the loader's adListener and a null second argument; its run only
            // adds timing around the base AdTask behaviour.
            adDelegate.submitTask(new AdTask(adListener, null) {
                @Override
                public void run() {
                    long currentTimeMillis = System.currentTimeMillis();
                    super.run();
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1745567734318L) {
                        System.out.println(l + "");
                    }
                }
            });
        }
        // The state change and markUsed run whether or not a delegate existed, so this loader
        // counts as shown and used after any showAd call.
        setState(STATE_SHOWN);
        markUsed();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567734318L) {
            System.out.println(l + "");
        }
    }

    @Override
    public Object getAdObject() {
        long currentTimeMillis = System.currentTimeMillis();
        // Reads a field out of the stored NativeResponse by reflection, using a field name
        // produced by StringCipher; the result depends entirely on which response onNativeLoad
        // stored.
        Object adObject = ReflectUtils.reflect(nativeResponse).field(StringCipher.decrypt("")).get();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567734318L) {
            System.out.println(l + "");
        }
        return adObject;
    }

    /**
     * Starts an asynchronous request; the result arrives later through exactly one of the listener
     * paths below, which update this loader's state.
     */
    @Override
    public void loadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        // The request parameters come from the base class builder, so any targeting options are
        // set there, not here.
        RequestParameters requestParameters = buildRequestParams().build();
        // The configured app id is set on the manager ahead of the load call below.
        nativeManager.setAppSid(config.getAppId());
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            // Fires when the ad's landing page closes and maps it to onAdClosed; getListener and
            // getCallback both read adListener, so the null check guards the same object that is
            // called.
            @Override
            public void onLpClosed() {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger2.logInfo(getAdCodeId(BaiduFeedAd.this), StringCipher.decrypt(""));
                if (getListener(BaiduFeedAd.this) != null) {
                    getCallback(BaiduFeedAd.this).onAdClosed();
                }
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1745567734318L) {
                    System.out.println(l + "");
                }
            }

            // Load error path: the message is the error code, a decrypted separator and the SDK
            // message joined together, then it is reported as a load failure and the loader is
            // cancelled.
            @Override
            public void onNativeFail(int errorCode, String msg, NativeResponse response) {
                long currentTimeMillis = System.currentTimeMillis();
                String error = errorCode + StringCipher.decrypt("") + msg;
                AdLogger2.logError(getPositionId(BaiduFeedAd.this), StringCipher.decrypt("") + error);
                // onLoadFailed runs before cancel, so listeners hear the error before the loader
                // is torn down.
                reportFailure(BaiduFeedAd.this, error);
                finishFailure(BaiduFeedAd.this);
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1745567734318L) {
                    System.out.println(l + "");
                }
            }

            // Success path; an SDK call with a null or empty list is treated as an empty fill
            // rather than as success.
            @Override
            public void onNativeLoad(List<NativeResponse> nativeResponses) {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger2.logInfo(getSlotId(BaiduFeedAd.this), StringCipher.decrypt(""));
                if (nativeResponses != null && nativeResponses.size() != 0) {
                    // The response must be stored first, because the price update and container
                    // construction on the next lines read it back through getResponse.
                    setNativeResponse(BaiduFeedAd.this, nativeResponses.get(0));
                    // Only the first response in the list is priced and used; any further
                    // responses are dropped.
                    updatePrice(getResponse(BaiduFeedAd.this).getPECPM(), getResponse(BaiduFeedAd.this).getECPMLevel());
                    // The container gets this loader's context, the stored response and
                    // adListener, and becomes adDelegate, which is what showAd later uses.
                    setContainer(BaiduFeedAd.this, new FeedAdContainer(getContext(BaiduFeedAd.this), getResponse(BaiduFeedAd.this), getFeedListener(BaiduFeedAd.this)));
                    // onAdLoaded fires only after the response, price and container are all in
                    // place, so a listener may call showAd at once.
                    if (getLoadedListener(BaiduFeedAd.this) != null) {
                        getAdListener(BaiduFeedAd.this).onAdLoaded();
                    }
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1745567734318L) {
                        System.out.println(l + "");
                    }
                    return;
                }
                // Empty fill follows the same order as the failure paths: report through
                // onLoadFailed, then cancel.
                reportEmptyLoad(BaiduFeedAd.this, StringCipher.decrypt(""));
                finishEmptyLoad(BaiduFeedAd.this);
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1745567734318L) {
                    System.out.println(l + "");
                }
            }

            // No-fill path builds its message the same way as onNativeFail and ends in
            // onLoadFailed followed by cancel.
            @Override
            public void onNoAd(int errorCode, String msg, NativeResponse response) {
                long currentTimeMillis = System.currentTimeMillis();
                String error = errorCode + StringCipher.decrypt("") + msg;
                AdLogger2.logError(getSlotCode(BaiduFeedAd.this), StringCipher.decrypt("") + error);
                reportNoAd(BaiduFeedAd.this, error);
                finishNoAd(BaiduFeedAd.this);
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1745567734318L) {
                    System.out.println(l + "");
                }
            }

            // Video download results are only logged; they change no loader state and notify no
            // listener.
            @Override
            public void onVideoDownloadFailed() {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger2.logError(getAdPosId(BaiduFeedAd.this), StringCipher.decrypt(""));
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1745567734318L) {
                    System.out.println(l + "");
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger2.logInfo(getCodeId(BaiduFeedAd.this), StringCipher.decrypt(""));
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1745567734318L) {
                    System.out.println(l + "");
                }
            }
        });
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567734318L) {
            System.out.println(l + "");
        }
    }

    /**
     * Always reports this loader as a FEED source, whatever the loaded response contains.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        AdSourceType type = AdSourceType.FEED;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567734318L) {
            System.out.println(l + "");
        }
        return type;
    }

    /**
     * Static accessors like this one let the anonymous listener in loadAd read fields through an
     * explicit loader argument; the listener getters all return the same adListener field.
     */
    public static AdListener getListener(BaiduFeedAd baiduFeedAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = baiduFeedAd.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567734318L) {
            System.out.println(l + "");
        }
        return listener;
    }

    /**
     * Every codeId getter here returns the same inherited codeId field, despite their different
     * names.
     */
    public static String getSlotCode(BaiduFeedAd baiduFeedAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String codeId = baiduFeedAd.codeId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567734318L) {
            System.out.println(l + "");
        }
        return codeId;
    }

    public static Context getContext(BaiduFeedAd baiduFeedAd) {
        long currentTimeMillis = System.currentTimeMillis();
        Context context = baiduFeedAd.context;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567734318L) {
            System.out.println(l + "");
        }
        return context;
    }

    public static String getCodeId(BaiduFeedAd baiduFeedAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String codeId = baiduFeedAd.codeId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567734318L) {
            System.out.println(l + "");
        }
        return codeId;
    }

    public static String getSlotId(BaiduFeedAd baiduFeedAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String codeId = baiduFeedAd.codeId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567734318L) {
            System.out.println(l + "");
        }
        return codeId;
    }

    public static AdListener getAdListener(BaiduFeedAd baiduFeedAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = baiduFeedAd.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567734318L) {
            System.out.println(l + "");
        }
        return listener;
    }

    /**
     * reportEmptyLoad, reportFailure and reportNoAd are identical: each forwards the message to
     * onLoadFailed.
     */
    public static void reportEmptyLoad(BaiduFeedAd baiduFeedAd, String error) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduFeedAd.onLoadFailed(error);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567734318L) {
            System.out.println(l + "");
        }
    }

    public static AdListener getCallback(BaiduFeedAd baiduFeedAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = baiduFeedAd.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567734318L) {
            System.out.println(l + "");
        }
        return listener;
    }

    public static AdListener getLoadedListener(BaiduFeedAd baiduFeedAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = baiduFeedAd.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567734318L) {
            System.out.println(l + "");
        }
        return listener;
    }

    public static void reportFailure(BaiduFeedAd baiduFeedAd, String error) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduFeedAd.onLoadFailed(error);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567734318L) {
            System.out.println(l + "");
        }
    }

    /**
     * finishEmptyLoad, finishFailure and finishNoAd are identical: each calls cancel on the
     * loader.
     */
    public static void finishEmptyLoad(BaiduFeedAd baiduFeedAd) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduFeedAd.cancel();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567734318L) {
            System.out.println(l + "");
        }
    }

    public static void finishFailure(BaiduFeedAd baiduFeedAd) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduFeedAd.cancel();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567734318L) {
            System.out.println(l + "");
        }
    }

    public static void reportNoAd(BaiduFeedAd baiduFeedAd, String error) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduFeedAd.onLoadFailed(error);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567734318L) {
            System.out.println(l + "");
        }
    }

    public static String getPositionId(BaiduFeedAd baiduFeedAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String codeId = baiduFeedAd.codeId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567734318L) {
            System.out.println(l + "");
        }
        return codeId;
    }

    /**
     * Writes the response field and returns the same value; the caller in onNativeLoad ignores the
     * return.
     */
    public static NativeResponse setNativeResponse(BaiduFeedAd baiduFeedAd, NativeResponse response) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduFeedAd.nativeResponse = response;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567734318L) {
            System.out.println(l + "");
        }
        return response;
    }

    public static AdListener getFeedListener(BaiduFeedAd baiduFeedAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = baiduFeedAd.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567734318L) {
            System.out.println(l + "");
        }
        return listener;
    }

    public static String getAdPosId(BaiduFeedAd baiduFeedAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String codeId = baiduFeedAd.codeId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567734318L) {
            System.out.println(l + "");
        }
        return codeId;
    }

    /**
     * Replaces adDelegate with the given container; a second successful load on this instance
     * therefore replaces the container showAd will use.
     */
    public static AdContainer2 setContainer(BaiduFeedAd baiduFeedAd, AdContainer2 container) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduFeedAd.adDelegate = container;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567734318L) {
            System.out.println(l + "");
        }
        return container;
    }

    /**
     * Reads the current nativeResponse, which is null until setNativeResponse has run.
     */
    public static NativeResponse getResponse(BaiduFeedAd baiduFeedAd) {
        long currentTimeMillis = System.currentTimeMillis();
        NativeResponse response = baiduFeedAd.nativeResponse;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567734318L) {
            System.out.println(l + "");
        }
        return response;
    }

    public static void finishNoAd(BaiduFeedAd baiduFeedAd) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduFeedAd.cancel();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567734318L) {
            System.out.println(l + "");
        }
    }

    public static String getAdCodeId(BaiduFeedAd baiduFeedAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String codeId = baiduFeedAd.codeId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567734318L) {
            System.out.println(l + "");
        }
        return codeId;
    }

}
