package unnamed;

/** The four loader pools the selectors search: sdk, v (high-ecpm), cache and bottom. */
public final class AdProviderFactory {
    private static final AdCacheApi CACHE_POOL = LoaderCache.createSink("cache");

    private AdProviderFactory() {}

    public static AdCacheApi sdkPool() {
        return LoaderCache.Instances.getLogSink();
    }

    public static AdLoaderCache2 vPool() {
        return LoaderCache.Instances.getRecorder();
    }

    public static AdCacheApi cachePool() {
        return CACHE_POOL;
    }

    public static AdLoaderRegistry2 bottomPool() {
        return LoaderCache.Instances.getStorage();
    }
}
