/*
 * Wraps one template-rendered native express ad from the com.qq.e SDK so the shared adapter base
 * can load it, settle its bid and show it. loadAd sizes the SDK request to the container's width
 * and starts it. Its listener keeps the first returned view in adView, applies that view's eCPM as
 * the bid price, marks the wrapper loaded and forwards events to the single adListener field.
 * After loading, startAdRequest or notifyBidLoss reports the bid outcome, getAdInfo exposes the
 * view's bid data, and showAd renders and attaches the view. The static helpers give the anonymous
 * listener access to wrapper fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 模板渲染广告数据
 */
public class NativeExpressAdWrapper extends RewardVideoAdapter {

    /**
     * Only the load callback sets this, and it stays null until an ad arrives; until then showAd,
     * startAdRequest and notifyBidLoss do nothing.
     */
    private NativeExpressADView adView;

    public NativeExpressAdWrapper(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem configItem, AdListener adListener, AdContainer adContainer, String posId) {
        super(context, adConfig, configItem, adListener, adContainer, posId);
    }

    /**
     * Returns true whatever the load state, so a caller cannot use it to tell whether an ad is
     * ready; showAd does its own null check on adView.
     */
    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // Needs a loaded view, a container and a view that is not yet attached. Once it is
        // attached its parent is non-null, so a repeated call adds nothing.
        if (adView != null && adView.getParent() == null && adContainer != null) {
            final ViewGroup viewGroup = adContainer.getContainerView();
            if (viewGroup != null) {
                // Rendering starts before the view is attached. Its result arrives through
                // onRenderSuccess or onRenderFail, and both only log.
                adView.render();
                ViewGroup.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // A full-width, centred frame holds the wrap-content ad view centred inside it,
                // and it gives the close binding both the frame and the ad view.
                FrameLayout container_fl = new FrameLayout(activity);
                ((FrameLayout.LayoutParams) containerParams).gravity = Gravity.CENTER;
                viewGroup.addView(container_fl, containerParams);

                FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                adParams.gravity = Gravity.CENTER;
                container_fl.addView(adView, adParams);
                // Closing destroys the SDK view, but adView keeps its reference.
                AdViewUtils.bindCloseAction(container_fl, adView, () -> {
                    destroyAdView();
                });
            }
        }
    }

    private void destroyAdView() {
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public Object getAdInfo() throws Throwable {
        return buildAdViewJson();
    }

    /**
     * Reads bid details from the current adView, so the result depends on onADLoaded having set
     * it.
     */
    public JSONObject buildAdViewJson() throws Throwable {
        return parseBidResponse(adView);
    }

    /**
     * Sends a win notification carrying bidPrice to the SDK view. It does nothing before an ad has
     * loaded.
     */
    @Override
    public void startAdRequest() {
        if (adView != null) {
            adView.sendWinNotification(bidPrice);
        }
    }

    /**
     * Logs the container, code id, winning network id and price, then reports the loss with that
     * price and network id.
     */
    @Override
    public void notifyBidLoss(String adnId, int price) {
        if (adView != null) {
            AdLogger2.logWarning(logTag, StringDecoder.decode("") + getAdContainer().getContainerView()
                    + StringDecoder.decode("") + codeId + StringDecoder.decode("") + adnId + StringDecoder.decode("") + price);
            adView.sendLossNotification(price,
                    1,
                    adnId);
        }
    }

    @Override
    public void loadAd() {
        NativeExpressAD.NativeExpressADListener adListener = new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                AdLogger2.logInfo(getNoAdPosId(NativeExpressAdWrapper.this), StringDecoder.decode(""));
                // The order is: send the callback URL, then cancel, then pass the SDK's error code
                // and message joined into one string to onLoadFailed.
                sendCallbackUrl("", 0, 3);
                handleNoAd(NativeExpressAdWrapper.this);
                reportError(NativeExpressAdWrapper.this, adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());

            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adViewList) {
                AdLogger2.logInfo(getLoadPosId(NativeExpressAdWrapper.this), StringDecoder.decode(""));
                // A null or empty list is handled like no fill: the wrapper cancels, then fails
                // with a fixed message.
                if (adViewList != null && !adViewList.isEmpty()) {
                    // Only the first view is kept, even if the SDK returns more than one.
                    setAdView(NativeExpressAdWrapper.this, adViewList.get(0));
                    AdData boundData = getAdView(NativeExpressAdWrapper.this).getBoundData();
                    // Without bound data no price is applied, so bidPrice keeps whatever value the
                    // base class already holds.
                    if (boundData != null) {
                        int biddingSeatPrice = boundData.getECPM();
                        String biddingSeatLevel = boundData.getECPMLevel();
                        applyBidPrice(
                                biddingSeatPrice,
                                biddingSeatLevel
                        );
                    }
                    setExtraData(getAdView(NativeExpressAdWrapper.this).getExtraInfo());
                    // The wrapper is marked loaded only after the price and extra data are stored,
                    // so code that reacts to onAdLoaded can already see them.
                    setLoaded(NativeExpressAdWrapper.this, true);

                    // Every listener getter returns the same adListener field, so this null check
                    // guards the call that follows. The same holds for the exposure, click and
                    // close callbacks.
                    if (getFailListener(NativeExpressAdWrapper.this) != null) {
                        getLoadedListener(NativeExpressAdWrapper.this).onAdLoaded();
                    }
                } else {
                    handleEmptyLoad(NativeExpressAdWrapper.this);
                    reportError(NativeExpressAdWrapper.this, "no ad in the list");
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                AdLogger2.logInfo(getRenderPosId(NativeExpressAdWrapper.this), StringDecoder.decode(""));
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                AdLogger2.logInfo(getExposurePosId(NativeExpressAdWrapper.this), StringDecoder.decode(""));
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                AdLogger2.logInfo(getLeftPosId(NativeExpressAdWrapper.this), StringDecoder.decode(""));
                if (getNoAdListener(NativeExpressAdWrapper.this) != null) {
                    getAdListener(NativeExpressAdWrapper.this).onAdShowed();
                }
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                AdLogger2.logInfo(getClickPosId(NativeExpressAdWrapper.this), StringDecoder.decode(""));
                if (getLeftAppListener(NativeExpressAdWrapper.this) != null) {
                    getRenderListener(NativeExpressAdWrapper.this).onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
                AdLogger2.logInfo(getPosId(NativeExpressAdWrapper.this), StringDecoder.decode(""));

            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                AdLogger2.logInfo(getClosedPosId(NativeExpressAdWrapper.this), StringDecoder.decode(""));
                if (getExposureListener(NativeExpressAdWrapper.this) != null) {
                    getClosedListener(NativeExpressAdWrapper.this).onAdClosed();
                }

            }
        };
        // Falls back to the application context when no activity is available, so loading can
        // still start without a screen.
        ContextWrapper activity = getActivity();
        if (activity == null) {
            activity = AppCore.getApplication();
        }
        // The ad width is taken in dp from the container's inner width. For example, a 1080 px
        // container with 30 px of padding on each side gives 1020 px, which is 340 dp at a density
        // of 3. The width stays 320 when the container has not been laid out, because its width is
        // then 0.
        int width = 320;
        if (adContainer != null && adContainer.getContainerView() != null) {
            ViewGroup container = adContainer.getContainerView();
            int widthSize = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
            if (widthSize > 0) {
                width = SizeUtils.px2dp(widthSize);
            }
        }
        NativeExpressAD mAdManager;
        // The constructor that takes platformId is used only when platformId is non-empty.
        if (TextUtils.isEmpty(platformId)) {
            mAdManager = new NativeExpressAD(activity, new ADSize(width, -2), codeId, adListener);
        } else {
            mAdManager = new NativeExpressAD(activity, new ADSize(width, -2), codeId, adListener, platformId);
        }
        // Video ads start muted. The auto-play policy value is passed through as given.
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build();
        mAdManager.setVideoOption(videoOption);
        // Starts the asynchronous request; every result comes back through the listener above.
        mAdManager.loadAD(1);

    }

    /**
     * These static helpers let the anonymous listener read and write wrapper fields. The setters
     * return the value they stored.
     */
    public static NativeExpressADView setAdView(NativeExpressAdWrapper wrapper, NativeExpressADView adView) {
        wrapper.adView = adView;
        return adView;
    }

    public static NativeExpressADView getAdView(NativeExpressAdWrapper wrapper) {
        return wrapper.adView;
    }

    public static boolean setLoaded(NativeExpressAdWrapper wrapper, boolean loaded) {
        wrapper.loaded = loaded;
        return loaded;
    }

    public static void reportError(NativeExpressAdWrapper wrapper, String message) {
        wrapper.onLoadFailed(message);
    }

    public static void handleEmptyLoad(NativeExpressAdWrapper wrapper) {
        wrapper.cancel();
    }

    public static void handleNoAd(NativeExpressAdWrapper wrapper) {
        wrapper.cancel();
    }

    /**
     * All of the position-id getters return the same logTag.
     */
    public static String getPosId(NativeExpressAdWrapper wrapper) {
        return wrapper.logTag;
    }

    public static String getRenderPosId(NativeExpressAdWrapper wrapper) {
        return wrapper.logTag;
    }

    public static String getClickPosId(NativeExpressAdWrapper wrapper) {
        return wrapper.logTag;
    }

    public static String getLoadPosId(NativeExpressAdWrapper wrapper) {
        return wrapper.logTag;
    }

    public static String getClosedPosId(NativeExpressAdWrapper wrapper) {
        return wrapper.logTag;
    }

    public static String getExposurePosId(NativeExpressAdWrapper wrapper) {
        return wrapper.logTag;
    }

    public static String getLeftPosId(NativeExpressAdWrapper wrapper) {
        return wrapper.logTag;
    }

    public static String getNoAdPosId(NativeExpressAdWrapper wrapper) {
        return wrapper.logTag;
    }

    /**
     * All of the listener getters return the same adListener field.
     */
    public static AdListener getAdListener(NativeExpressAdWrapper wrapper) {
        return wrapper.adListener;
    }

    public static AdListener getClosedListener(NativeExpressAdWrapper wrapper) {
        return wrapper.adListener;
    }

    public static AdListener getExposureListener(NativeExpressAdWrapper wrapper) {
        return wrapper.adListener;
    }

    public static AdListener getLeftAppListener(NativeExpressAdWrapper wrapper) {
        return wrapper.adListener;
    }

    public static AdListener getLoadedListener(NativeExpressAdWrapper wrapper) {
        return wrapper.adListener;
    }

    public static AdListener getRenderListener(NativeExpressAdWrapper wrapper) {
        return wrapper.adListener;
    }

    public static AdListener getNoAdListener(NativeExpressAdWrapper wrapper) {
        return wrapper.adListener;
    }

    public static AdListener getFailListener(NativeExpressAdWrapper wrapper) {
        return wrapper.adListener;
    }
}
