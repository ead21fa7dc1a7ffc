/*
 * Loads and shows an interstitial ad through an AdController. initAd registers a bid listener, the
 * unit id and the position id on the controller and starts its load, and loadAd then initialises
 * the controller with the context. When a price comes back through the listener, setPrice and
 * onLoadSuccess mark this loader as loaded. showAd asks the controller for a view wrapper and, for
 * interstitial position types only, lays the ad's view over the activity's content, either filling
 * it or centred at its own size, then calls show. initAd must run first, because loadAd, showAd
 * and destroy all use the controller it stores.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;

public class InsertAdLoader extends AdLoader implements AdBindable {

    /**
     * Set only by initAd and used without a null check by loadAd, showAd, placeAdView and destroy.
     */
    private AdController adContainer;
    private final boolean isInterstitialPosition;
    private final boolean isFullScreenPosition;
    /**
     * Set by initAd; cloneFor notifies it only when it is non-null.
     */
    private AdCallback adCallback;
    /** The network's view of the shown ad. */
    private AdContainer2 bannerAdView;

    public InsertAdLoader(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem adSpaceConfig, AdListener adRequestListener, AdContainer adContainer, String loadGroupId) {
        super(context, adConfig, adSpaceConfig, adRequestListener, adContainer, loadGroupId);
        
        int adPositionType = adSpaceConfig.getAdPositionType(); // 获取广告位置类型
        
        // Types 8, 9 and 10 count as interstitial, and only 8 and 9 also count as full screen. So
        // type 10 takes the centred, wrap-content path in showAd, and any other type is never
        // placed or shown by showAd.
        this.isInterstitialPosition = adPositionType == 8 || adPositionType == 9 || adPositionType == 10;
        this.isFullScreenPosition = adPositionType == 8 || adPositionType == 9;
    }

    /**
     * The controller receives this listener in initAd. A price goes through notifyPrice to
     * onBidPrice, while a failure is received and acted on no further here.
     */
    private final BidCallback eventListener = new BidCallback() {
        @Override
        public void onPrice(double price) {
            long currentTimeMillis = System.currentTimeMillis();
            InsertAdLoader.notifyPrice(InsertAdLoader.this, price);
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1745567732333L) {
                System.out.println(l + "ms)");
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            long currentTimeMillis = System.currentTimeMillis();
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1745567732333L) {
                System.out.println(l + "ms)");
            }
        }
    };

    /**
     * Static bridge that lets the anonymous listener reach the private onBidPrice. The double from
     * onPrice is boxed on the way, so it is never null on that path.
     */
    public static void notifyPrice(InsertAdLoader loader, Double price) {
        long currentTimeMillis = System.currentTimeMillis();
        loader.onBidPrice(price);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567732333L) {
            System.out.println(l + "ms)");
        }
    }

    @Override
    public void initAd(AdController adContainer, AdCallback adCallback) {
        long currentTimeMillis = System.currentTimeMillis();
        this.adContainer = adContainer;
        this.adCallback = adCallback;

        // The listener and unit id are set before loadAd, so the controller already has them when
        // loading starts.
        adContainer.setListener(eventListener);
        adContainer.setAdUnitId(getAdId());
        adContainer.loadAd(getAdPositionId());
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567732333L) {
            System.out.println(l + "ms)");
        }
    }

    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        // 创建视图并保存到继承的字段中
        AdContainer2 wrapperAdView = bannerAdView = adContainer.createBannerView(activity);
        if (isInterstitialPosition && wrapperAdView != null) {
            if (isFullScreenPosition) {
                showFullScreenAd(activity);
            } else {
                showNonFullScreenAd(activity);
            }
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567732333L) {
            System.out.println(l + "ms)");
        }
    }

    @Override
    public void loadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        adContainer.init(context);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567732333L) {
            System.out.println(l + "ms)");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        // Always reports ERROR as the source type, whatever was loaded.
        AdSourceType type = AdSourceType.ERROR;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567732333L) {
            System.out.println(l + "ms)");
        }
        return type;
    }

    @Override
    public AdLoader cloneFor(Context context, AdLoadManager manager, AdContainer adContainer, String loadGroupId, AdListener adErrorCallback) {
        long currentTimeMillis = System.currentTimeMillis();
        // 创建AdLoader实例。
        AdLoader loaderInstance = super.cloneFor(context, manager, adContainer, loadGroupId, adErrorCallback);

        AdCallback callback = adCallback;
        if (callback != null) {
            // 如果 adContainer 不为空，则获取其容器视图，否则返回 null
            callback.onLoad(adContainer != null ? adContainer.getContainerView() : null);
            // Passes this loader's listener as the error callback only when it also implements
            // AdErrorCallback; otherwise the error callback is cleared with null.
            adCallback.setErrorCallback(getAdListener() instanceof AdErrorCallback ? (AdErrorCallback) getAdListener() : null);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567732333L) {
            System.out.println(l + "ms)");
        }
        return loaderInstance;
    }

    /** The network priced the ad it loaded: the loader is ready at that price. */
    private void onBidPrice(Double price) {
        // A null price keeps whatever price was set before, and the loader still counts as loaded.
        if (price != null) {
            setPrice(price);
        }
        onLoadSuccess();
    }

    /** A full-screen interstitial: the ad's view covers the activity's content. */
    private void showFullScreenAd(Activity activity) {
        placeAdView(activity, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** A half-screen interstitial: the ad's view at its own size, centred over the content. */
    private void showNonFullScreenAd(Activity activity) {
        placeAdView(activity, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private void placeAdView(Activity activity, FrameLayout.LayoutParams params) {
        // android.R.id.content is the activity's content frame. The view gets the given layout
        // params and is bound there only when both the frame and the ad view exist, but
        // adContainer.show() runs in either case.
        ViewGroup root = activity.findViewById(android.R.id.content);
        View adView = bannerAdView.getAdView();
        if (root != null && adView != null) {
            adView.setLayoutParams(params);
            bannerAdView.bindAdView(root, adView);
        }
        adContainer.show();
    }

    @Override
    public void destroy() {
        long currentTimeMillis = System.currentTimeMillis();
        // The base loader is torn down first, then the controller is destroyed.
        super.destroy();
        adContainer.destroy();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567732333L) {
            System.out.println(l + "ms)");
        }
    }
}
