package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Comparator;

/**
 * Orders the cached ads that AdLoaderSelector gathers from its pools: the higher price first; on an equal price the
 * one loaded earlier (it expires sooner). Events without a loader go last.
 */
public class WrapperComparator implements Comparator<AdEvent2> {
    @Override
    public int compare(AdEvent2 left, AdEvent2 right) {
        AdLoader a = left != null ? left.getLoader() : null;
        AdLoader b = right != null ? right.getLoader() : null;
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? 1 : -1);
        }
        int byPrice = Double.compare(b.getEcpm(), a.getEcpm());
        if (byPrice != 0) {
            return byPrice;
        }
        return Long.compare(a.getLoadedTime(), b.getLoadedTime());
    }
}
