package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * The filter a debug build puts on a position's config items (AdLoaderFactory2): it leaves out an item whose network
 * is not registered in this app, so that a test of the position runs only the networks the app carries.
 */
public class AdPlatformFilter implements PositionFilter {

    /** True when the item is to be left out. */
    @Override
    public boolean accepts(PositionConfigBean.PositionConfigItem item) {
        String platform = item != null ? item.getAdPlatform() : null;
        return platform == null || AdSourceManager.getConfig(platform) == null;
    }
}
