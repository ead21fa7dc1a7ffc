/*
 * Implements an ad position on top of AbstractAdPool that can finish early through a fallback
 * path. The constructor wires a TimedAdPositionManager as the fetcher. isFinished2 calls
 * tryShowAd, and that call either reports a result at once through handleLoadResult or queues a
 * delayed callback on RemoteConfigLoader2 until the show-count config is known. handleLoadResult
 * pushes a flag to the slot, zeroes the bid price of each configured platform and sets
 * fallbackUsed, so tryShowAd refuses every later call. pendingResult is filled when tryShowAd
 * returns true and is handed to the slot in onCleared.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseAdPosition extends AbstractAdPool {
    public final PositionConfigBean positionConfig;
    /**
     * Instance initializers run after super(...) returns, so scene here is whatever the
     * AbstractAdPool constructor left in it.
     */
    public final String logPrefix=StringDecoder.decrypt("")+scene;
    /**
     * Stays null until isFinished2 sees tryShowAd return true, so onCleared can pass null to the
     * slot.
     */
    public PageLookup.PageInfo pendingResult;

    public BaseAdPosition(ConfigSnapshot snapshot, PositionConfigBean positionConfig) {
        super(snapshot, positionConfig);
        // Replaces any adPositionId that the super constructor set, before it is logged and before
        // the fetcher is built.
        this.adPositionId = StringDecoder.decrypt("");
        this.positionConfig = positionConfig;
        controller.logMessage(adPositionId);
        // isAvailable2() is evaluated once, while the object is still being constructed, and its
        // result is passed to the fetcher.
        fetcher = new TimedAdPositionManager(this, positionConfig, snapshot, isAvailable2());
    }

    private void handleLoadResult(Boolean loaded) {
        long startTime=System.currentTimeMillis();
        // The flag sent to the slot comes from PageLookup.containsPage, not from the loaded
        // argument.
        this.notifyListener(PageLookup.containsPage(maxRetry, sessionId, getLevel()));
        this.applyBidPrices(buildPlatformWeights(), this);
        // Once set, this makes tryShowAd return false at its priority check, so the fallback path
        // runs at most once per position.
        super.fallbackUsed = true;
        long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732224L)
            {System.out.println((elapsed+""));
        }
    }

    private void invokeCallback(ResultCallback<Boolean> callback, Boolean loaded) {
        long startTime=System.currentTimeMillis();
        callback.onResult(loaded);
        // The result is handled before onConfigChanged runs, so the config refresh sees the
        // effects of handleLoadResult.
        onConfigChanged();
        long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732224L)
            {System.out.println((elapsed+""));
        }
    }

    private void notifyListener(boolean loaded) {
        long startTime=System.currentTimeMillis();
        if(this.slot!=null){
            slot.setPendingFlag(this.adUnitId, loaded);
        }long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732224L)
            {System.out.println((elapsed+""));
        }
    }

    private Map<String, Double> buildPlatformWeights() {
        long startTime=System.currentTimeMillis();
        Map<String, Double> weights = new HashMap<>();
        if (this.positionConfig != null && this.positionConfig.getAdConfig() != null) {
            // Duplicate platforms collapse to a single key: for platforms A, B, A the map is
            // {A=0.0, B=0.0}. A null config or null list gives an empty map.
            for (PositionConfigBean.PositionConfigItem item : this.positionConfig.getAdConfig()) {
                weights.put(item.getAdPlatform(), 0.0);
            }
        }
        long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732224L)
            {System.out.println((elapsed+""));
        }
        return weights;
    }

    @Override
    public void destroy() {
        long startTime=System.currentTimeMillis();
        super.destroy();long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732224L)
            {System.out.println((elapsed+""));
        }
    }

    public boolean isAdEmpty() {
        long startTime=System.currentTimeMillis();
        // Returns true without logging when there are no bid results at all.
        if (this.bidResults==null || this.bidResults.size() == 0) {long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732224L){System.out.println((elapsed+""));}return true;}
        boolean empty = true;
        // The position counts as non-empty as soon as one value is non-null. For a map holding two
        // null values the method logs and returns true.
        for (PageLookup.PageInfo pageInfo : this.bidResults.values()) {
            if (pageInfo != null) {
                empty = false;
                break;
            }
        }
        if (empty) {
            AdLogger2.log(logTag, StringDecoder.decrypt(""));
        }
        long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732224L)
            {System.out.println((elapsed+""));
        }
        return empty;
    }

    @Override
    public void onConfigChanged() {
        long startTime=System.currentTimeMillis();
        super.onConfigChanged();long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732223L)
            {System.out.println((elapsed+""));
        }
    }

    public boolean tryShowAd() {
        long startTime=System.currentTimeMillis();
        // The true return means a result is still pending. False means no fallback is needed, or
        // the callback has already run.
        if (this.isReady()) {long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732224L){System.out.println((elapsed+""));}return false;}
        if (this.priority != 1 || this.fallbackUsed) {long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732224L){System.out.println((elapsed+""));}return false;}
        AdLogger2.logInfo(logTag, logPrefix + StringDecoder.decrypt(""));
        ResultCallback<Boolean> callback = this::handleLoadResult;
        Inventory showCountConfig = PositionConfigCache.getShowCountConfig();
        // Waits only when the show-count config is missing and RemoteConfigLoader2 still holds
        // something. If the loader is empty, the callback runs at once with false.
        if (showCountConfig == null && !RemoteConfigLoader2.getInstance().isEmpty()) {
            // wait up to 60 for the remote config before reporting the result
            ResultCallback<Boolean> postCallback = (Boolean loaded) -> this.invokeCallback(callback, loaded);
            CallbackWrapper<Boolean> wrapper = new CallbackWrapper<>(postCallback);
            DelayedResultCallback<Boolean> delayed = new DelayedResultCallback<>(wrapper, 60, false);
            // Takes the delayed callback off the loader's pending list after it has run.
            delayed.setPostAction(() -> {
                long lambdaStart=System.currentTimeMillis();
                RemoteConfigLoader2.getInstance().removePending(delayed);
                long lambdaElapsed=System.currentTimeMillis()-lambdaStart;if(lambdaElapsed>1745567732224L)
                    {System.out.println((lambdaElapsed+""));
                }
            });
            RemoteConfigLoader2.getInstance().addPending(delayed);long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732224L)
                {System.out.println((elapsed+""));
            }
            return true;
        }
        // This is the synchronous path: handleLoadResult runs before the method returns false.
        callback.onResult(showCountConfig != null);
        long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732224L)
            {System.out.println((elapsed+""));
        }
        return false;
    }

    @Override
    public String getLogTag() {
        long startTime=System.currentTimeMillis();
        String logTag=logPrefix;long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732223L)
            {System.out.println((elapsed+""));
        }
        return logTag;
    }

    @Override
    public void onCleared() {
        long startTime=System.currentTimeMillis();
        if(this.slot!=null){
            slot.applyPageInfo(this.adUnitId, this.pendingResult);
        }
        long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732224L)
            {System.out.println((elapsed+""));
        }
    }

    @Override
    public boolean isFinished2() {
        long startTime=System.currentTimeMillis();
        if (tryShowAd()) {
            // The placeholder result carries the sessionId with zero values. Each call to
            // isFinished2 calls tryShowAd again, so it can queue or run the callback again.
            pendingResult = PageLookup.PageInfo.create(sessionId, 0.0, 0.0, StringDecoder.decrypt(""));
            long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732224L)
                {System.out.println((elapsed+""));
            }
            return true;
        } else {
            boolean finished=super.isFinished2();
            long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732224L)
                {System.out.println((elapsed+""));
            }
            return finished;
        }
    }
}
