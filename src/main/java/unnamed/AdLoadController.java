/*
 * A loader that reports its priority and loads from an AdLoader, passing the loaded unit id back
 * through a LoadCallback.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public interface AdLoadController {
    int getPriority();

    void load(AdLoader source, LoadCallback callback);

    void setCallback(LoadCallback callback);

    interface LoadCallback {
        void onLoaded(String unitId);
    }
}
