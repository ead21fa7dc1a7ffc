/*
 * Adapts the AdCacheApi calls onto the inherited LoaderCache operations, turning each caller's key
 * or group into a full cache key by prefixing it with the string returned by StringCipher.decrypt
 * before delegating. Lookups go through acquireLoader or acquireLoaders with a request built by
 * AdLoaderBuilder2.Builder, whose flags set whether the result may come from the cache, whether it
 * is removed and whether it is only peeked. Stored loaders live in the inherited loaderSets map of
 * ConcurrentSkipListSet values keyed by full key. Every public method also times itself and prints
 * the elapsed milliseconds when they exceed a fixed threshold.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

public final class AdCacheManager2 extends LoaderCache implements AdCacheApi {

    public AdCacheManager2(String managerName) {
        super(managerName);
    }

    /**
     * Unlike the named constructor, this one appends a decoded suffix to the inherited logTag
     * after the superclass has set it.
     */
    public AdCacheManager2() {
        super();
        logTag = logTag + StringCipher.decrypt("");
    }

    @Override
    public AdLoader peekLoader(String cacheKey) {
        // Start of the timing pattern repeated in each method: t0 is taken right before the
        // delegated call, so only that call is measured.
        long t0 = System.currentTimeMillis();
        // Request with cacheable and remove both false and no loader supplied, sent for the
        // prefixed key.
        AdLoader obj = acquireLoader(AdLoaderBuilder2.Builder
                .forKey(StringCipher.decrypt("") + cacheKey)
                .setCacheable(false)
                .setLoader(null)
                .setRemove(false)
                .build());
        long elapsed = System.currentTimeMillis() - t0;
        // Prints only when the call took longer than this threshold; otherwise the measurement is
        // discarded.
        if (elapsed > 1745567732262L) {
            System.out.println(elapsed + "");
        }
        return obj;
    }

    @Override
    public void removeLoader(String cacheKey) {
        long t0 = System.currentTimeMillis();
        // Uses the same prefix as the lookups, so it targets the key that addLoader2 stored under.
        clearKey(StringCipher.decrypt("") + cacheKey);
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1745567732262L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public Collection<? extends SortedSet<CachedLoader>> getAllSources() {
        long t0 = System.currentTimeMillis();
        // No prefix is applied here; the sets come straight from getAllSets.
        Collection<? extends SortedSet<CachedLoader>> obj = getAllSets();
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1745567732262L) {
            System.out.println(elapsed + "");
        }
        return obj;
    }

    @Override
    public String describeKey(String cacheKey) {
        long t0 = System.currentTimeMillis();
        // The builder starts with a decoded header; with no set for the key only that header is
        // returned, otherwise the full key and each loader's toString follow, each trailed by a
        // decoded separator.
        StringBuilder builder = new StringBuilder(StringCipher.decrypt(""));
        String fullKey = StringCipher.decrypt("") + cacheKey;

        // Reads loaderSets directly; iterating a ConcurrentSkipListSet while other threads change
        // it throws no ConcurrentModificationException, so the text is a weakly consistent
        // snapshot.
        ConcurrentSkipListSet<CachedLoader> loaderSet = loaderSets.get(fullKey);
        if (loaderSet != null) {
            builder.append(StringCipher.decrypt("")).append(fullKey).append(StringCipher.decrypt(""));
            for (CachedLoader item : loaderSet) {
                builder.append(item.loader.toString()).append(StringCipher.decrypt(""));
            }
        }
        String result = builder.toString();
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1745567732262L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public int countPages(String group, boolean hasExpired) {
        long t0 = System.currentTimeMillis();
        // hasExpired is passed through unchanged; only the group gets the prefix.
        int keySize = countLoaders(StringCipher.decrypt("") + group, hasExpired);
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1745567732262L) {
            System.out.println(elapsed + "");
        }
        return keySize;
    }

    @Override
    public Set<CachedLoader> getSourceSet(String group) {
        long t0 = System.currentTimeMillis();
        Set<CachedLoader> loaderSet = getLoaders(StringCipher.decrypt("") + group);
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1745567732262L) {
            System.out.println(elapsed + "");
        }
        return loaderSet;
    }

    @Override
    public void addLoader(String group, AdLoader loader) {
        long t0 = System.currentTimeMillis();
        // addLoader routes through updateLoader, so both mark the loader dirty before storing it.
        updateLoader(group, loader);
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1745567732262L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void updateLoader(String group, AdLoader loader) {
        long t0 = System.currentTimeMillis();
        // Marked before insertion, so the flag is already set once the loader is visible in the
        // cache.
        loader.markDirty();
        addLoader2(StringCipher.decrypt("") + group, loader);
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1745567732262L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public AdLoader fetchLoader(String group, boolean isDirty) {
        long t0 = System.currentTimeMillis();
        // Cacheable, non-removing request; isDirty is fed to setPeek, so true here requests a
        // peek.
        AdLoader obj = acquireLoader(AdLoaderBuilder2.Builder
                .forKey(StringCipher.decrypt("") + group)
                .setCacheable(true)
                .setLoader(null)
                .setRemove(false)
                .setPeek(isDirty)
                .build());
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1745567732262L) {
            System.out.println(elapsed + "");
        }
        return obj;
    }

    @Override
    public boolean hasPage(String group) {
        long t0 = System.currentTimeMillis();
        boolean result = hasLoader(StringCipher.decrypt("") + group);
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1745567732262L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public Set<CachedLoader> filterSources(String group, boolean hasExpired) {
        long t0 = System.currentTimeMillis();
        Set<CachedLoader> loaderSet = getLoaderSet(StringCipher.decrypt("") + group, hasExpired);
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1745567732262L) {
            System.out.println(elapsed + "");
        }
        return loaderSet;
    }

    @Override
    public void registerSource(String group, AdSourceRegistry poolTable) {
        long t0 = System.currentTimeMillis();
        // The registry is queried with the raw group, while the loaders are stored under the
        // prefixed group.
        addLoaders(StringCipher.decrypt("") + group, poolTable.getSourceSet(group));
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1745567732262L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void putLoader(String group, AdLoader loader) {
        long t0 = System.currentTimeMillis();
        // Delegates to removeLoader2 for this loader under the prefixed group.
        removeLoader2(StringCipher.decrypt("") + group, loader);
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1745567732262L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void onIdle(int timeoutMs) {
        long t0 = System.currentTimeMillis();
        // Zero or negative timeouts do nothing; a positive one is logged and passed as its decimal
        // string with an empty second argument, e.g. 3000 becomes "3000".
        if (timeoutMs > 0) {
            AdLogger2.d(logTag, StringCipher.decrypt("") + timeoutMs + StringCipher.decrypt(""));
            PositionConfigManager.getInstance().requestLoad(String.valueOf(timeoutMs), "");
        }
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1745567732262L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public AdLoader[] getLoaders(String group, @Nullable AdLoader loader, boolean forceRefresh) {
        long t0 = System.currentTimeMillis();
        // Same request shape as obtainLoader but always peeking and returning an array;
        // forceRefresh drives setRemove, and slot and source are set to null.
        AdLoader[] loaderArray = acquireLoaders(AdLoaderBuilder2.Builder
                .forKey(StringCipher.decrypt("") + group)
                .setCacheable(true)
                .setSlot(null)
                .setSource(null)
                .setLoader(loader)
                .setRemove(forceRefresh)
                .setPeek(true)
                .build());
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1745567732262L) {
            System.out.println(elapsed + "");
        }
        return loaderArray;
    }

    @Override
    public AdLoader obtainLoader(String group, @Nullable AdLoader loader, boolean isDirty, boolean useDefault) {
        long t0 = System.currentTimeMillis();
        // isDirty drives removal and useDefault drives peeking; the optional loader is handed to
        // the request as given.
        AdLoader obj = acquireLoader(AdLoaderBuilder2.Builder
                .forKey(StringCipher.decrypt("") + group)
                .setCacheable(true)
                .setLoader(loader)
                .setRemove(isDirty)
                .setPeek(useDefault)
                .build());
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1745567732262L) {
            System.out.println(elapsed + "");
        }
        return obj;
    }

    @Override
    public AdLoader findLoader(String cacheKey, String poolType, int param) {
        long t0 = System.currentTimeMillis();
        // Only the cache key is prefixed; poolType and param reach findLoader2 unchanged.
        AdLoader obj = findLoader2(StringCipher.decrypt("") + cacheKey, poolType, param);
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1745567732262L) {
            System.out.println(elapsed + "");
        }
        return obj;
    }
}
