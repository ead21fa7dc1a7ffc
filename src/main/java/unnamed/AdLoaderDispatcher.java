package unnamed;

import android.content.Context;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/** Makes a network's loader for one ad type from its class name (AdLoaderFactory2 builds and starts the position's chain). */
public final class AdLoaderDispatcher {
    private static final String TAG = "AdLoaderDispatcher";

    private AdLoaderDispatcher() {
    }

    /**
     * A network's loader for one ad type, made from its class name with the loaders' common constructor
     * (Context, AdConfig, PositionConfigItem, AdListener, AdContainer, String); null when that loader is not in this build.
     */
    public static AdLoader newLoader(String className, Context context, AdConfig config,
                                     PositionConfigBean.PositionConfigItem item, AdListener listener,
                                     AdContainer container, String positionId) {
        if (className == null) {
            return null;
        }
        try {
            Class<?> type = Class.forName(AdLoaderDispatcher.class.getPackage().getName() + "." + className);
            return (AdLoader) type.getConstructor(Context.class, AdConfig.class, PositionConfigBean.PositionConfigItem.class,
                    AdListener.class, AdContainer.class, String.class)
                    .newInstance(context, config, item, listener, container, positionId);
        } catch (ReflectiveOperationException | ClassCastException e) {
            AdLogger2.warn(TAG, positionId + ": no loader " + className + ": " + e);
            return null;
        }
    }
}
