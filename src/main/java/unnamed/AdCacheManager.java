package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps which load manager holds each ad tag, so that two requests for the same tag do not load twice: the first
 * manager takes the tag, a second one for the same tag is told so (isAllowedFor) and leaves the load to the first.
 * A manager gives its tags back with unregister.
 */
public final class AdCacheManager {
    private static final AdCacheManager INSTANCE = new AdCacheManager();

    private final Map<String, AdLoadManager> holders = new ConcurrentHashMap<>();

    private AdCacheManager() {
    }

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * True when another manager already holds the tag (this one should not load it again); otherwise the manager
     * takes the tag and false is returned.
     */
    public boolean isAllowedFor(String tag, AdLoadManager manager) {
        if (tag == null || manager == null) {
            return false;
        }
        AdLoadManager holder = holders.putIfAbsent(tag, manager);
        return holder != null && holder != manager;
    }

    /** True when the manager holds a tag here (its load is the one kept for that tag). */
    public boolean isAllowed(AdLoadManager manager) {
        return manager != null && holders.containsValue(manager);
    }

    /** Gives back every tag the manager holds. */
    public void unregister(AdLoadManager manager) {
        for (Iterator<Map.Entry<String, AdLoadManager>> it = holders.entrySet().iterator(); it.hasNext(); ) {
            if (it.next().getValue() == manager) {
                it.remove();
            }
        }
    }
}
