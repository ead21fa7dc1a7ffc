package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * The Kuaishou network's loaders by the config's ad type (AdLoaderFactory): splash, reward and full-screen videos,
 * interstitials, feed and draw ads. An unknown type has no loader.
 */
public final class AdLoaderBuilder {
    private static final Map<Integer, String> LOADERS = new HashMap<>();

    static {
        LOADERS.put(1, "SplashAdPresenter");
        LOADERS.put(2, "RewardVideoAdController");
        LOADERS.put(3, "FullScreenVideoAdapter3");
        LOADERS.put(4, "InterstitialAdAdapter");
        LOADERS.put(6, "FeedAdPresenter");
        LOADERS.put(7, "FullScreenVideoAdapter2");
        LOADERS.put(8, "KuaishouDrawBiddingAdapter");
    }

    private AdLoaderBuilder() {
    }

    public static AdLoader build(Context context, AdConfig config, PositionConfigBean.PositionConfigItem item,
                                 AdListener listener, AdContainer container, String positionId) {
        int adType = item != null ? item.getAdType() : -1;
        return AdLoaderDispatcher.newLoader(LOADERS.get(adType), context, config, item, listener, container, positionId);
    }
}
