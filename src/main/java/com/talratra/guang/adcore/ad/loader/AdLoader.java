package com.talratra.guang.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import unnamed.AbstractAdChain;
import unnamed.AdBidResult;
import unnamed.AdConfig;
import unnamed.AdContainer;
import unnamed.AdErrorCallback;
import unnamed.AdFilterTracker;
import unnamed.AdListener;
import unnamed.AdLogger2;
import unnamed.AdLoadManager;
import unnamed.AdSlot2;
import unnamed.AdSourceTypeMap;
import unnamed.Inventory;
import unnamed.PageLookup;
import unnamed.ErrorInfo2;
import unnamed.Inventory;
import unnamed.PageLookup;

/**
 * One ad unit of one network at one position: the base of every leaf loader. The load manager makes it through a
 * factory, the chain starts it with {@link #load()}, the subclass asks its network in {@link #loadAd()} and answers
 * with {@link #onLoadSuccess()} or {@link #onLoadFailed(String)}; the result goes to the caller's listener and back
 * to the chain and load manager. A loaded ad stays in the cache for the position's cache minutes, then it expires.
 */
public abstract class AdLoader {

    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_SHOWN = 4;
    public static final int STATE_RELEASED = 5;

    private static final int DEFAULT_CACHE_MINUTES = 30;
    private boolean fallback;
    private int bidStatus;
    private int poolStatus;

    protected final Context context;
    protected final AdConfig config;
    protected final PositionConfigBean.PositionConfigItem positionConfig;
    /** The caller's listener. */
    private AdListener callerListener;
    /**
     * What the subclass reports to: a loaded or failed ad goes through onLoadSuccess / onLoadFailed (state, chain,
     * caller); the ad's other events (shown, clicked, closed, video) go straight to the caller.
     */
    protected final AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            onLoadSuccess();
        }

        @Override
        public void onAdFailed(String msg) {
            onLoadFailed(msg);
        }

        @Override
        public void onAdShowed() {
            if (callerListener != null) callerListener.onAdShowed();
        }

        @Override
        public void onAdShowError(ErrorInfo2 error) {
            if (callerListener != null) callerListener.onAdShowError(error);
        }

        @Override
        public void onAdShowFailed() {
            if (callerListener != null) callerListener.onAdShowFailed();
        }

        @Override
        public void onAdClicked() {
            if (callerListener != null) callerListener.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            if (callerListener != null) callerListener.onAdClosed();
        }

        @Override
        public void onAdFinished() {
            if (callerListener != null) callerListener.onAdFinished();
        }

        @Override
        public void onSkippedVideo() {
            if (callerListener != null) callerListener.onSkippedVideo();
        }

        @Override
        public void onVideoComplete() {
            if (callerListener != null) callerListener.onVideoComplete();
        }

        @Override
        public void onVideoFinish() {
            if (callerListener != null) callerListener.onVideoFinish();
        }

        @Override
        public void onRewardGranted() {
            if (callerListener != null) callerListener.onRewardGranted();
        }
    };
    protected AdContainer adContainer;
    /** The ad id and session this loader's show belongs to (AdSessionTracker marks them). */
    public String trackedAdId;
    public int trackedSessionId;
    protected String positionId;
    /** The network's ad unit id of this loader (the position item's ad id). */
    protected final String codeId;
    protected final String logTag;

    public volatile boolean loaded;
    public volatile boolean pending;
    /** Made ready for its chain (the chain does it once). */
    public volatile boolean prepared;
    /** Passed over by the chain for a better-priced loader. */
    public volatile boolean skipped;
    public int priority;
    /** The ad's price; null while the position names none. */
    public Double priceValue;

    /** The slot's bid page and the strategy's price range this loader was bound with (bindPriceInfo). */
    public PageLookup.PageInfo pageInfo;
    public Inventory.Dimensions priceRange;

    private int state = STATE_IDLE;
    private int flags;
    private String errorMessage;
    private long createTime = System.currentTimeMillis();
    private long loadTime;
    private long loadedTime;
    private long timeout;
    private AdLoader next;
    private AdLoader previous;
    private AbstractAdChain adChain;
    private AdLoadManager loadManager;
    private String sessionId;
    private final AdBidResult statistics = new AdBidResult();

    public AdLoader(Context context, AdConfig config, PositionConfigBean.PositionConfigItem positionConfig,
                    AdListener adListener, AdContainer adContainer, String positionId) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.config = config;
        this.positionConfig = positionConfig;
        this.callerListener = adListener;
        this.adContainer = adContainer;
        this.positionId = positionId;
        this.codeId = positionConfig != null ? positionConfig.getAdId() : null;
        this.priceValue = positionConfig != null ? Double.valueOf(positionConfig.getEcpmPrice()) : null;
        this.priority = positionConfig != null ? positionConfig.getPriorityS() : 0;
        this.logTag = getClass().getSimpleName() + "[" + positionId + "/" + codeId + "]";
    }

    /** The network request of the subclass; it answers with onLoadSuccess or onLoadFailed. */
    protected abstract void loadAd();

    /** Shows the loaded ad in the activity (or in the container the loader was given). */
    protected abstract void showAd(Activity activity);

    /** The ad format, from the network's table of ad styles (OTHER when the network has none). */
    public AdSourceType getAdSourceType() {
        return AdSourceTypeMap.getSourceType(this);
    }

    /** The format checks (AdLoaderTaskFactory picks the pool a loaded ad goes to by them). */
    public boolean isSplash() {
        return getAdSourceType() == AdSourceType.SPLASH;
    }

    public boolean isReward() {
        return getAdSourceType() == AdSourceType.REWARD_VIDEO;
    }

    public boolean isInterstitial() {
        return getAdSourceType() == AdSourceType.INTERACTION;
    }

    public int getAdStyle() {
        return positionConfig != null ? positionConfig.getAdStyle() : 0;
    }

    /** The network's ad object, for reports; none by default. */
    public Object getAdInfo() throws Throwable {
        return null;
    }

    /** Starts the load: a ready ad from the cache answers at once, a loading one is left alone. */
    public void load() {
        if (state == STATE_LOADING) {
            return;
        }
        if (isReady()) {
            notifyLoaded();
            return;
        }
        state = STATE_LOADING;
        loaded = false;
        pending = true;
        errorMessage = null;
        loadTime = SystemClock.elapsedRealtime();
        try {
            loadAd();
        } catch (Throwable e) {
            onLoadFailed(e.getClass().getSimpleName() + ": " + e.getMessage());
        }
    }

    /** The subclass got an ad. */
    protected void onLoadSuccess() {
        if (state == STATE_RELEASED) {
            return;
        }
        state = STATE_LOADED;
        loaded = true;
        pending = false;
        loadedTime = SystemClock.elapsedRealtime();
        notifyLoaded();
    }

    private void notifyLoaded() {
        if (callerListener != null) {
            callerListener.onAdLoaded();
        }
        if (adChain != null) {
            adChain.onLoaderAttached(this);
        }
    }

    /** The subclass got no ad: the caller's failure callback hears it, and the chain moves on. */
    public void onLoadFailed(String message) {
        if (state == STATE_RELEASED) {
            return;
        }
        state = STATE_FAILED;
        loaded = false;
        pending = false;
        errorMessage = message;
        if (callerListener instanceof AdErrorCallback) {
            ((AdErrorCallback) callerListener).onError(new ErrorInfo2(-1, message));
        } else if (callerListener != null) {
            callerListener.onAdFailed(message);
        }
        if (adChain != null) {
            adChain.onLoaderStarted(this);
        }
    }

    /** Shows the ad if it is ready; otherwise the listener hears that showing failed. */
    public void show(Activity activity) {
        if (!isReady() || activity == null) {
            if (callerListener != null) {
                callerListener.onAdShowFailed();
            }
            return;
        }
        state = STATE_SHOWN;
        showAd(activity);
    }

    /** Shows the ad as the chain's loader at the given waterfall position (kept as its slot index). */
    public void show(Activity activity, int waterfallPosition) {
        setQueueIndex(waterfallPosition);
        show(activity);
    }

    public boolean isReady() {
        return loaded && state == STATE_LOADED && !isExpired();
    }

    public boolean isExpired() {
        return loaded && SystemClock.elapsedRealtime() - loadedTime > getCacheMinutes() * 60_000L;
    }

    public boolean isCached() {
        return loaded && state == STATE_LOADED;
    }

    public boolean isLoading() {
        return state == STATE_LOADING;
    }

    public boolean isFailed() {
        return state == STATE_FAILED;
    }

    public boolean isShown() {
        return state == STATE_SHOWN;
    }

    public boolean isPending() {
        return pending;
    }

    /** Its network's channel took it (ChannelBase): a place is held for it until its load has ended. */
    public void onAccepted() {
        AdLogger2.log(logTag, "accepted by its channel");
    }

    /** Loaded or failed: the request has its answer. */
    public boolean isDone() {
        return state == STATE_LOADED || state == STATE_FAILED;
    }

    /** No ad to show: never loaded, failed, or already used. */
    public boolean isEmpty() {
        return !loaded || state != STATE_LOADED;
    }

    /** Stops waiting for the network's answer; a late answer is then ignored by the chain. */
    public void cancel() {
        if (state == STATE_LOADING) {
            state = STATE_IDLE;
        }
        pending = false;
    }

    /** Forgets the last result so that the loader can load again. */
    public void reset() {
        state = STATE_IDLE;
        loaded = false;
        pending = false;
        errorMessage = null;
    }

    /** The ad was taken for showing; it is not handed out again. */
    public void markUsed() {
        state = STATE_SHOWN;
    }

    public boolean isBiddingEnabled() {
        return false;
    }

    public boolean isAvailable() {
        return isReady();
    }

    /** Whether the network's ad object is still good to show. */
    public boolean hasValidAd() {
        return isReady();
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(codeId);
    }

    public void onWin(AdLoader loser) {
    }

    public void onLose(AdLoader winner) {
    }

    public void onBidSuccess(AdLoader adLoader) {
    }

    public void onBidFail(AdLoader adLoader) {
    }

    public void parseBidInfo() {
    }

    public void destroy() {
        state = STATE_RELEASED;
        loaded = false;
        pending = false;
        callerListener = null;
    }

    public void release() {
        destroy();
    }

    public void bindPriceInfo(PageLookup.PageInfo pageInfo, Inventory.Dimensions priceRange) {
        this.pageInfo = pageInfo;
        this.priceRange = priceRange;
    }

    public int getCacheMinutes() {
        return DEFAULT_CACHE_MINUTES;
    }

    public double getEcpm() {
        return priceValue != null ? priceValue : 0;
    }

    public void setPrice(double price) {
        this.priceValue = price;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void addFlags(int flag) {
        flags |= flag;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) == flag;
    }

    public int getFlags() {
        return flags;
    }

    /** A load was asked of this loader (it is loading, or has its answer). */
    public boolean isRequested() {
        return state != STATE_IDLE;
    }

    /** This loader was taken from the fallback (bottom) pool. */
    public boolean isFallback() {
        return fallback;
    }

    public void setFallback(boolean fallback) {
        this.fallback = fallback;
    }

    /** Bidding outcome for the report: 4 won, 8 lost. */
    public int getBidStatus() {
        return bidStatus;
    }

    public void setBidStatus(int bidStatus) {
        this.bidStatus = bidStatus;
    }

    /** Pool outcome for the report: 8 kept as winner, 4 given back. */
    public int getPoolStatus() {
        return poolStatus;
    }

    public void setPoolStatus(int poolStatus) {
        this.poolStatus = poolStatus;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public AdConfig getAdConfig() {
        return config;
    }

    public PositionConfigBean.PositionConfigItem getPositionConfig() {
        return positionConfig;
    }

    public AdListener getAdListener() {
        return callerListener;
    }

    public AdContainer getAdContainer() {
        return adContainer;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getAdPositionId() {
        return positionConfig != null ? positionConfig.getAdPositionID() : positionId;
    }

    /** The kind of position (splash, insert, reward …) the loader serves; positions are keyed by it in the ad config. */
    public int getAdPositionType() {
        return positionConfig != null ? positionConfig.getAdPositionType() : 0;
    }

    public String getAdId() {
        return codeId;
    }

    public String getAdName() {
        return positionConfig != null ? positionConfig.getAdName() : null;
    }

    public int getAdType() {
        return positionConfig != null ? positionConfig.getAdType() : 0;
    }

    public String getSourceName() {
        return positionConfig != null ? positionConfig.getAdPlatform() : null;
    }

    /** Identifies the loader in caches and pools: network, unit id and position. */
    public String getLoaderKey() {
        return getSourceName() + ":" + codeId + ":" + positionId;
    }

    public int getPriority() {
        return priority;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public long getLoadedTime() {
        return loadedTime;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long getTimeout() {
        return timeout;
    }

    /** The app's user id, which reward and bidding requests carry. */
    public String getUserId() {
        return unnamed.AppCore.getStorage().getUserId();
    }

    /** Server-side bidding: a network that bids asks the bid server for a price before it loads; none by default. */
    public void requestBid() {
    }

    /** Sends the ad's impression notices (the bid's report addresses) when it shows; none by default. */
    public void fireReportUrls() {
    }

    /** Copies the loaded ad's app (name, company, package, text) into the report record; none by default. */
    public void fillAppInfo() {
    }

    public boolean isTimedOut() {
        return state == STATE_LOADING && timeout > 0 && SystemClock.elapsedRealtime() - loadTime > timeout;
    }

    public AdLoader getNext() {
        return next;
    }

    public void setNext(AdLoader next) {
        this.next = next;
    }

    public AdLoader getPrevious() {
        return previous;
    }

    public void setPrevious(AdLoader previous) {
        this.previous = previous;
    }

    public AbstractAdChain getAdChain() {
        return adChain;
    }

    public void setAdChain(AbstractAdChain adChain) {
        this.adChain = adChain;
    }

    public AdLoadManager getLoadManager() {
        return loadManager;
    }

    public void setLoadManager(AdLoadManager loadManager) {
        this.loadManager = loadManager;
    }

    // What AdLoaderFactory2 hands a loader it makes from a config item: the request's slot, the position's entry
    // type, its whole config, and whether the item's shows are counted (it has a daily show limit).
    private AdSlot2 adSlot;
    private int entryType;
    private PositionConfigBean positionBean;
    private boolean recordShow;

    public void setAdSlot(AdSlot2 adSlot) {
        this.adSlot = adSlot;
    }

    public AdSlot2 getAdSlot() {
        return adSlot;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    public void setBean(PositionConfigBean positionBean) {
        this.positionBean = positionBean;
    }

    public void setRecordShow(boolean recordShow) {
        this.recordShow = recordShow;
    }

    /** The loader's statistics record, which its load, cache and show reports carry. */
    public AdBidResult getStatistics() {
        return statistics;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    // ---- how the loader was got, and its place in the pools and the chain ----
    public static final int LOAD_NORMAL = 0;
    public static final int LOAD_CACHE = 1;
    public static final int LOAD_PRELOAD = 2;
    public static final int KIND_VALUE = 1 << 20;
    public static final int KIND_PLAYLET = 1 << 21;
    public static final int KIND_BANNER_COMBO = 1 << 22;
    public static final int POOL_NONE = 0;
    public static final int POOL_POSITION = 1;
    public static final int POOL_MATCHING = 2;

    /** The position's tag this loader loads for (the v-position id of its config item). */
    public String adTag;
    private int loadType = LOAD_NORMAL;
    private int pool = POOL_NONE;
    private boolean shared;
    private boolean assigned;
    private boolean locked;
    private boolean canPeek = true;
    private int queueIndex = -1;
    private int cursor;
    private int retryCount;
    private String note;
    private AdLoader betterLoader;
    private final AdFilterTracker filterTracker = new AdFilterTracker();

    /** 0: loaded for the request that holds it; 1: taken from a cache pool; 2: preloaded. */
    public int getLoadType() {
        return loadType;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    /** Kept in a cache pool: a later request takes it from there. */
    public void markCached() {
        loadType = LOAD_CACHE;
    }

    /** Put back into its pool after a change (price, state): it is a cached loader from now on. */
    public void markDirty() {
        markCached();
        cursor = 0;
    }

    public boolean isCache() {
        return loadType == LOAD_CACHE;
    }

    public boolean isPreloaded() {
        return loadType == LOAD_PRELOAD;
    }

    /** Loaded ahead of any request and not yet handed to one. */
    public boolean isPreloadedOnly() {
        return loadType == LOAD_PRELOAD && loadManager == null;
    }

    /** A loader the position's config did not list (made by the app, not from the server's config). */
    public boolean isCustom() {
        return positionConfig == null;
    }

    /** Loaded for another request: its manager, listener and container must be bound to the one showing it. */
    public boolean needsRebind() {
        return loadType != LOAD_NORMAL;
    }

    /**
     * This loaded loader bound to the request that shows it now (its manager, container, position and listener);
     * the loaded ad goes with it.
     */
    public AdLoader cloneFor(Context context, AdLoadManager manager, AdContainer container, String positionId,
                             AdListener listener) {
        this.loadManager = manager;
        if (container != null) {
            this.adContainer = container;
        }
        if (!TextUtils.isEmpty(positionId)) {
            this.positionId = positionId;
        }
        if (listener != null) {
            this.callerListener = listener;
        }
        loadType = LOAD_NORMAL;
        return this;
    }

    public void setPool(int pool) {
        this.pool = pool;
    }

    public boolean isFromPositionPool() {
        return pool == POOL_POSITION;
    }

    public boolean isFromMatchingPool() {
        return pool == POOL_MATCHING;
    }

    public AdFilterTracker getFilterTracker() {
        return filterTracker;
    }

    /** Loaded for one position and shared with another that asks for the same ad. */
    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void setAssigned(boolean assigned) {
        this.assigned = assigned;
    }

    public boolean isAssigned() {
        return assigned;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /** The loader that outbid this one; the chain shows that one instead. */
    public void setBetterLoader(AdLoader betterLoader) {
        this.betterLoader = betterLoader != this ? betterLoader : null;
        skipped = this.betterLoader != null;
    }

    public AdLoader getBetterLoader() {
        return betterLoader;
    }

    /** The price layer of the loader in its position: loaders of one priority form one layer. */
    public int getLayerIndex() {
        return priority;
    }

    public void setQueueIndex(int queueIndex) {
        this.queueIndex = queueIndex;
    }

    public int getQueueIndex() {
        return queueIndex;
    }

    /** The loader's place in its pool's sorted set. */
    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public int getSortIndex() {
        return cursor;
    }

    public int getSlotIndex() {
        return queueIndex;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** A failed load that may be tried once more. */
    public boolean isRetryable() {
        return state == STATE_FAILED && retryCount == 0;
    }

    /** A failure the chain saw: counted for the retry, and reported with the manager's log. */
    public void recordFailure(AdLoadManager manager, String error) {
        retryCount++;
        errorMessage = error;
        statistics.setComment(error);
        if (manager != null) {
            manager.appendLog(logTag + " " + error);
        }
    }

    /** Marks a ready loader failed (code and message) so that no one shows it. */
    public void markFailed(int code, String message) {
        state = STATE_FAILED;
        loaded = false;
        pending = false;
        errorMessage = code + " " + message;
    }

    public void setLoading(boolean loading) {
        if (loading) {
            state = STATE_LOADING;
            pending = true;
        } else if (state == STATE_LOADING) {
            state = STATE_IDLE;
            pending = false;
        }
    }

    /** Held by a request that is showing or pricing it: the pools leave it alone until it is unlocked. */
    public void lock() {
        locked = true;
    }

    public void unlock() {
        locked = false;
    }

    /** Held by a request (see lock). */
    public boolean isBusy() {
        return locked;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /** Loads the ad a server bid answered with (its request and answer in bid); false when this loader has no ad unit to load. */
    public boolean startWithJson(org.json.JSONObject bid) {
        if (!isValid()) {
            return false;
        }
        statistics.setLoadData(String.valueOf(bid));
        load();
        return true;
    }

    /** Locked by a request: in use, not to be handed out. */
    public boolean isActive() {
        return locked;
    }

    /** Made ready to go into a pool: unlocked, and out of any chain it was loaded in. */
    public void prepare() {
        locked = false;
        prepared = true;
        adChain = null;
    }

    public boolean isRemovable() {
        return !locked && (isEmpty() || isExpired());
    }

    public boolean canCache() {
        return isReady() && getCacheMinutes() > 0;
    }

    public boolean isCanPeek() {
        return canPeek;
    }

    public void setCanPeek(boolean canPeek) {
        this.canPeek = canPeek;
    }

    /** Priced by the network at load time (a bidding loader with no fixed price). */
    public boolean isTmax() {
        return isBiddingEnabled() && priceValue == null;
    }

    /** Bids over the position's floor price. */
    public boolean isBreakPrice() {
        return positionConfig != null && getEcpm() > positionConfig.getEcpmLimit();
    }

    /** Kinds of loader that only sort against their own kind in a pool (set by the factory that makes them). */
    public boolean isValueLoader() {
        return hasFlag(KIND_VALUE);
    }

    public boolean isPlaylet() {
        return hasFlag(KIND_PLAYLET);
    }

    public boolean isBannerCombo() {
        return hasFlag(KIND_BANNER_COMBO);
    }

    /** The loader to show in place of this one: the one that outbid it, else itself. */
    public AdLoader getDelegate() {
        return betterLoader != null ? betterLoader : this;
    }

    /** The next loader of the chain. */
    public AdLoader getChild() {
        return next;
    }

    /** From this loader on, the first one that has an ad. */
    public AdLoader findSucceededLoader() {
        for (AdLoader l = this; l != null; l = l.next) {
            if (l.isReady()) {
                return l;
            }
        }
        return null;
    }

    /** From this loader on, the ready one with the best price. */
    public AdLoader getBestChild() {
        AdLoader best = null;
        for (AdLoader l = this; l != null; l = l.next) {
            if (l.isReady() && (best == null || l.getEcpm() > best.getEcpm())) {
                best = l;
            }
        }
        return best;
    }

    /** Worth queueing: valid, not failed and not yet shown. */
    public boolean shouldEnqueue() {
        return isValid() && state != STATE_FAILED && state != STATE_SHOWN && state != STATE_RELEASED;
    }

    /** Loads again (an expired or used ad is dropped first). */
    public void requestRefresh() {
        if (!isLoading()) {
            reset();
            load();
        }
    }

    /** The bid session's price page this loader was priced on, and its slot's size (null when none). */
    private PageLookup.PageInfo pricePage;
    private Inventory.Dimensions priceDimensions;

    /** Takes the bid session's price page (key, price range, best source) into the loader's statistics. */
    public void attachPage(PageLookup.PageInfo page, Inventory.Dimensions dimensions) {
        this.pricePage = page;
        this.priceDimensions = dimensions;
        if (page != null) {
            statistics.setConfigKey(page.key);
            statistics.setScale(page.maxValue);
            statistics.setAlias(page.text);
        }
        if (dimensions != null) {
            statistics.setWeight(dimensions.getWeight());
        }
    }

    public PageLookup.PageInfo getPricePage() {
        return pricePage;
    }

    public Inventory.Dimensions getPriceDimensions() {
        return priceDimensions;
    }

    public String getExtraInfo() {
        return note != null ? note : "";
    }

    @Override
    public String toString() {
        return logTag + " state=" + state + " ecpm=" + priceValue;
    }
}
