package unnamed;

import java.util.Iterator;
import java.util.List;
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

    private final Map<String, List<String>> showing = new ConcurrentHashMap<>();

    /** The ad under the key is going on screen, with its tags. */
    public void markShowing(String key, List<String> tags) {
        if (key != null) {
            showing.put(key, tags);
        }
    }

    /** The ad under the key started (or failed) on screen: true when it was marked, and the mark is taken off. */
    public boolean consumeShowing(String key) {
        return key != null && showing.remove(key) != null;
    }

    /** Whether an ad marked showing carries the tag (key: that ad's key; null for any). */
    public boolean hasTag(String tag, String key) {
        for (Map.Entry<String, List<String>> entry : showing.entrySet()) {
            if ((key == null || key.equals(entry.getKey())) && entry.getValue() != null && entry.getValue().contains(tag)) {
                return true;
            }
        }
        return false;
    }

    /** The keys of the ads marked showing now, for the report. */
    public String getSnapshot() {
        return showing.keySet().toString();
    }
}
