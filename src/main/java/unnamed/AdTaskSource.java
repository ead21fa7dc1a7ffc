package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** Runs the ad tasks: each reports its value for a shown ad (loadAll) or on its own (startAll). */
public interface AdTaskSource {
    void startAll();

    void loadAll(AdLoader loader);
}
