/*
 * Builds one loader for a position config item, choosing the class by the item's numeric ad type
 * and handing each class the same six constructor arguments. There is no shared state. A null item
 * or a type with no matching case gives null, so callers must check the result before using it.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * The CSJ network's loaders by the config's ad type (DefaultAdLoaderFactory): splash, express feed, banner and
 * interaction ads, full-screen and reward videos. An unknown type has no loader.
 */
public final class AdLoaderBuilder3 {
    private AdLoaderBuilder3() {
    }

    public static AdLoader createLoader(Context context, AdConfig config, PositionConfigBean.PositionConfigItem item,
                                        AdListener listener, AdContainer container, String positionId) {
        // A null item becomes -1, which no case matches, so it reaches the default branch and
        // returns null instead of calling getAdType on null.
        int adType = item != null ? item.getAdType() : -1;
        // Every call builds a new loader, since nothing is kept between calls, so two calls with
        // the same item give two separate loaders.
        switch (adType) {
            case 1:
                return new ExpressAdHolder(context, config, item, listener, container, positionId);
            case 2:
                return new RewardVideoAdWrapper(context, config, item, listener, container, positionId);
            case 4:
                return new ExpressFeedAd(context, config, item, listener, container, positionId);
            case 5:
                return new FullScreenVideoAd2(context, config, item, listener, container, positionId);
            case 6:
                return new FullScreenVideoAdLoader(context, config, item, listener, container, positionId);
            case 7:
                return new CsjSplashAdLoader(context, config, item, listener, container, positionId);
            case 12:
                return new FullScreenVideoAdWrapper(context, config, item, listener, container, positionId);
            case 15:
                return new TTFullScreenVideoLoader(context, config, item, listener, container, positionId);
            case 20:
                return new ExpressBannerAd(context, config, item, listener, container, positionId);
            case 21:
                return new ExpressAdLoader(context, config, item, listener, container, positionId);
            // Any other type, for example 3 or 8, ends here and has no loader.
            default:
                return null;
        }
    }
}
