/*
 * Adapts the Baidu express interstitial ad to the BaseAdLoader contract. loadAd builds the SDK ad
 * with the configured code id and the app id from AppCore. It attaches a listener that turns SDK
 * callbacks into log lines, adListener calls, failure reports and cancellation, then sends the
 * request parameters and starts loading. showAd, getAdObject and getAdInfo all work on the ad
 * object that loadAd creates, so loadAd has to run first. The public static helpers give the
 * anonymous listener the loader's logTag, adListener and ad object, or forward to notifyFail and
 * cancel.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class BaiduInterstitialLoader extends BaseAdLoader {

    /**
     * Null until loadAd runs; each loadAd call replaces it with a new SDK ad, so later calls act
     * on the most recent request only.
     */
    private ExpressInterstitialAd interstitialAd;

    public BaiduInterstitialLoader(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem configItem, AdListener listener,
                                   AdContainer adContainer, String keyName) {
        super(context, adConfig, configItem, listener, adContainer, keyName);
    }

    @Override
    public Object getAdObject() {
        // Returns null before loadAd has run.
        return interstitialAd;
    }

    @Override
    public boolean isReady() {
        // Adds no check of its own; the SDK ad's own readiness is tested only inside showAd.
        return super.isReady();
    }

    @Override
    public void showAd(Activity activity) {
        // Both tests are needed: the field is null before loadAd, and the SDK ad object exists as
        // soon as loading starts, before its content is ready.
        if (null != interstitialAd && interstitialAd.isReady()) {
            interstitialAd.show(activity);
        } else {
            // Showing too early is reported through the same failure path as load errors, with the
            // fixed code -100.
            notifyFail(-100, StringCipher.decrypt(""));
        }
    }

    /**
     * The field names come from StringCipher; if the SDK object has no such field, the reflection
     * lookup fails and the exception propagates, as the method declares Throwable.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        // Reads a nested field of the SDK ad object through reflection
        return ReflectUtils.reflect((Object) ReflectUtils.reflect(interstitialAd).field(StringCipher.decrypt("")).get())
                .field(StringCipher.decrypt("")).get();
    }

    @Override
    public void loadAd() {
        interstitialAd = new ExpressInterstitialAd(context, codeId);
        // The app id is taken from the global AppCore config, not from adConfig or configItem.
        interstitialAd.setAppSid(AppCore.getAppConfig().getAppId());
        // The listener is attached before load() so that no callback from this request is missed.
        interstitialAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onAdCacheFailed() {
                AdLogger2.logInfo(getSourceId(BaiduInterstitialLoader.this), StringCipher.decrypt(""));
            }

            @Override
            public void onAdCacheSuccess() {
                AdLogger2.logInfo(getRequestId(BaiduInterstitialLoader.this), StringCipher.decrypt(""));
            }

            @Override
            public void onAdFailed(int code, String message) {
                AdLogger2.logInfo(getPlacementId(BaiduInterstitialLoader.this), StringCipher.decrypt(""));
                // A failed request is first reported through notifyFail and only then cancelled;
                // onNoAd keeps the same order.
                failWithCode(BaiduInterstitialLoader.this, code, message);
                finishFailure(BaiduInterstitialLoader.this);
            }

            @Override
            @Deprecated
            public void onVideoDownloadSuccess() {
                // Load success is reported here, after the SDK has cached its media, not in
                // onADLoaded, which only logs; the SDK's eCPM values are stored through
                // updatePrice before the listener hears of the load.
                updatePrice(getInterstitialAd(BaiduInterstitialLoader.this).getPECPM(), getInterstitialAd(BaiduInterstitialLoader.this).getECPMLevel());
                // getCloseListener and getLoadListener both return adListener, so the null check
                // guards the very object that is then called.
                if (getCloseListener(BaiduInterstitialLoader.this) != null) {
                    AdLogger2.logInfo(getCodeKey(BaiduInterstitialLoader.this), StringCipher.decrypt(""));
                    getLoadListener(BaiduInterstitialLoader.this).onAdLoaded();
                }
            }

            @Override
            public void onAdClick() {
                AdLogger2.logInfo(getCodeId(BaiduInterstitialLoader.this), StringCipher.decrypt(""));
                // As in the other callbacks, the checked accessor and the called accessor both
                // return adListener.
                if (getNullableListener(BaiduInterstitialLoader.this) != null) {
                    getClickListener(BaiduInterstitialLoader.this).onAdClicked();
                }
            }

            @Override
            public void onAdClose() {
                AdLogger2.logInfo(getTagId(BaiduInterstitialLoader.this), StringCipher.decrypt(""));
                if (getCloseAdListener(BaiduInterstitialLoader.this) != null) {
                    getListener(BaiduInterstitialLoader.this).onAdClosed();
                }

            }

            @Override
            public void onLpClosed() {
                AdLogger2.logInfo(getSlotId(BaiduInterstitialLoader.this), StringCipher.decrypt(""));
            }

            @Override
            public void onADLoaded() {
                AdLogger2.logInfo(getSlotKey(BaiduInterstitialLoader.this), StringCipher.decrypt(""));
            }

            @Override
            public void onNoAd(int code, String message) {
                AdLogger2.logInfo(getPosId(BaiduInterstitialLoader.this), StringCipher.decrypt(""));
                // Same path as onAdFailed: failNoAd and failWithCode both call notifyFail, and
                // finishNoAd and finishFailure both call cancel.
                failNoAd(BaiduInterstitialLoader.this, code, message);
                finishNoAd(BaiduInterstitialLoader.this);
            }

            @Override
            @Deprecated
            public void onVideoDownloadFailed() {
                AdLogger2.logInfo(getKeyId(BaiduInterstitialLoader.this), StringCipher.decrypt(""));
            }

            @Override
            public void onADExposed() {
                AdLogger2.logInfo(getAdUnitId(BaiduInterstitialLoader.this), StringCipher.decrypt(""));
                if (getExposureListener(BaiduInterstitialLoader.this) != null) {
                    getFailListener(BaiduInterstitialLoader.this).onAdShowed();
                }
            }

            @Override
            public void onADExposureFailed() {
                // Unlike the two load failures, an exposure failure reports -100 through
                // notifyFail but does not call cancel.
                BaiduInterstitialLoader.this.notifyFail(-100, StringCipher.decrypt(""));
            }
        });
        // Request parameters from the base class are applied last, just before load() starts the
        // request.
        interstitialAd.setRequestParameters(buildRequestParams().build());
        interstitialAd.load();
    }


    /**
     * These static helpers let the anonymous listener reach the loader through an explicit
     * instance; every String helper here returns logTag, and every AdListener helper returns
     * adListener.
     */
    public static String getSlotKey(BaiduInterstitialLoader baiduInterstitialLoader) {
        return baiduInterstitialLoader.logTag;
    }

    public static String getKeyId(BaiduInterstitialLoader baiduInterstitialLoader) {
        return baiduInterstitialLoader.logTag;
    }

    public static String getTagId(BaiduInterstitialLoader baiduInterstitialLoader) {
        return baiduInterstitialLoader.logTag;
    }

    public static String getSourceId(BaiduInterstitialLoader baiduInterstitialLoader) {
        return baiduInterstitialLoader.logTag;
    }

    public static String getCodeKey(BaiduInterstitialLoader baiduInterstitialLoader) {
        return baiduInterstitialLoader.logTag;
    }

    public static void failWithCode(BaiduInterstitialLoader baiduInterstitialLoader, int errorCode, String errorMsg) {
        baiduInterstitialLoader.notifyFail(errorCode, errorMsg);
    }

    public static String getRequestId(BaiduInterstitialLoader baiduInterstitialLoader) {
        return baiduInterstitialLoader.logTag;
    }

    public static void failNoAd(BaiduInterstitialLoader baiduInterstitialLoader, int errorCode, String errorMsg) {
        baiduInterstitialLoader.notifyFail(errorCode, errorMsg);
    }

    public static void finishNoAd(BaiduInterstitialLoader baiduInterstitialLoader) {
        baiduInterstitialLoader.cancel();
    }

    /**
     * Used by onVideoDownloadSuccess to read the price fields of the current SDK ad.
     */
    public static ExpressInterstitialAd getInterstitialAd(BaiduInterstitialLoader baiduInterstitialLoader) {
        return baiduInterstitialLoader.interstitialAd;
    }

    public static AdListener getCloseListener(BaiduInterstitialLoader baiduInterstitialLoader) {
        return baiduInterstitialLoader.adListener;
    }

    public static AdListener getListener(BaiduInterstitialLoader baiduInterstitialLoader) {
        return baiduInterstitialLoader.adListener;
    }

    public static AdListener getLoadListener(BaiduInterstitialLoader baiduInterstitialLoader) {
        return baiduInterstitialLoader.adListener;
    }

    public static AdListener getNullableListener(BaiduInterstitialLoader baiduInterstitialLoader) {
        return baiduInterstitialLoader.adListener;
    }

    public static AdListener getClickListener(BaiduInterstitialLoader baiduInterstitialLoader) {
        return baiduInterstitialLoader.adListener;
    }

    public static String getCodeId(BaiduInterstitialLoader baiduInterstitialLoader) {
        return baiduInterstitialLoader.logTag;
    }

    public static String getPosId(BaiduInterstitialLoader baiduInterstitialLoader) {
        return baiduInterstitialLoader.logTag;
    }

    public static String getAdUnitId(BaiduInterstitialLoader baiduInterstitialLoader) {
        return baiduInterstitialLoader.logTag;
    }

    public static AdListener getCloseAdListener(BaiduInterstitialLoader baiduInterstitialLoader) {
        return baiduInterstitialLoader.adListener;
    }

    public static AdListener getExposureListener(BaiduInterstitialLoader baiduInterstitialLoader) {
        return baiduInterstitialLoader.adListener;
    }

    public static AdListener getFailListener(BaiduInterstitialLoader baiduInterstitialLoader) {
        return baiduInterstitialLoader.adListener;
    }

    public static void finishFailure(BaiduInterstitialLoader baiduInterstitialLoader) {
        baiduInterstitialLoader.cancel();
    }

    public static String getPlacementId(BaiduInterstitialLoader baiduInterstitialLoader) {
        return baiduInterstitialLoader.logTag;
    }

    public static String getSlotId(BaiduInterstitialLoader baiduInterstitialLoader) {
        return baiduInterstitialLoader.logTag;
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }


}
