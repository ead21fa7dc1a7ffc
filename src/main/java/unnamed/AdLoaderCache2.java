/*
 * Declares the operations for caching AdLoader instances per client id and getting them back,
 * optionally narrowed by ad position and mold, with a preferred loader and expiry filtering as
 * options. It extends AdSourceRegistry, and no implementation is shown, so the actual behavior
 * depends on the implementing class.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 广告加载器缓存管理器。
 */
public interface AdLoaderCache2 extends AdSourceRegistry {
    /**
     * Interface fields are implicitly public static final, so this key is computed once, when the
     * interface is initialized.
     */
    String cacheKey = StringCipher.decrypt("");

    /**
     * 缓存广告加载器。
     */
    void cacheLoader(final String clientId, final AdLoader adLoader);

    AdLoader[] getLoaders(String clientId,
                          @Nullable String adPosition,
                          @Nullable String mold,
                          @Nullable AdLoader preferred,
                          boolean filterExpired);

    AdLoader getLoader(String clientId,
                       @Nullable String adPosition,
                       @Nullable String mold,
                       @Nullable AdLoader preferred,
                       boolean protect,
                       boolean filterExpired);

    boolean hasLoader(final String clientId, final String adPosition);

    void removeLoaders(final String clientId);

    /**
     * 更新广告加载器缓存的数据
     */
    void updateLoader(String clientId, AdLoader adLoader);

    AdLoader pollLoader(String clientId, @Nullable String mold, @Nullable String adPosition, boolean protect);

    boolean canLoad(final String clientId, @Nullable String mold, @Nullable String adPosition);

    AdLoader takeLoader(String clientId, @Nullable String mold, @Nullable String adPosition);
}
