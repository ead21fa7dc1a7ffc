package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * A loader cache kept by group (ad position) key: the log sink of LoaderCache; AdCacheManager2 is its implementer.
 */
public interface AdCacheApi extends AdSourceRegistry {
    AdLoader peekLoader(String cacheKey);

    void removeLoader(String cacheKey);

    int countPages(String group, boolean hasExpired);

    void addLoader(String group, AdLoader loader);

    void updateLoader(String group, AdLoader loader);

    AdLoader fetchLoader(String group, boolean isDirty);

    boolean hasPage(String group);

    void onIdle(int timeoutMs);

    AdLoader[] getLoaders(String group, @Nullable AdLoader loader, boolean forceRefresh);

    AdLoader obtainLoader(String group, @Nullable AdLoader loader, boolean isDirty, boolean useDefault);
}
