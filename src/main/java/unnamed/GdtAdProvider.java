/*
 * Picks a loader by the item's ad type number from a fixed table and has AdLoaderDispatcher build
 * it by class name. Any config that is not an AdSdkInitializer is refused, and null is returned
 * whenever no loader comes out.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * The GDT network's loader factory (the G initializer's loaderClass): for the GDT network only, the loader of the
 * config's ad type: splash, reward video, banner, interstitial, full-screen interstitial, full-screen video, express feed.
 */
public class GdtAdProvider implements AdLoaderFactory3 {
    private static final String TAG = "GdtAdProvider";
    /**
     * Keys are the item's ad type numbers and values are loader class names passed to
     * AdLoaderDispatcher.newLoader; three of the types share NativeExpressAdWrapper.
     */
    private static final Map<Integer, String> LOADERS = new HashMap<>();

    static {
        LOADERS.put(3, "NativeExpressAdWrapper");
        LOADERS.put(5, "NativeExpressAdWrapper");
        LOADERS.put(6, "RewardVideoAd2");
        LOADERS.put(7, "NativeExpressAdWrapper");
        LOADERS.put(8, "SplashAdAdapter");
        LOADERS.put(9, "GdtInterstitialAd");
        LOADERS.put(10, "BannerAdAdapter");
        LOADERS.put(11, "InterstitialAdWrapper");
        LOADERS.put(12, "FullScreenVideoAd3");
    }

    @Override
    public AdLoader createLoader(Context context, AdConfig config, PositionConfigBean.PositionConfigItem item,
                                 AdListener listener, AdContainer container, String positionId) {
        // instanceof is false for null, so a null config is also logged and refused.
        if (!(config instanceof AdSdkInitializer)) {
            AdLogger2.error(TAG, positionId + ": not the GDT network: " + (config != null ? config.getName() : null));
            return null;
        }
        // A null item gives -1, which has no entry, so LOADERS.get hands newLoader a null name;
        // any unlisted type does the same.
        int adType = item != null ? item.getAdType() : -1;
        AdLoader loader = AdLoaderDispatcher.newLoader(LOADERS.get(adType), context, config, item, listener, container, positionId);
        // Whatever newLoader returns is passed on unchanged; a null only adds this warning.
        if (loader == null) {
            AdLogger2.warn(TAG, positionId + ": no GDT loader for ad type " + adType);
        }
        return loader;
    }
}
