package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad-network objects (AdConfig) made so far, one per network name. A network that registered itself with
 * AdSourceManager (AdConfigItem.adapterClass, an AdConfig) is made on first use; an unknown name gives null.
 */
public final class SourceCache {
    private static final Map<String, AdConfig> sources = new ConcurrentHashMap<>();

    private SourceCache() {
    }

    public static AdConfig get(String name) {
        if (name == null) {
            return null;
        }
        AdConfig source = sources.get(name);
        if (source != null) {
            return source;
        }
        AdConfigItem item = AdSourceManager.getConfig(name);
        if (item == null || item.adapterClass == null || !AdConfig.class.isAssignableFrom(item.adapterClass)) {
            return null;
        }
        try {
            AdConfig made = (AdConfig) item.adapterClass.getDeclaredConstructor().newInstance();
            AdConfig earlier = sources.putIfAbsent(name, made);
            return earlier != null ? earlier : made;
        } catch (ReflectiveOperationException e) {
            AdLogger2.warn(null, item.adapterClass.getSimpleName() + ": " + e);
            return null;
        }
    }
}
