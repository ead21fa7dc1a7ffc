package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** Counts the self-rendered (native) ads shown today: those the app draws from the network's texts and images. */
public class NativeAdTask extends AdShowCounter {
    @Override
    public int getPriority() {
        return 3;
    }

    @Override
    protected boolean accepts(AdLoader loader) {
        return loader instanceof BaseAdLoader && ((BaseAdLoader) loader).adDelegate != null;
    }
}
