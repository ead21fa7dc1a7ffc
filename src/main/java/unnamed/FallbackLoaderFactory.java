package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * The last factory AdLoaderFactory2.createLoader tries: the loader factory the item's network registered
 * (AdConfigItem.loaderClass, an AdLoaderFactory3); null when the network registered none or has no loader for the item.
 */
public final class FallbackLoaderFactory {
    private static final String TAG = "FallbackLoaderFactory";

    private FallbackLoaderFactory() {
    }

    public static AdLoader loadAd(Context context, AdConfig source, PositionConfigBean.PositionConfigItem item,
                                  AdListener listener, AdContainer container, String positionId) {
        String platform = item != null ? item.getAdPlatform() : null;
        AdConfigItem registered = platform != null ? AdSourceManager.getConfig(platform) : null;
        if (registered == null || registered.loaderClass == null) {
            return null;
        }
        try {
            AdLoaderFactory3 factory = (AdLoaderFactory3) registered.loaderClass.getDeclaredConstructor().newInstance();
            return factory.createLoader(context, source, item, listener, container, positionId);
        } catch (ReflectiveOperationException | ClassCastException e) {
            AdLogger2.warn(TAG, positionId + ": no loader factory for " + platform + ": " + e);
            return null;
        }
    }
}
