package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

public final class AdLoaderCache extends LoaderCache implements AdLoaderRegistry2 {

    public AdLoaderCache() {
        this.logTag += StringDecoder.decrypt("");
    }

    public AdLoaderCache(String tag) {
        super(tag);
    }

    @Override
    public int getLoaderIndex(String str, boolean z) {
        long startTime = System.currentTimeMillis();
        int loaderIndex = countLoaders(StringDecoder.decrypt("") + str, z);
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
    public String describeKey(String str) {
        long startTime = System.currentTimeMillis();
        String fullKey = StringDecoder.decrypt("") + str;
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
    public AdLoader putLoader(String str, @Nullable AdLoader defaultLoader, boolean z) {
        long startTime = System.currentTimeMillis();
        AdLoader adLoader = acquireLoader(AdLoaderBuilder2.Builder
                .forKey(StringDecoder.decrypt("") + str)
                .setCacheable(true)
                .setLoader(defaultLoader)
                .setRemove(z)
                .build());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732262L)
            System.out.println(elapsed + "");
        return adLoader;
    }

    @Override
    public AdLoader findLoader(String str, String str2, int i) {
        long startTime = System.currentTimeMillis();
        AdLoader findLoader2 = findLoader2(StringDecoder.decrypt("") + str, str2, i);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732262L)
            System.out.println(elapsed + "");
        return findLoader2;
    }

    @Override
    public void addLoader(String str, AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        adLoader.markCached();
        addLoader2(StringDecoder.decrypt("") + str, adLoader);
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
    public void removeLoader(String str, AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        removeLoader2(StringDecoder.decrypt("") + str, adLoader);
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
    public Set<CachedLoader> getSourceSet(String str) {
        long startTime = System.currentTimeMillis();
        Set<CachedLoader> loaders = getLoaders(StringDecoder.decrypt("") + str);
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
    public void putLoader(String str, AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        addLoader(str, adLoader);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732262L)
            System.out.println(elapsed + "");
    }

    @Override
    public AdLoader getLoader(String str) {
        long startTime = System.currentTimeMillis();
        AdLoader putLoader = putLoader(str, null, false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732262L)
            System.out.println(elapsed + "");
        return putLoader;
    }

    @Override
    public AdLoader peekLoader(String str) {
        long startTime = System.currentTimeMillis();
        AdLoader adLoader = acquireLoader(AdLoaderBuilder2.Builder
                .forKey(StringDecoder.decrypt("") + str)
                .setCacheable(false)
                .build());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732262L)
            System.out.println(elapsed + "");
        return adLoader;
    }

    @Override
    public Set<CachedLoader> filterSources(String str, boolean z) {
        long startTime = System.currentTimeMillis();
        Set<CachedLoader> loaderSet = getLoaderSet(StringDecoder.decrypt("") + str, z);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732262L)
            System.out.println(elapsed + "");
        return loaderSet;
    }

    @Override
    public AdLoader[] getLoaders(String str, @Nullable AdLoader defaultLoader, boolean z) {
        long startTime = System.currentTimeMillis();
        AdLoader[] adLoaderArr = acquireLoaders(AdLoaderBuilder2.Builder
                .forKey(StringDecoder.decrypt("") + str)
                .setCacheable(true)
                .setSlot(null)
                .setSource(null)
                .setLoader(defaultLoader)
                .setRemove(z)
                .setPeek(true)
                .build());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732262L)
            System.out.println(elapsed + "");
        return adLoaderArr;
    }

    @Override
    public void clearLoader(String str) {
        long startTime = System.currentTimeMillis();
        clearKey(StringDecoder.decrypt("") + str);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732262L)
            System.out.println(elapsed + "");
    }

    @Override
    public boolean isLoaderReady(String str, boolean z) {
        long startTime = System.currentTimeMillis();
        boolean canLoad = canLoad(StringDecoder.decrypt("") + str, z);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732262L)
            System.out.println(elapsed + "");
        return canLoad;
    }

}
