/*
 * Wraps a UnifiedBannerView from the com.qq.e banner2 SDK as an ad adapter. loadAd creates the
 * view with an anonymous listener, sets its refresh interval and starts loading; SDK callbacks
 * reach the inherited adListener, but receive and exposure are forwarded only on their first
 * occurrence. showAd places the loaded view into the container and ties destroy to its removal,
 * while startAdRequest and notifyBidLoss pass bidding results to the view. bannerView stays null
 * until loadAd runs, so showAd, the bid notifications and buildExtraInfo depend on loadAd having
 * been called first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class BannerAdAdapter extends RewardVideoAdapter {
    /**
     * Counts every onADReceive across refreshes; only the call that brings it to 1 sets the bid
     * price and reports onAdLoaded.
     */
    private final AtomicInteger receiveCount = new AtomicInteger(0);

    /**
     * Counts every onADExposure; only the first one is forwarded as onAdShowed.
     */
    private final AtomicInteger exposureCount = new AtomicInteger(0);
    /**
     * Set to true once onNoAD has reported a failure, so later onNoAD calls only log.
     */
    private boolean adFailed;

    /**
     * Null until loadAd creates it; every later use checks for null or runs after loadAd.
     */
    private UnifiedBannerView bannerView;

    public BannerAdAdapter(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem item, AdListener adListener, AdContainer adContainer, String string) {
        super(context, adConfig, item, adListener, adContainer, string);
    }

    public static AdListener getAdListener(BannerAdAdapter adapter) {
        return adapter.adListener;
    }

    public static String getLogTag(BannerAdAdapter adapter) {
        return adapter.logTag;
    }

    public static String getTag(BannerAdAdapter adapter) {
        return adapter.logTag;
    }

    public static AtomicInteger getReceiveCount(BannerAdAdapter adapter) {
        return adapter.receiveCount;
    }

    public static AdListener getLoadListener(BannerAdAdapter adapter) {
        return adapter.adListener;
    }

    public static AdListener getCloseListener(BannerAdAdapter adapter) {
        return adapter.adListener;
    }

    public static void reportError(BannerAdAdapter adapter, String message) {
        adapter.onLoadFailed(message);
    }

    public static AdListener getLoadCallback(BannerAdAdapter adapter) {
        return adapter.adListener;
    }

    public static AdListener getExposeListener(BannerAdAdapter adapter) {
        return adapter.adListener;
    }

    public static UnifiedBannerView getBannerView(BannerAdAdapter adapter) {
        return adapter.bannerView;
    }

    public static AdListener getExposureCallback(BannerAdAdapter adapter) {
        return adapter.adListener;
    }

    public static void detachBanner(BannerAdAdapter adapter) {
        adapter.cancel();
    }

    public static String getBannerTag(BannerAdAdapter adapter) {
        return adapter.logTag;
    }

    public static String getErrorTag(BannerAdAdapter adapter) {
        return adapter.logTag;
    }

    public static AdListener getCloseCallback(BannerAdAdapter adapter) {
        return adapter.adListener;
    }

    /**
     * Returns the value it was given, not the previous state.
     */
    public static boolean setAdFailed(BannerAdAdapter adapter, boolean adFailed) {
        adapter.adFailed = adFailed;
        return adFailed;
    }

    public static boolean getAdFailed(BannerAdAdapter adapter) {
        return adapter.adFailed;
    }

    public static AtomicInteger getExposureCount(BannerAdAdapter adapter) {
        return adapter.exposureCount;
    }

    public static AdListener getClickListener(BannerAdAdapter adapter) {
        return adapter.adListener;
    }

    public static String getReceiveTag(BannerAdAdapter adapter) {
        return adapter.logTag;
    }

    @Override

    public boolean isAvailable() {
        // Reports availability whether or not a banner has been received.
        return true;
    }

    @Override

    public void showAd(Activity activity) {
        // The getParent() check keeps a second showAd from adding a view that already has a
        // parent, which Android's addView rejects with an IllegalStateException.
        if (bannerView != null && adContainer != null && adContainer.getContainerView() != null && bannerView.getParent() == null) {
            adContainer.getContainerView().addView(bannerView);
            // Registers destroy with the watcher for this container and banner, so the view is
            // destroyed when the watcher fires.
            ViewRemovalWatcher.watch(adContainer.getContainerView(), bannerView, this::destroy);
        }
    }

    @Override

    public void loadAd() {
        // The SDK view is built from an Activity, so without one the load fails at once: it logs,
        // cancels, reports the failure and, in debug mode only, shows a toast that includes
        // positionId.
        if (getActivity() == null) {
            String str = StringCipher.decrypt("");
            AdLogger2.reportEventWithData(logTag, str);
            cancel();
            onLoadFailed(str);
            if (AppCore.getAppConfig().isDebugMode()) {
                Toast.makeText(context, StringCipher.decrypt("") + positionId + " " + str, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        UnifiedBannerADListener adListener = new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                // incrementAndGet makes the first receive yield 1, so later refreshes give 2, 3
                // and so on and stop at the check below.
                int i = getReceiveCount(BannerAdAdapter.this).incrementAndGet();

                AdLogger2.reportEventWithData(getReceiveTag(BannerAdAdapter.this), StringCipher.decrypt("") + i + StringCipher.decrypt("") + getBannerView(BannerAdAdapter.this).getECPM() + StringCipher.decrypt("") + getBannerView(BannerAdAdapter.this).getECPMLevel());

                // only the first receive callback is forwarded
                if (i > 1) return;

                // The eCPM and its level from the first receive become this adapter's bid price,
                // before onAdLoaded is sent.
                int ecpm = getBannerView(BannerAdAdapter.this).getECPM();
                applyBidPrice(ecpm, getBannerView(BannerAdAdapter.this).getECPMLevel());
                setExtraData(getBannerView(BannerAdAdapter.this).getExtraInfo());
                if (getLoadCallback(BannerAdAdapter.this) != null) {
                    getLoadListener(BannerAdAdapter.this).onAdLoaded();
                }
            }

            @Override
            public void onADExposure() {
                // As with receive, the first exposure yields 1 and any later exposure returns
                // after logging.
                int andIncrement = getExposureCount(BannerAdAdapter.this).incrementAndGet();
                AdLogger2.reportEventWithData(getLogTag(BannerAdAdapter.this), StringCipher.decrypt("") + andIncrement);
                // only the first exposure callback is forwarded
                if (andIncrement > 1) return;
                if (getExposureCallback(BannerAdAdapter.this) != null) {
                    getExposeListener(BannerAdAdapter.this).onAdShowed();
                }
            }

            @Override
            public void onADClicked() {
                AdLogger2.reportEventWithData(getTag(BannerAdAdapter.this), StringCipher.decrypt(""));
                if (getAdListener(BannerAdAdapter.this) != null) {
                    getClickListener(BannerAdAdapter.this).onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                AdLogger2.reportEventWithData(getBannerTag(BannerAdAdapter.this), StringCipher.decrypt(""));
                if (getCloseCallback(BannerAdAdapter.this) != null) {
                    getCloseListener(BannerAdAdapter.this).onAdClosed();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // Every failure is logged with its error code, even after the first one has been
                // reported.
                AdLogger2.reportEventWithData(getErrorTag(BannerAdAdapter.this), StringCipher.decrypt("") + adError.getErrorCode());

                // After the first reported failure the remaining steps are skipped, so cancel and
                // onLoadFailed run at most once per adapter.
                if (getAdFailed(BannerAdAdapter.this)) return;
                sendCallbackUrl("", 0, 3);
                detachBanner(BannerAdAdapter.this);
                // The failure message joins the SDK error code and error message.
                reportError(BannerAdAdapter.this, adError.getErrorCode() + StringCipher.decrypt("") + adError.getErrorMsg());
                setAdFailed(BannerAdAdapter.this, true);
            }
        };


        Activity activity = getActivity();


        // The constructor that also takes platformId is used only when platformId is non-empty.
        if (TextUtils.isEmpty(platformId)) {
            bannerView = new UnifiedBannerView(activity, codeId, adListener);
        } else {
            bannerView = new UnifiedBannerView(activity, codeId, adListener, null, platformId);
        }

        // The refresh interval comes from the app config's slide interval, clamped to at least 0:
        // a value of -5 is passed as 0, and with no config the refresh is 0.
        if (AppCore.getAppConfig() != null) {
            int seventx = AppCore.getAppConfig().getSlideInterval();
            AdLogger2.reportEventWithData(logTag, StringCipher.decrypt("") + seventx);
            bannerView.setRefresh(Math.max(seventx, 0));
        } else {
            bannerView.setRefresh(0);
        }

        bannerView.loadAD();
    }

    @Override

    public void notifyBidLoss(String adnId, int price) {

        if (bannerView != null) {
            // Logs the ad config name, code id, competing adn id and price before sending the loss
            // notice.
            AdLogger2.reportEventWithData(logTag, StringCipher.decrypt("") + getAdConfig().getName() + StringCipher.decrypt("") + codeId + StringCipher.decrypt("") + adnId + StringCipher.decrypt("") + price);
            bannerView.sendLossNotification(price, 1, adnId);
        }
    }

    @Override
    public Object getAdInfo() throws Throwable {
        return buildExtraInfo();
    }

    @Override

    public void startAdRequest() {

        if (bannerView != null) {
            // Reports a win at the inherited bidPrice; with no banner view nothing is sent.
            bannerView.sendWinNotification(bidPrice);
        }
    }

    @Override
    public void destroy() {
        // The base class is destroyed first, then the SDK view when one exists.
        super.destroy();
        AdLogger2.reportEventWithData(null, StringCipher.decrypt(""));
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    public JSONObject buildExtraInfo() throws Throwable {
        // Extracts bid data from the current banner view; before loadAd that view is null.
        return parseBidResponse(bannerView);
    }
}
