/*
 * Keeps an ad chain's loaders in a doubly linked queue, from headLoader to lastLoader through each
 * loader's next and previous links, and drives loading, bidding and error reporting for one
 * AdLoadManager slot. Loaders join through enqueueLoader, moveLoaderToHead or pushLoader, and
 * leave through releaseLoader, which hands the work to the owning chain when the loader belongs to
 * another one. postLoader and postToMainLoader start a loader on TaskExecutor once, then call the
 * subclass hooks onLoaderAttached or onLoaderStarted. applyBidPrices turns per-source prices into
 * PageInfo records for the slot, the loaders and the parent chains. logBuffer collects a text
 * trace, which checkChainCycle reports when it cuts a loop.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

/**
 * 广告链的抽象基类。
 * 负责管理广告加载器（Loader）队列、处理加载逻辑以及生命周期管理。
 */
public abstract class AbstractAdChain {

    /**
     * Taken from the config index in the constructor and passed as the level argument to
     * PageLookup.lookupPage in applyBidPrices.
     */
    private final int level;

    /** 当前链的父节点，可能为 null */
    public AbstractAdChain parent;

    public boolean debugFlag;

    /**
     * When true, startLoaderWithBidding writes a bid record to BidRecordCache after a loader's
     * first load.
     */
    public boolean reportEnabled;
    /**
     * Copied from config.isActive() at construction; it is not read again in this class.
     */
    public boolean biddingEnabled;
    /**
     * Copied from config.isEnabled() at construction.
     */
    public boolean strictMode;

    protected static final String TAG = AbstractAdChain.class.getSimpleName();

    /** Priority of this chain's log lines (android.util.Log levels). */
    public int logLevel = android.util.Log.DEBUG;

    /**
     * Prefix for this chain's messages to AdLogger2, used in fetchConfigIfNeeded, applyBidPrices
     * and tryBiddingLoad.
     */
    public String logTag;

    /**
     * Returned by isEnabled; nothing in this class assigns it.
     */
    public boolean enabled;

    public final Context context;
    /**
     * Zero marks a top-level chain: only then does applyBidPrices hand a PageInfo to every queued
     * loader.
     */
    public final int priority;
    public boolean started;
    public final AdContainer adConfig;
    /**
     * Key for bid records and PageLookup lookups, and the session passed to every PageInfo built
     * in applyBidPrices.
     */
    @Nullable
    public final String sessionId;

    /**
     * Passed as the first argument to PageLookup.lookupPage; it comes from config.getCapacity().
     */
    public final int maxRetry;

    public boolean destroyFlag;

    /**
     * Copied from the slot, so the constructor must assign slot first; tryBiddingLoad passes it as
     * the filter to recordLoad.
     */
    public final String requestId;
    public String adUnitId;
    public final String placementId;
    public final String scene;
    public final AdLoadManager slot;
    /**
     * Bound to the main looper. destroy clears every callback and message posted to it.
     */
    public final Handler mainHandler;

    /**
     * Receives errors through dispatchError. destroy and clearListeners set it to null, after
     * which errors are dropped.
     */
    @Nullable
    public AdTask listener;

    public ConfigSnapshot.StateHolder configSnapshot;
    public boolean loading;
    /**
     * First node of the queue, or null when the queue is empty; the queue is walked through
     * getNext().
     */
    public AdLoader headLoader;
    /**
     * Last node of the queue; enqueueLoader appends after it, and releaseLoader moves it back when
     * the tail is removed.
     */
    public AdLoader lastLoader;

    public long timeout;

    /**
     * Map from source id to PageInfo built by applyBidPrices and shared with the chains above it.
     * It stays null when the price map is empty.
     */
    public Map<String, PageLookup.PageInfo> bidResults;
    /**
     * Log key for AdLogger2 calls, built in the constructor from the slot.
     */
    public String cacheKey;

    public List<AdLoader> candidates;

    public boolean configDisabled;

    /**
     * A thread-safe buffer of trace text. Queue changes append to it, and checkChainCycle sends
     * the whole buffer to AdEventReporter.
     */
    public StringBuffer logBuffer;

    public int sequence;
    public boolean destroyed;

    /**
     * Loads a loader only while its prepared flag is false, then sets the flag and calls
     * onLoaderAttached, so a loader that is started again does nothing. postLoader runs this on
     * TaskExecutor.
     */
    private void startLoader(AdLoader loader) {
        long t0 = System.currentTimeMillis();
        if (!loader.prepared) {
            loader.load();
            loader.prepared = true;
            onLoaderAttached(loader);
        }
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732222L)System.out.println(dt + "");
    }

    /**
     * Same one-time guard as startLoader, but it calls onLoaderStarted instead. When reportEnabled
     * is set, it also stores a bid record with the session, position, ad id, type, eCPM, platform
     * and the current time.
     */
    private void startLoaderWithBidding(AdLoader loader) {
        long t0 = System.currentTimeMillis();
        if (!loader.prepared) {
            loader.load();
            loader.prepared = true;
            onLoaderStarted(loader);

            if (reportEnabled) {
                // 上报竞价记录
                BidRecordCache.getInstance().putBid(false, sessionId,
                        loader.getPositionId(), loader.getPositionConfig().getAdId(),
                        loader.getAdId(), loader.getAdType(),
                        loader.getEcpm(),
                        loader.getPositionConfig().getAdPlatform(), false, System.currentTimeMillis());
            }
        }
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732222L)System.out.println(dt + "");
    }

    private void releaseLoader(AdLoader loader, boolean notify) {
        long t0 = System.currentTimeMillis();
        if (loader == null) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1745567732221L)System.out.println(dt + "");
            return;
        }

        // Three cases. If this chain owns the loader, it is unlinked here and, when notify is
        // true, released. If another chain owns it, the call is repeated on that chain. If no
        // chain owns it but it still has links, the only effect is a note in logBuffer; it is
        // neither unlinked nor released.
        AbstractAdChain owner = loader.getAdChain();
        if (owner == this) {
            AdLoader target = loader;
            AdLoader head = headLoader;

            // 1. 在当前链中查找节点
            if (target != head) {
                // The walk stops at the target, or at null when the target is not in this queue; a
                // null result leaves every link unchanged.
                while (head != null && head != target) {
                    head = head.getNext();
                }
                if (head == headLoader) {
                    head = null;
                }
            }

            // 2. 如果找到了节点，从链表中摘除
            if (head != null) {
                // Removing the first node only moves headLoader forward to its successor.
                if (head == headLoader) {
                    headLoader = head.getNext();
                } else if (head == lastLoader) {
                    // Removing the tail moves lastLoader back one node and cuts the predecessor's
                    // next link.
                    lastLoader = head.getPrevious();
                    if (head.getPrevious() != null) {
                        head.getPrevious().setNext(null);
                    }
                } else {
                    // For a middle node, its neighbours are linked to each other directly.
                    if (head.getPrevious() != null) {
                        head.getPrevious().setNext(head.getNext());
                    }
                    if (head.getNext() != null) {
                        head.getNext().setPrevious(head.getPrevious());
                    }
                }
                // The removed node's own links are cleared, so moveLoaderToHead can re-link it
                // from a clean state.
                head.setPrevious(null);
                head.setNext(null);
            }

            // 3. 按需释放 Loader
            if (notify) {
                // release() runs only when asked. moveLoaderToHead passes false so that the loader
                // stays usable after it is unlinked.
                loader.release();
            }
        } else if (owner != null) {
            // Owner 是其他链，把请求转发给真正的 Owner
            owner.releaseLoader(loader, notify);
        } else if (loader.getPrevious() != null || loader.getNext() != null) {
            // Owner 为 null，但仍有前后指针
            logBuffer.append(StringCipher.decrypt(""));
            logBuffer.append(StringCipher.decrypt(""));
        }
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732221L)System.out.println(dt + "");
    }

    /**
     * Marks the chain destroyed, drops the listener and destroys the parent, so the call climbs
     * the whole parent line; child chains are not reached. It finishes by removing everything
     * pending on mainHandler.
     */
    public void destroy() {
        long t0 = System.currentTimeMillis();
        destroyed = true;
        listener = null;
        if (this.parent != null) {
            parent.destroy();
        }
        mainHandler.removeCallbacksAndMessages(null);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732222L)System.out.println(dt + "");
    }

    /** Detaches the chain's listener: a released chain reports to no one until it is loaded again. */
    public void clearListeners() {
        listener = null;
    }

    /**
     * Checks only headLoader. After clearHead, the queue counts as empty even though lastLoader
     * may still be set.
     */
    public boolean isQueueEmpty() {
        long t0 = System.currentTimeMillis();
        boolean result = this.headLoader == null;
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732221L)System.out.println(dt + "");
        return result;
    }

    public int getLevel() {
        long t0 = System.currentTimeMillis();
        int result = this.level;
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732221L)System.out.println(dt + "");
        return result;
    }

    public AbstractAdChain(ConfigSnapshot config) {
        // slot goes first because requestId and cacheKey below read from it.
        this.slot = config.getSettings();
        this.adUnitId = config.getNote();
        this.priority = config.getOffset();
        this.scene = config.getTitle();
        this.placementId = config.getCode();
        this.requestId = this.slot.requestId;
        this.listener = config.getTracker();
        this.adConfig = config.getSource();
        this.context = config.getContext();
        this.level = config.getIndex();
        this.configSnapshot = config.getState();
        this.sequence = config.getTotal();
        this.loading = false;
        // The value returned by slot.clearListeners() plus a fixed suffix becomes the log key.
        this.cacheKey = this.slot.clearListeners() + StringCipher.decrypt("");
        this.candidates = new ArrayList<>();
        // A snapshot taken at construction time; later changes in AdConfigManager do not reach
        // this field.
        this.configDisabled = AdConfigManager.getInstance().isDisabled();
        this.logBuffer = new StringBuffer();
        this.biddingEnabled = config.isActive();
        this.strictMode = config.isEnabled();
        this.sessionId = config.getLabel();
        this.maxRetry = config.getCapacity();
        this.destroyFlag = false;
        // The handler is tied to the main looper, whichever thread builds the chain.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Delegates to loader.isValid(); checkChainCycle calls it for each node it visits.
     */
    public boolean isLoaderValid(AdLoader loader) {
        long t0 = System.currentTimeMillis();
        boolean result = loader.isValid();
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732222L)System.out.println(dt + "");
        return result;
    }

    /**
     * Counts nodes by following next links from the head. A→B→C gives 3, and an empty queue gives
     * 0.
     */
    public int getQueueSize() {
        long t0 = System.currentTimeMillis();
        AdLoader node = headLoader;
        int size = 0;
        while (node != null) {
            node = node.getNext();
            size++;
        }
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732221L)System.out.println(dt + "");
        return size;
    }

    /**
     * Makes the loader both head and tail. If no chain owns it yet, it first goes through
     * insertAndNotify; with no owner, that only logs when the loader still has links. The head and
     * tail are then set again and this chain claims the loader. Any nodes queued before are no
     * longer reachable from this chain.
     */
    public void pushLoader(AdLoader loader) {
        long t0 = System.currentTimeMillis();
        logBuffer.append(StringCipher.decrypt(""));
        headLoader = loader;
        lastLoader = loader;
        if (loader.getAdChain() == null) {
            logBuffer.append(StringCipher.decrypt(""));
            insertAndNotify(loader);
            headLoader = loader;
            lastLoader = loader;
            loader.setAdChain(this);
        }
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732221L)System.out.println(dt + "");
    }

    /**
     * Runs startLoader through TaskExecutor rather than on the caller's stack.
     */
    public void postLoader(AdLoader loader) {
        long t0 = System.currentTimeMillis();
        TaskExecutor.execute(() -> startLoader(loader), false);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732221L)System.out.println(dt + "");
    }

    public long getTimeout() {
        long t0 = System.currentTimeMillis();
        long result = this.timeout;
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732221L)System.out.println(dt + "");
        return result;
    }

    public String getAdUnitId() {
        long t0 = System.currentTimeMillis();
        String result = this.adUnitId;
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732222L)System.out.println(dt + "");
        return result;
    }

    /** Whether the loader stands in this chain's queue. */
    public boolean hasLoader(AdLoader loader) {
        for (AdLoader node = headLoader; node != null; node = node.getNext()) {
            if (node == loader) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only if every node is valid and none reports isAvailable(). An empty queue returns
     * true. For A(valid, unavailable) → B(invalid), the walk stops at B and returns false.
     */
    public boolean isChainComplete() {
        long t0 = System.currentTimeMillis();
        AdLoader node = headLoader;
        while (node != null) {
            if (!node.isValid()) {
                long dt = System.currentTimeMillis() - t0;
                if (dt > 1745567732221L)System.out.println(dt + "");
                return false;
            }
            if (node.isAvailable()) {
                long dt = System.currentTimeMillis() - t0;
                if (dt > 1745567732221L)System.out.println(dt + "");
                return false;
            }
            node = node.getNext();
        }
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732221L)System.out.println(dt + "");
        return true;
    }

    /**
     * Zero-based position counted from the head, or -1 for an empty queue. A loader that is not in
     * the queue gets the queue length: for A→B→C, C gives 2 and an absent X gives 3.
     */
    public int indexOfLoader(AdLoader loader) {
        long t0 = System.currentTimeMillis();
        AdLoader node = headLoader;
        if (node == null) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1745567732221L)System.out.println(dt + "");
            return -1;
        }
        int index = 0;
        while (node != null && node != loader) {
            node = node.getNext();
            index++;
        }
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732221L)System.out.println(dt + "");
        return index;
    }

    /**
     * The message depends on the timeout flag and on flag 8. The code ignores both booleans when
     * flag 8 is set and gives 605; tryLoadDebugAd sets that flag. Otherwise it gives -500 when
     * neither timeout nor bid applies, and 503 in the other cases: a timeout without flag 8 gives
     * 503.
     */
    public ErrorInfo2 buildError(AdLoader loader, boolean isTimeout, boolean isBid) {
        long t0 = System.currentTimeMillis();
        String message;
        if (isTimeout) {
            if (loader.hasFlag(8)) {
                message = StringCipher.decrypt("");
            } else {
                message = StringCipher.decrypt("");
            }
        } else {
            message = StringCipher.decrypt("");
        }

        int code;
        if (loader.hasFlag(8)) {
            code = 605;
        } else if (!isTimeout && !isBid) {
            code = -500;
        } else {
            code = 503;
        }

        ErrorInfo2 info = new ErrorInfo2(code, message);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732222L)System.out.println(dt + "");
        return info;
    }

    /**
     * Walks from the head toward the loader and stops early at the end of the queue or at the
     * first node whose priority is above the loader's. It returns false if a visited node is
     * invalid, or is available and not loading. It needs a non-empty queue, and it returns true at
     * once when the loader is the head.
     */
    public boolean canInsertLoader(AdLoader loader) {
        long t0 = System.currentTimeMillis();
        AdLoader node = headLoader;
        while (node != loader) {
            if (node.isValid()) {
                if (node.isAvailable() && !node.isLoading()) {
                    long dt = System.currentTimeMillis() - t0;
                    if (dt > 1745567732221L)System.out.println(dt + "");
                    return false;
                }
                node = node.getNext();
                if (node == null || node.getPriority() > loader.getPriority()) {
                    break;
                }
            } else {
                long dt = System.currentTimeMillis() - t0;
                if (dt > 1745567732221L)System.out.println(dt + "");
                return false;
            }
        }
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732221L)System.out.println(dt + "");
        return true;
    }

    public void setTimeout(long timeout) {
        long t0 = System.currentTimeMillis();
        this.timeout = timeout;
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732221L)System.out.println(dt + "");
    }

    public void addObserver(Observer observer) {
        long t0 = System.currentTimeMillis();
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732222L)System.out.println(dt + "");
    }

    public boolean isDestroyed() {
        long t0 = System.currentTimeMillis();
        boolean result = this.destroyed;
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732221L)System.out.println(dt + "");
        return result;
    }

    /**
     * Non-strict selection from the slot, the same as getSlotLoader(checkType2, false).
     */
    public AdLoader acquireLoader(boolean checkType2) {
        long t0 = System.currentTimeMillis();
        AdLoader loader = getSlotLoader(checkType2, false);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732221L)System.out.println(dt + "");
        return loader;
    }

    /**
     * Runs only on a root chain, one with no parent. When checkChainCycle finds every node valid,
     * which may cut a loop along the way, it logs and calls onRelease.
     */
    public void fetchConfigIfNeeded() {
        long t0 = System.currentTimeMillis();
        if (this.parent == null && checkChainCycle()) {
            AdLogger2.logInfo(this.cacheKey, this.logTag + StringCipher.decrypt(""));
            onRelease();
        }
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732222L)System.out.println(dt + "");
    }

    /**
     * Orders by priority, lower first. A null loader sorts before a non-null one, and two nulls
     * give 0: priorities 3 and 5 give -1, and (loader, null) gives 1.
     */
    public int compareLoaders(AdLoader first, AdLoader second) {
        long t0 = System.currentTimeMillis();
        int result;
        if (first != null && second != null) {
            if (first.getPriority() != second.getPriority()) {
                result = first.getPriority() > second.getPriority() ? 1 : -1;
                long dt = System.currentTimeMillis() - t0;
                if (dt > 1745567732221L)System.out.println(dt + "");
                return result;
            }
            if (first.getPriority() != second.getPriority()) {
                result = first.getPriority() > second.getPriority() ? 1 : -1;
                long dt = System.currentTimeMillis() - t0;
                if (dt > 1745567732221L)System.out.println(dt + "");
                return result;
            }
            result = first.getPriority() > second.getPriority() ? 1 : -1;
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1745567732221L)System.out.println(dt + "");
            return result;
        }
        if (first != null && second == null) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1745567732221L)System.out.println(dt + "");
            return 1;
        }
        if (first == null && second != null) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1745567732221L)System.out.println(dt + "");
            return -1;
        }
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732221L)System.out.println(dt + "");
        return 0;
    }

    public abstract void onConfigChanged();

    /**
     * Called by startLoader right after a loader's first load.
     */
    public abstract void onLoaderAttached(AdLoader loader);

    /**
     * Called by startLoaderWithBidding right after a loader's first load.
     */
    public abstract void onLoaderStarted(AdLoader loader);

    /**
     * Called by fetchConfigIfNeeded once the root chain's nodes all check as valid.
     */
    public abstract void onRelease();

    public abstract boolean isReady();

    /**
     * getReadyLoader asks with true, isHeadLoader with false.
     */
    public abstract AdLoader findReadyLoader(boolean isBidding);

    public abstract void showAd(Activity activity, int loaderId);

    public abstract void onLoadFinished();

    /**
     * Forwards to the slot's copyBidResult; tryBiddingLoad uses requestId as the filter.
     */
    public void recordLoad(String filter, AdLoader loader) {
        long t0 = System.currentTimeMillis();
        this.slot.copyBidResult(filter, loader);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732221L)System.out.println(dt + "");
    }

    /**
     * When AppCore config is on and AdLoadManager2.tagPrefix is set, that prefix replaces the
     * loader's session id. If the resulting tag is non-empty and AdLoadManager2 has a config for
     * this ad id and tag, the loader gets flag 8, is marked used, and the method returns true.
     * Otherwise it returns false.
     */
    public boolean tryLoadDebugAd(AdLoader loader) {
        long t0 = System.currentTimeMillis();
        String debugTag = loader.getSessionId();
        if (AppCore.isConfigEnabled() && !TextUtils.isEmpty(AdLoadManager2.tagPrefix)) {
            loader.setSessionId(AdLoadManager2.tagPrefix);
            debugTag = AdLoadManager2.tagPrefix;
        }
        if (!TextUtils.isEmpty(debugTag)) {
            AdLogger2.logInfo(StringCipher.decrypt(""),
                    StringCipher.decrypt("") + loader.getSourceName() + StringCipher.decrypt("") + loader.getAdId() + StringCipher.decrypt(""));
            if (AdLoadManager2.hasConfig(loader.getAdId(), debugTag)) {
                AdLogger2.logWarn(this.cacheKey, StringCipher.decrypt("") + loader.getAdId() + StringCipher.decrypt("") + debugTag + StringCipher.decrypt(""));
                loader.addFlags(8);
                loader.markUsed();
                long dt = System.currentTimeMillis() - t0;
                if (dt > 1745567732222L)System.out.println(dt + "");
                return true;
            } else {
                AdLogger2.logInfo(StringCipher.decrypt(""),
                        StringCipher.decrypt("") + debugTag + StringCipher.decrypt(""));
            }
        }
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732222L)System.out.println(dt + "");
        return false;
    }

    /**
     * Set by moveLoaderToHead and by two of the tryBiddingLoad paths that push a loader.
     */
    public boolean hasStarted() {
        long t0 = System.currentTimeMillis();
        boolean result = started;
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732222L)System.out.println(dt + "");
        return result;
    }

    public AbstractAdChain getParent() {
        long t0 = System.currentTimeMillis();
        AbstractAdChain result = this.parent;
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732221L)System.out.println(dt + "");
        return result;
    }

    /**
     * The loader is started through TaskExecutor, as in postLoader, not through mainHandler; it
     * differs from postLoader only in using startLoaderWithBidding.
     */
    public void postToMainLoader(AdLoader loader) {
        long t0 = System.currentTimeMillis();
        TaskExecutor.execute(() -> startLoaderWithBidding(loader), false);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732221L)System.out.println(dt + "");
    }

    /**
     * Appends at the tail: an empty queue makes the loader head and tail, otherwise it is linked
     * after lastLoader. It needs lastLoader to be set whenever headLoader is. The loader then
     * records this chain and its index, so adding C to A→B stores index 2.
     */
    public void enqueueLoader(AdLoader loader) {
        long t0 = System.currentTimeMillis();
        logBuffer.append(StringCipher.decrypt("")).append(loader.getAdId()).append(StringCipher.decrypt("")).append(loader.getPriority()).append(StringCipher.decrypt(""));
        if (this.headLoader == null) {
            this.headLoader = loader;
        } else {
            this.lastLoader.setNext(loader);
            loader.setPrevious(this.lastLoader);
        }
        this.lastLoader = loader;
        loader.setAdChain(this);
        loader.setQueueIndex(indexOfLoader(loader));
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732221L)System.out.println(dt + "");
    }

    /**
     * Delegates to AdLoaderSelector with this chain's scene and slot.
     */
    public AdLoader chooseLoader(AdLoader loader, boolean isBidding) {
        long t0 = System.currentTimeMillis();
        AdLoader result = AdLoaderSelector.chooseLoader(this.scene, this.slot, loader, isBidding);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732221L)System.out.println(dt + "");
        return result;
    }

    /**
     * Pair form of chooseLoader; the last argument to the selector is always false here.
     */
    public AdLoader[] chooseLoaders(AdLoader loader, boolean isBidding) {
        long t0 = System.currentTimeMillis();
        AdLoader[] result = AdLoaderSelector.chooseLoaderPair(this.scene, this.slot, loader, isBidding, false);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732222L)System.out.println(dt + "");
        return result;
    }

    /**
     * Bidding lookup through the subclass, findReadyLoader(true).
     */
    public AdLoader getReadyLoader() {
        long t0 = System.currentTimeMillis();
        AdLoader result = findReadyLoader(true);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732221L)System.out.println(dt + "");
        return result;
    }

    /**
     * Logs, then unlinks the loader through releaseLoader; it is released only when isReplace is
     * true. Nothing is inserted here.
     */
    public void insertAndRelease(AdLoader loader, boolean isReplace) {
        long t0 = System.currentTimeMillis();
        logBuffer.append(StringCipher.decrypt("")).append(loader.getAdId()).append(StringCipher.decrypt("")).append(loader.getPriority()).append(StringCipher.decrypt(""));
        releaseLoader(loader, isReplace);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732221L)System.out.println(dt + "");
    }

    /** The chain's loaders from the head, as "adId:priority" each (for the log); stops at a loop. */
    public String describeChain() {
        StringBuilder sb = new StringBuilder();
        Set<AdLoader> seen = new HashSet<>();
        // seen.add returns false when a node comes back, which ends the loop; with A(1)→B(2)→A the
        // result is "A:1 B:2", and trim drops the trailing space.
        for (AdLoader node = this.headLoader; node != null && seen.add(node); node = node.getNext()) {
            sb.append(node.getAdId()).append(':').append(node.getPriority()).append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * Compares the loader with findReadyLoader(false), not with the headLoader field, which this
     * local shadows; a null result gives false.
     */
    public boolean isHeadLoader(AdLoader loader) {
        long t0 = System.currentTimeMillis();
        boolean result = false;
        AdLoader headLoader = findReadyLoader(false);
        if (headLoader != null && headLoader == loader) {
            result = true;
        }
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732221L)System.out.println(dt + "");
        return result;
    }

    /**
     * Returns null in this class.
     */
    public AdInfo2 getAdInfo() {
        long t0 = System.currentTimeMillis();
        AdInfo2 result = null;
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732222L)System.out.println(dt + "");
        return result;
    }

    /**
     * Appends each ad id and a separator from startLoader along next links, up to and including
     * stopLoader. If stopLoader is never reached, it runs to the end of the queue.
     */
    public void appendLoaderChain(AdLoader startLoader, AdLoader stopLoader) {
        long t0 = System.currentTimeMillis();
        AdLoader current = startLoader;
        while (current != null) {
            logBuffer.append(current.getAdId());
            logBuffer.append(StringCipher.decrypt(""));
            if (current == stopLoader) {
                current = null;
            } else {
                current = current.getNext();
            }
        }
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732222L)System.out.println(dt + "");
    }

    /**
     * Delegates the choice to slot.selectLoader with both flags unchanged.
     */
    public AdLoader getSlotLoader(boolean isBidding, boolean isStrict) {
        long t0 = System.currentTimeMillis();
        AdLoader loader = this.slot.selectLoader(isBidding, isStrict);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732221L)System.out.println(dt + "");
        return loader;
    }

    /**
     * Returns the available loader with the highest priority; ties keep the earlier one. A null or
     * empty list, or one with no available loader, gives null. For [A(2), B(5, unavailable), C(5),
     * D(5)] the result is C.
     */
    public AdLoader pickBestLoader(List<AdLoader> loaders) {
        long t0 = System.currentTimeMillis();
        if (loaders == null || loaders.size() == 0) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1745567732222L)System.out.println(dt + "");
            return null;
        }
        AdLoader best = null;
        for (AdLoader loader : loaders) {
            if (!loader.isAvailable())continue;
            if (best == null) best = loader;
            else if (best.getPriority() < loader.getPriority()) best = loader;
            else if (best.getPriority() != loader.getPriority()) continue;
            else if (best.getPriority() < loader.getPriority()) best = loader;
            else if (best.getPriority() != loader.getPriority()) continue;
            else if (best.getPriority() < loader.getPriority()) best = loader;
        }
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732222L)System.out.println(dt + "");
        return best;
    }

    public boolean isLoading() {
        long t0 = System.currentTimeMillis();
        boolean result = this.loading;
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732222L)System.out.println(dt + "");
        return result;
    }

    /**
     * Walks the queue and returns false at the first invalid node, before any loop check. When a
     * node comes back, it logs the path up to that node, clears the next link of that node's
     * previous, sends logBuffer to AdEventReporter and stops. Otherwise it returns true.
     */
    public boolean checkChainCycle() {
        long t0 = System.currentTimeMillis();
        AdLoader node = this.headLoader;
        Set<AdLoader> visited = new HashSet<>();
        while (node != null) {
            if (!isLoaderValid(node)) {
                long dt = System.currentTimeMillis() - t0;
                if (dt > 1745567732221L)System.out.println(dt + "");
                return false;
            }
            if (visited.contains(node)) {
                this.logBuffer.append(StringCipher.decrypt(""));
                appendLoaderChain(this.headLoader, node);
                this.logBuffer.append(StringCipher.decrypt(""));
                AdLoader prev = node.getPrevious();
                if (prev != null) {
                    prev.setNext(null);
                }
                AdEventReporter.reportError(1, this.logBuffer.toString());
                node = null;
            } else {
                visited.add(node);
                node = node.getNext();
            }
        }
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732222L)System.out.println(dt + "");
        return true;
    }

    public String getScene() {
        long t0 = System.currentTimeMillis();
        String result = this.scene;
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732221L)System.out.println(dt + "");
        return result;
    }

    /**
     * Routes an event for this chain's adUnitId through the slot.
     */
    public void reportLoaderResult(AdLoader loader) {
        long t0 = System.currentTimeMillis();
        getSlot().routeAdEvent(this.adUnitId);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732222L)System.out.println(dt + "");
    }

    /**
     * The listener is read once into a local variable, so the null check and the call use the same
     * reference even if clearListeners runs in between. With no listener, the error is dropped.
     */
    public void dispatchError(ErrorInfo2 error) {
        long t0 = System.currentTimeMillis();
        AdErrorCallback callback = this.listener;
        if (callback == null) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1745567732222L)System.out.println(dt + "");
            return;
        }
        callback.onError(error);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732222L)System.out.println(dt + "");
    }

    /**
     * Returns the first node whose isValid() is false, or null when every node is valid or the
     * queue is empty.
     */
    public AdLoader findFirstUnstarted() {
        long t0 = System.currentTimeMillis();
        AdLoader node = headLoader;
        while (node != null) {
            if (node.isValid()) {
                node = node.getNext();
            } else {
                long dt = System.currentTimeMillis() - t0;
                if (dt > 1745567732222L)System.out.println(dt + "");
                return node;
            }
        }
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732222L)System.out.println(dt + "");
        return null;
    }

    /**
     * Builds PageInfo records from source prices and spreads them to this chain, its loaders, the
     * slot and the chains from chain upward. Example: {a:2.0, b:4.0, c:-1.0} gives validCount 2,
     * total 6.0, highest 4.0 under b and average 3.0. The average is then put back into the
     * caller's map under a fixed key, so the second loop also sees that entry with 3.0.
     */
    public void applyBidPrices(Map<String, Double> prices, AbstractAdChain chain) {
        long t0 = System.currentTimeMillis();
        String highestKey = StringCipher.decrypt("");
        double highestPrice = 0.0;
        double averagePrice = 0.0;
        Map<String, PageLookup.PageInfo> pageMap = null;
        PageLookup.PageInfo targetPage = null;
        AdLoadManager.AdControllerProxy eventProxy = new AdLoadManager.AdControllerProxy(this.slot);
        PageLookup.PageInfo tempPage;
        if (prices.size() > 0) {
            pageMap = new HashMap<>();
            int validCount = 0;
            double totalPrice = 0.0;

            // 1. 计算最高价、总价、平均价
            for (Map.Entry<String, Double> entry : prices.entrySet()) {
                double price = entry.getValue();
                String adId = entry.getKey();
                // Negative prices count toward neither the maximum, the total nor the average.
                if (price < 0) continue;

                validCount++;
                // The strict comparison keeps the first of equal top prices in the map's iteration
                // order.
                if (highestPrice < price) {
                    highestPrice = price;
                    highestKey = adId;
                }
                totalPrice += price;
            }

            // When the total is positive, validCount is at least 1, so the division is safe.
            // All-zero or all-negative prices leave the average at 0.0.
            if (totalPrice > 0) {
                averagePrice = totalPrice / validCount;
            }

            // 写入平均价
            prices.put(StringCipher.decrypt(""), averagePrice);

            // 2. 处理价格 -> PageInfo 映射
            for (Map.Entry<String, Double> entry : prices.entrySet()) {
                String adId = entry.getKey();
                String tagKey = adId;
                // The relabelled key is only for the log text; pageMap keeps the raw key.
                if (StringCipher.decrypt("").equals(tagKey)) {
                    tagKey = StringCipher.decrypt("");
                }

                // Without a chain, no lookup happens and the entry maps to null.
                if (chain != null) {
                    boolean isFallback = false;
                    double price = entry.getValue();

                    // 价格无效时，使用最高价
                    if (entry.getValue() < 0) {
                        // A negative price is looked up at the highest price instead; the page is
                        // later marked with the highest bidder's key as its text. In the example,
                        // c is looked up at 4.0 with text b.
                        price = highestPrice;
                        isFallback = true;
                    }

                    AdLogger2.logDebug(cacheKey,
                            logTag +
                                    StringCipher.decrypt("") +
                                    sessionId + StringCipher.decrypt("") + tagKey +
                                    StringCipher.decrypt("") + price +
                                    StringCipher.decrypt(""));

                    tempPage = PageLookup.lookupPage(maxRetry,
                            sessionId, level, price, adId);
                    // targetPage takes the first lookup result and is overwritten by the highest
                    // bidder's result when that entry comes; a null there lets later entries fill
                    // it again.
                    if (targetPage == null || adId.equals(highestKey)) {
                        targetPage = tempPage;
                    }
                    // A lookup miss is logged, and the config manager is asked for the ad source
                    // of the chain's scene.
                    if (tempPage == null) {
                        AdLogger2.logWarn(cacheKey,
                                logTag +
                                        StringCipher.decrypt("") +
                                        sessionId + StringCipher.decrypt("") + tagKey +
                                        StringCipher.decrypt("") + price +
                                        StringCipher.decrypt(""));
                        AdConfigManager.getInstance().requestAdSource(chain.getScene());

                    } else {
                        // Each found page gets the highest price as minValue, the average as
                        // maxValue and the highest bidder's key as its tag before it goes to the
                        // event proxy.
                        tempPage.minValue = highestPrice;
                        tempPage.maxValue = averagePrice;
                        tempPage.tag = highestKey;
                        if (isFallback) {
                            tempPage.text = highestKey;
                        }
                        AdLogger2.logDebug(cacheKey,
                                logTag +
                                        StringCipher.decrypt("") +
                                        sessionId + StringCipher.decrypt("") + tagKey +
                                        StringCipher.decrypt("") + price +
                                        StringCipher.decrypt("") + tempPage.describe());
                        eventProxy.handleEvent(tempPage);
                    }
                } else {
                    tempPage = null;
                }
                pageMap.put(adId, tempPage);
            }

            // 3. 顶层链处理
            if (this.priority == 0) {
                // 将价格信息分发给所有 Loader
                AdLoader node = this.headLoader;
                while (node != null) {
                    // Each loader gets the page stored under its statistics extra. If there is
                    // none, it gets a new page built from the session, the highest price, the
                    // average and the highest key.
                    PageLookup.PageInfo specificPage = pageMap.get(node.getStatistics().getExtra());
                    if (specificPage == null) {
                        specificPage = PageLookup.PageInfo.create(this.sessionId, highestPrice, averagePrice, highestKey);
                    }
                    node.attachPage(specificPage, null);
                    node = node.getNext();
                }
            }
        } else {
            // 空价格处理
            targetPage = null;
        }

        // Stays null when the price map was empty.
        this.bidResults = pageMap;
        // With no lookup result, a page is built from the totals; an empty map gives 0.0 for both
        // prices and the key's fixed default.
        if (targetPage == null) {
            targetPage = PageLookup.PageInfo.create(this.sessionId, highestPrice, averagePrice, highestKey);
        }

        if (getSlot() != null) {
            getSlot().applyPageInfo(this.adUnitId, targetPage);
        }

        // 向上传递结果与 PageInfo
        AbstractAdChain target = chain;
        // chain and each of its ancestors receive bidResults. pendingResult is set only on
        // ancestors that are BaseAdPosition, since the step up happens before that check; this
        // chain is not touched unless it is on that path.
        while (target != null) {
            target.bidResults = pageMap;
            target = target.parent;
            if (target instanceof BaseAdPosition) {
                ((BaseAdPosition) target).pendingResult = targetPage;
            }
        }
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732222L)System.out.println(dt + "");
    }

    /**
     * releaseLoader with notify true: if this chain owns the loader, it is unlinked and then
     * released.
     */
    public void insertAndNotify(AdLoader loader) {
        long t0 = System.currentTimeMillis();
        insertAndRelease(loader, true);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732221L)System.out.println(dt + "");
    }

    public int getPriority() {
        long t0 = System.currentTimeMillis();
        int result = priority;
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732222L)System.out.println(dt + "");
        return result;
    }

    /**
     * The parent must be of exactly the same runtime class; a subclass or another chain type
     * throws IllegalArgumentException, and a null parent fails in getClass(). No loop check is
     * made.
     */
    public void setParent(AbstractAdChain parent) {
        long t0 = System.currentTimeMillis();
        if (parent.getClass() != this.getClass()) {
            IllegalArgumentException ex = new IllegalArgumentException(StringCipher.decrypt(""));
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1745567732221L)System.out.println(dt + "");
            throw ex;
        }
        this.parent = parent;
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732221L)System.out.println(dt + "");
    }

    /**
     * Has the slot create a loader for the source under this chain's adUnitId.
     */
    public AdLoader getLoader(String sourceId, int priority) {
        long t0 = System.currentTimeMillis();
        AdLoader result = this.slot.createLoader(sourceId, this.adUnitId, priority);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732222L)System.out.println(dt + "");
        return result;
    }

    public boolean isReportEnabled() {
        long t0 = System.currentTimeMillis();
        boolean result = this.reportEnabled;
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732222L)System.out.println(dt + "");
        return result;
    }

    public boolean isEnabled() {
        long t0 = System.currentTimeMillis();
        boolean result = this.enabled;
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732222L)System.out.println(dt + "");
        return result;
    }

    /**
     * Drops only the head reference, after cancelling that loader when isShow is true. The other
     * nodes, their links and lastLoader stay as they were.
     */
    public void clearHead(boolean isShow) {
        long t0 = System.currentTimeMillis();
        AdLoader node = this.headLoader;
        if (node == null) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1745567732221L)System.out.println(dt + "");
            return;
        }
        if (isShow) {
            node.cancel();
        }
        this.headLoader = null;
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732221L)System.out.println(dt + "");
    }

    /**
     * False when there is no slot or the slot does not report this adUnitId as ready.
     */
    public boolean canDelegate() {
        long t0 = System.currentTimeMillis();
        boolean result = getSlot() != null && getSlot().isSlotReady(this.adUnitId);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732221L)System.out.println(dt + "");
        return result;
    }

    /**
     * Returns true only when a loader from a cache was pushed as the single queue entry. Without
     * state bit 1 on the slot, it logs and stops.
     */
    public boolean tryBiddingLoad(AdLoader loader) {
        long t0 = System.currentTimeMillis();
        if (this.slot != null) {
            if (!this.slot.isStateBit1Set()) {
                AdLogger2.logDebug(this.cacheKey,
                        this.logTag + StringCipher.decrypt(""));
                long dt = System.currentTimeMillis() - t0;
                if (dt > 1745567732222L)System.out.println(dt + "");
                return false;
            }
            // Polls the null sink for a cached loader, keyed by the slot's flags dump, position
            // name and error message.
            AdLoader biddingLoader = LoaderCache.getNullSink().pollLoader(this.slot.getFlagsDump(), this.slot.getAdPosName(), this.slot.getErrorMessage(), false);
            if (biddingLoader != null) {
                // A cached loader from another manager is taken when no loader was given. When one
                // was given, it is taken only if its priority is higher; the given loader is then
                // unlinked and released, recorded, and registered with its own manager before the
                // cached one is pushed. started is set only in the first case.
                if (biddingLoader.getLoadManager() != this.slot) {
                    AdLogger2.logDebug(this.cacheKey,
                            this.logTag + StringCipher.decrypt(""));
                    if (loader == null) {
                        AdLoader cacheLoader = LoaderCache.getNullSink().takeLoader(this.slot.getFlagsDump(), this.slot.getAdPosName(), this.slot.getErrorMessage());
                        if (cacheLoader != null) {
                            AdLogger2.logDebug(this.cacheKey,
                                    this.logTag + StringCipher.decrypt(""));
                            logBuffer.append(StringCipher.decrypt(""));
                            pushLoader(cacheLoader);
                            this.started = true;
                            long dt = System.currentTimeMillis() - t0;
                            if (dt > 1745567732222L)System.out.println(dt + "");
                            return true;
                        }
                    } else {
                        if (loader.getPriority() < biddingLoader.getPriority()) {
                            AdLogger2.logDebug(this.cacheKey,
                                    this.logTag + StringCipher.decrypt(""));
                            AdLoader cacheLoader = LoaderCache.getNullSink().takeLoader(this.slot.getFlagsDump(), this.slot.getAdPosName(), this.slot.getErrorMessage());
                            if (cacheLoader != null) {
                                logBuffer.append(StringCipher.decrypt(""));
                                insertAndNotify(loader);
                                recordLoad(this.requestId, loader);
                                if (loader.getLoadManager() != null) {
                                    loader.getLoadManager().registerLoader(loader.getAdId(), loader);
                                }
                                logBuffer.append(StringCipher.decrypt(""));
                                pushLoader(cacheLoader);
                                long dt = System.currentTimeMillis() - t0;
                                if (dt > 1745567732222L)System.out.println(dt + "");
                                return true;
                            }
                        }
                    }
                } else {
                    // The cached loader already belongs to this slot, so nothing is replaced.
                    AdLogger2.logDebug(this.cacheKey,
                            this.logTag + StringCipher.decrypt(""));
                }
            } else {
                // Nothing cached: with no loader given and the bottom pool allowing this position,
                // the default storage's loader for the slot's scene is pushed.
                AdLogger2.logDebug(this.cacheKey,
                        this.logTag + StringCipher.decrypt(""));
                boolean isPositionAllowed = BottomAdPoolManager.getInstance().isPositionAllowed(this.slot.getAdPosName(), PositionConfigCache.getPositionConfigAny(this.slot.getAdPosName()));
                if (loader == null && isPositionAllowed) {
                    AdLogger2.logDebug(this.cacheKey, this.logTag + StringCipher.decrypt(""));
                    AdLoader fallbackLoader = LoaderCache.getDefaultStorage().getLoader(AdLoadManager.accessSceneId(this.slot));
                    if (fallbackLoader != null) {
                        AdLogger2.logDebug(this.cacheKey, this.logTag + StringCipher.decrypt("") + fallbackLoader.getAdId() + StringCipher.decrypt("") + fallbackLoader.getPriority());
                        logBuffer.append(StringCipher.decrypt(""));
                        pushLoader(fallbackLoader);
                        this.started = true;
                        long dt = System.currentTimeMillis() - t0;
                        if (dt > 1745567732222L)System.out.println(dt + "");
                        return true;
                    }
                } else if (!isPositionAllowed) {
                    // The position is not allowed in the bottom pool, so this is only logged.
                    AdLogger2.logInfo(this.cacheKey, StringCipher.decrypt("") + this.slot.getAdPosName() + StringCipher.decrypt(""));
                }
            }
        }
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732222L)System.out.println(dt + "");
        return false;
    }

    public void markShown(@Nullable AdLoader loader) {
        long t0 = System.currentTimeMillis();
        // A refresh is requested only for a loader of this ad unit with no flags set, which
        // excludes debug loaders with flag 8, and only while the slot has state bit 1.
        if (loader != null && getAdUnitId().equals(loader.getAdId()) && loader.getFlags() == 0) {
            if (this.slot != null && this.slot.isStateBit1Set()) {
                loader.requestRefresh();
            }
        }
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732222L)System.out.println(dt + "");
    }

    public AdLoadManager getSlot() {
        long t0 = System.currentTimeMillis();
        AdLoadManager result = this.slot;
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732221L)System.out.println(dt + "");
        return result;
    }

    /**
     * Unlinks the loader without releasing it, then links it in front of the current head. If the
     * old head has no successor, it becomes the tail; an empty queue makes the loader both. The
     * stored index is then 0. A loader that is already the head causes no change; started stays as
     * it was.
     */
    public void moveLoaderToHead(AdLoader loader) {
        long t0 = System.currentTimeMillis();
        logBuffer.append(StringCipher.decrypt("")).append(loader.getAdId()).append(StringCipher.decrypt("")).append(loader.getPriority()).append(StringCipher.decrypt(""));
        if (loader == this.headLoader) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1745567732221L)System.out.println(dt + "");
            return;
        }
        logBuffer.append(StringCipher.decrypt(""));
        insertAndRelease(loader, false);
        if (this.headLoader != null) {
            this.headLoader.setPrevious(loader);
            loader.setNext(this.headLoader);
            if (this.headLoader.getNext() == null) {
                this.lastLoader = this.headLoader;
            }
        } else {
            loader.setPrevious(null);
            loader.setNext(null);
            this.lastLoader = loader;
        }
        this.headLoader = loader;
        this.started = true;
        loader.setAdChain(this);
        loader.setQueueIndex(indexOfLoader(loader));
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732221L)System.out.println(dt + "");
    }

    /**
     * The listener always gets code 515 first. The ad result is reported only when a loader is
     * given, with the slot's config provider, or null when there is no slot.
     */
    public void reportNoFill(AdLoader loader) {
        long t0 = System.currentTimeMillis();
        ErrorInfo2 error = new ErrorInfo2();
        error.setErrorCode(515);
        error.setErrorMessage(StringCipher.decrypt(""));
        dispatchError(error);
        if (loader == null) {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1745567732222L)System.out.println(dt + "");
            return;
        }
        AdBidResult statistics = loader.getStatistics();
        AdLoadManager slot = this.slot;
        AdEventReporter.reportAdResult(statistics, slot != null ? slot.getConfigProvider() : null, 515, StringCipher.decrypt(""));
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1745567732222L)System.out.println(dt + "");
    }
}
