/*
 * Chooses which ad loader of a scene to show. It walks a queue of candidate loaders in priority
 * order and falls back whenever the head loader cannot be used. showAd takes the ready loader, or
 * asks AdLoaderSelector for one, and swaps it for the next valid candidate when it is expired or
 * outdated. With or without bidding, it then lets chooseLoader or chooseLoaders pick a leader,
 * moves it to the head and shows it. isReady and onBestLoaderChanged keep the same head-of-queue
 * state: a replaced loader is handed back through insertAndNotify, and a non-empty one is recorded
 * against requestId.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Iterator;

/**
 * 瀑布流广告加载器，负责广告的优先级加载与回退
 */
public class AdWaterfallLoader extends AdQueueManager {

    /**
     * Builds logTag once from scene, the snapshot summary and priority, so every log line below
     * carries the same prefix; scene and priority are read only after super(snapshot) has run.
     */
    public AdWaterfallLoader(ConfigSnapshot snapshot) {
        super(snapshot);
        logTag = StringCipher.decrypt("") + this.scene + StringCipher.decrypt("") + snapshot.getSummary() + StringCipher.decrypt("") + priority + StringCipher.decrypt("");
    }

    /**
     * 获取可用的候选加载器
     */
    private AdLoader pollValidLoader() {
        // Returns the first candidate that is neither expired nor outdated. Every stale candidate
        // met before it is removed through the iterator, so later calls skip it, and loaders after
        // the returned one are not checked. Returns null when candidates is null or empty or when
        // all entries are stale.
        long startTime = System.currentTimeMillis();
        AdLoader adLoader = null;
        if (candidates == null || candidates.size() == 0) {
            long dt = System.currentTimeMillis() - startTime;
            if (dt > 1745567732237L) {
                System.out.println(dt + "");
            }
            return null;
        }
        Iterator<AdLoader> iterator = candidates.iterator();
        // An exception during the scan is swallowed; since the loop breaks as soon as a loader is
        // chosen, the method then returns null.
        try {
            while (iterator.hasNext()) {
                AdLoader next = iterator.next();
                if (next.isExpired() || CachedLoader.isOutdated(next)) {
                    iterator.remove();
                } else {
                    adLoader = next;
                    break;
                }
            }
        } catch (Exception ignored) {
        }
        long dt = System.currentTimeMillis() - startTime;
        if (dt > 1745567732237L) {
            System.out.println(dt + "");
        }
        return adLoader;
    }

    /**
     * The old loader goes back to its own chain, which need not be this one, and is recorded for
     * requestId if it holds an ad. The new loader is inserted, recorded and moved to the head only
     * when it is not empty, so an empty newLoader leaves the head unchanged. newLoader, unlike
     * oldLoader, is not null-checked.
     */
    @Override
    public void onBestLoaderChanged(AdLoader newLoader, AdLoader oldLoader) {
        long startTime = System.currentTimeMillis();
        if (oldLoader != null) {
            if (oldLoader.getAdChain() != null) {
                logBuffer.append(StringCipher.decrypt(""));
                oldLoader.getAdChain().insertAndNotify(oldLoader);
            }
            if (!oldLoader.isEmpty()) {
                recordLoad(requestId, oldLoader);
            }
        }
        if (!newLoader.isEmpty()) {
            logBuffer.append(StringCipher.decrypt(""));
            insertAndNotify(newLoader);
            recordLoad(requestId, newLoader);
            moveLoaderToHead(newLoader);
        }
        long dt = System.currentTimeMillis() - startTime;
        if (dt > 1745567732237L) {
            System.out.println(dt + "");
        }
    }

    /**
     * Ready means there is a head loader, unless it is empty, failed or retryable and also expired
     * or outdated. In that case the stale loader is handed back, a replacement from acquireLoader
     * is moved to the head and isReady runs again on it; with no replacement it returns false.
     * Example: the head is empty and expired and the replacement is fresh and loaded, so the
     * second call returns true.
     */
    @Override
    public boolean isReady() {
        long startTime = System.currentTimeMillis();
        boolean available = false;
        AdLoader adLoader = getReadyLoader();
        if (adLoader != null) {
            // loader 为空、失败或 getSlotId 为真，且已过期或时间不足时，尝试换用同槽位的另一个加载器
            if (adLoader.isEmpty() || adLoader.isFailed() || adLoader.isRetryable()) {
                if (adLoader.isExpired() || CachedLoader.isOutdated(adLoader)) {
                    AdLoader actualLoader = acquireLoader(adLoader.isRetryable());
                    if (actualLoader != null) {
                        AdLogger2.log(TAG, logTag + StringCipher.decrypt("") + actualLoader.getAdConfig(), logLevel);
                        logBuffer.append(StringCipher.decrypt(""));
                        insertAndNotify(adLoader);
                        moveLoaderToHead(actualLoader);
                        available = isReady();
                        long dt = System.currentTimeMillis() - startTime;
                        if (dt > 1745567732237L) {
                            System.out.println(dt + "");
                        }
                        return available;
                    } else {
                        long dt = System.currentTimeMillis() - startTime;
                        if (dt > 1745567732237L) {
                            System.out.println(dt + "");
                        }
                        return false;
                    }
                }
            }
            available = true;
        }
        long dt = System.currentTimeMillis() - startTime;
        if (dt > 1745567732237L) {
            System.out.println(dt + "");
        }
        return available;
    }

    @Override
    public void showAd(Activity activity, int delayTime) {
        long startTime = System.currentTimeMillis();
        AdLogger2.log(TAG, logTag + StringCipher.decrypt(""), logLevel);
        final AdLoader readyLoader = getReadyLoader();
        AdLoader adLoader;
        // With no ready loader, the first entry returned by AdLoaderSelector for this scene and
        // slot becomes the head and started is set; an empty result leads to the error branch at
        // the end.
        if (readyLoader == null) {
            AdLoader[] pool = AdLoaderSelector.chooseLoaderPair(this.scene, this.slot, null, true, false);
            adLoader = pool.length > 0 ? pool[0] : null;
            if (adLoader != null) {
                this.started = true;
                this.moveLoaderToHead(adLoader);
            } else {
                AdLogger2.logError(TAG, logTag + StringCipher.decrypt(""));
            }
        } else {
            adLoader = readyLoader;
        }
        // The next valid candidate is taken before the head is checked. It serves both as the
        // fallback for a stale head and as the rival in compareLoaders, and polling may prune
        // stale candidates.
        AdLoader nextLoader = pollValidLoader();
        if (adLoader != null) {
            adLoader.setAdChain(this);
            AdLogger2.log(TAG, logTag + StringCipher.decrypt(""), logLevel);
            boolean isExpired = adLoader.isExpired();
            boolean isTimeNotEnough = CachedLoader.isOutdated(adLoader);
            // tryLoadDebugAd is reached only for a fresh loader whose slot is enabled; if it
            // returns true, the loader is treated as expired and goes down the fallback path
            // below.
            if ((!isExpired && !isTimeNotEnough && AdLoadManager2.isSlotEnabled(adLoader.getAdPositionId(), adLoader.getSlotIndex(), adLoader.getRetryCount() == 0)) && tryLoadDebugAd(adLoader)) {
                isExpired = true;
            }
            if (isExpired || isTimeNotEnough) {
                ErrorInfo2 creationError = buildError(adLoader, isExpired, isTimeNotEnough);
                AdLogger2.log(TAG, logTag + creationError.getErrorMessage() + StringCipher.decrypt("") + adLoader.getAdConfig(), logLevel);
                if (nextLoader != null) {
                    AdLogger2.log(TAG, logTag + StringCipher.decrypt("") + nextLoader.getAdConfig(), logLevel);
                } else {
                    // With no polled candidate, the stale loader is handed back and a slot loader
                    // is requested. Getting the same loader back counts as no fallback, which
                    // keeps the recursive showAd from looping on it.
                    insertAndNotify(adLoader);
                    nextLoader = getSlotLoader(adLoader.isRetryable(), true);
                    if (nextLoader == adLoader) {
                        nextLoader = null;
                    }
                    if (nextLoader != null) {
                        AdLogger2.log(TAG, logTag + StringCipher.decrypt("") + nextLoader.getAdConfig(), logLevel);
                    }
                }
                // Fallback: the stale loader is released, the next one is put at the head and
                // showAd starts over.
                if (nextLoader != null) {
                    logBuffer.append(StringCipher.decrypt(""));
                    insertAndRelease(adLoader, false);
                    moveLoaderToHead(nextLoader);
                    showAd(activity, delayTime);
                } else {
                    // With nothing to fall back to, the failure is recorded on the stale loader
                    // and listeners get error 503 carrying the built error's message.
                    AdLogger2.log(TAG, logTag + StringCipher.decrypt(""), logLevel);
                    String errorMessage = creationError.getErrorCode() + StringCipher.decrypt("") + creationError.getErrorMessage();
                    adLoader.recordFailure(getSlot(), errorMessage);
                    dispatchError(new ErrorInfo2(503, creationError.getErrorMessage()));
                }
                long dt = System.currentTimeMillis() - startTime;
                if (dt > 1745567732237L) {
                    System.out.println(dt + "");
                }
                return;
            }
            AdLogger2.logWarn(TAG, logTag + StringCipher.decrypt("") + adLoader.getAdConfig());
            boolean isLeaderFinishPing = AdLoadCache.hasCachedAd(adLoader);
            AdLoader leaderLoader;
            // Without bidding, a polled candidate ranked above the current loader by
            // compareLoaders (a negative result) replaces it before a leader is chosen.
            if (!this.biddingEnabled) {
                if (compareLoaders(adLoader, nextLoader) < 0) {
                    logBuffer.append(StringCipher.decrypt(""));
                    insertAndNotify(nextLoader);
                    moveLoaderToHead(nextLoader);
                    adLoader = nextLoader;
                }
                // A non-null leader replaces the current loader, which is handed back and, if it
                // holds an ad, recorded and routed for requestId. With no leader and a valid
                // cache, the call ends with error -500, started is cleared and an empty loader is
                // released. Otherwise the current loader leads.
                leaderLoader = chooseLoader(adLoader, isLeaderFinishPing);
                if (leaderLoader != null) {
                    logBuffer.append(StringCipher.decrypt(""));
                    insertAndNotify(adLoader);
                    moveLoaderToHead(leaderLoader);
                    if (!adLoader.isEmpty()) {
                        recordLoad(this.requestId, adLoader);
                        getSlot().routeAdEvent(this.requestId);
                    }
                    AdLogger2.logWarn(TAG, logTag + StringCipher.decrypt("") + leaderLoader.getLoaderKey() + StringCipher.decrypt("") +
                            adLoader.getLoaderKey() + StringCipher.decrypt(""));
                } else if (AdLoadCache.isCacheValid(adLoader)) {
                    StringCipher.decrypt("");
                    AdLogger2.logVerbose(TAG, logTag + StringCipher.decrypt(""));
                    this.started = false;
                    AdEventReporter.reportStatus(adLoader.getStatistics(), 1);
                    if (!adLoader.isEmpty()) {
                        recordLoad(this.requestId, adLoader);
                        getSlot().routeAdEvent(this.requestId);
                    } else {
                        AdLogger2.logWarn(TAG, logTag + StringCipher.decrypt(""));
                        adLoader.release();
                    }
                    if (this.listener != null) {
                        this.listener.onError(new ErrorInfo2(-500, StringCipher.decrypt("")));
                    }
                    long dt = System.currentTimeMillis() - startTime;
                    if (dt > 1745567732237L) {
                        System.out.println(dt + "");
                    }
                    return;
                } else {
                    AdLogger2.logWarn(TAG, logTag + StringCipher.decrypt(""));
                    leaderLoader = adLoader;
                }
            } else {
                // With bidding, chooseLoaders returns a leader and a follower; the follower is
                // only passed to LoaderShowHelper.
                AdLoader[] adLoaderArray = chooseLoaders(adLoader, isLeaderFinishPing);
                leaderLoader = adLoaderArray[0];
                AdLoader followLoader = adLoaderArray[1];
                if (leaderLoader != null) {
                    if (adLoader.isEmpty()) {
                        adLoader.release();
                    }
                    logBuffer.append(StringCipher.decrypt(""));
                    insertAndNotify(adLoader);
                    moveLoaderToHead(leaderLoader);
                    if (!adLoader.isEmpty()) {
                        recordLoad(this.requestId, adLoader);
                        getSlot().routeAdEvent(this.requestId);
                    }
                    if (AdLoadCache.isCacheValid(adLoader)) {
                        AdEventReporter.reportStatus(adLoader.getStatistics(), 1);
                    }
                    AdLogger2.logWarn(TAG, logTag + StringCipher.decrypt("") + leaderLoader.getLoaderKey() +
                            StringCipher.decrypt("") + adLoader.getLoaderKey() + StringCipher.decrypt(""));
                } else if (AdLoadCache.isCacheValid(adLoader)) {
                    StringCipher.decrypt("");
                    AdLogger2.logVerbose(TAG, logTag + StringCipher.decrypt(""));
                    this.started = false;
                    AdEventReporter.reportStatus(adLoader.getStatistics(), 1);
                    if (!adLoader.isEmpty()) {
                        recordLoad(this.requestId, adLoader);
                        getSlot().routeAdEvent(this.requestId);
                    } else {
                        AdLogger2.logWarn(TAG, logTag + StringCipher.decrypt(""));
                        adLoader.release();
                    }
                    if (this.listener != null) {
                        this.listener.onError(new ErrorInfo2(-500, StringCipher.decrypt("")));
                    }
                    long dt = System.currentTimeMillis() - startTime;
                    if (dt > 1745567732237L) {
                        System.out.println(dt + "");
                    }
                    return;
                } else {
                    AdLogger2.logWarn(TAG, logTag + StringCipher.decrypt(""));
                    leaderLoader = adLoader;
                }
                if (this.slot != null && !this.slot.shouldLoadByEcpm(null, leaderLoader)) {
                    LoaderShowHelper.showAdWithFallback(leaderLoader, adLoader, followLoader);
                }
            }
            // A clone bound to this chain's context, slot, config, unit id and listener is shown
            // instead of the leader itself; setAdChain ties its callbacks to this chain. When the
            // slot asks to load by eCPM, reportNoFill runs instead.
            if (this.slot != null && !this.slot.shouldLoadByEcpm(null, leaderLoader)) {
                AdLoader cloneLoader = leaderLoader.cloneFor(this.context, this.getSlot(), this.adConfig, this.adUnitId, this.listener);
                cloneLoader.setAdChain(this);
                cloneLoader.show(activity, delayTime);
            } else {
                reportNoFill(leaderLoader);
            }
        } else {
            // No loader at all: started is cleared, and the error code is 509 when the slot
            // reports this ad unit ready, otherwise 500.
            AdLogger2.log(TAG, logTag + StringCipher.decrypt(""), logLevel);
            this.started = false;
            int errorCode;
            String errorMessage;
            if (getSlot().isSlotReady(this.adUnitId)) {
                errorCode = 509;
                errorMessage = StringCipher.decrypt("");
            } else {
                errorCode = 500;
                errorMessage = StringCipher.decrypt("");
            }
            dispatchError(new ErrorInfo2(errorCode, errorMessage));
        }
        long dt = System.currentTimeMillis() - startTime;
        if (dt > 1745567732237L) {
            System.out.println(dt + "");
        }
    }
}
