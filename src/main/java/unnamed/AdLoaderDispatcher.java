package unnamed;

import android.content.Context;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a position's loader chain from its config: one loader per config item, made by the factory its network
 * registered (AdConfigItem.loaderClass), linked in the config's order and started as one chain.
 */
public final class AdLoaderDispatcher {
    private static final String TAG = "AdLoaderDispatcher";

    private AdLoaderDispatcher() {
    }

    /** One load of a position: where it comes from and for whom. */
    public static final class LoadRequest {
        public String positionId;
        public String sceneId;
        /** Load the whole waterfall again (a forced reload). */
        public boolean isWaterfall;
        public Context context;
        public AdLoadManager slot;
        public PositionConfigBean config;
        public AdSlot2 listener;
        public long timeout;
    }

    /** Hears the chain that was started (null when the position has no loader to start). */
    public interface ChainCallback {
        void onChain(AbstractAdChain chain);
    }

    /**
     * The loader of one config item: AdLoaderFactory2 makes it with the factory its network registered and hands it
     * the request's settings; null when the network is not registered or has no loader for the item.
     */
    public static AdLoader createLoader(LoadRequest request, PositionConfigBean.PositionConfigItem item) {
        AdErrorCallback callback = request.slot != null ? request.slot.getCallbackHolder() : null;
        AdContainer container = request.slot != null ? AdLoadManager.getStatsReporter(request.slot) : null;
        int entryType = request.config != null ? AdConfig.getInstance().getDetailById(request.config.getAdPositionType()).entryType : 0;
        return AdLoaderFactory2.createLoaderFromConfig(request.positionId, request.context, item,
                callback instanceof AdTask ? (AdTask) callback : null, container, request.listener, request.timeout,
                request.positionId, request.slot, entryType);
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

    /** Makes the position's loaders, links them and starts the chain; the callback hears the chain. */
    public static void loadAds(LoadRequest request, ChainCallback callback) {
        List<AdLoader> loaders = new ArrayList<>();
        if (request.config != null && request.config.getAdConfig() != null) {
            for (PositionConfigBean.PositionConfigItem item : request.config.getAdConfig()) {
                AdLoader loader = createLoader(request, item);
                if (loader != null) {
                    loader.setLoadManager(request.slot);
                    loader.setTimeout(request.timeout);
                    loaders.add(loader);
                }
            }
        }
        if (loaders.isEmpty()) {
            callback.onChain(null);
            return;
        }
        for (int i = 1; i < loaders.size(); i++) {
            loaders.get(i - 1).setNext(loaders.get(i));
            loaders.get(i).setPrevious(loaders.get(i - 1));
        }
        ConfigSnapshot snapshot = new ConfigSnapshot();
        snapshot.setSettings(request.slot);
        snapshot.setTitle(request.positionId);
        AdErrorCallback tracker = request.slot != null ? request.slot.getCallbackHolder() : null;
        snapshot.setTracker(tracker instanceof AdTask ? (AdTask) tracker : null);
        snapshot.setContext(request.context);
        snapshot.setSource(request.slot != null ? AdLoadManager.getStatsReporter(request.slot) : null);
        snapshot.setSummary(request.config.getStgId());
        snapshot.setIndex(request.config.getAdPositionType());
        snapshot.setOffset(0);
        AbstractAdChain chain = AdChainLoader.createAndLoad(snapshot, loaders.get(0));
        // the chain starts its head loader on the ad worker (a bidding chain also records the bid)
        if (chain.biddingEnabled) chain.postToMainLoader(chain.headLoader); else chain.postLoader(chain.headLoader);
        callback.onChain(chain);
    }
}
