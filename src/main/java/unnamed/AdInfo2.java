package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** Where an ad chain stands: the loader that has its ad, and the loader to try after it. */
public class AdInfo2 {
    public AdLoader loader;
    public AdLoader nextLoader;
}
