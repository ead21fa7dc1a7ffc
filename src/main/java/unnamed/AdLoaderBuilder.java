package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * The Kuaishou network's loaders by the config's ad type (AdLoaderFactory), numbered as AdSourceTypeMap's Kuaishou
 * table: 1 splash, 2 reward video, 3 full-screen video, 4 interstitial, 6 feed, 7 full-screen interstitial, 8 draw
 * feed. An unknown type has no loader.
 */
public final class AdLoaderBuilder {

    private AdLoaderBuilder() {
    }

    public static AdLoader build(Context context, AdConfig config, PositionConfigBean.PositionConfigItem item,
                                 AdListener listener, AdContainer container, String positionId) {
        int adType = item != null ? item.getAdType() : -1;
        switch (adType) {
            case 1:
                return new SplashAdPresenter(context, config, item, listener, container, positionId);
            case 2:
                return new RewardVideoAdController(context, config, item, listener, container, positionId);
            case 3:
                return new FullScreenVideoAdapter3(context, config, item, listener, container, positionId);
            case 4:
                return new InterstitialAdAdapter(context, config, item, listener, container, positionId);
            case 6:
                return new FeedAdPresenter(context, config, item, listener, container, positionId);
            case 7:
                return new FullScreenVideoAdapter2(context, config, item, listener, container, positionId);
            case 8:
                return new KuaishouDrawBiddingAdapter(context, config, item, listener, container, positionId);
            default:
                return null;
        }
    }
}
