/*
 * Runs an ad controller in pool mode, where an AdLoadDispatcher built around this instance does
 * most of the work. On a config change it resets the dispatcher and fetcher state, then asks the
 * fetcher for an ad list, passing handleLoadedList as the callback. That callback stores the list,
 * hands it to the dispatcher and calls prepareLoad. prepareLoad either ends loading when the queue
 * is empty or starts a load from index 0.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/**
 * 本地池的管理
 */
public abstract class AbstractAdPool extends AbstractAdController {
    public static final String logTag2 = StringCipher.decrypt("");
    /**
     * Built in the constructor with this pool, so every call below that goes through it acts on
     * the same shared dispatcher.
     */
    public final AdListener2 controller;
    public String adPositionId;
    public List<AdSlotState> adList;
    /**
     * Not set in the constructor, so it must be assigned before onConfigChanged or resetState
     * runs, since both call it.
     */
    public AdListRepository fetcher;

    public AbstractAdPool(ConfigSnapshot homeParams, PositionConfigBean config) {
        super(homeParams);
        // Marks the inherited controller as pool-based; set before the dispatcher is built.
        poolMode = true;
        controller = new AdLoadDispatcher(this);
    }

    /**
     * Receives the fetched list; the dispatcher gets the same list before prepareLoad checks
     * whether it is empty.
     */
    private void handleLoadedList(List list) {
        adList = list;
        controller.updateAdList(list);
        prepareLoad();
    }

    @Override
    public void scheduleNextLoad(AdLoader loader) {
        // Example: with size 2 and sequence 3, the first branch shows the loader at index 2; with
        // size 3 and sequence 3 it only logs; with sequence 1 and size 0 the first branch still
        // wins.
        if (configSnapshot.getSize() < sequence && isEnabled()) {
            AdLogger2.debug(cacheKey, logTag  + StringCipher.decrypt("")
                               + configSnapshot.getSize() + StringCipher.decrypt("")
                               + sequence + StringCipher.decrypt(""));
            controller.showAdLoader(loader, configSnapshot.getSize());
        } else if (isEnabled() && sequence > 1 && configSnapshot.getSize() >= sequence) {
            AdLogger2.debug(cacheKey, logTag  + StringCipher.decrypt("")
                               + configSnapshot.getSize() + StringCipher.decrypt("")
                               + sequence + StringCipher.decrypt(""));
        } else if (isEnabled() && sequence <= 1) {
            AdLogger2.warn(cacheKey, logTag  + StringCipher.decrypt(""));
        }
    }

    @Override
    public void destroy() {
        // Releases the dispatcher after the base teardown; nulling the list makes isQueueEmpty
        // report true afterwards.
        super.destroy();
        controller.destroy();
        adList = null;
    }

    @Override
    public boolean isQueueEmpty() {
        // A list that is null, whether not yet fetched or cleared by destroy, counts as empty.
        return super.isQueueEmpty() || adList == null || adList.size() == 0;
    }

    public abstract boolean isAvailable2();

    @Override
    public boolean isLoaderValid(AdLoader loader) {
        // A loader that reports ready is accepted even when the base check rejects it.
        return super.isLoaderValid(loader) || loader.isReady();
    }

    @Override
    public void onPauseTick() {
        controller.onAdClosed();
    }

    @Override
    public boolean canInsertLoader(AdLoader loader) {
        return controller.isValidLoader(loader);
    }

    public void prepareLoad() {
        if (stopped) {
            return;
        }
        // Cleared before the empty check, so no stale candidates remain when loading ends early.
        candidates.clear();
        if (isQueueEmpty()) {
            AdLogger2.info(cacheKey, logTag  + StringCipher.decrypt(""));
            onLoadFinished();
            return;
        }
        logBuffer.append(adPositionId).append(StringCipher.decrypt(""));
        controller.startLoad(adPositionId, 0);
        // Starts the next load pass from the first loader in the chain.
        adInfo.nextLoader = headLoader;
    }

    public boolean isFinished2() {
        return false;
    }

    public abstract boolean canLoad();

    public void onCleared() {

    }

    @Override
    public void onRelease() {
        if (isSupported()) {
            AdLogger2.info(getLogTag(), logTag  + StringCipher.decrypt(""));
            // Walks the chain from headLoader through getNext until null, logging each loader with
            // the dispatcher's key for it.
            for (AdLoader next = headLoader; next != null; next = next.getNext()) {
                String key = controller.getLoaderKey(next);

                AdLogger2.info(getLogTag(), logTag  + StringCipher.decrypt("")
                                       + next.getAdId() + StringCipher.decrypt("")
                                       + next.getAdType() + StringCipher.decrypt("")
                                       + key);
            }
            if (lastLoader != null) {
                AdLogger2.warn(getLogTag(), logTag  + StringCipher.decrypt("")
                                       + lastLoader.getAdId()
                                       + StringCipher.decrypt("")
                                       + lastLoader.getAdType()
                                       + StringCipher.decrypt("")
                                       + lastLoader.getState() + StringCipher.decrypt(""));
            }
            AdLogger2.info(getLogTag(), logTag  + StringCipher.decrypt(""));
        }
        // Runs whether or not logging is enabled.
        super.onRelease();
    }

    public boolean isSupported() {
        return AdLogger2.isEnabled();
    }

    @Override
    public boolean isPendingOther() {
        // True only when the dispatcher reports loaded and more than one slot is expected.
        return controller.isLoaded() && sequence > 1;
    }

    @Override
    public void onLoaderAttached(AdLoader loader) {
        // The dispatcher is told before the base class handles the loader and again after it; the
        // flag is false here and true in onLoaderStarted.
        controller.reportAdResult(loader, false);
        super.onLoaderAttached(loader);
        controller.handleLoaderResult(loader, false);
    }

    @Override
    public void clearHead(boolean success) {
    }

    public String getLogTag() {
        return logTag2;
    }

    @Override
    public void onConfigChanged() {
        AdLogger2.info(cacheKey, logTag  + StringCipher.decrypt("") + adPositionId + StringCipher.decrypt(""));
        resetState();

        if (isFinished2()) {
            return;
        }

        // A true result logs an error and ends loading without fetching a list.
        if (canLoad()) {
            AdLogger2.error(cacheKey, adPositionId + StringCipher.decrypt(""));
            onCleared();
            onLoadFinished();
            return;
        }

        fetcher.loadAdList(this::handleLoadedList);
    }

    @Override
    public void scheduleRetry() {

    }

    @Override
    public void onLoaderStarted(AdLoader loader) {
        controller.reportAdResult(loader, true);
        super.onLoaderStarted(loader);
        controller.handleLoaderResult(loader, true);
    }

    @Override
    public boolean isHigherPriority(AdLoader currL, AdLoader nextL) {
        return controller.isBetterLoader(currL, nextL);
    }

    /**
     * Clears the dispatcher's ads before both tracking calls, so each new config starts from an
     * empty set.
     */
    public void resetState() {
        controller.clearAds();
        controller.trackEvent(cacheKey, logTag, getLogTag());
        fetcher.recordAdEvent(getLogTag(), logTag);
    }
}
