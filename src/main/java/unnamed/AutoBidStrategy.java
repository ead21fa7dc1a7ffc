package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The load strategy of a queue whose position runs a server auto strategy: the strategy's prices are already in the
 * position config, so every source of the queue loads at once (parallel mode) and the best-priced ready loader wins;
 * when the queue has nothing left it hands over to the next chain.
 */
public class AutoBidStrategy implements AdDecorator {

    private final AdQueueManager queue;
    private final AtomicBoolean running = new AtomicBoolean(false);

    public AutoBidStrategy(AdQueueManager queue) {
        this.queue = queue;
    }

    @Override
    public void startLoading() {
        if (!running.compareAndSet(false, true)) {
            return;
        }
        AdLogger2.log(queue.cacheKey, queue.logTag + (isParallel() ? "auto strategy: load all sources" : "waterfall: load in order"));
        queue.parallelMode = isParallel();
        queue.scheduleNext();
    }

    /** Whether the queue's sources load at once (auto strategy) or one after another (WaterfallStrategy). */
    protected boolean isParallel() {
        return true;
    }

    @Override
    public void onResume() {
        if (!queue.checkEnabled) {
            queue.checkEnabled = true;
            startLoading();
        }
    }

    /** The queue may retry while a next chain can take over; a last queue ends on its own failure path. */
    @Override
    public boolean canRetry() {
        return queue.currentAd != null;
    }

    @Override
    public Runnable createRetryTask() {
        return () -> {
            queue.autoLoad = true;
            running.set(false);
            startLoading();
        };
    }

    @Override
    public void checkLoader() {
        AdLoader nextLoader = queue.findNextLoader();
        queue.started = nextLoader != null;
        if (!queue.started) {
            queue.clearHead(true);
        }
        queue.scheduleNext();
    }

    @Override
    public void showAd() {
        if (queue.currentAd != null) {
            queue.currentAd.onConfigChanged();
        } else {
            queue.started = false;
            queue.loadNext();
        }
    }
}
