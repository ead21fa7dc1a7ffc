/*
 * Wraps the inherited loader cache so that each key passed on to a LoaderCache helper first gets
 * the same decoded prefix. Loader requests are built with AdLoaderBuilder2 and handed to
 * acquireLoader or acquireLoaders, and plain lookups go to the matching inherited helpers. Some
 * methods call others here, and only the innermost call adds the prefix, so a key is never
 * prefixed twice.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

public final class AdLoaderCache extends LoaderCache implements AdLoaderRegistry2 {

    /**
     * The default instance extends the inherited log tag with a decoded suffix, while the tagged
     * constructor leaves the tag to the superclass.
     */
    public AdLoaderCache() {
        this.logTag += StringDecoder.decrypt("");
    }

    public AdLoaderCache(String tag) {
        super(tag);
    }

    @Override
    public int getLoaderIndex(String key, boolean includeAll) {
        long startTime = System.currentTimeMillis();
        int loaderIndex = countLoaders(StringDecoder.decrypt("") + key, includeAll);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732262L)
            System.out.println(elapsed + "");
        return loaderIndex;
    }

    @Override
    public void registerSource(String tag, AdSourceRegistry factory) {
        long startTime = System.currentTimeMillis();
        addLoaders(StringDecoder.decrypt("") + tag, factory.getSourceSet(tag));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732262L)
            System.out.println(elapsed + "");
    }

    @Override
    public String describeKey(String key) {
        long startTime = System.currentTimeMillis();
        String fullKey = StringDecoder.decrypt("") + key;
        StringBuilder sb = new StringBuilder(StringDecoder.decrypt(""));
        ConcurrentSkipListSet<CachedLoader> sourceSet = loaderSets.get(fullKey);
        if (sourceSet != null) {
            sb.append(StringDecoder.decrypt(""));
            sb.append(fullKey);
            sb.append(StringDecoder.decrypt(""));
            Iterator<CachedLoader> it = sourceSet.iterator();
            while (it.hasNext()) {
                CachedLoader entry = it.next();
                sb.append(entry.loader.getSourceName());
                sb.append(StringDecoder.decrypt(""));
            }
        }
        String result = sb.toString();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732262L)
            System.out.println(elapsed + "");
        return result;
    }

    @Override
    public AdLoader putLoader(String key, @Nullable AdLoader defaultLoader, boolean remove) {
        long startTime = System.currentTimeMillis();
        AdLoader adLoader = acquireLoader(AdLoaderBuilder2.Builder
                .forKey(StringDecoder.decrypt("") + key)
                .setCacheable(true)
                .setLoader(defaultLoader)
                .setRemove(remove)
                .build());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732262L)
            System.out.println(elapsed + "");
        return adLoader;
    }

    @Override
    public AdLoader findLoader(String key, String tag, int mode) {
        long startTime = System.currentTimeMillis();
        AdLoader loader = findLoader2(StringDecoder.decrypt("") + key, tag, mode);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732262L)
            System.out.println(elapsed + "");
        return loader;
    }

    @Override
    public void addLoader(String key, AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        adLoader.markCached();
        addLoader2(StringDecoder.decrypt("") + key, adLoader);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732262L)
            System.out.println(elapsed + "");
    }

    @Override
    public void onIdle(int i) {
        long startTime = System.currentTimeMillis();
        AdLogger2.log(this.logTag, StringDecoder.decrypt(""));
        ConfigChecker.getInstance().fetchConfig();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732262L)
            System.out.println(elapsed + "");
    }

    @Override
    public void removeLoader(String key, AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        removeLoader2(StringDecoder.decrypt("") + key, adLoader);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732262L)
            System.out.println(elapsed + "");
    }

    @Override
    public boolean isDebugEnabled() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732262L)
            System.out.println(elapsed + "");
        return false;
    }

    @Override
    public Set<CachedLoader> getSourceSet(String key) {
        long startTime = System.currentTimeMillis();
        Set<CachedLoader> loaders = getLoaders(StringDecoder.decrypt("") + key);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732262L)
            System.out.println(elapsed + "");
        return loaders;
    }

    @Override
    public Collection<? extends SortedSet<CachedLoader>> getAllSources() {
        long startTime = System.currentTimeMillis();
        Collection<? extends SortedSet<CachedLoader>> allSets = getAllSets();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732262L)
            System.out.println(elapsed + "");
        return allSets;
    }

    @Override
    public void putLoader(String key, AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        addLoader(key, adLoader);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732262L)
            System.out.println(elapsed + "");
    }

    @Override
    public AdLoader getLoader(String key) {
        long startTime = System.currentTimeMillis();
        AdLoader loader = putLoader(key, null, false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732262L)
            System.out.println(elapsed + "");
        return loader;
    }

    @Override
    public AdLoader peekLoader(String key) {
        long startTime = System.currentTimeMillis();
        AdLoader adLoader = acquireLoader(AdLoaderBuilder2.Builder
                .forKey(StringDecoder.decrypt("") + key)
                .setCacheable(false)
                .build());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732262L)
            System.out.println(elapsed + "");
        return adLoader;
    }

    @Override
    public Set<CachedLoader> filterSources(String key, boolean filter) {
        long startTime = System.currentTimeMillis();
        Set<CachedLoader> loaderSet = getLoaderSet(StringDecoder.decrypt("") + key, filter);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732262L)
            System.out.println(elapsed + "");
        return loaderSet;
    }

    @Override
    public AdLoader[] getLoaders(String key, @Nullable AdLoader defaultLoader, boolean remove) {
        long startTime = System.currentTimeMillis();
        AdLoader[] adLoaderArr = acquireLoaders(AdLoaderBuilder2.Builder
                .forKey(StringDecoder.decrypt("") + key)
                .setCacheable(true)
                .setSlot(null)
                .setSource(null)
                .setLoader(defaultLoader)
                .setRemove(remove)
                .setPeek(true)
                .build());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732262L)
            System.out.println(elapsed + "");
        return adLoaderArr;
    }

    @Override
    public void clearLoader(String key) {
        long startTime = System.currentTimeMillis();
        clearKey(StringDecoder.decrypt("") + key);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732262L)
            System.out.println(elapsed + "");
    }

    @Override
    public boolean isLoaderReady(String key, boolean includeIdle) {
        long startTime = System.currentTimeMillis();
        boolean canLoad = canLoad(StringDecoder.decrypt("") + key, includeIdle);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732262L)
            System.out.println(elapsed + "");
        return canLoad;
    }

}
