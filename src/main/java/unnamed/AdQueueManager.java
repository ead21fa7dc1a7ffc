/*
 * Keeps one ad unit's linked list of ad loaders and decides, by comparing eCPM prices, which
 * loader moves to the head and is handed to the listener. Loader callbacks go to handleLoaderEvent
 * in serial mode or to onLoaderAttachedAsync in parallel mode. These then queue a decision pass
 * through TaskExecutor.runAsync: scheduleRetry via loadNext, or refreshQueue via scheduleNext.
 * Observer events carrying AdSettings start a round, set a floor price, or deliver a bidding
 * controller, which switches the manager to parallel mode. The flags isBusy, started and
 * needsRefresh, plus bestLoader and loaderStates, carry state between passes, and main-looper
 * handlers run the timeouts.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Subclasses supply only onBestLoaderChanged; choosing and handing out a loader happens here, and
 * the queue is the next-linked list that starts at headLoader.
 */
public abstract class AdQueueManager extends AbstractAdChain implements Observer {

    /**
     * Bounds the walks in findNextLoader, hasPendingLoaders and scheduleRetryCheck to 25 links, so
     * a longer list, or next links that loop back, end the scan instead of running on. The counter
     * reaches zero after 25 visits even when the list has exactly 25 loaders, and that case also
     * logs an error with a fresh Throwable for its stack trace.
     */
    private static final int MAX_SCAN_COUNT = 25;

    /**
     * The only message code messageHandler acts on. postLoaded sends it with the loader as obj,
     * and onLoaderAttachedAsync cancels it for one loader with removeMessages(MSG_LOADED, loader).
     */
    public static final int MSG_LOADED = 1;
    public static final int NO_INDEX = -1;
    /**
     * 当前广告
     */
    public AbstractAdChain currentAd;

    /**
     * 是否自动加载
     */
    public boolean autoLoad;

    /**
     * 当前加载器
     */
    public AbstractAdController currentController;

    /**
     * 是否正忙
     */
    public boolean isBusy;

    /**
     * 是否第一次请求
     */
    public boolean firstRequest;

    /**
     * 是否并行模式
     */
    public boolean parallelMode;

    /**
     * 是否获胜者
     */
    public boolean isWinner;

    /**
     * 最佳加载器
     */
    public AdLoader bestLoader;

    // 候选广告加载监听
    private AdDecorator adSource;
    /**
     * Bidding loader that was ready and cached but not yet loaded when a hand-out pass stopped to
     * wait for it. handleLoaderEvent matches incoming loaders against it by identity, and
     * scheduleNotifyLoader restarts the queue with it once the timeout runs out.
     */
    private AdLoader biddingLoader;
    // 等待加载器
    private AdLoader waitingLoader;
    // 是否需要刷新
    private boolean needsRefresh;
    // 是否没有更多加载器
    private boolean noMoreLoaders;
    /**
     * Lets scheduleCheck do its reordering at most once. It turns true only after a run that found
     * a top loader, and nothing in this class sets it back.
     */
    private boolean finished2 = false;
    // 是否竞价策略
    private boolean bidStrategy;
    // 顶部加载器是否已就绪
    private boolean topLoaderReady;

    /**
     * Runs the timeout tasks markFirstRequest, scheduleNotifyLoader and the ad source's retry
     * task, each delayed by timeout. Many result paths call removeCallbacksAndMessages(null) on
     * it, which cancels every pending timeout at once, so a result that arrives in time stops the
     * fallback from firing.
     */
    public final Handler delayHandler = new Handler(Looper.getMainLooper());

    /**
     * Handles the delayed MSG_LOADED posted by postLoaded: when it fires, the loader's entry in
     * loaderStates turns from false to true. hasPendingLoaders then counts a cached loader with a
     * true entry as pending, and onLoaderAttachedAsync releases a loaded, cached loader whose
     * entry is true. Other message codes are ignored.
     */
    public final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            long l = System.currentTimeMillis();
            if (msg.what == MSG_LOADED) {
                AdLoader loader = (AdLoader) msg.obj;
                // The anonymous handler reaches the map through the static accessor. The put
                // overwrites the false entry that onLoaderAttachedAsync wrote, or adds a true
                // entry if that one was already removed.
                getLoaderStates(AdQueueManager.this).put(loader, true);
                AdLogger2.logWithLevel(cacheKey, logTag + StringCipher.decrypt("") + loader.getAdName() + StringCipher.decrypt("") + loader.getAdId() + StringCipher.decrypt(""), logLevel);
            }
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1745567732217L) {
                System.out.println(l2 + "");
            }
        }
    };

    // 加载器状态
    private final Map<AdLoader, Boolean> loaderStates = new HashMap<>();

    // 价格
    private double floorPrice = -1;

    /**
     * 开启检查
     */
    public boolean checkEnabled;

    /**
     * All other state starts at field defaults: not busy, not parallel, and floorPrice -1. A
     * negative floor means no floor, because refreshQueue and applyFloorPrice use it only when it
     * is at least 0.
     */
    public AdQueueManager(ConfigSnapshot config) {
        super(config);
    }

    /**
     * Returns true only when every loader in the list is pending, not loaded, and not both ready
     * and cached. The first loader that breaks this returns false at once, and an empty list
     * returns true. handleLoaderEvent treats a true result as the end of the round: it clears the
     * head and calls onLoadFinished.
     */
    private boolean isQueueIdle() {
        long l = System.currentTimeMillis();
        AdLoader nextLoader = this.headLoader;
        while (nextLoader != null) {
            if (nextLoader.isReady() && nextLoader.isCached() && nextLoader.isReady()) {
                long l2 = System.currentTimeMillis() - l;
                if (l2 > 1745567732218L) {
                    System.out.println(l2 + "");
                }
                return false;
            } else if (!nextLoader.pending) {
                long l2 = System.currentTimeMillis() - l;
                if (l2 > 1745567732218L) {
                    System.out.println(l2 + "");
                }
                return false;
            } else if (nextLoader.loaded) {
                long l3 = System.currentTimeMillis() - l;
                if (l3 > 1745567732218L) {
                    System.out.println(l3 + "");
                }
                return false;
            } else {
                nextLoader = nextLoader.getNext();
            }
        }
        long l4 = System.currentTimeMillis() - l;
        if (l4 > 1745567732218L) {
            System.out.println(l4 + "");
        }
        return true;
    }

    /**
     * Timeout task that scheduleRetry posts while it waits for a cached but unloaded bid. Setting
     * firstRequest lets the next scheduleRetry get past its early return even when neither
     * autoLoad nor pending loaders would, and it makes handleLoaderEvent divert any later result
     * from biddingLoader into candidates. restartQueue then puts the waited-for loader back and
     * starts a fresh pass.
     */
    private void markFirstRequest(AdLoader loader) {
        long l = System.currentTimeMillis();
        this.firstRequest = true;
        AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
        restartQueue(loader);
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732218L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Queued through TaskExecutor.runOnWorker by update. Only the price field of the settings is
     * used.
     */
    private void handleEvent(AdSettings settings) {
        long l = System.currentTimeMillis();
        applyFloorPrice(settings.price);
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732218L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Returns the live loaderStates map itself, so writes through it, like the handler's put,
     * change this manager's state directly. The raw Map type drops the key and value types.
     */
    public static Map getLoaderStates(AdQueueManager manager) {
        long l = System.currentTimeMillis();
        Map<AdLoader, Boolean> map = manager.loaderStates;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732218L) {
            System.out.println(l2 + "");
        }
        return map;
    }

    /**
     * True when the loader is ready, cached and not skipped; otherwise true only when it is both
     * pending and loaded. Example: a loader rejected by the bid limit in onLoaderAttachedAsync has
     * skipped true, pending true and loaded false, so both tests fail and it is never counted as
     * ready.
     */
    public boolean isLoaderReady(AdLoader adLoader) {
        long l = System.currentTimeMillis();
        boolean z;
        if (!adLoader.isReady() || !adLoader.isCached() || !adLoader.isReady() || adLoader.skipped) {
            if (adLoader.pending && adLoader.loaded) {
                z = true;
            } else {
                z = false;
            }
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1745567732217L) {
                System.out.println(l2 + "");
            }
            return z;
        }
        long l3 = System.currentTimeMillis() - l;
        if (l3 > 1745567732217L) {
            System.out.println(l3 + "");
        }
        return true;
    }

    /**
     * Walks the whole list, with no 25-link bound, and keeps the loader that passes isLoaderReady
     * with the highest non-null priceValue; a loader without a price is never picked. The
     * comparison is strict, so ties keep the earlier loader: prices 2.0, 3.5, 3.5 pick the second.
     * Returns null for an empty list or when nothing qualifies.
     */
    private AdLoader findBestLoader() {
        long l = System.currentTimeMillis();
        AdLoader loader = this.headLoader;
        if (loader == null) {
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1745567732218L) {
                System.out.println(l2 + "");
            }
            return null;
        }
        AdLoader best = null;
        while (loader != null) {
            if (isLoaderReady(loader) && (best == null && loader.priceValue != null || loader.priceValue != null && loader.priceValue > best.priceValue)) {
                best = loader;
            }
            loader = loader.getNext();
        }
        long l3 = System.currentTimeMillis() - l;
        if (l3 > 1745567732218L) {
            System.out.println(l3 + "");
        }
        return best;
    }

    /**
     * Works like findBestLoader but skips the excluded loader and uses two separate tests: ready
     * and cached, whatever skipped says, or pending and loaded. A loader that meets both tests is
     * compared twice, which cannot change the result because its price is never strictly above
     * itself. Callers place the result right after the loader they chose.
     */
    private AdLoader findFallbackLoader(AdLoader excluded) {
        long l = System.currentTimeMillis();
        AdLoader loader = this.headLoader;
        if (loader == null) {
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1745567732218L) {
                System.out.println(l2 + "");
            }
            return null;
        }
        AdLoader best = null;
        while (loader != null) {
            if (loader != excluded) {
                if (loader.isReady() && loader.isCached()) {
                    if (best == null && loader.priceValue != null || loader.priceValue != null && loader.priceValue > best.priceValue) {
                        best = loader;
                    }
                }
                if (loader.pending && loader.loaded) {
                    if ((best == null && loader.priceValue != null) || (loader.priceValue != null && loader.priceValue > best.priceValue)) {
                        best = loader;
                    }
                }
            }
            loader = loader.getNext();
        }
        long l3 = System.currentTimeMillis() - l;
        if (l3 > 1745567732218L) {
            System.out.println(l3 + "");
        }
        return best;
    }

    private void setLoadingFlag(AdLoader adLoader) {
        long l = System.currentTimeMillis();
        adLoader.setLoading(true);
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732217L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Starts a new decision pass after a waited-for loader is given up on or comes back unloaded.
     * A given loader is put back with insertAndRelease first. Then isBusy and started are cleared,
     * so nothing shows as top, and the mode picks refreshQueue or scheduleRetry as the pass.
     */
    private void restartQueue(AdLoader loader) {
        long l = System.currentTimeMillis();
        if (loader != null) {
            this.logBuffer.append(StringCipher.decrypt(""));
            insertAndRelease(loader, false);
        }
        this.isBusy = false;
        this.started = false;
        // Makes the next scheduleRetry skip findBestLoader and treat the queue as having no ready
        // loader. It also lets onRelease, when needsRefresh is set and nothing is busy on top, go
        // on to raise the pending flag instead of returning.
        this.noMoreLoaders = true;
        if (this.parallelMode) {
            scheduleNext();
        } else {
            loadNext();
        }
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732218L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Worker task that handleLoaderEvent queues after handing out the loaded bidding loader. Five
     * log lines about the top loader go to the slot only when a top loader exists. The listener's
     * onAdLoaded is called whenever a listener is set, and an empty id is logged if the top is
     * gone by then.
     */
    private void notifyAdReady() {
        String str;
        long l = System.currentTimeMillis();
        if (this.slot != null) {
            AdLoader activeLoader = getTopLoader();
            if (activeLoader != null) {
                this.slot.appendLog(StringCipher.decrypt("") + activeLoader.getAdName());
                this.slot.appendLog(StringCipher.decrypt("") + activeLoader.getSourceName());
                this.slot.appendLog(StringCipher.decrypt("") + activeLoader.getLoaderKey());
                this.slot.appendLog(StringCipher.decrypt("") + this.slot.getAdPosName());
                this.slot.appendLog(StringCipher.decrypt("") + activeLoader.getAdId());
            }
        }
        if (this.listener != null) {
            AdLoader activeLoader2 = getTopLoader();
            if (activeLoader2 != null) {
                str = activeLoader2.getAdId();
            } else {
                str = "";
            }
            AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt("") + str + StringCipher.decrypt(""), this.logLevel);
            this.listener.onAdLoaded();
        }
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732218L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Parallel-mode body of onRelease: it asks the slot to load again for this ad unit when there
     * is both a reason and room. The reason is autoLoad, or every loader still pending. Room means
     * no current ad, or parallel with no controller, or a controller whose queue is not empty or
     * which is enabled. Example: autoLoad false, all loaders pending, a current ad set and a
     * disabled controller with an empty queue give canEnqueue false, so the flag is left alone.
     */
    private void resetQueue() {
        long l = System.currentTimeMillis();
        AdLogger2.logInfo(this.cacheKey, this.logTag + StringCipher.decrypt(""));
        boolean shouldLoad = this.autoLoad || hasPendingLoaders();
        boolean noCurrentAd = this.currentAd == null;
        boolean noController = this.parallelMode && this.currentController == null;
        boolean controllerBusy = this.currentController != null && (!this.currentController.isQueueEmpty() || this.currentController.enabled);
        boolean canEnqueue = noCurrentAd || noController || controllerBusy;
        AdLogger2.logInfo(this.cacheKey, this.logTag + StringCipher.decrypt("") + shouldLoad + StringCipher.decrypt("") + canEnqueue);
        if (shouldLoad && canEnqueue) {
            getSlot().setPendingFlag(this.adUnitId, true);
            AdLogger2.logInfo(this.cacheKey, this.logTag + StringCipher.decrypt(""));
        }
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732218L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Runs once per manager, once a top loader exists. Every other ready loader that is cached, or
     * pending and loaded, is told that the top loader beat it, and the list is rebuilt with the
     * top loader at its head. The early returns for an empty list or no top loader, for example
     * while started is false, leave finished2 false, so a later scheduleRetry tries again.
     */
    private void scheduleCheck() {
        long l = System.currentTimeMillis();
        if (this.finished2) {
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1745567732218L) {
                System.out.println(l2 + "");
            }
            return;
        }
        AdLogger2.logDebug(this.cacheKey, this.logTag + StringCipher.decrypt(""));
        if (this.headLoader == null) {
            long l3 = System.currentTimeMillis() - l;
            if (l3 > 1745567732218L) {
                System.out.println(l3 + "");
            }
            return;
        }
        AdLoader activeLoader = getTopLoader();
        if (activeLoader == null) {
            long l4 = System.currentTimeMillis() - l;
            if (l4 > 1745567732218L) {
                System.out.println(l4 + "");
            }
            return;
        }
        AdLoader nextLoader = this.headLoader;
        while (nextLoader != null) {
            if (nextLoader != activeLoader && nextLoader.isReady()) {
                if (nextLoader.isCached()) {
                    nextLoader.setBetterLoader(activeLoader);
                } else if (nextLoader.pending && nextLoader.loaded) {
                    nextLoader.setBetterLoader(activeLoader);
                }
            }
            nextLoader = nextLoader.getNext();
        }
        // The top loader was read before clearHead, so it can be put back as the head afterwards.
        clearHead(false);
        moveLoaderToHead(activeLoader);
        AdLogger2.logDebug(this.cacheKey, this.logTag + StringCipher.decrypt(""));
        this.finished2 = true;
        long l5 = System.currentTimeMillis() - l;
        if (l5 > 1745567732218L) {
            System.out.println(l5 + "");
        }
    }

    /**
     * Decision pass for parallel mode, run through scheduleNext. It picks which loader goes to the
     * head and then hands it out through refreshAdQueue. The pick is the controller's bestLoader
     * when that pays more than the best ready loader here, and otherwise this queue's next
     * pending-and-loaded loader. While busy it only withdraws the slot's pending flag, and with
     * neither autoLoad nor all loaders pending it does nothing.
     */
    private void refreshQueue() {
        long l = System.currentTimeMillis();
        if (this.isBusy) {
            AdLogger2.logDebug(this.cacheKey, this.logTag + StringCipher.decrypt(""));
            if (getSlot() != null) {
                getSlot().setPendingFlag(this.adUnitId, false);
            }
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1745567732218L) {
                System.out.println(l2 + "");
            }
            return;
        }
        if (!this.autoLoad && !hasPendingLoaders()) {
            AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1745567732218L) {
                System.out.println(l2 + "");
            }
            return;
        }
        AdLogger2.logDebug(this.cacheKey, this.logTag + StringCipher.decrypt(""));
        AdLoader bestReady = findBestLoader();
        AdLoader nextLoader = findNextLoader();
        if (nextLoader == null) {
            AdLogger2.logDebug(this.cacheKey, this.logTag + StringCipher.decrypt(""));
        } else {
            AdLogger2.logDebug(this.cacheKey, this.logTag + StringCipher.decrypt("") + nextLoader.getAdId() + StringCipher.decrypt("") + nextLoader.getEcpm());
        }
        boolean useNext;
        boolean useBidding;
        // In serial mode only a floor price decides. With floorPrice 1.5 and a next loader at 2.0
        // the next loader is taken. With the default -1 floor, or no next loader, the pass ends
        // here.
        if (!this.parallelMode) {
            AdLogger2.logInfo(this.cacheKey, this.logTag + StringCipher.decrypt(""));
            double ecpm;
            if (this.floorPrice >= 0.0d && nextLoader != null && (ecpm = nextLoader.getEcpm()) >= this.floorPrice) {
                AdLogger2.logDebug(this.cacheKey, this.logTag + StringCipher.decrypt("") + ecpm + StringCipher.decrypt("") + this.floorPrice + StringCipher.decrypt(""));
                useNext = true;
            } else {
                useNext = false;
            }
            if (!useNext) {
                AdLogger2.logInfo(this.cacheKey, this.logTag + StringCipher.decrypt(""));
                long l3 = System.currentTimeMillis() - l;
                if (l3 > 1745567732218L) {
                    System.out.println(l3 + "");
                }
                return;
            }
            useBidding = false;
        } else {
            boolean hasBest = bestReady != null;
            // The controller's loader wins only when a ready loader exists here, this manager is
            // not the winner, and the controller's price is strictly higher. Example: a bestLoader
            // at 4.0 against a best ready loader at 3.0 wins. At 3.0 each it does not win, and the
            // queue's own loader is tried below.
            useBidding = hasBest && !this.isWinner && this.bestLoader.getEcpm() > bestReady.getEcpm();
            if (useBidding) {
                AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt("") + this.bestLoader.getEcpm() + StringCipher.decrypt("") + bestReady.getEcpm() + StringCipher.decrypt(""), this.logLevel);
            } else if (!hasBest) {
                AdLogger2.logInfo(this.cacheKey, this.logTag + StringCipher.decrypt(""));
            }
            useNext = false;
        }
        // The winning loader is put back into its own chain and then moved to this queue's head.
        // started is set first so that getTopLoader reports it.
        if (useBidding) {
            AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt("") + this.bestLoader.getEcpm() + StringCipher.decrypt("") + bestReady.getEcpm() + StringCipher.decrypt(""), this.logLevel);
            this.started = true;
            AbstractAdChain chain = this.bestLoader.getAdChain();
            if (chain != null) {
                this.logBuffer.append(StringCipher.decrypt(""));
                chain.insertAndRelease(this.bestLoader, false);
            }
            moveLoaderToHead(this.bestLoader);
        } else if (useNext) {
            // needsRefresh marks a top loader that is ready and cached; the block after the choice
            // checks it before the hand-out.
            if (nextLoader.isReady() && nextLoader.isCached()) {
                this.needsRefresh = true;
            }
            moveLoaderToHead(nextLoader);
        } else {
            // Nothing has been chosen yet. With a next loader, the winner takes it directly;
            // otherwise it must match or beat the controller's bestLoader, so a tie such as 2.0
            // against 2.0 keeps this queue's loader. With no next loader, runWithAdAllowed either
            // finishes the round through cancelAll, ending the pass, or moves bestLoader to the
            // head so the pass goes on to hand it out.
            if (!hasPendingLoaders() && !this.autoLoad) {
                AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
                long l5 = System.currentTimeMillis() - l;
                if (l5 > 1745567732218L) {
                    System.out.println(l5 + "");
                }
                return;
            }
            if (nextLoader != null) {
                AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
                if (this.parallelMode && this.isWinner) {
                    AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
                    if (nextLoader.isReady() && nextLoader.isCached()) {
                        this.needsRefresh = true;
                    }
                    moveLoaderToHead(nextLoader);
                } else {
                    AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt("") + nextLoader.getEcpm() + StringCipher.decrypt("") + this.bestLoader.getEcpm(), this.logLevel);
                    if (nextLoader.getEcpm() >= this.bestLoader.getEcpm()) {
                        AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
                        if (nextLoader.isReady() && nextLoader.isCached()) {
                            this.needsRefresh = true;
                        }
                        moveLoaderToHead(nextLoader);
                    } else {
                        AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
                        this.started = true;
                        AdLoader adLoader = this.bestLoader;
                        if (adLoader != null) {
                            AbstractAdChain chain = adLoader.getAdChain();
                            if (chain != null) {
                                this.logBuffer.append(StringCipher.decrypt(""));
                                chain.insertAndRelease(this.bestLoader, false);
                            }
                        }
                        moveLoaderToHead(this.bestLoader);
                    }
                }
            } else if (runWithAdAllowed()) {
                long l4 = System.currentTimeMillis() - l;
                if (l4 > 1745567732218L) {
                    System.out.println(l4 + "");
                }
                return;
            }
        }
        // started becomes true only if another pending, loaded loader is left. A ready, cached
        // bidding loader now on top is remembered as biddingLoader, so handleLoaderEvent can match
        // its later result. When started turns false, getTopLoader returns null and nothing is
        // remembered.
        if (this.needsRefresh) {
            this.started = findNextLoader() != null;
            AdLoader activeLoader = getTopLoader();
            if ((activeLoader instanceof BiddingAdLoader) && activeLoader.isReady() && activeLoader.isCached()) {
                this.biddingLoader = activeLoader;
            }
        }
        // Every path that gets this far hands out through refreshAdQueue and leaves isBusy set.
        refreshAdQueue();
        long l6 = System.currentTimeMillis() - l;
        if (l6 > 1745567732218L) {
            System.out.println(l6 + "");
        }
    }

    /**
     * Decision pass for serial mode, run through loadNext. While busy it only makes sure that the
     * controller's bestLoader, if it is set and not already on top, is recorded in its own chain
     * and has its event routed through its load manager. Otherwise it picks the best ready loader,
     * weighs it against the current ad's loaders or the controller's, and places the winner and
     * its follower at the head. It then either waits on a bidding loader or hands out.
     */
    private void scheduleRetry() {
        long l = System.currentTimeMillis();
        if (this.isBusy) {
            if (this.bestLoader != null) {
                AdLoader activeLoader = getTopLoader();
                if (activeLoader != null && activeLoader == this.bestLoader) {
                    long l2 = System.currentTimeMillis() - l;
                    if (l2 > 1745567732218L) {
                        System.out.println(l2 + "");
                    }
                    return;
                }
                if (this.bestLoader.getAdChain() != null) {
                    this.bestLoader.getAdChain().recordLoad(this.adUnitId, this.bestLoader);
                    if (this.bestLoader.getLoadManager() != null) {
                        this.bestLoader.getLoadManager().routeAdEvent(this.adUnitId);
                    }
                }
            }
            long l3 = System.currentTimeMillis() - l;
            if (l3 > 1745567732218L) {
                System.out.println(l3 + "");
            }
            return;
        }
        // Nothing asks for a load: autoLoad is off, no earlier timeout has set firstRequest, and
        // not every loader is pending.
        if (!this.autoLoad && !this.firstRequest && !hasPendingLoaders()) {
            AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
            long l7 = System.currentTimeMillis() - l;
            if (l7 > 1745567732218L) {
                System.out.println(l7 + "");
            }
            return;
        }
        AdLogger2.logDebug(this.cacheKey, this.logTag + StringCipher.decrypt(""));
        // noMoreLoaders, set by restartQueue, makes this pass act as if no loader were ready.
        AdLoader best = this.noMoreLoaders ? null : findBestLoader();
        if (best == null) {
            AdLogger2.logDebug(this.cacheKey, this.logTag + StringCipher.decrypt(""));
        } else {
            AdLogger2.logDebug(this.cacheKey, this.logTag + StringCipher.decrypt("") + best.getAdId() + StringCipher.decrypt("") + best.getEcpm());
        }
        AdLoader fallback;
        boolean priceWins;
        // Serial mode weighs the best loader against the current ad's primary loader and, when the
        // primary costs more and has not loaded, against its next loader. Examples with best at
        // 1.0: a primary at 0.8 gives priceWins with the primary as fallback. A primary at 2.0,
        // unloaded, with next at 0.8 gives priceWins with that next as fallback. A primary at 2.0,
        // unloaded, with no next gives priceWins with no fallback. A loaded primary at 2.0, or a
        // next at 1.5, ends the pass.
        if (!this.parallelMode) {
            AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
            if (best != null && this.currentAd != null) {
                AdInfo2 adInfo = this.currentAd.getAdInfo();
                AdLoader primary = adInfo.loader;
                fallback = adInfo.nextLoader;
                double lastPrice = best.getEcpm();
                if (primary != null) {
                    double primaryPrice = primary.getEcpm();
                    AdLogger2.logDebug(this.cacheKey, this.logTag + StringCipher.decrypt("") + primary.getAdId() + StringCipher.decrypt("") + primaryPrice);
                    if (!(lastPrice >= primaryPrice)) {
                        if (!primary.loaded) {
                            if (fallback == null) {
                                AdLogger2.logDebug(this.cacheKey, this.logTag + StringCipher.decrypt(""));
                                primary = null;
                                priceWins = true;
                            } else {
                                double fallbackPrice = fallback.getEcpm();
                                AdLogger2.logDebug(this.cacheKey, this.logTag + StringCipher.decrypt("") + fallback.getAdId() + StringCipher.decrypt("") + fallbackPrice);
                                if (lastPrice >= fallbackPrice) {
                                    AdLogger2.logDebug(this.cacheKey, this.logTag + StringCipher.decrypt(""));
                                    primary = fallback;
                                    priceWins = true;
                                } else {
                                    primary = null;
                                    priceWins = false;
                                }
                            }
                        } else {
                            primary = null;
                            priceWins = false;
                        }
                    } else {
                        AdLogger2.logDebug(this.cacheKey, this.logTag + StringCipher.decrypt(""));
                        priceWins = true;
                    }
                    fallback = primary;
                } else if (fallback != null) {
                    double fallbackPrice = fallback.getEcpm();
                    AdLogger2.logDebug(this.cacheKey, this.logTag + StringCipher.decrypt("") + fallback.getAdId() + StringCipher.decrypt("") + fallbackPrice);
                    if (lastPrice >= fallbackPrice) {
                        AdLogger2.logDebug(this.cacheKey, this.logTag + StringCipher.decrypt(""));
                        priceWins = true;
                    } else {
                        fallback = null;
                        priceWins = false;
                    }
                } else {
                    fallback = null;
                    priceWins = false;
                }
            } else {
                fallback = null;
                priceWins = false;
            }
            // Serial mode goes on only when best won the price test, so any later branch that
            // needs priceWins false runs in parallel mode.
            if (!priceWins) {
                long l4 = System.currentTimeMillis() - l;
                if (l4 > 1745567732218L) {
                    System.out.println(l4 + "");
                }
                return;
            }
        } else {
            // Parallel mode skips the current-ad comparison; what happens next depends on isWinner
            // and the controller's bestLoader.
            priceWins = false;
            fallback = null;
        }
        // With the high-eCPM check on and a limit set, a best loader priced below the limit is
        // dropped. For a limit of 5.0, best at 4.0 makes each qualifying loader from best onward
        // record best as its better loader, clears the head and tries runWithAdAllowed.
        // passesBidLimit stays false, so if that call returns false the pass goes straight to
        // scheduleCheck. Best at 6.0, or no limit at all, passes.
        if (best != null) {
            AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
            boolean passesBidLimit = !this.slot.isHighEcpmEnabled();
            boolean biddingEnabled = this.slot.isHighEcpmEnabled();
            Double highEcpm = this.slot.getBidLimitEcpm();
            if (biddingEnabled) {
                if (highEcpm != null && best.getEcpm() < highEcpm) {
                    AdLogger2.logWarn(this.cacheKey, this.logTag + StringCipher.decrypt("") + best.adTag + StringCipher.decrypt("") + this.slot.getBidLimitEcpm() + StringCipher.decrypt(""));
                    redirectLoaders(best, best, false);
                    if (runWithAdAllowed()) {
                        long l5 = System.currentTimeMillis() - l;
                        if (l5 > 1745567732218L) {
                            System.out.println(l5 + "");
                        }
                        return;
                    }
                } else {
                    AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt("") + this.slot.getBidLimitEcpm(), this.logLevel);
                    passesBidLimit = true;
                }
            }
            if (passesBidLimit) {
                // Reached only in parallel mode when this manager is not the winner. Best goes to
                // the head if it matches or beats the controller's bestLoader. Its follower is the
                // loader from findFallbackLoader when that strictly beats bestLoader, and
                // bestLoader otherwise. Example: with bestLoader at 2.0 and best at 3.0, another
                // ready loader at 2.5 becomes the follower; at 1.5, bestLoader follows.
                if (!priceWins && (!this.parallelMode || !this.isWinner)) {
                    AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt("") + best.getEcpm() + StringCipher.decrypt("") + this.bestLoader.getEcpm(), this.logLevel);
                    if (best.getEcpm() >= this.bestLoader.getEcpm()) {
                        AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
                        AdLoader findFallbackLoader = findFallbackLoader(best);
                        AdLoader bidLoader = this.bestLoader;
                        best.setNext(findFallbackLoader == null || !(findFallbackLoader.getEcpm() > this.bestLoader.getEcpm()) ? bidLoader : findFallbackLoader);
                        if (best.isReady() && best.isCached()) {
                            this.needsRefresh = true;
                        }
                        moveLoaderToHead(best);
                    } else {
                        // The controller's loader wins. A best loader that still meets the bid
                        // limit is put back and detached. If it is cached but not loaded, the pass
                        // marks itself busy, keeps it as waitingLoader, arms the markFirstRequest
                        // timeout and tells it that it lost; that cast needs best to be a
                        // BiddingAdLoader. If it is loaded but not cached, it is recorded and
                        // given its better loader. Either way, bestLoader then goes into its chain
                        // and to the head.
                        AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
                        this.started = true;
                        if (this.slot.isHighEcpmEnabled() && this.slot.getBidLimitEcpm() != null && best.getEcpm() >= this.slot.getBidLimitEcpm()) {
                            AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt("") + this.slot.getBidLimitEcpm(), this.logLevel);
                            this.logBuffer.append(StringCipher.decrypt(""));
                            insertAndRelease(best, false);
                            best.setNext(null);
                            if (best.isCached()) {
                                if (!best.loaded) {
                                    this.isBusy = true;
                                    this.waitingLoader = best;
                                    AdLoader target = best;
                                    this.delayHandler.postDelayed(() -> markFirstRequest(target), this.timeout);
                                    ((BiddingAdLoader) best).notifyLoss();
                                }
                            } else if (best.loaded) {
                                AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
                                recordLoad(this.adUnitId, best);
                                enqueueLoaderAppend(best);
                            }
                        }
                        AdLoader bidLoader = this.bestLoader;
                        if (bidLoader != null) {
                            AbstractAdChain chain = bidLoader.getAdChain();
                            if (chain != null) {
                                this.logBuffer.append(StringCipher.decrypt(""));
                                chain.insertAndRelease(this.bestLoader, false);
                            }
                        }
                        moveLoaderToHead(this.bestLoader);
                    }
                } else {
                    // Reached when priceWins holds or this manager is the parallel winner, and
                    // best goes to the head with a follower. The given fallback is used only when
                    // it is pending and loaded, and either no other ready loader exists or the
                    // fallback is strictly dearer than the best other one. Example: a fallback at
                    // 2.0 against another loader at 1.5 keeps the fallback; against one at 2.0,
                    // the other loader follows.
                    if (priceWins) {
                        AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
                    }
                    if (this.parallelMode && this.isWinner) {
                        AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
                    }
                    AdLoader findFallbackLoader2 = findFallbackLoader(best);
                    best.setNext(fallback == null || !fallback.pending || !fallback.loaded
                            || findFallbackLoader2 != null && !(fallback.getEcpm() > findFallbackLoader2.getEcpm())
                            ? findFallbackLoader2 : fallback);
                    if (best.isReady() && best.isCached()) {
                        this.needsRefresh = true;
                    }
                    moveLoaderToHead(best);
                }
            }
        } else if (runWithAdAllowed()) {
            long l6 = System.currentTimeMillis() - l;
            if (l6 > 1745567732218L) {
                System.out.println(l6 + "");
            }
            return;
        }
        // scheduleCheck does nothing after its first full run.
        scheduleCheck();
        // A ready, cached bidding loader on top that has not loaded yet is waited for instead of
        // being handed out. It becomes biddingLoader, the pass marks itself busy and arms
        // scheduleNotifyLoader after timeout, the loader is told it lost, and its load time is
        // stamped from elapsedRealtime. handleLoaderEvent finishes the hand-out if the result
        // comes before the timeout. With no top loader and started false, only a warning is
        // logged.
        if (this.needsRefresh) {
            AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
            AdLoader activeLoader2 = getTopLoader();
            if (activeLoader2 == null) {
                if (!this.started) {
                    AdLogger2.logWarn(this.cacheKey, this.logTag + StringCipher.decrypt(""));
                }
            } else {
                activeLoader2.reset();
            }
            if ((activeLoader2 instanceof BiddingAdLoader) && activeLoader2.isReady() && activeLoader2.isCached() && !activeLoader2.loaded) {
                AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
                this.biddingLoader = activeLoader2;
                this.isBusy = true;
                this.delayHandler.postDelayed(() -> scheduleNotifyLoader(), this.timeout);
                ((BiddingAdLoader) this.biddingLoader).notifyLoss();
                this.biddingLoader.setLoadTime(SystemClock.elapsedRealtime());
                long l8 = System.currentTimeMillis() - l;
                if (l8 > 1745567732218L) {
                    System.out.println(l8 + "");
                }
                return;
            }
        }
        // Hand-out. onBestLoaderChanged sees the top loader together with the bestLoader from
        // before. notifyFirst then makes the top loader the new bestLoader and tells the previous
        // top that it lost, and the listener is called from a worker task. isBusy stays true
        // afterwards, so later passes return early until finishAutoLoad or restartQueue clears it.
        AdLoader activeLoader3 = getTopLoader();
        if (activeLoader3 != null) {
            if (activeLoader3.isReady() || activeLoader3.isFailed()) {
                onBestLoaderChanged(activeLoader3, this.bestLoader);
            }
            activeLoader3.reset();
        }
        onRelease();
        String str = activeLoader3 != null
                ? StringCipher.decrypt("") + activeLoader3.getSourceName() + StringCipher.decrypt("") + activeLoader3.getAdId() + StringCipher.decrypt("") + activeLoader3.getEcpm() + StringCipher.decrypt("")
                : "";
        AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt("") + str, this.logLevel);
        AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
        notifyFirst(activeLoader3);
        AdLoader activeLoader4 = getTopLoader();
        String str2 = activeLoader4 != null
                ? StringCipher.decrypt("") + activeLoader4.getSourceName() + StringCipher.decrypt("") + activeLoader4.getAdId() + StringCipher.decrypt("") + activeLoader4.getEcpm() + StringCipher.decrypt("")
                : "";
        AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt("") + str2, this.logLevel);
        TaskExecutor.runOnWorker(() -> notifyLoadedOnMain());
        this.isBusy = true;
        if (this.slot != null) {
            this.slot.routeAdEvent(this.adUnitId);
        }
        long l9 = System.currentTimeMillis() - l;
        if (l9 > 1745567732218L) {
            System.out.println(l9 + "");
        }
    }

    /**
     * Fallback for when no loader of this queue qualifies. If this manager is the winner,
     * cancelAll reports the current top or a failure, and returning true tells the caller to stop.
     * Otherwise bestLoader is put back into its own chain and moved to this queue's head with
     * started set, and returning false tells the caller to go on and hand it out.
     */
    private boolean runWithAdAllowed() {
        long l = System.currentTimeMillis();
        AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
        if (this.isWinner) {
            cancelAll();
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1745567732217L) {
                System.out.println(l2 + "");
            }
            return true;
        }
        AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt("") + this.logBuffer, this.logLevel);
        this.started = true;
        if (this.bestLoader != null) {
            AbstractAdChain chain = this.bestLoader.getAdChain();
            if (chain != null) {
                this.logBuffer.append(StringCipher.decrypt(""));
                chain.insertAndRelease(this.bestLoader, false);
            }
        }
        moveLoaderToHead(this.bestLoader);
        long l3 = System.currentTimeMillis() - l;
        if (l3 > 1745567732217L) {
            System.out.println(l3 + "");
        }
        return false;
    }

    /**
     * After the head of the queue changed: the best loader now at hand becomes bestLoader, and the loader that was
     * on top before (if another one) hears that it lost to it.
     */
    private void notifyFirst(AdLoader previousTop) {
        AdLoader top = getTopLoader();
        if (previousTop != null && top != null && previousTop != top) {
            previousTop.setBetterLoader(top);
        }
        // bestLoader becomes null when no top loader exists.
        this.bestLoader = top;
    }

    /** An automatic load round is over: the queue stops loading on its own and is free for the next request. */
    private void finishAutoLoad() {
        this.autoLoad = false;
        this.isBusy = false;
        // Clearing every delayHandler callback also cancels any armed markFirstRequest,
        // scheduleNotifyLoader or retry timeout.
        this.delayHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The top loader stays hidden until started is set: while started is false this returns null
     * even when a head exists, so paths that place a loader set started before reading it back.
     * Otherwise the result is the head's best child.
     */
    public AdLoader getTopLoader() {
        long l = System.currentTimeMillis();
        if (this.started && this.headLoader != null) {
            AdLoader adLoader2 = this.headLoader.getBestChild();
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1745567732217L) {
                System.out.println(l2 + "");
            }
            return adLoader2;
        }
        long l3 = System.currentTimeMillis() - l;
        if (l3 > 1745567732217L) {
            System.out.println(l3 + "");
        }
        return null;
    }

    /**
     * The floor is always stored, so later refreshQueue passes use it. It acts at once only when
     * the queue is not busy, not auto-loading, and every loader is still pending. Then the next
     * pending, loaded loader is handed out if its eCPM meets a non-negative floor: a floor of 1.0
     * with the next loader at 1.2 hands it out, and a floor of -1 never does.
     */
    private void applyFloorPrice(double floorPrice) {
        long l = System.currentTimeMillis();
        this.floorPrice = floorPrice;
        if (this.isBusy) {
            AdLogger2.logInfo(this.cacheKey, this.logTag + StringCipher.decrypt("") + floorPrice + StringCipher.decrypt(""));
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1745567732218L) {
                System.out.println(l2 + "");
            }
            return;
        }
        if (this.autoLoad) {
            AdLogger2.logInfo(this.cacheKey, this.logTag + StringCipher.decrypt("") + floorPrice + StringCipher.decrypt(""));
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1745567732218L) {
                System.out.println(l2 + "");
            }
            return;
        }
        if (!hasPendingLoaders()) {
            AdLogger2.logInfo(this.cacheKey, this.logTag + StringCipher.decrypt("") + floorPrice + StringCipher.decrypt(""));
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1745567732218L) {
                System.out.println(l2 + "");
            }
            return;
        }
        AdLoader nextLoader = findNextLoader();
        if (nextLoader != null) {
            if (nextLoader.getEcpm() >= floorPrice && floorPrice >= 0.0d) {
                AdLogger2.logInfo(this.cacheKey, this.logTag + StringCipher.decrypt("") + floorPrice + StringCipher.decrypt("") + nextLoader.getEcpm() + StringCipher.decrypt(""));
                moveLoaderToHead(nextLoader);
                refreshAdQueue();
            } else {
                AdLogger2.logInfo(this.cacheKey, this.logTag + StringCipher.decrypt("") + floorPrice + StringCipher.decrypt("") + nextLoader.getEcpm() + StringCipher.decrypt(""));
            }
        } else {
            AdLogger2.logInfo(this.cacheKey, this.logTag + StringCipher.decrypt("") + floorPrice + StringCipher.decrypt(""));
        }
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732218L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Only for loaders whose shouldEnqueue is true, this records which loader beat this one. The
     * top loader counts when it is at least as dear: a top at 3.0 against a loader at 2.0 gives
     * the top, while a top at 1.0, or no top at all, gives the loader itself.
     */
    private void enqueueLoaderAppend(AdLoader adLoader) {
        long l = System.currentTimeMillis();
        if (adLoader.shouldEnqueue()) {
            AdLoader activeLoader = getTopLoader();
            adLoader.setBetterLoader(activeLoader == null || !(activeLoader.getEcpm() >= adLoader.getEcpm()) ? adLoader : activeLoader);
        }
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732218L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Merges a bidding controller's log buffer into this one between two markers; a null
     * controller or buffer adds nothing. update calls this before setAdTask, so the merged log
     * comes before the new round's entries.
     */
    private void onBiddingDone(AbstractAdController chain) {
        long l = System.currentTimeMillis();
        StringBuffer buffer = null;
        if (chain != null) {
            buffer = chain.getLogBuffer();
        }
        if (buffer != null) {
            this.logBuffer.append(StringCipher.decrypt(""));
            this.logBuffer.append(buffer);
            this.logBuffer.append(StringCipher.decrypt(""));
        }
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732218L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Timeout task for a bidding loader that stayed unloaded after being put on top. Setting
     * firstRequest sends any later result from that loader to candidates instead of handing it
     * out, and restartQueue puts the loader back and starts a new pass.
     */
    private void scheduleNotifyLoader() {
        long l = System.currentTimeMillis();
        this.firstRequest = true;
        AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
        restartQueue(this.biddingLoader);
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732218L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Hand-out used by refreshQueue and applyFloorPrice. A top loader that is ready or failed is
     * reported to onBestLoaderChanged against the old bestLoader and then reset. onRelease runs
     * before notifyFirst swaps bestLoader, and reportLoadedSummary then runs on a worker. isBusy
     * is set and the slot routes the ad unit's event, so later passes return early until the flag
     * is cleared.
     */
    private void refreshAdQueue() {
        long l = System.currentTimeMillis();
        AdLoader activeLoader = getTopLoader();
        if (activeLoader != null) {
            if (activeLoader.isReady() || activeLoader.isFailed()) {
                onBestLoaderChanged(activeLoader, this.bestLoader);
            }
            activeLoader.reset();
        }
        String empty = "";
        String str = activeLoader != null
                ? StringCipher.decrypt("") + activeLoader.getSourceName() + StringCipher.decrypt("") + activeLoader.getAdId() + StringCipher.decrypt("") + activeLoader.getEcpm() + StringCipher.decrypt("")
                : "";
        AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt("") + str, this.logLevel);
        AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
        onRelease();
        notifyFirst(activeLoader);
        AdLoader activeLoader2 = getTopLoader();
        String str2 = activeLoader2 != null
                ? StringCipher.decrypt("") + activeLoader2.getSourceName() + StringCipher.decrypt("") + activeLoader2.getAdId() + StringCipher.decrypt("") + activeLoader2.getEcpm() + StringCipher.decrypt("")
                : "";
        AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt("") + str2, this.logLevel);
        TaskExecutor.runOnWorker(() -> reportLoadedSummary());
        this.isBusy = true;
        if (this.slot != null) {
            this.slot.routeAdEvent(this.adUnitId);
        }
        AdLoader activeLoader3 = getTopLoader();
        String str3 = activeLoader3 != null ? activeLoader3.getAdId() : empty;
        AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt("") + str3 + StringCipher.decrypt(""), this.logLevel);
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732217L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Receives a bidding controller's outcome and switches to parallel mode, which nothing in this
     * class switches back. No controller, or one without a ready loader, makes this manager the
     * winner; otherwise the controller's ready loader becomes bestLoader, the price this queue
     * must match. A pass starts only when autoLoad is on or every loader is pending, and since
     * parallelMode was just set, that pass is always scheduleNext.
     */
    private void setAdTask(AbstractAdController chain) {
        long l = System.currentTimeMillis();
        this.currentController = chain;
        boolean z = true;
        this.parallelMode = true;
        boolean z2 = false;
        if (chain == null) {
            this.isWinner = true;
        } else {
            this.bestLoader = chain.getReadyLoader();
            if (this.bestLoader != null) {
                z = false;
            }
            this.isWinner = z;
        }
        if (hasPendingLoaders() || this.autoLoad) {
            z2 = true;
        }
        if (!z2) {
            AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
        } else if (this.parallelMode) {
            scheduleNext();
        } else {
            loadNext();
        }
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732218L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * From the given loader onward, each ready loader that is cached, or pending and loaded,
     * records target as the loader that beat it. The head is then cleared, started takes the given
     * value and needsRefresh is dropped. bestLoader, when set, goes back into its own chain and to
     * the head.
     */
    private void redirectLoaders(AdLoader loader, AdLoader target, boolean started) {
        long l = System.currentTimeMillis();
        while (loader != null) {
            if (loader.isReady()) {
                if (loader.isCached()) {
                    loader.setBetterLoader(target);
                } else if (loader.pending && loader.loaded) {
                    loader.setBetterLoader(target);
                }
            }
            loader = loader.getNext();
        }
        clearHead(false);
        this.started = started;
        this.needsRefresh = false;
        if (this.bestLoader != null) {
            AbstractAdChain chain = this.bestLoader.getAdChain();
            if (chain != null) {
                this.logBuffer.append(StringCipher.decrypt(""));
                chain.insertAndRelease(this.bestLoader, false);
            }
            moveLoaderToHead(this.bestLoader);
        }
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732217L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Worker task queued by refreshAdQueue. It logs the top loader to the slot, passes that
     * loader, which may be null, to reportLoaderResult, and then calls the listener.
     */
    private void reportLoadedSummary() {
        String str;
        long l = System.currentTimeMillis();
        AdLoader activeLoader = getTopLoader();
        if (this.slot != null && activeLoader != null) {
            this.slot.appendLog(StringCipher.decrypt("") + activeLoader.getAdName());
            this.slot.appendLog(StringCipher.decrypt("") + activeLoader.getSourceName());
            this.slot.appendLog(StringCipher.decrypt("") + activeLoader.getLoaderKey());
            this.slot.appendLog(StringCipher.decrypt("") + this.slot.getAdPosName());
            this.slot.appendLog(StringCipher.decrypt("") + activeLoader.getAdId());
        }
        if (activeLoader != null) {
            str = activeLoader.getAdId();
        } else {
            str = "";
        }
        AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt("") + str + StringCipher.decrypt(""), this.logLevel);
        reportLoaderResult(activeLoader);
        if (this.listener != null) {
            this.listener.onAdLoaded();
        }
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732218L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * True when none of the first 25 loaders has stopped pending or loaded, and also for an empty
     * list. The first loader that is not pending, or is loaded, returns false. Hitting the bound
     * also returns true, after an error log. onLoaderAttachedAsync takes true as the cue to ask
     * the ad source to show.
     */
    private boolean scheduleRetryCheck() {
        long l = System.currentTimeMillis();
        int i = MAX_SCAN_COUNT;
        AdLoader adLoader = this.headLoader;
        while (adLoader != null && i > 0) {
            if (!adLoader.pending) {
                long l2 = System.currentTimeMillis() - l;
                if (l2 > 1745567732218L) {
                    System.out.println(l2 + "");
                }
                return false;
            } else if (adLoader.loaded) {
                long l3 = System.currentTimeMillis() - l;
                if (l3 > 1745567732218L) {
                    System.out.println(l3 + "");
                }
                return false;
            } else {
                i--;
                adLoader = adLoader.getNext();
            }
        }
        if (i == 0) {
            if (AdLogger2.isEnabled()) {
                AdLogger2.logError(this.cacheKey, this.logTag + StringCipher.decrypt(""), new Throwable());
            }
            long l4 = System.currentTimeMillis() - l;
            if (l4 > 1745567732218L) {
                System.out.println(l4 + "");
            }
            return true;
        }
        long l5 = System.currentTimeMillis() - l;
        if (l5 > 1745567732218L) {
            System.out.println(l5 + "");
        }
        return true;
    }

    /**
     * Arms a timeout for one loader: after timeout milliseconds the handler marks its state true.
     * Because the loader is the message's obj, removeMessages can cancel just this loader's
     * timeout.
     */
    private void postLoaded(AdLoader loader) {
        long l = System.currentTimeMillis();
        Message message = Message.obtain(this.messageHandler, MSG_LOADED, loader);
        this.messageHandler.sendMessageDelayed(message, this.timeout);
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732218L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Queued through TaskExecutor.runOnWorker by scheduleRetry after a hand-out. It writes the
     * same slot log and makes the same listener call as notifyAdReady, without reportLoaderResult.
     */
    private void notifyLoadedOnMain() {
        long l = System.currentTimeMillis();
        AdLoader activeLoader = getTopLoader();
        if (this.slot != null && activeLoader != null) {
            this.slot.appendLog(StringCipher.decrypt("") + activeLoader.getAdName());
            this.slot.appendLog(StringCipher.decrypt("") + activeLoader.getSourceName());
            this.slot.appendLog(StringCipher.decrypt("") + activeLoader.getLoaderKey());
            this.slot.appendLog(StringCipher.decrypt("") + this.slot.getAdPosName());
            this.slot.appendLog(StringCipher.decrypt("") + activeLoader.getAdId());
        }
        String str = activeLoader != null ? activeLoader.getAdId() : "";
        AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt("") + str + StringCipher.decrypt(""), this.logLevel);
        if (this.listener != null) {
            this.listener.onAdLoaded();
        }
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732218L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Queued by cancelAll when no top loader exists: one slot log entry, then onAdFailed on the
     * listener if one is set.
     */
    private void notifyLoadFailed() {
        long l = System.currentTimeMillis();
        if (this.slot != null) {
            this.slot.appendLog(StringCipher.decrypt(""));
        }
        AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
        if (this.listener != null) {
            this.listener.onAdFailed(StringCipher.decrypt(""));
        }
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732218L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Queued by cancelAll with the top loader captured at that moment, so the logged id is that
     * loader's even if the top changes before this runs.
     */
    private void notifyLoaderReady(AdLoader adLoader) {
        long l = System.currentTimeMillis();
        AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt("") + adLoader.getAdId() + StringCipher.decrypt(""), this.logLevel);
        if (this.listener != null) {
            this.listener.onAdLoaded();
        }
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732218L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Observer entry point. Only AdSettings payloads are acted on, each chosen by its label. One
     * label starts a decision pass for the current mode and then calls onRelease. Another merges a
     * controller's log and passes the controller to setAdTask, another queues a floor price for
     * handleEvent on a worker, and the last starts a pass without onRelease. Any other payload or
     * label is ignored.
     */
    @Override
    public void update(Observable observable, Object obj) {
        long l = System.currentTimeMillis();
        if (obj instanceof AdSettings) {
            AdSettings settings = (AdSettings) obj;
            String str = settings.label;
            if (StringCipher.decrypt("").equals(str)) {
                AdLogger2.logInfo(this.cacheKey, this.logTag + StringCipher.decrypt(""));
                if (this.parallelMode) {
                    scheduleNext();
                } else {
                    loadNext();
                }
                onRelease();
            } else if (StringCipher.decrypt("").equals(str)) {
                onBiddingDone(settings.controller);
                setAdTask(settings.controller);
            } else if (StringCipher.decrypt("").equals(str)) {
                AdLogger2.logInfo(this.cacheKey, this.logTag + StringCipher.decrypt("") + settings.price);
                TaskExecutor.runOnWorker(() -> handleEvent(settings));
            } else if (StringCipher.decrypt("").equals(str)) {
                AdLogger2.logInfo(this.cacheKey, this.logTag + StringCipher.decrypt(""));
                if (this.parallelMode) {
                    scheduleNext();
                } else {
                    loadNext();
                }
            }
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1745567732218L) {
                System.out.println(l2 + "");
            }
            return;
        }
        long l3 = System.currentTimeMillis() - l;
        if (l3 > 1745567732218L) {
            System.out.println(l3 + "");
        }
    }

    /**
     * Besides the base teardown, destroys the current ad and drops every pending timeout and
     * MSG_LOADED message, so none posted earlier fires afterwards. onLoaderAttachedAsync and
     * handleLoaderEvent return at once when isDestroyed reports true.
     */
    @Override
    public void destroy() {
        long l = System.currentTimeMillis();
        super.destroy();
        if (this.currentAd != null) {
            this.currentAd.destroy();
        }
        this.delayHandler.removeCallbacksAndMessages(null);
        this.messageHandler.removeCallbacksAndMessages(null);
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732218L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Returns the head's child once started is set and a head exists, and null while not started.
     * When started is set but the list is empty, a bidding request acquires a loader, moves it to
     * the head and returns the resulting top loader. A non-bidding request, or a bidding request
     * with no loader to acquire, gets null.
     */
    @Override
    public AdLoader findReadyLoader(boolean isBidding) {
        long l = System.currentTimeMillis();
        if (this.started && this.headLoader != null) {
            AdLoader activeLoader = this.headLoader.getChild();
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1745567732217L) {
                System.out.println(l2 + "");
            }
            return activeLoader;
        } else if (!this.started) {
            long l3 = System.currentTimeMillis() - l;
            if (l3 > 1745567732217L) {
                System.out.println(l3 + "");
            }
            return null;
        } else if (!isBidding) {
            long l4 = System.currentTimeMillis() - l;
            if (l4 > 1745567732217L) {
                System.out.println(l4 + "");
            }
            return null;
        } else {
            AdLoader acquireLoader = acquireLoader(false);
            if (acquireLoader != null) {
                AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt("") + acquireLoader.getAdId(), this.logLevel);
                moveLoaderToHead(acquireLoader);
                AdLoader activeLoader2 = getTopLoader();
                long l5 = System.currentTimeMillis() - l;
                if (l5 > 1745567732217L) {
                    System.out.println(l5 + "");
                }
                return activeLoader2;
            }
            long l6 = System.currentTimeMillis() - l;
            if (l6 > 1745567732217L) {
                System.out.println(l6 + "");
            }
            return null;
        }
    }

    public AbstractAdChain getCurrentAd() {
        long l = System.currentTimeMillis();
        AbstractAdChain chain = this.currentAd;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732218L) {
            System.out.println(l2 + "");
        }
        return chain;
    }

    /**
     * Decides whether to raise the slot's pending flag for this ad unit after a change. Parallel
     * mode delegates to resetQueue. In serial mode, a controller or autoLoad being off ends the
     * call, so the rest runs only in serial mode with autoLoad on and no controller. There, when
     * needsRefresh is set, a busy top loader raises the flag at once, while loaders still left
     * mean nothing is done. Otherwise the flag is raised.
     */
    @Override
    public void onRelease() {
        long l = System.currentTimeMillis();
        if (this.parallelMode) {
            resetQueue();
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1745567732218L) {
                System.out.println(l2 + "");
            }
            return;
        }
        if (this.currentController != null) {
            if (!this.parallelMode) {
                AdLogger2.logInfo(this.cacheKey, this.logTag + StringCipher.decrypt(""));
                long l3 = System.currentTimeMillis() - l;
                if (l3 > 1745567732218L) {
                    System.out.println(l3 + "");
                }
                return;
            } else if (!this.currentController.enabled && this.currentController.isQueueEmpty()) {
                AdLogger2.logInfo(this.cacheKey, this.logTag + StringCipher.decrypt(""));
                long l4 = System.currentTimeMillis() - l;
                if (l4 > 1745567732218L) {
                    System.out.println(l4 + "");
                }
                return;
            }
        } else if (!this.parallelMode && !this.autoLoad) {
            AdLogger2.logInfo(this.cacheKey, this.logTag + StringCipher.decrypt(""));
            long l5 = System.currentTimeMillis() - l;
            if (l5 > 1745567732218L) {
                System.out.println(l5 + "");
            }
            return;
        }
        if (this.needsRefresh) {
            if (this.isBusy && getTopLoader() != null) {
                AdLogger2.logInfo(this.cacheKey, this.logTag + StringCipher.decrypt(""));
                getSlot().setPendingFlag(this.adUnitId, true);
                long l6 = System.currentTimeMillis() - l;
                if (l6 > 1745567732218L) {
                    System.out.println(l6 + "");
                }
                return;
            } else if (!this.noMoreLoaders) {
                AdLogger2.logInfo(this.cacheKey, this.logTag + StringCipher.decrypt(""));
                long l7 = System.currentTimeMillis() - l;
                if (l7 > 1745567732218L) {
                    System.out.println(l7 + "");
                }
                return;
            }
        }
        if (!this.autoLoad && !hasPendingLoaders()) {
            AdLogger2.logInfo(this.cacheKey, this.logTag + StringCipher.decrypt(""));
            long l8 = System.currentTimeMillis() - l;
            if (l8 > 1745567732218L) {
                System.out.println(l8 + "");
            }
            return;
        }
        AdLogger2.logInfo(this.cacheKey, this.logTag + StringCipher.decrypt(""));
        getSlot().setPendingFlag(this.adUnitId, true);
        long l9 = System.currentTimeMillis() - l;
        if (l9 > 1745567732218L) {
            System.out.println(l9 + "");
        }
    }

    /**
     * Parallel-mode handler for a loader's start, attach or completion. A loaded loader is
     * released straight back when its timeout already fired while it was cached, or when it is
     * ready or failed during autoLoad. Auto-load rounds end here. Otherwise, a loader under the
     * bid limit is marked skipped and failed, and a cached but unloaded bidding loader is parked
     * with a timeout. A ready loader is recorded and followed by the next pending, loaded loader
     * before scheduleNext runs another pass.
     */
    public void onLoaderAttachedAsync(AdLoader loader) {
        long l = System.currentTimeMillis();
        if (isDestroyed()) {
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1745567732218L) {
                System.out.println(l2 + "");
            }
            return;
        }
        Boolean state = this.loaderStates.get(loader);
        if (loader.loaded) {
            boolean release;
            // A true state means the MSG_LOADED timeout already fired; the entry is removed so the
            // loader is not treated as timed out again.
            if (loader.isCached() && Boolean.TRUE.equals(state)) {
                this.loaderStates.remove(loader);
                release = true;
            } else if (!loader.isReady() && !loader.isFailed() || !this.autoLoad) {
                release = false;
            } else {
                release = true;
            }
            if (release) {
                AdLogger2.logWarn(this.cacheKey, this.cacheKey + StringCipher.decrypt("") + loader.getAdId());
                this.logBuffer.append(StringCipher.decrypt(""));
                insertAndRelease(loader, false);
                recordLoad(this.adUnitId, loader);
                if (this.isBusy) {
                    if (this.slot != null) {
                        this.slot.routeAdEvent(this.adUnitId);
                    }
                }
                long l2 = System.currentTimeMillis() - l;
                if (l2 > 1745567732218L) {
                    System.out.println(l2 + "");
                }
                return;
            }
        }
        // In an auto-load round, a cached and ready loader that was never parked gets its loaded
        // and cached times stamped from uptimeMillis and a report with code 500. Either way, the
        // round ends through finishAutoLoad.
        if (this.autoLoad) {
            if (loader.isCached() && loader.isReady() && !this.loaderStates.containsKey(loader)) {
                long uptimeMillis = SystemClock.uptimeMillis();
                loader.getStatistics().setLoadedTime(uptimeMillis);
                if (loader.isCached()) {
                    loader.getStatistics().setCachedTime(uptimeMillis);
                }
                AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
                AdEventReporter.reportAdCode(loader.getStatistics(), 500, StringCipher.decrypt(""));
            } else {
                AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
            }
            finishAutoLoad();
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1745567732218L) {
                System.out.println(l2 + "");
            }
            return;
        }
        // A ready loader below the slot's limit becomes a skipped, pending, unloaded loader and is
        // marked failed with code 515 if it is still ready. Example: with a limit of 2.0, an eCPM
        // of 1.5 is rejected and 2.0 passes. Skipped loaders then fail isLoaderReady.
        if (this.slot.isHighEcpmEnabled() && loader.isReady()) {
            Double highEcpm = this.slot.getBidLimitEcpm();
            double ecpm = loader.getEcpm();
            if (highEcpm != null && ecpm < highEcpm) {
                loader.pending = true;
                loader.loaded = false;
                loader.skipped = true;
                AdLogger2.logWarn(this.cacheKey, StringCipher.decrypt("") + getAdUnitId() + StringCipher.decrypt("") + loader.getAdId() + StringCipher.decrypt("") + ecpm + StringCipher.decrypt("") + highEcpm + StringCipher.decrypt(""));
                if (loader.isReady()) {
                    loader.markFailed(515, StringCipher.decrypt(""));
                }
            }
        }
        // While every loader is still pending, pending timeouts are cleared and the ad source
        // checks its loaders.
        if (hasPendingLoaders()) {
            this.delayHandler.removeCallbacksAndMessages(null);
            this.adSource.checkLoader();
        }
        // The first time a ready, cached bidding loader shows up without having loaded or been
        // skipped, it is parked with state false and a MSG_LOADED timeout, told it lost, and its
        // load time is stamped. The method then waits for that loader's next callback.
        if (!this.loaderStates.containsKey(loader) && loader instanceof BiddingAdLoader && loader.isReady()
                && loader.isCached() && !loader.loaded && !loader.skipped) {
            this.loaderStates.put(loader, Boolean.FALSE);
            postLoaded(loader);
            AdLogger2.logInfo(this.cacheKey, this.logTag + StringCipher.decrypt("") + loader.getSourceName() + StringCipher.decrypt("") + loader.getAdId() + StringCipher.decrypt(""));
            ((BiddingAdLoader) loader).notifyLoss();
            loader.setLoadTime(SystemClock.elapsedRealtime());
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1745567732218L) {
                System.out.println(l2 + "");
            }
            return;
        }
        AdLogger2.logInfo(this.cacheKey, this.logTag + StringCipher.decrypt("") + loader.getSourceName() + StringCipher.decrypt("") + loader.getAdId() + StringCipher.decrypt(""));
        // Every other case ends the loader's parking: its timeout message is cancelled and its
        // state entry dropped.
        this.messageHandler.removeMessages(MSG_LOADED, loader);
        this.loaderStates.remove(loader);
        // A loaded, ready loader goes through enqueueLoaderAppend, is put back, recorded and
        // reported. The next pending, loaded loader is attached to this chain and, when not busy,
        // put back and moved to the head. If every loader is still pending, timeouts are cleared
        // and a refreshQueue pass runs.
        if (isLoaderReady(loader)) {
            if (loader.loaded) {
                enqueueLoaderAppend(loader);
                this.logBuffer.append(StringCipher.decrypt(""));
                insertAndRelease(loader, false);
                recordLoad(this.adUnitId, loader);
                this.logBuffer.append(StringCipher.decrypt(""));
                reportLoaderResult(loader);
            }
            AdLoader nextLoader = findNextLoader();
            if (nextLoader != null) {
                nextLoader.setAdChain(this);
                AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt("") + nextLoader.getAdId() + StringCipher.decrypt("") + nextLoader.getEcpm(), this.logLevel);
                if (!this.isBusy) {
                    this.logBuffer.append(StringCipher.decrypt(""));
                    insertAndRelease(nextLoader, false);
                    moveLoaderToHead(nextLoader);
                }
            }
            if (hasPendingLoaders()) {
                this.delayHandler.removeCallbacksAndMessages(null);
                if (nextLoader != null) {
                    this.started = true;
                    AdLogger2.logWithLevel(this.cacheKey, this.logTag + nextLoader.getAdId() + StringCipher.decrypt("") + nextLoader.getAdName() + StringCipher.decrypt("") + nextLoader.getAdChain(), this.logLevel);
                }
                scheduleNext();
            } else {
                AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
            }
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1745567732218L) {
                System.out.println(l2 + "");
            }
            return;
        }
        // The loader is not ready: keep going only while every loader is pending and one of them
        // has loaded.
        if (hasPendingLoaders() && findNextLoader() != null) {
            this.delayHandler.removeCallbacksAndMessages(null);
            this.started = true;
            scheduleNext();
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1745567732218L) {
                System.out.println(l2 + "");
            }
            return;
        }
        // Every loader is still pending and none has loaded, so pending timeouts are cleared and
        // the ad source is asked to show.
        if (scheduleRetryCheck()) {
            this.delayHandler.removeCallbacksAndMessages(null);
            AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
            this.adSource.showAd();
        }
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732218L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Parallel-mode counterpart of loadNext: hands refreshQueue to TaskExecutor.runAsync. Callers
     * pick between the two by parallelMode.
     */
    public void scheduleNext() {
        long l = System.currentTimeMillis();
        TaskExecutor.runAsync(() -> refreshQueue(), false);
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732217L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * currentAd is read by scheduleRetry for its AdInfo and by resetQueue, and destroy() destroys
     * it, so a chain set here is torn down with this manager.
     */
    public void setCurrentAd(AbstractAdChain chain) {
        long l = System.currentTimeMillis();
        this.currentAd = chain;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732218L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Serial-mode handler for a loader's start, attach or completion. It first settles a result
     * from the waited-for biddingLoader or waitingLoader, then ends an auto-load round. Otherwise
     * it moves the best ready loader to the head and runs scheduleRetry again while loaders are
     * pending, or ends the round when the queue is idle.
     */
    public void handleLoaderEvent(AdLoader loader) {
        long l = System.currentTimeMillis();
        if (isDestroyed()) {
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1745567732217L) {
                System.out.println(l2 + "");
            }
            return;
        }
        AdLoader bidding = this.biddingLoader;
        if (bidding != null && loader == bidding) {
            // The biddingLoader timeout already fired, so a late loaded result is only kept in
            // candidates and not handed out.
            if (this.firstRequest) {
                AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
                if (loader.isReady() && loader.isCached() && loader.loaded) {
                    this.candidates.add(loader);
                }
                long l2 = System.currentTimeMillis() - l;
                if (l2 > 1745567732217L) {
                    System.out.println(l2 + "");
                }
                return;
            }
            // The result came in time and the loader is ready, so timeouts are cancelled. If it is
            // loaded, it is handed out: onBestLoaderChanged and notifyFirst run, notifyAdReady
            // runs on a worker, isBusy is set and the event is routed. If it is not loaded,
            // restartQueue puts it back and starts a new pass, and the method goes on to the
            // checks below with the same loader.
            if (loader.isReady() && loader.isCached()) {
                this.delayHandler.removeCallbacksAndMessages(null);
                if (loader.loaded) {
                    enqueueLoaderAppend(loader);
                    onBestLoaderChanged(loader, this.bestLoader);
                    AdLoader activeLoader = getTopLoader();
                    String str = activeLoader != null
                            ? StringCipher.decrypt("") + activeLoader.getSourceName() + StringCipher.decrypt("") + activeLoader.getAdId() + StringCipher.decrypt("") + activeLoader.getEcpm() + StringCipher.decrypt("")
                            : "";
                    AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt("") + str, this.logLevel);
                    AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
                    notifyFirst(activeLoader);
                    AdLoader activeLoader2 = getTopLoader();
                    String str2 = activeLoader2 != null
                            ? StringCipher.decrypt("") + activeLoader2.getSourceName() + StringCipher.decrypt("") + activeLoader2.getAdId() + StringCipher.decrypt("") + activeLoader2.getEcpm() + StringCipher.decrypt("")
                            : "";
                    AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt("") + str2, this.logLevel);
                    TaskExecutor.runOnWorker(() -> notifyAdReady());
                    this.isBusy = true;
                    if (this.slot != null) {
                        this.slot.routeAdEvent(this.adUnitId);
                    }
                    long l2 = System.currentTimeMillis() - l;
                    if (l2 > 1745567732217L) {
                        System.out.println(l2 + "");
                    }
                    return;
                }
                AdLogger2.logDebug(this.cacheKey, this.logTag + StringCipher.decrypt("") + this.biddingLoader.getAdId());
                AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt("") + this.biddingLoader.getAdId(), this.logLevel);
                restartQueue(this.biddingLoader);
            }
        }
        // A loader that scheduleRetry is waiting on. Once it has loaded, its timeout is cancelled,
        // it is recorded and the wait ends; if not loaded, it stays waiting. Either way nothing
        // else is done with it.
        AdLoader waiting = this.waitingLoader;
        if (waiting != null && loader == waiting) {
            if (loader.loaded) {
                this.delayHandler.removeCallbacksAndMessages(null);
                recordLoad(this.adUnitId, loader);
                this.waitingLoader = null;
                AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
            } else {
                AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
            }
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1745567732218L) {
                System.out.println(l2 + "");
            }
            return;
        }
        // Auto-load rounds end on the first result. The stamping test here uses !pending, where
        // parallel mode checks loaderStates instead.
        if (this.autoLoad) {
            if (loader.isCached() && loader.isReady() && !loader.pending) {
                long uptimeMillis = SystemClock.uptimeMillis();
                loader.getStatistics().setLoadedTime(uptimeMillis);
                if (loader.isCached()) {
                    loader.getStatistics().setCachedTime(uptimeMillis);
                }
                AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
                AdEventReporter.reportAdCode(loader.getStatistics(), 500, StringCipher.decrypt(""));
            } else {
                AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
            }
            finishAutoLoad();
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1745567732218L) {
                System.out.println(l2 + "");
            }
            return;
        }
        // A ready loader may change which loader is best: the best ready loader is put back and
        // moved to the head, and while every loader is pending another scheduleRetry pass is
        // queued through loadNext.
        if (isLoaderReady(loader)) {
            if (loader.loaded) {
                enqueueLoaderAppend(loader);
            }
            AdLoader best = findBestLoader();
            if (best != null) {
                AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
                this.logBuffer.append(StringCipher.decrypt(""));
                insertAndRelease(best, false);
                moveLoaderToHead(best);
            }
            if (hasPendingLoaders()) {
                this.delayHandler.removeCallbacksAndMessages(null);
                if (best != null) {
                    this.started = true;
                    AdLogger2.logWithLevel(this.cacheKey, this.logTag + best.getAdId() + StringCipher.decrypt("") + best.getAdName(), this.logLevel);
                }
                loadNext();
            } else {
                AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
            }
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1745567732218L) {
                System.out.println(l2 + "");
            }
            return;
        }
        // This loader is not ready but others are, so another pass picks among them.
        if (hasPendingLoaders() && hasReadyLoader()) {
            this.delayHandler.removeCallbacksAndMessages(null);
            this.started = true;
            loadNext();
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1745567732218L) {
                System.out.println(l2 + "");
            }
            return;
        }
        // No loader has loaded or become available: the head is cleared and onLoadFinished resumes
        // the ad source.
        if (isQueueIdle()) {
            this.delayHandler.removeCallbacksAndMessages(null);
            AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
            clearHead(true);
            onLoadFinished();
        }
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732218L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Sends an attached loader to the mode's handler. In parallel mode the loader's better loader
     * is recorded again after the handler, against whatever top the handler left. onRelease runs
     * afterwards unless this is a serial auto-load round.
     */
    @Override
    public void onLoaderAttached(AdLoader adLoader) {
        long l = System.currentTimeMillis();
        AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt("") + adLoader.getPriority() + StringCipher.decrypt("") + adLoader.getAdId() + StringCipher.decrypt(""), this.logLevel);
        this.logBuffer.append(StringCipher.decrypt("")).append(adLoader.getAdId()).append(StringCipher.decrypt("")).append(adLoader.getLoaderKey()).append(StringCipher.decrypt(""));
        if (this.parallelMode) {
            onLoaderAttachedAsync(adLoader);
            enqueueLoaderAppend(adLoader);
        } else {
            handleLoaderEvent(adLoader);
        }
        if (!this.autoLoad || this.parallelMode) {
            onRelease();
        }
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732218L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * True when findBestLoader finds a ready loader with a price, so a ready loader without a
     * priceValue does not count.
     */
    public boolean hasReadyLoader() {
        long l = System.currentTimeMillis();
        boolean hasReady = findBestLoader() != null;
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732218L) {
            System.out.println(l2 + "");
        }
        return hasReady;
    }

    /**
     * Ends a loader. Auto-load rounds zero its price first; then it is cancelled, flagged as
     * loading and passed to the mode's handler. Auto-load rounds mark it STATE_LOADED only after
     * the handler has run.
     */
    public void completeLoader(AdLoader adLoader) {
        long l = System.currentTimeMillis();
        if (this.autoLoad) {
            adLoader.setPrice(0.0d);
        }
        adLoader.cancel();
        setLoadingFlag(adLoader);
        if (this.parallelMode) {
            onLoaderAttachedAsync(adLoader);
        } else {
            handleLoaderEvent(adLoader);
        }
        if (this.autoLoad) {
            adLoader.setState(AdLoader.STATE_LOADED);
        }
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732217L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Returns the highest-priced loader among the first 25 that is both pending and loaded; being
     * pending and loaded already satisfies isLoaderReady, so that test adds nothing here. A null
     * priceValue never wins, and ties keep the earlier loader. Example: pending, loaded prices of
     * null, 1.2, 1.2 and 0.9 pick the second.
     */
    public AdLoader findNextLoader() {
        long l = System.currentTimeMillis();
        AdLoader loader = this.headLoader;
        AdLoader best = null;
        if (loader == null) {
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1745567732218L) {
                System.out.println(l2 + "");
            }
            return null;
        }
        int i;
        for (i = MAX_SCAN_COUNT; loader != null && i > 0; i--, loader = loader.getNext()) {
            if (isLoaderReady(loader) && loader.pending && loader.loaded) {
                if (best != null || loader.priceValue == null) {
                    Double price = loader.priceValue;
                    if (price == null || !(price > best.priceValue)) {
                        continue;
                    }
                }
                best = loader;
            }
        }
        if (i == 0 && AdLogger2.isEnabled()) {
            AdLogger2.logError(this.cacheKey, this.logTag + StringCipher.decrypt(""), new Throwable());
        }
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732218L) {
            System.out.println(l2 + "");
        }
        return best;
    }

    /**
     * Serial-mode counterpart of scheduleNext: hands scheduleRetry to TaskExecutor.runAsync.
     */
    public void loadNext() {
        long l = System.currentTimeMillis();
        TaskExecutor.runAsync(() -> scheduleRetry(), false);
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732217L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * candidates is cleared whether or not a retry follows. When the ad source allows a retry,
     * each loader is logged with its state and cancelled, and the slot's pending flag is
     * withdrawn. The source's retry task is then armed on delayHandler after timeout, and stats
     * are flushed through a new AdControllerProxy for the slot.
     */
    @Override
    public void onConfigChanged() {
        long l = System.currentTimeMillis();
        this.candidates.clear();
        if (!this.adSource.canRetry()) {
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1745567732217L) {
                System.out.println(l2 + "");
            }
            return;
        }
        AdLoader adLoader = this.headLoader;
        AdLogger2.logDebug(this.cacheKey, this.logTag + StringCipher.decrypt("") + StringCipher.decrypt(this.parallelMode ? "" : ""));
        while (adLoader != null) {
            String str = StringCipher.decrypt(adLoader.isFailed() ? "" : adLoader.isCached() ? "" : adLoader.isReady() ? "" : "");
            AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt("") + adLoader.getPriority() + StringCipher.decrypt("") + adLoader.getAdId() + StringCipher.decrypt("") + adLoader.getAdName() + StringCipher.decrypt("") + str + StringCipher.decrypt(""), this.logLevel);
            adLoader.cancel();
            getSlot().setPendingFlag(this.adUnitId, false);
            adLoader = adLoader.getNext();
        }
        this.delayHandler.postDelayed(this.adSource.createRetryTask(), this.timeout);
        new AdLoadManager.AdControllerProxy(this.slot).flushStats();
        long l3 = System.currentTimeMillis() - l;
        if (l3 > 1745567732217L) {
            System.out.println(l3 + "");
        }
    }

    /**
     * True when each of the first 25 loaders is pending, or is cached with its MSG_LOADED timeout
     * already fired; an empty list gives true. Example: a pending loader, then a cached one with a
     * true state, then one that is not pending give false at the third.
     */
    public boolean hasPendingLoaders() {
        long l = System.currentTimeMillis();
        int i = MAX_SCAN_COUNT;
        AdLoader adLoader = this.headLoader;
        while (adLoader != null && i > 0) {
            Boolean bool = this.loaderStates.get(adLoader);
            boolean isCached = adLoader.isCached();
            boolean z = false;
            if (isCached) {
                if (Boolean.TRUE.equals(bool)) {
                    z = true;
                }
            }
            if (adLoader.pending || z) {
                i--;
                adLoader = adLoader.getNext();
            } else {
                long l2 = System.currentTimeMillis() - l;
                if (l2 > 1745567732217L) {
                    System.out.println(l2 + "");
                }
                return false;
            }
        }
        if (i == 0) {
            if (AdLogger2.isEnabled()) {
                AdLogger2.logError(this.cacheKey, this.logTag + StringCipher.decrypt(""), new Throwable());
            }
            long l3 = System.currentTimeMillis() - l;
            if (l3 > 1745567732217L) {
                System.out.println(l3 + "");
            }
            return true;
        }
        long l4 = System.currentTimeMillis() - l;
        if (l4 > 1745567732217L) {
            System.out.println(l4 + "");
        }
        return true;
    }

    /**
     * Works like onLoaderAttached but without the extra enqueueLoaderAppend. The loading flag is
     * set only after the handler and onRelease have run, so they see the loader without it.
     */
    @Override
    @SuppressLint({"DefaultLocale"})
    public void onLoaderStarted(AdLoader adLoader) {
        long l = System.currentTimeMillis();
        if (AdLogger2.isEnabled()) {
            AdLogger2.logWithLevel(this.cacheKey, String.format(StringCipher.decrypt(""), this.logTag, Integer.valueOf(adLoader.getPriority()), adLoader.priceValue, adLoader.getAdId(), adLoader.getAdName()), this.logLevel);
        }
        this.logBuffer.append(StringCipher.decrypt("")).append(adLoader.getAdId()).append(StringCipher.decrypt("")).append(adLoader.getLoaderKey()).append(StringCipher.decrypt(""));
        if (this.parallelMode) {
            onLoaderAttachedAsync(adLoader);
        } else {
            handleLoaderEvent(adLoader);
        }
        if (!this.autoLoad || this.parallelMode) {
            onRelease();
        }
        setLoadingFlag(adLoader);
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732217L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Called by handleLoaderEvent when the queue is idle; it resumes the ad source.
     */
    @Override
    public void onLoadFinished() {
        long l = System.currentTimeMillis();
        this.adSource.onResume();
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732217L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Must be set before loader callbacks and onConfigChanged run, because they call the source
     * without a null check. bidStrategy records whether the source is an AutoBidStrategy or a
     * BidOnlyStrategy.
     */
    public void setAdSource(AdDecorator source) {
        long l = System.currentTimeMillis();
        this.adSource = source;
        this.bidStrategy = (source instanceof AutoBidStrategy) || (this.adSource instanceof BidOnlyStrategy);
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732217L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Ends the round for the winner. onRelease runs and notifyFirst(null) resets bestLoader to the
     * current top, or null, without telling any loader it lost. The listener then hears on a
     * worker either that the top loader is ready, with topLoaderReady set, or that loading failed.
     * isBusy is set and the slot routes the event either way.
     */
    public void cancelAll() {
        long l = System.currentTimeMillis();
        onRelease();
        notifyFirst(null);
        AdLoader activeLoader = getTopLoader();
        if (activeLoader != null) {
            this.topLoaderReady = true;
            AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
            TaskExecutor.runOnWorker(() -> notifyLoaderReady(activeLoader));
        } else {
            AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt("") + this.logBuffer, this.logLevel);
            AdLogger2.logWithLevel(this.cacheKey, this.logTag + StringCipher.decrypt(""), this.logLevel);
            TaskExecutor.runOnWorker(() -> notifyLoadFailed());
        }
        this.isBusy = true;
        if (this.slot != null) {
            this.slot.routeAdEvent(this.adUnitId);
        }
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1745567732217L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Called with a top loader that is ready or failed and with the bestLoader from before the
     * hand-out, ahead of notifyFirst replacing bestLoader.
     */
    public abstract void onBestLoaderChanged(AdLoader loader, AdLoader bidLoader);
}
