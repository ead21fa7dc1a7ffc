/*
 * Counts only loaders whose source type is reward video, and gives AdShowCounter a priority of 2.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;

/** Counts the reward videos shown today. */
public class RewardAdTask extends AdShowCounter {
    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    protected boolean accepts(AdLoader loader) {
        return loader.getAdSourceType() == AdSourceType.REWARD_VIDEO;
    }
}
