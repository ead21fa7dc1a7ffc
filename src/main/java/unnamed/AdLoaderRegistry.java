/*
 * Wraps the inherited LoaderCache with a key-prefixing layer: almost every override prepends a
 * decrypted prefix to the caller's key and forwards to an inherited operation such as addLoader2,
 * addLoaders, findLoader2, acquireLoader(s), clearKey or removeLoader2. As a result, entries
 * written here live under prefixed keys in the shared loaderSets map. Retrieval methods describe
 * what they want with an AdLoaderBuilder2 request, whose cacheable, slot, source,
 * preferred-loader, remove and peek settings tell the parent how to pick. Each override also
 * measures its own run time with System.currentTimeMillis and prints the elapsed milliseconds when
 * they exceed a fixed threshold.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 广告对象缓存。
 * 所有键都会先加上前缀，再交给父类缓存处理。
 */
public final class AdLoaderRegistry extends LoaderCache implements AdLoaderCache2 {

    /**
     * Keeps the parent's default name and only appends a decrypted suffix to the inherited logTag;
     * the two-argument constructor leaves logTag untouched.
     */
    public AdLoaderRegistry() {
        logTag = logTag + StringCipher.decrypt("");
    }

    /**
     * The given name reaches the parent only when named is true; otherwise the parent gets an
     * empty name, whatever name holds.
     */
    public AdLoaderRegistry(String name, boolean named) {
        super(named ? name : "");
    }

    /**
     * 缓存广告对象。
     *
     * @param key          加载贴标
     * @param adLoader 广告对象
     */
    @Override
    public void cacheLoader(String key, AdLoader adLoader) {
        long executionStart = System.currentTimeMillis();
        // prepare() runs before the loader is stored, so any later lookup under this key sees an
        // already prepared loader.
        adLoader.prepare();
        addLoader2(StringCipher.decrypt("") + key, adLoader);
        long executionEnd = System.currentTimeMillis();
        long executionTime = executionEnd - executionStart;
        // Elapsed time is printed only when it passes the fixed threshold; every method below
        // closes with the same check.
        if (executionTime > 1745567732257L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * 注册广告源。
     * 把广告源中该贴标对应的广告对象加入缓存。
     *
     * @param possibleLoaderKey 广告贴标
     * @param adSourceRegistry 广告源列表
     */
    @Override
    public void registerSource(String possibleLoaderKey, AdSourceRegistry adSourceRegistry) {
        long executionStart = System.currentTimeMillis();
        // The source set is fetched from the other registry with the bare key, but stored here
        // under the prefixed key.
        addLoaders(StringCipher.decrypt("") + possibleLoaderKey, adSourceRegistry.getSourceSet(possibleLoaderKey));
        long executionEnd = System.currentTimeMillis();
        long executionTime = executionEnd - executionStart;
        if (executionTime > 1745567732258L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * 返回某个键下缓存的广告对象的描述文本。
     */
    @Override
    public String describeKey(String key) {
        long executionStart = System.currentTimeMillis();
        // The builder starts with a decrypted header; if the key has no set, the header alone is
        // returned.
        StringBuilder builder = new StringBuilder(StringCipher.decrypt(""));
        String prefixedKey = StringCipher.decrypt("") + key;
        ConcurrentSkipListSet<CachedLoader> treeSet = loaderSets.get(prefixedKey);
        if (treeSet != null) {
            builder.append(StringCipher.decrypt(""));
            builder.append(prefixedKey);
            builder.append(StringCipher.decrypt(""));
            // Ad ids come out in the set's sorted order, each followed by a decrypted separator;
            // the skip-list iterator is weakly consistent, so loaders added or removed
            // concurrently may or may not appear.
            for (CachedLoader cachedLoader : treeSet) {
                builder.append(cachedLoader.loader.getAdId());
                builder.append(StringCipher.decrypt(""));
            }
        }
        String sb = builder.toString();
        long executionEnd = System.currentTimeMillis();
        long executionTime = executionEnd - executionStart;
        if (executionTime > 1745567732258L) {
            System.out.println(executionTime + "");
        }
        return sb;
    }

    /**
     * 查找广告对象。
     */
    @Override
    public AdLoader findLoader(String key, String tag, int mode) {
        long executionStart = System.currentTimeMillis();
        AdLoader loader = findLoader2(StringCipher.decrypt("") + key, tag, mode);
        long executionEnd = System.currentTimeMillis();
        long executionTime = executionEnd - executionStart;
        if (executionTime > 1745567732258L) {
            System.out.println(executionTime + "");
        }
        return loader;
    }

    /**
     * 获取广告对象列表。
     */
    @Override
    public AdLoader[] getLoaders(String key, @Nullable String unitId, @Nullable String sourceName, @Nullable AdLoader loader, boolean remove) {
        long executionStart = System.currentTimeMillis();
        // Always sends cacheable and peek as true, whereas getLoader lets the caller choose peek;
        // null unitId, sourceName and loader are passed to the builder unchanged.
        AdLoader[] loaders = acquireLoaders(AdLoaderBuilder2.Builder.forKey(StringCipher.decrypt("") + key).setCacheable(true).setSlot(unitId).setSource(sourceName).setLoader(loader).setRemove(remove).setPeek(true).build());
        long executionEnd = System.currentTimeMillis();
        long executionTime = executionEnd - executionStart;
        if (executionTime > 1745567732257L) {
            System.out.println(executionTime + "");
        }
        return loaders;
    }

    /**
     * 获取广告对象。
     */
    @Override
    public AdLoader getLoader(String key, @Nullable String unitId, @Nullable String sourceName, @Nullable AdLoader preferred, boolean remove, boolean peek) {
        long executionStart = System.currentTimeMillis();
        AdLoader loader = acquireLoader(AdLoaderBuilder2.Builder.forKey(StringCipher.decrypt("") + key).setCacheable(true).setSlot(unitId).setSource(sourceName).setLoader(preferred).setRemove(remove).setPeek(peek).build());
        long executionEnd = System.currentTimeMillis();
        long executionTime = executionEnd - executionStart;
        if (executionTime > 1745567732257L) {
            System.out.println(executionTime + "");
        }
        return loader;
    }

    /**
     * 检查 key 对应的缓存中是否有加载管理器键等于 adPosName 的广告对象。
     */
    @Override
    public boolean hasLoader(String adPosName, String key) {
        long executionStart = System.currentTimeMillis();
        // A null key is rejected before prefixing; concatenation would otherwise turn it into the
        // literal text "null" appended to the prefix and look up that key instead.
        if (key == null) {
            long executionEnd = System.currentTimeMillis();
            long executionTime = executionEnd - executionStart;
            if (executionTime > 1745567732258L) {
                System.out.println(executionTime + "");
            }
            return false;
        }
        String prefixedKey = StringCipher.decrypt("") + key;
        // An absent key answers false without running filtering, logging or the config checks.
        if (!loaderSets.containsKey(prefixedKey)) {
            long executionEnd = System.currentTimeMillis();
            long executionTime = executionEnd - executionStart;
            if (executionTime > 1745567732258L) {
                System.out.println(executionTime + "");
            }
            return false;
        }
        ConcurrentSkipListSet<CachedLoader> treeSet = loaderSets.get(prefixedKey);
        if (treeSet != null && !treeSet.isEmpty()) {
            // filterValid runs only on a non-empty set, so an empty set goes straight to the
            // position check and yields false.
            treeSet = filterValid(treeSet);
        }
        if (AppCore.isConfigEnabled()) {
            AdLogger2.log(this.logTag, StringCipher.decrypt("") + prefixedKey + StringCipher.decrypt("") + treeSet.toString());
        }
        Set<CachedLoader> hashSet = treeSet;
        // When the config manager reports disabled, loaders that isSkippable accepts are dropped
        // into a fresh HashSet copy; otherwise the filtered set is scanned as is.
        if (AdConfigManager.getInstance().isDisabled()) {
            // 剔除应跳过的广告对象
            hashSet = new HashSet<>();
            for (CachedLoader cachedLoader : treeSet) {
                if (!isSkippable(cachedLoader.loader)) {
                    hashSet.add(cachedLoader);
                }
            }
        }
        // Returns true at the first loader whose load manager's ad position name equals adPosName;
        // loaders without a manager never match.
        for (CachedLoader cachedLoader2 : hashSet) {
            AdLoadManager manager = cachedLoader2.loader.getLoadManager();
            if (manager != null && manager.getAdPosName().equals(adPosName)) {
                long executionEnd2 = System.currentTimeMillis();
                long executionTime2 = executionEnd2 - executionStart;
                if (executionTime2 > 1745567732258L) {
                    System.out.println(executionTime2 + "");
                }
                return true;
            }
        }
        long executionEnd = System.currentTimeMillis();
        long executionTime = executionEnd - executionStart;
        if (executionTime > 1745567732258L) {
            System.out.println(executionTime + "");
        }
        return false;
    }

    @Override
    public Set<CachedLoader> getSourceSet(String key) {
        long executionStart = System.currentTimeMillis();
        // This calls the inherited single-argument getLoaders, not the five-argument override
        // above, so no acquisition request is built.
        Set<CachedLoader> allLoaders = getLoaders(StringCipher.decrypt("") + key);
        long executionEnd = System.currentTimeMillis();
        long executionTime = executionEnd - executionStart;
        if (executionTime > 1745567732258L) {
            System.out.println(executionTime + "");
        }
        return allLoaders;
    }

    @Override
    public Collection<? extends SortedSet<CachedLoader>> getAllSources() {
        long executionStart = System.currentTimeMillis();
        // Unlike the keyed methods, no prefix is applied, so sets stored under every key are
        // returned, including ones written through other prefixes.
        Collection allSets = getAllSets();
        long executionEnd = System.currentTimeMillis();
        long executionTime = executionEnd - executionStart;
        if (executionTime > 1745567732258L) {
            System.out.println(executionTime + "");
        }
        return allSets;
    }

    @Override
    public void removeLoaders(String key) {
        long executionStart = System.currentTimeMillis();
        // Clears the whole set under the prefixed key, not a single loader.
        clearKey(StringCipher.decrypt("") + key);
        long executionEnd = System.currentTimeMillis();
        long executionTime = executionEnd - executionStart;
        if (executionTime > 1745567732258L) {
            System.out.println(executionTime + "");
        }
    }

    @Override
    public void updateLoader(String key, AdLoader adLoader) {
        long executionStart = System.currentTimeMillis();
        // Despite the name, the loader is only removed from the prefixed key's set; nothing is
        // added back here.
        removeLoader2(StringCipher.decrypt("") + key, adLoader);
        long executionEnd = System.currentTimeMillis();
        long executionTime = executionEnd - executionStart;
        if (executionTime > 1745567732257L) {
            System.out.println(executionTime + "");
        }
    }

    @Override
    public void putLoader(String key, AdLoader adLoader) {
        long executionStart = System.currentTimeMillis();
        // Goes through cacheLoader, which already adds the prefix and calls prepare(); adding the
        // prefix here as well would store the loader under a doubly prefixed key.
        cacheLoader(key, adLoader);
        long executionEnd = System.currentTimeMillis();
        long executionTime = executionEnd - executionStart;
        if (executionTime > 1745567732258L) {
            System.out.println(executionTime + "");
        }
    }

    @Override
    public AdLoader pollLoader(String key, @Nullable String unitId, @Nullable String sourceName, boolean peek) {
        long executionStart = System.currentTimeMillis();
        // Sets no preferred loader and no remove flag, leaving those to the builder's defaults;
        // only peek is chosen by the caller.
        AdLoader loader = acquireLoader(AdLoaderBuilder2.Builder.forKey(StringCipher.decrypt("") + key).setCacheable(true).setSlot(unitId).setSource(sourceName).setPeek(peek).build());
        long executionEnd = System.currentTimeMillis();
        long executionTime = executionEnd - executionStart;
        if (executionTime > 1745567732257L) {
            System.out.println(executionTime + "");
        }
        return loader;
    }

    @Override
    public boolean canLoad(String key, @Nullable String sourceName, @Nullable String unitId) {
        long executionStart = System.currentTimeMillis();
        // Passes sourceName before unitId, matching hasLoaderFor's order rather than the
        // slot-first order used by the acquire methods.
        boolean hasLoaderFor = hasLoaderFor(StringCipher.decrypt("") + key, sourceName, unitId);
        long executionEnd = System.currentTimeMillis();
        long executionTime = executionEnd - executionStart;
        if (executionTime > 1745567732258L) {
            System.out.println(executionTime + "");
        }
        return hasLoaderFor;
    }

    @Override
    public AdLoader takeLoader(String key, @Nullable String unitId, @Nullable String sourceName) {
        long executionStart = System.currentTimeMillis();
        // The only request built with cacheable false, and it sets neither peek nor remove.
        AdLoader loader = acquireLoader(AdLoaderBuilder2.Builder.forKey(StringCipher.decrypt("") + key).setCacheable(false).setSlot(unitId).setSource(sourceName).build());
        long executionEnd = System.currentTimeMillis();
        long executionTime = executionEnd - executionStart;
        if (executionTime > 1745567732257L) {
            System.out.println(executionTime + "");
        }
        return loader;
    }

    /**
     * 获取广告贴标下的广告对象集合。
     *
     * @param key  广告贴标
     */
    @Override
    public Set<CachedLoader> filterSources(String key, boolean filter) {
        long executionStart = System.currentTimeMillis();
        // The filter flag is forwarded unchanged to getLoaderSet.
        Set<CachedLoader> collection = getLoaderSet(StringCipher.decrypt("") + key, filter);
        long executionEnd = System.currentTimeMillis();
        long executionTime = executionEnd - executionStart;
        if (executionTime > 1745567732258L) {
            System.out.println(executionTime + "");
        }
        return collection;
    }
}
