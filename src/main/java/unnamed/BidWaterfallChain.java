/*
 * Decides whether an ad position can be shown by checking its own loaders and then its parent
 * chain, and hands showing to AdShowController. isReady looks up an available loader. When that
 * loader cannot serve, it asks for a replacement, re-queues the old one, puts the replacement at
 * the head and checks again. The constructor fills the inherited log tag from the scene, the
 * config summary and the priority, so the superclass must have set those fields before it runs.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class BidWaterfallChain extends AdLeafNode {


    public BidWaterfallChain(ConfigSnapshot configSnapshot, PositionConfigBean positionConfigBean) {
        super(configSnapshot, positionConfigBean);
        logTag = StringDecoder.decrypt("")
                + scene + StringDecoder.decrypt("") + configSnapshot.getSummary()
                + StringDecoder.decrypt("") + priority
                + StringDecoder.decrypt("");
    }

    @Override
    public boolean prepareAdLoad() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732237L) {
            System.out.println(elapsed + "");
        }
        // Reports false and starts no loading of its own.
        return false;
    }

    /**
     * 查询当前位置是否有可以使用的广告数据
     */
    @Override
    public boolean isReady() {
        long startTime = System.currentTimeMillis();
        AdLoader loader = findAvailableLoader(true);
        if (loader != null) {
            // A loader counts as ready when it is not pending, not loading and not failed, or when
            // it is not valid and CachedLoader does not consider it outdated.
            if ((!loader.isPending() && !loader.isLoading() && !loader.isFailed())
                    || (!loader.isValid() && !CachedLoader.isOutdated(loader))) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567732237L) {
                    System.out.println(elapsed + "");
                }
                return true;
            }
            AdLoader nextLoader = acquireLoader(loader.isFailed());
            if (nextLoader != null) {
                AdLogger2.log(cacheKey, logTag + StringDecoder.decrypt("") + nextLoader.getAdId(), logLevel);
                logBuffer.append(StringDecoder.decrypt(""));
                // The old loader goes back through insertAndNotify before the replacement is moved
                // to the head, so the recursive isReady call below re-runs the whole check after
                // the swap.
                insertAndNotify(loader);
                moveLoaderToHead(nextLoader);
                boolean available = isReady();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567732237L) {
                    System.out.println(elapsed + "");
                }
                return available;
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732237L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        // With no loader here, readiness comes from the parent chain, and false is returned only
        // when there is no parent.
        AbstractAdChain nextNode = parent;
        if (nextNode != null) {
            boolean available = nextNode.isReady();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732237L) {
                System.out.println(elapsed + "");
            }
            return available;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732237L) {
            System.out.println(elapsed + "");
        }
        return false;
    }



    @Override
    public void showAd(Activity activity, int eventId) {
        long startTime = System.currentTimeMillis();
        // Showing is done by AdShowController, which receives this node along with the activity
        // and the event id.
        AdShowController.showAdInternal(this, activity, eventId);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732237L) {
            System.out.println(elapsed + "");
        }
    }




}
