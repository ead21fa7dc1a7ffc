/*
 * Picks the loader for one ad position from its ad type, but only when the config's track info
 * equals a fixed decrypted constant; otherwise the method returns null. Each case builds its
 * loader from the same six arguments, passed on unchanged. Types 2, 3, 4, 6 and 10 to 14 get
 * working loaders. Types 5, 7, 8, 9, 15 and 18 get nested subclasses of UnsupportedTypeLoader, so
 * for those types a caller receives a loader object that reports failure instead of a null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdLoaderFactory5 {
    public static AdLoader createLoader(Context context, AdConfig config, PositionConfigBean.PositionConfigItem item, AdListener listener, AdContainer adContainer, String adSlotId) {
        AdLoader loader = null;
        // A null item gives -1, which matches no case, so the method returns null.
        int adType = item != null ? item.getAdType() : -1;
        // A null config gives an empty string, so the equals call below is not made on null in
        // that case.
        String mediationType = config != null ? config.getTrackInfo() : "";

        // Only a mediation type equal to this decrypted constant enables the switch; any other
        // value leaves loader null.
        if (mediationType.equals(StringCipher.decrypt(""))) {
                // There is no default: types 0, 1, 16 and 17, negatives and anything above 18 fall
                // through and return null.
                switch (adType) {
                    case 18:
                        loader = new Type18AdLoader(context, config, item, listener, adContainer, adSlotId);
                        break;
                    case 2:
                        loader = new SplashAdSource2(context, config, item, listener, adContainer, adSlotId);
                        break;
                    case 15:
                        loader = new Type15AdLoader(context, config, item, listener, adContainer, adSlotId);
                        break;
                    case 3:
                        loader = new BaiduExpressAd(context, config, item, listener, adContainer, adSlotId);
                        break;
                    case 4:
                        loader = new BaiduFeedAd2(context, config, item, listener, adContainer, adSlotId);
                        break;
                    case 5:
                        loader = new Type5AdLoader(context, config, item, listener, adContainer, adSlotId);
                        break;
                    case 6:
                        loader = new RewardVideoAdProvider(context, config, item, listener, adContainer, adSlotId);
                        break;
                    case 7:
                        loader = new Type7AdLoader(context, config, item, listener, adContainer, adSlotId);
                        break;
                    case 8:
                        loader = new Type8AdLoader(context, config, item, listener, adContainer, adSlotId);
                        break;
                    case 9:
                        loader = new Type9AdLoader(context, config, item, listener, adContainer, adSlotId);
                        break;
                    case 10:
                        loader = new BaiduInterstitialLoader(context, config, item, listener, adContainer, adSlotId);
                        break;
                    case 11:
                        loader = new FullVideoAd(context, config, item, listener, adContainer, adSlotId);
                        break;
                    case 12:
                        loader = new BaiduFeedAdLoader(context, config, item, listener, adContainer, adSlotId);
                        break;
                    case 13:
                        loader = new BaiduFeedAd(context, config, item, listener, adContainer, adSlotId);
                        break;
                    case 14:
                        loader = new FullScreenVideoAdapter(context, config, item, listener, adContainer, adSlotId);
                        break;
                }
        }
        // Callers must handle null, which means this factory serves neither that config nor that
        // ad type.
        return loader;
    }


    /**
     * The Baidu ad types that have no loader in the app (5 and 9 feed, 7 banner, 8 interstitial by the network's
     * style table; 15 and 18 unnamed): the load fails at once, so the position goes on to its next loader.
     */
    abstract static class UnsupportedTypeLoader extends BaseAdLoader {
        /**
         * Passes every argument to BaseAdLoader unchanged; the subclasses below differ only in
         * class name, one per unsupported ad type.
         */
        UnsupportedTypeLoader(Context context, AdConfig config, PositionConfigBean.PositionConfigItem item, AdListener listener, AdContainer adContainer, String adSlotId) {
            super(context, config, item, listener, adContainer, adSlotId);
        }

        /**
         * Fails synchronously inside loadAd, with the ad type in the message, so no request is
         * made for these types.
         */
        @Override
        protected void loadAd() {
            onLoadFailed("no Baidu loader for ad type " + getAdType());
        }

        /**
         * Nothing to show, since a load never succeeds.
         */
        @Override
        protected void showAd(Activity activity) {
        }

        /**
         * No ad object ever exists for these types, so callers get null.
         */
        @Override
        public Object getAdObject() {
            return null;
        }
    }

    /**
     * Each of these stub classes only forwards to UnsupportedTypeLoader, so the factory can create
     * a separately named failing loader for each type.
     */
    static final class Type5AdLoader extends UnsupportedTypeLoader {
        Type5AdLoader(Context context, AdConfig config, PositionConfigBean.PositionConfigItem item, AdListener listener, AdContainer adContainer, String adSlotId) {
            super(context, config, item, listener, adContainer, adSlotId);
        }
    }

    static final class Type7AdLoader extends UnsupportedTypeLoader {
        Type7AdLoader(Context context, AdConfig config, PositionConfigBean.PositionConfigItem item, AdListener listener, AdContainer adContainer, String adSlotId) {
            super(context, config, item, listener, adContainer, adSlotId);
        }
    }

    static final class Type8AdLoader extends UnsupportedTypeLoader {
        Type8AdLoader(Context context, AdConfig config, PositionConfigBean.PositionConfigItem item, AdListener listener, AdContainer adContainer, String adSlotId) {
            super(context, config, item, listener, adContainer, adSlotId);
        }
    }

    static final class Type9AdLoader extends UnsupportedTypeLoader {
        Type9AdLoader(Context context, AdConfig config, PositionConfigBean.PositionConfigItem item, AdListener listener, AdContainer adContainer, String adSlotId) {
            super(context, config, item, listener, adContainer, adSlotId);
        }
    }

    static final class Type15AdLoader extends UnsupportedTypeLoader {
        Type15AdLoader(Context context, AdConfig config, PositionConfigBean.PositionConfigItem item, AdListener listener, AdContainer adContainer, String adSlotId) {
            super(context, config, item, listener, adContainer, adSlotId);
        }
    }

    static final class Type18AdLoader extends UnsupportedTypeLoader {
        Type18AdLoader(Context context, AdConfig config, PositionConfigBean.PositionConfigItem item, AdListener listener, AdContainer adContainer, String adSlotId) {
            super(context, config, item, listener, adContainer, adSlotId);
        }
    }
}
