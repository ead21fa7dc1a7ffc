/*
 * Wraps the SDK's SplashAD as a bidding ad adapter. loadAd builds the SDK object with a listener
 * and fetches without displaying; showAd later puts the ad into the container view; the bid
 * methods report wins or losses on the same object. The listener forwards presence, click,
 * countdown and dismissal to adListener, and records price and extra info on load. On failure it
 * takes a different path depending on whether a load already succeeded. loadAd must run first,
 * because splashAd stays null until then.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

public class SplashAdAdapter extends RewardVideoAdapter {
    /**
     * Created by each loadAd call and shared by display, bid notifications and buildAdJson.
     */
    private SplashAD splashAd;
    /**
     * Set once the near-end countdown callback has fired, so onAdFinished reaches the listener at
     * most once per adapter.
     */
    private boolean tickDone;
    /**
     * Becomes true in onADLoaded. After that, onNoAD reports through onAdError instead of sending
     * the callback URL and cancelling.
     */
    private boolean useFallback;

    public SplashAdAdapter(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem positionConfig, AdListener adListener, AdContainer adContainer, String channelAppId) {
        super(context, adConfig, positionConfig, adListener, adContainer, channelAppId);
    }

    /**
     * Displays the fetched ad only if the container has a view attached to a window and the
     * activity exists and is not finishing. Otherwise it reports error -500 and a load failure
     * instead of calling the SDK.
     */
    private void showSplashAd(Activity activity) {
        boolean hasValidActivity;
        boolean canShow = true;
        AdContainer adContainer = this.adContainer;
        boolean hasValidContainerState = false;
        if (adContainer != null && adContainer.getContainerView() != null) {
            hasValidContainerState = true;
        }
        if (activity == null || activity.isFinishing()) {
            hasValidActivity = false;
        } else {
            hasValidActivity = true;
        }
        // hasValidContainerState is checked first, so the short-circuit keeps getContainerView()
        // from running on a null container.
        if (!hasValidContainerState || !adContainer.getContainerView().isAttachedToWindow() || !hasValidActivity) {
            canShow = false;
        }
        AdLogger2.logDebug(logTag, StringCipher.decrypt("") + canShow);
        if (canShow) {
            splashAd.showAd(adContainer.getContainerView());
        } else {
            AdLogger2.logError(null, StringCipher.decrypt(""));
            onAdError(-500, StringCipher.decrypt(""));
            onLoadFailed(StringCipher.decrypt(""));
        }
    }

    /**
     * Always true; the real readiness checks happen later in showSplashAd.
     */
    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean hasActivity() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        showSplashAd(activity);
    }

    @Override
    public void loadAd() {
        SplashADListener listener = new SplashADListener() {

            @Override
            public void onADPresent() {
                AdLogger2.logDebug(SplashAdAdapter.this.logTag, StringCipher.decrypt(""));
                if (SplashAdAdapter.this.adListener != null) {
                    SplashAdAdapter.this.adListener.onAdShowed();
                }
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                // Passes the SDK's ECPM and its level to applyBidPrice before the load is
                // announced.
                SplashAdAdapter.this.applyBidPrice(SplashAdAdapter.this.splashAd.getECPM(), SplashAdAdapter.this.splashAd.getECPMLevel());
                SplashAdAdapter.this.useFallback = true;
                SplashAdAdapter.this.setExtraData(SplashAdAdapter.this.splashAd.getExtraInfo());
                if (SplashAdAdapter.this.adListener != null) {
                    SplashAdAdapter.this.adListener.onAdLoaded();
                }
            }

            @Override
            public void onADClicked() {
                AdLogger2.logDebug(SplashAdAdapter.this.logTag, StringCipher.decrypt(""));
                if (SplashAdAdapter.this.adListener != null) {
                    SplashAdAdapter.this.adListener.onAdClicked();
                }
            }

            // With the 900 threshold, ticks at 1900 and 900 ms left fire onAdFinished only at 900.
            // A later tick at 0 is skipped because tickDone is already set.
            @Override
            public void onADTick(long millisUntilFinished) {
                // Notify the listener only once, when the countdown is nearly over
                if (millisUntilFinished <= 900 && SplashAdAdapter.this.adListener != null && !SplashAdAdapter.this.tickDone) {
                    AdLogger2.logDebug(SplashAdAdapter.this.logTag, StringCipher.decrypt("") + millisUntilFinished);
                    SplashAdAdapter.this.adListener.onAdFinished();
                    SplashAdAdapter.this.tickDone = true;
                }
            }

            @Override
            public void onADExposure() {
                AdLogger2.logDebug(SplashAdAdapter.this.logTag, StringCipher.decrypt(""));
            }

            @Override
            public void onADDismissed() {
                AdLogger2.logDebug(SplashAdAdapter.this.logTag, StringCipher.decrypt(""));
                if (SplashAdAdapter.this.adListener != null) {
                    SplashAdAdapter.this.adListener.onAdClosed();
                }
            }

            // A null error falls back to code 500 and an empty message. If a load already
            // succeeded, the failure goes through onAdError and onLoadFailed; otherwise
            // sendCallbackUrl, onLoadFailed and cancel run. setLoading(false) runs on both paths.
            @Override
            public void onNoAD(AdError adError) {
                int iCode;
                String iMsg;
                if (adError != null) {
                    iCode = adError.getErrorCode();
                    iMsg = adError.getErrorMsg();
                } else {
                    iCode = 500;
                    iMsg = "";
                }
                AdLogger2.logError(SplashAdAdapter.this.logTag, StringCipher.decrypt("") + iCode + StringCipher.decrypt("") + iMsg);
                SplashAdAdapter.this.setLoading(false);
                if (SplashAdAdapter.this.useFallback) {
                    SplashAdAdapter.this.onAdError(iCode, iMsg);
                    SplashAdAdapter.this.onLoadFailed(iCode + StringCipher.decrypt("") + iMsg);
                    return;
                }
                SplashAdAdapter.this.sendCallbackUrl("", 0, 3);
                SplashAdAdapter.this.onLoadFailed(iCode + StringCipher.decrypt("") + iMsg);
                SplashAdAdapter.this.cancel();
            }
        };
        // The platformId constructor is used only when platformId is non-empty; both constructors
        // get the same 5000 value.
        if (TextUtils.isEmpty(this.platformId)) {
            this.splashAd = new SplashAD(this.context, getPositionId(), listener, 5000);
        } else {
            this.splashAd = new SplashAD(this.context, getPositionId(), listener, 5000, this.platformId);
        }
        // Only fetches; the ad appears later, when showSplashAd hands the container view to
        // splashAd.showAd.
        this.splashAd.fetchAdOnly();
    }

    /**
     * Does nothing while splashAd is null, that is before loadAd. Otherwise the SDK gets the
     * price, the constant 1 and adnId.
     */
    @Override
    public void notifyBidLoss(String adnId, int price) {
        if (this.splashAd != null) {
            AdLogger2.logWarn(this.logTag, StringCipher.decrypt("") + getAdContainer().getContainerView() + StringCipher.decrypt("") + this.codeId + StringCipher.decrypt("") + adnId + StringCipher.decrypt("") + price);
            this.splashAd.sendLossNotification(price, 1, adnId);
        }
    }

    @Override
    public Object getAdInfo() throws Throwable {
        return buildAdJson();
    }

    /**
     * Despite its name, this only sends a win notification with bidPrice, and only once splashAd
     * exists.
     */
    @Override
    public void startAdRequest() {
        if (this.splashAd != null) {
            this.splashAd.sendWinNotification(this.bidPrice);
        }
    }

    /**
     * Delegates to parseBidResponse with whichever splashAd loadAd last created.
     */
    public JSONObject buildAdJson() throws Throwable {
        return parseBidResponse(this.splashAd);
    }
}
