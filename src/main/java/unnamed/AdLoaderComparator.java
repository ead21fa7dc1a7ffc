package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Comparator;

/** Best loader first: a ready ad before one that is not, then the higher eCPM; empty slots (null) last. */
public class AdLoaderComparator implements Comparator<AdLoader> {
    @Override
    public int compare(AdLoader a, AdLoader b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return 1;
        }
        if (b == null) {
            return -1;
        }
        if (a.isReady() != b.isReady()) {
            return a.isReady() ? -1 : 1;
        }
        return Double.compare(b.getEcpm(), a.getEcpm());
    }
}
