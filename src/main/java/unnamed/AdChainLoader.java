/*
 * Manages a chain of ad loaders built from one ConfigSnapshot: createAndLoad installs a first
 * loader as both headLoader and lastLoader, and later loader callbacks turn that loader's loaded
 * flag into the shared started flag and a listener notification posted through TaskExecutor.
 * isReady and findReadyLoader report whether a usable loader sits at the head. Both may swap in a
 * replacement from acquireLoader first. showAd requires started to be true. It then picks a
 * loader, possibly replacing expired or better-ranked ones and recursing, and shows a clone bound
 * to this chain. The expected order is createAndLoad, then the load callbacks, then the readiness
 * checks, and finally showAd.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdChainLoader extends AbstractAdChain {

    /**
     * Builds logTag once from decrypted fragments, the inherited scene and priority as they stand
     * after super(config), the config summary and a level text, so every later log line in this
     * class carries the same prefix.
     */
    public AdChainLoader(ConfigSnapshot config) {
        super(config);
        String loggerLevel = StringCipher.decrypt("");
        // The level text starts as one decrypted value and is replaced by another only when
        // AppCore.isConfigEnabled() is true; it is used only inside logTag.
        if (AppCore.isConfigEnabled()) {
            loggerLevel = StringCipher.decrypt("");
        }
        logTag = StringCipher.decrypt("") + scene + StringCipher.decrypt("") + config.getSummary()
                + StringCipher.decrypt("") + priority + StringCipher.decrypt("") + loggerLevel
                + StringCipher.decrypt("");
    }

    /**
     * Null input returns at once with no logging and no state change. Otherwise logs the loader's
     * id and config and hands it to handleLoadResult. dispatchPendingLoader also calls this with
     * headLoader, which is why the null check matters.
     */
    @Override
    public void onLoaderStarted(AdLoader loader) {
        
        long timestamp = System.currentTimeMillis();
        
        if (loader == null) {
            
            long runtime = System.currentTimeMillis() - timestamp;
            if (runtime > 1745567732238L) {
                System.out.println(runtime+"");
            }
            
            return;
        }
        AdLogger2.log(TAG, logTag + StringCipher.decrypt("") + loader.getAdId()
                + StringCipher.decrypt("") + loader.getAdConfig() + StringCipher.decrypt(""),
                logLevel);
        handleLoadResult(loader);
        
        long runtime = System.currentTimeMillis() - timestamp;
        if (runtime > 1745567732238L) {
            System.out.println(runtime+"");
        }
        
    }

    /**
     * Same flow as onLoaderStarted but without the null check, so a null loader throws
     * NullPointerException at getAdId().
     */
    @Override
    public void onLoaderAttached(AdLoader loader) {
        
        long timestamp = System.currentTimeMillis();
        
        AdLogger2.log(TAG, logTag + StringCipher.decrypt("") + loader.getAdId()
                + StringCipher.decrypt("") + loader.getAdConfig() + StringCipher.decrypt(""),
                logLevel);
        handleLoadResult(loader);
        
        long runtime = System.currentTimeMillis() - timestamp;
        if (runtime > 1745567732238L) {
            System.out.println(runtime+"");
        }
        
    }

    /**
     * Does nothing while the queue is empty. Otherwise the loader's loaded flag decides the
     * outcome: true sets started and posts the success notification, and false clears started and
     * posts the failure notification. started is the flag that showAd and findReadyLoader later
     * test, so this method gates both.
     */
    private void handleLoadResult(AdLoader loader) {
        
        long timestamp = System.currentTimeMillis();
        
        if (isQueueEmpty()) {
            
            long runtime = System.currentTimeMillis() - timestamp;
            if (runtime > 1745567732238L) {
                System.out.println(runtime+"");
            }
            
            return;
        }
        if (loader.loaded) {
            started = true;
            // The ready loader is fetched only to build a log message, and msg stays empty when
            // getReadyLoader returns null.
            AdLoader ready = getReadyLoader();
            String msg = "";
            if (ready != null) {
                msg = StringCipher.decrypt("") + ready.getAdConfig() + StringCipher.decrypt("")
                        + ready.getAdConfig() + StringCipher.decrypt("") + ready.getAdType()
                        + StringCipher.decrypt("");
            }
            AdLogger2.log(TAG, logTag + StringCipher.decrypt("") + loader.getAdId()
                    + StringCipher.decrypt("") + loader.getAdConfig() + StringCipher.decrypt("")
                    + loader.getAdConfig(), logLevel);
            AdLogger2.log(TAG, logTag + StringCipher.decrypt("") + msg, logLevel);
            // The listener is invoked on the executor rather than inline, so it is read when the
            // task runs, not at this point.
            TaskExecutor.execute(() -> AdChainLoader.this.notifyLoadSucceeded());
        } else {
            started = false;
            TaskExecutor.execute(() -> AdChainLoader.this.notifyLoadFailed());
        }
        
        long runtime = System.currentTimeMillis() - timestamp;
        if (runtime > 1745567732238L) {
            System.out.println(runtime+"");
        }
        
    }

    /**
     * Logs, then calls onAdLoaded only when a listener is set; with no listener the success is
     * silently dropped.
     */
    private void notifyLoadSucceeded() {
        
        long timestamp = System.currentTimeMillis();
        
        AdLogger2.log(TAG, logTag + StringCipher.decrypt(""), logLevel);
        if (listener != null) {
            listener.onAdLoaded();
        }
        
        long runtime = System.currentTimeMillis() - timestamp;
        if (runtime > 1745567732238L) {
            System.out.println(runtime+"");
        }
        
    }

    /**
     * Reports failure with one fixed decrypted message; no detail from the failing loader is
     * passed on.
     */
    private void notifyLoadFailed() {
        
        long timestamp = System.currentTimeMillis();
        
        if (listener != null) {
            listener.onAdFailed(StringCipher.decrypt(""));
        }
        
        long runtime = System.currentTimeMillis() - timestamp;
        if (runtime > 1745567732238L) {
            System.out.println(runtime+"");
        }
        
    }

    /**
     * Returns early on an empty queue. Otherwise it dereferences headLoader directly, so a
     * non-empty queue must come with a non-null headLoader. It then posts dispatchPendingLoader
     * through executeWithFlag with false.
     */
    @Override
    public void onConfigChanged() {
        
        long timestamp = System.currentTimeMillis();
        
        if (isQueueEmpty()) {
            
            long runtime = System.currentTimeMillis() - timestamp;
            if (runtime > 1745567732238L) {
                System.out.println(runtime+"");
            }
            
            return;
        }
        AdLogger2.logInfo(TAG, logTag + StringCipher.decrypt("") + headLoader.getAdConfig());
        TaskExecutor.executeWithFlag(() -> AdChainLoader.this.dispatchPendingLoader(), false);
        
        long runtime = System.currentTimeMillis() - timestamp;
        if (runtime > 1745567732238L) {
            System.out.println(runtime+"");
        }
        
    }

    /**
     * Replays the start callback for whatever headLoader is when the task runs, which may differ
     * from the loader logged in onConfigChanged. A null head is absorbed by onLoaderStarted's null
     * check.
     */
    private void dispatchPendingLoader() {
        
        long timestamp = System.currentTimeMillis();
        
        onLoaderStarted(headLoader);
        
        long runtime = System.currentTimeMillis() - timestamp;
        if (runtime > 1745567732238L) {
            System.out.println(runtime+"");
        }
        
    }

    /**
     * Adds no release work of its own beyond the elapsed-time check.
     */
    @Override
    public void onRelease() {
        
        long timestamp = System.currentTimeMillis();
        
        
        long runtime = System.currentTimeMillis() - timestamp;
        if (runtime > 1745567732238L) {
            System.out.println(runtime+"");
        }
        
    }

    /**
     * Returns false when no loader is ready. A ready loader counts as stale only if it is pending,
     * timed out or retryable, and also either isBiddingEnabled() is true or
     * CachedLoader.isOutdated reports it. A stale loader is replaced through acquireLoader and the
     * check recurses; if no replacement exists the answer is false. Example: a pending, outdated
     * head A is swapped for B, and B, which is neither pending, timed out nor retryable, makes the
     * second call return true.
     */
    @Override
    public boolean isReady() {
        
        long timestamp = System.currentTimeMillis();
        
        AdLoader loader = getReadyLoader();
        if (loader != null) {
            if (((loader.isPending() || loader.isTimedOut() || loader.isRetryable())
                    && (loader.isBiddingEnabled() || CachedLoader.isOutdated(loader)))) {
                // The stale loader's retryable flag is passed through, so the replacement search
                // follows the same retry mode.
                AdLoader nextLoader = acquireLoader(loader.isRetryable());
                if (nextLoader != null) {
                    AdLogger2.log(TAG, logTag + StringCipher.decrypt("") + nextLoader.getAdConfig(), logLevel);
                    logBuffer.append(StringCipher.decrypt(""));
                    // The old loader is handed to insertAndNotify before nextLoader is moved to
                    // the head, so the recursive call re-evaluates with nextLoader in front. The
                    // recursion ends only when a loader passes the check or acquireLoader returns
                    // null.
                    insertAndNotify(loader);
                    moveLoaderToHead(nextLoader);
                    boolean result = isReady();
                    
                    long runtime = System.currentTimeMillis() - timestamp;
                    if (runtime > 1745567732238L) {
                        System.out.println(runtime+"");
                    }
                    
                    return result;
                }
                
                long runtime = System.currentTimeMillis() - timestamp;
                if (runtime > 1745567732238L) {
                    System.out.println(runtime+"");
                }
                
                return false;
            }
            
            long runtime = System.currentTimeMillis() - timestamp;
            if (runtime > 1745567732238L) {
                System.out.println(runtime+"");
            }
            
            return true;
        }
        
        long runtime = System.currentTimeMillis() - timestamp;
        if (runtime > 1745567732238L) {
            System.out.println(runtime+"");
        }
        
        return false;
    }

    /**
     * Yields nothing until started is set by a successful load result. A non-null headLoader is
     * returned as is, without the staleness checks isReady performs. With no head and
     * createNewIfNeed, one loader is acquired in non-retry mode, moved to the head, and
     * getReadyLoader's result is returned.
     */
    @Override
    public AdLoader findReadyLoader(boolean createNewIfNeed) {
        
        long timestamp = System.currentTimeMillis();
        
        if (started) {
            if (headLoader != null) {
                AdLoader adLoader = headLoader;
                
                long runtime = System.currentTimeMillis() - timestamp;
                if (runtime > 1745567732238L) {
                    System.out.println(runtime+"");
                }
                
                return adLoader;
            } else if (createNewIfNeed) {
                AdLoader remainLoader = acquireLoader(false);
                // When acquireLoader returns null, control falls through to the final return null.
                if (remainLoader != null) {
                    AdLogger2.log(TAG, logTag + StringCipher.decrypt("") + remainLoader.getAdConfig(),
                            logLevel);
                    moveLoaderToHead(remainLoader);
                    AdLoader temp = getReadyLoader();
                    
                    long runtime = System.currentTimeMillis() - timestamp;
                    if (runtime > 1745567732238L) {
                        System.out.println(runtime+"");
                    }
                    
                    return temp;
                }
            } else {
                
                long runtime = System.currentTimeMillis() - timestamp;
                if (runtime > 1745567732238L) {
                    System.out.println(runtime+"");
                }
                
                return null;
            }
        }
        
        long runtime = System.currentTimeMillis() - timestamp;
        if (runtime > 1745567732238L) {
            System.out.println(runtime+"");
        }
        
        return null;
    }

    /**
     * Three early exits come first. When started is false, the error carries code -500. With no
     * ready loader, code 506 goes straight to listener.onError when the slot reports ready for
     * adUnitId and a listener exists, and code 509 goes through dispatchError otherwise. After
     * that the loader is bound to this chain and checked for expiry, and then a loader is chosen
     * and shown through a clone.
     */
    @Override
    public void showAd(Activity activity, int waterfallPosition) {
        
        long timestamp = System.currentTimeMillis();
        
        AdLogger2.log(TAG, logTag + StringCipher.decrypt(""), logLevel);
        if (!started) {
            AdLogger2.log(TAG, logTag + StringCipher.decrypt(""), logLevel);
            dispatchError(new ErrorInfo2(-500,
                    StringCipher.decrypt("")));

            
            long runtime = System.currentTimeMillis() - timestamp;
            if (runtime > 1745567732238L) {
                System.out.println(runtime+"");
            }
            
            return;
        }
        AdLoader showLoader = getReadyLoader();
        if (showLoader == null) {
            if (getSlot() != null && getSlot().isSlotReady(adUnitId) && listener != null) {
                listener.onError(new ErrorInfo2(506,
                        StringCipher.decrypt("")));
                
                long runtime = System.currentTimeMillis() - timestamp;
                if (runtime > 1745567732238L) {
                    System.out.println(runtime+"");
                }
                
                return;
            }
            AdLogger2.log(TAG, logTag + StringCipher.decrypt(""), logLevel);
            dispatchError(new ErrorInfo2(509,
                    StringCipher.decrypt("")));
            
            long runtime = System.currentTimeMillis() - timestamp;
            if (runtime > 1745567732238L) {
                System.out.println(runtime+"");
            }
            
            return;
        }
        showLoader.setAdChain(this);
        AdLogger2.log(TAG, logTag + StringCipher.decrypt(""), logLevel);
        boolean isBiddingExpired = showLoader.isBiddingEnabled();
        boolean isCachedExpired = CachedLoader.isOutdated(showLoader);
        // Short-circuiting means tryLoadDebugAd runs only when neither flag is set and the slot is
        // enabled. The last argument is true only for a loader whose retry count is 0. A
        // successful debug load forces the expired path below.
        if (!isBiddingExpired && !isCachedExpired && AdLoadManager2.isSlotEnabled(showLoader.getAdPositionId(),
                showLoader.getSlotIndex(), showLoader.getRetryCount() == 0) && tryLoadDebugAd(showLoader)) {
            isBiddingExpired = true;
        }

        // On the expired path the current loader is handed back via insertAndNotify and a slot
        // loader is requested. A replacement leads to insertAndRelease of the current loader and a
        // recursive showAd. Without one, the failure is recorded on the loader as code plus
        // message, and the built error is dispatched.
        if (isBiddingExpired || isCachedExpired) {

            ErrorInfo2 errorInfo2 = buildError(showLoader, isBiddingExpired, isCachedExpired);

            AdLogger2.log(TAG, logTag + errorInfo2.getErrorMessage() + StringCipher.decrypt("")
                    + showLoader.getAdConfig(), logLevel);
            insertAndNotify(showLoader);
            AdLoader nextLoader = getSlotLoader(showLoader.isRetryable(), true);
            // Getting the same loader back counts as no replacement, which keeps the recursive
            // showAd from retrying the loader just rejected.
            if (nextLoader == showLoader) {
                nextLoader = null;
            }
            if (nextLoader != null) {
                AdLogger2.log(TAG, logTag + StringCipher.decrypt("") + nextLoader.getAdConfig(), logLevel);
                logBuffer.append(StringCipher.decrypt(""));
                insertAndRelease(showLoader, false);
                moveLoaderToHead(nextLoader);
                showAd(activity, waterfallPosition);
            } else {
                AdLogger2.log(TAG, logTag + StringCipher.decrypt(""), logLevel);
                String errorData = errorInfo2.getErrorCode() + StringCipher.decrypt("")+ errorInfo2.getErrorMessage();
                showLoader.recordFailure(getSlot(), errorData);
                dispatchError(errorInfo2);
            }

            long runtime = System.currentTimeMillis() - timestamp;
            if (runtime > 1745567732238L) {
                System.out.println(runtime+"");
            }

            return;
        }
        AdLogger2.logWarn(TAG, logTag + StringCipher.decrypt("") + showLoader.getAdConfig());
        // hasCache is computed once and feeds both the single-choice and the bidding choice below.
        boolean hasCache = AdLoadCache.hasCachedAd(showLoader);
        AdLoader nextLoader;
        // Without bidding, chooseLoader may name a different loader to show. When it does, the
        // current loader is queued and the new one moved to the head. A load is recorded and
        // routed under requestId only when the current loader is not pending.
        if (!biddingEnabled) {
            nextLoader = chooseLoader(showLoader, hasCache);
            if (nextLoader != null) {
                logBuffer.append(StringCipher.decrypt(""));
                insertAndNotify(showLoader);
                moveLoaderToHead(nextLoader);
                if (!showLoader.isPending()) {
                    recordLoad(requestId, showLoader);
                    getSlot().routeAdEvent(requestId);
                }
                AdLogger2.logWarn(TAG, logTag + StringCipher.decrypt("") + nextLoader.getSourceName()
                        + StringCipher.decrypt("") + showLoader.getSourceName() + StringCipher.decrypt(""));
            } else if (AdLoadCache.isCacheValid(showLoader)) {
                StringCipher.decrypt("");
                AdLogger2.logError(TAG, logTag + StringCipher.decrypt(""));
                if (showLoader.isPending()) {
                    AdLogger2.logWarn(TAG, logTag + StringCipher.decrypt(""));
                    showLoader.cancel();
                }
                AdEventReporter.reportStatus(showLoader.getStatistics(), 1);
                started = false;

                if (listener != null) {
                    listener.onError(new ErrorInfo2(-500,
                            StringCipher.decrypt("")));
                }
                
                long runtime = System.currentTimeMillis() - timestamp;
                if (runtime > 1745567732238L) {
                    System.out.println(runtime+"");
                }
                
                return;
            } else {
                AdLogger2.logWarn(TAG, logTag + StringCipher.decrypt(""));
                // With neither a better loader nor a valid cache, the current loader itself is
                // shown.
                nextLoader = showLoader;
            }
        } else {
            // chooseLoaders returns two entries. Index 0 is the loader to show and index 1 is only
            // passed to LoaderShowHelper as a further fallback. Unlike the non-bidding branch, a
            // pending current loader is cancelled before the swap.
            AdLoader[] loaderArr = chooseLoaders(showLoader, hasCache);
            nextLoader = loaderArr[0];
            AdLoader nextLoader2 = loaderArr[1];
            if (nextLoader != null) {
                if (showLoader.isPending()) {
                    showLoader.cancel();
                }
                logBuffer.append(StringCipher.decrypt(""));
                insertAndNotify(showLoader);
                moveLoaderToHead(nextLoader);
                if (!showLoader.isPending()) {
                    recordLoad(requestId, showLoader);
                    getSlot().routeAdEvent(requestId);
                }
                // In bidding mode status 1 is reported for a valid cache even when a swap happens.
                // The non-bidding branch reports it only on abandonment.
                if (AdLoadCache.isCacheValid(showLoader)) {
                    AdEventReporter.reportStatus(showLoader.getStatistics(), 1);
                }
                AdLogger2.logWarn(TAG, logTag + StringCipher.decrypt("") + nextLoader.getSourceName()
                        + StringCipher.decrypt("") + showLoader.getSourceName() + StringCipher.decrypt(""));
            } else if (AdLoadCache.isCacheValid(showLoader)) {
                StringCipher.decrypt("");
                AdLogger2.logError(TAG, logTag + StringCipher.decrypt(""));
                if (showLoader.isPending()) {
                    AdLogger2.logWarn(TAG, logTag + StringCipher.decrypt(""));
                    showLoader.cancel();
                }
                AdEventReporter.reportStatus(showLoader.getStatistics(), 1);
                started = false;
                if (listener != null) {
                    listener.onError(new ErrorInfo2(-500,
                            StringCipher.decrypt("")));
                }
                
                long runtime = System.currentTimeMillis() - timestamp;
                if (runtime > 1745567732238L) {
                    System.out.println(runtime+"");
                }
                
                return;
            } else {
                AdLogger2.logWarn(TAG, logTag + StringCipher.decrypt(""));
                nextLoader = showLoader;
            }
            // The fallback helper is called under the same slot and eCPM condition that is
            // evaluated again just after this branch.
            if (slot != null && !slot.shouldLoadByEcpm(null, nextLoader)) {
                LoaderShowHelper.showAdWithFallback(nextLoader, showLoader, nextLoader2);
            }
        }
        // Applies to both branches. A null slot makes the condition false and leads to
        // reportNoFill, as does shouldLoadByEcpm returning true.
        if (slot != null && !slot.shouldLoadByEcpm(null, nextLoader)) {
            // the chosen loader is shown through a fresh copy bound to this chain
            AdLoader copiedLoader = nextLoader.cloneFor(context, getSlot(), adConfig,
                    adUnitId, listener);
            copiedLoader.setAdChain(this);
            copiedLoader.show(activity);
        } else {
            reportNoFill(nextLoader);
        }

        
        long runtime = System.currentTimeMillis() - timestamp;
        if (runtime > 1745567732238L) {
            System.out.println(runtime+"");
        }
        
    }

    @Override
    public void onLoadFinished() {
        
        long timestamp = System.currentTimeMillis();
        
        
        long runtime = System.currentTimeMillis() - timestamp;
        if (runtime > 1745567732238L) {
            System.out.println(runtime+"");
        }
        
    }

    /**
     * Builds the chain and installs the given loader through startLoader2, which only assigns and
     * rebinds; any loading happens elsewhere.
     */
    public static AdChainLoader createAndLoad(ConfigSnapshot config, AdLoader loader) {
        
        long timestamp = System.currentTimeMillis();
        
        AdChainLoader chainLoader = new AdChainLoader(config);
        chainLoader.startLoader2(loader);
        
        long runtime = System.currentTimeMillis() - timestamp;
        if (runtime > 1745567732238L) {
            System.out.println(runtime+"");
        }
        
        return chainLoader;
    }

    /**
     * headLoader and lastLoader always end up pointing at adLoader. A loader already bound to an
     * AdChainLoader, not necessarily this one, keeps that binding. Otherwise it goes through
     * insertAndRelease with false, is reassigned to both fields whatever that call changed, and is
     * bound to this chain. A null adLoader throws at getAdChain().
     */
    private void startLoader2(AdLoader adLoader) {
        
        long timestamp = System.currentTimeMillis();
        
        headLoader = adLoader;
        lastLoader = adLoader;
        if (adLoader.getAdChain() == null || !(adLoader.getAdChain() instanceof AdChainLoader)) {
            logBuffer.append(StringCipher.decrypt(""));
            insertAndRelease(adLoader, false);
            headLoader = adLoader;
            lastLoader = adLoader;
            adLoader.setAdChain(this);
        }
        
        long runtime = System.currentTimeMillis() - timestamp;
        if (runtime > 1745567732238L) {
            System.out.println(runtime+"");
        }
        
    }
}
