/*
 * Declares a registry of loader sources keyed by strings. It supports registering sources, finding
 * a loader by unit id, key and cursor, storing loaders, and reading grouped or filtered sets of
 * cached loaders.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;

public interface AdSourceRegistry {
    void registerSource(String key, AdSourceRegistry factory);
    String describeKey(String group);
    AdLoader findLoader(String unitId, String key, int cursor);
    Set<CachedLoader> getSourceSet(String group);
    Collection<? extends SortedSet<CachedLoader>> getAllSources();
    void putLoader(String key, AdLoader loader);
    Set<CachedLoader> filterSources(String group, boolean equal);
}
