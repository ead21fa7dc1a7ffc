package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdLoaderFactory5 {
    public static AdLoader createLoader(Context context, AdConfig config, PositionConfigBean.PositionConfigItem item, AdListener listener, AdContainer adContainer, String adSlotId) {
        AdLoader loader = null;
        int adType = item != null ? item.getAdType() : -1;
        String mediationType = config != null ? config.getMediationType() : "";

        if (mediationType.equals(StringCipher.decrypt(""))) {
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
                        loader = new Type3AdLoader(context, config, item, listener, adContainer, adSlotId);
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
        return loader;
    }

}
