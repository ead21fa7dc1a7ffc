package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;

public interface AdLoaderFactory3 {
    void registerSource(String key, AdLoaderFactory3 factory);
    String resolveAlias(String group);
    AdLoader findLoader(String unitId, String key, int cursor);
    Set<AdEntry> getSourceSet(String group);
    Collection<? extends SortedSet<AdEntry>> getAllSources();
    void putLoader(String key, AdLoader loader);
    Set<AdEntry> filterSources(String group, boolean equal);
}
