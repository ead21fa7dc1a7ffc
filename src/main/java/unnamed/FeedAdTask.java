/*
 * Counts only ads from loaders whose source type is FEED, through the AdShowCounter base, and
 * reports priority 4.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;

/** Counts the feed ads shown today. */
public class FeedAdTask extends AdShowCounter {
    @Override
    public int getPriority() {
        return 4;
    }

    @Override
    protected boolean accepts(AdLoader loader) {
        return loader.getAdSourceType() == AdSourceType.FEED;
    }
}
