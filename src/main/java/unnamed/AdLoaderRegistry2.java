/*
 * Declares how ad loaders are stored, fetched, listed, removed and checked for readiness by string
 * id, on top of the AdSourceRegistry contract.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public interface AdLoaderRegistry2 extends AdSourceRegistry {

    String LOG_TAG = StringCipher.decrypt("");

    int getLoaderIndex(String id, boolean isFromTimedManger);

    /**
     * The loader argument is marked nullable, so implementations must accept null here.
     */
    AdLoader putLoader(String id, @Nullable AdLoader adLoader, boolean isFromWaterfall);

    void addLoader(String position, AdLoader adLoader);

    void removeLoader(String id, AdLoader adLoader);

    AdLoader getLoader(String id);

    AdLoader peekLoader(String id);

    AdLoader[] getLoaders(String id, @Nullable AdLoader ignoreLoader, boolean contains);

    void clearLoader(String id);

    boolean isLoaderReady(String id, boolean isFromTimedManger);
}
