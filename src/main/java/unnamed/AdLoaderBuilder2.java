package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * One request to a loader cache (LoaderCache.acquireLoader/acquireLoaders): the cache key, the network ad unit
 * and network name an ad should match, the caller's current loader, and how to take the ad.
 */
public final class AdLoaderBuilder2 {
    private final String key;
    private final String unitId;
    private final String sourceName;
    private final AdLoader currentLoader;
    /** Whether an ad kept in the cache may be handed out. */
    private final boolean fallback;
    /** Whether the ad is taken out of the cache for good (not only looked at). */
    private final boolean forced;
    /** Whether the caller's preferred ad may be handed out even where it would be skipped. */
    private final boolean preferred;

    private AdLoaderBuilder2(Builder builder) {
        this.key = builder.key;
        this.unitId = builder.unitId;
        this.sourceName = builder.sourceName;
        this.currentLoader = builder.loader;
        this.fallback = builder.cacheable;
        this.forced = builder.remove;
        this.preferred = builder.peek;
    }

    public String getKey() {
        return key;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public AdLoader getCurrentLoader() {
        return currentLoader;
    }

    public boolean isFallback() {
        return fallback;
    }

    public boolean isForced() {
        return forced;
    }

    public boolean isPreferred() {
        return preferred;
    }

    public static final class Builder {
        private final String key;
        private String unitId;
        private String sourceName;
        private AdLoader loader;
        private boolean cacheable;
        private boolean remove;
        private boolean peek;

        private Builder(String key) {
            this.key = key;
        }

        public static Builder forKey(String key) {
            return new Builder(key);
        }

        public Builder setCacheable(boolean cacheable) {
            this.cacheable = cacheable;
            return this;
        }

        public Builder setSlot(String unitId) {
            this.unitId = unitId;
            return this;
        }

        public Builder setSource(String sourceName) {
            this.sourceName = sourceName;
            return this;
        }

        public Builder setLoader(AdLoader loader) {
            this.loader = loader;
            return this;
        }

        public Builder setRemove(boolean remove) {
            this.remove = remove;
            return this;
        }

        public Builder setPeek(boolean peek) {
            this.peek = peek;
            return this;
        }

        public AdLoaderBuilder2 build() {
            return new AdLoaderBuilder2(this);
        }
    }
}
