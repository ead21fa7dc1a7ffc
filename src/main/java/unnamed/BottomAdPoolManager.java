/*
 * Keeps one shared bottom-pool configuration and loads its ad pools one at a time, success-list
 * entries first and then error-list entries. The chain is fetchConfig, which may first refresh
 * remote position config asynchronously, then loadAds, collectConfigItems and loadPools; each
 * finished load calls loadPools again on the same working list. Once the list is empty,
 * refreshPools compares cached counts with each position type's minimum and may schedule a 30
 * second retry that re-enters fetchConfig. The fetching and loading flags block overlapping
 * passes, and loadingCounts, guarded by the read/write lock, tracks loads in flight per position
 * type. setConfig or applyHighEcpmConfig must run first, because loadAds does nothing while
 * poolConfig is null.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.BottomAdPoolConfig;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Manages loading of the bottom ad pools.
 */
public class BottomAdPoolManager {

    /**
     * Starting value of maxCount, which applyHighEcpmConfig can only raise.
     */
    public static final int DEFAULT_CACHE_LIMIT = 2;

    /**
     * Added to a type's minimum cache count when raising maxCount, so the retry limit stays above
     * every configured minimum.
     */
    private static final int CACHE_MARGIN = 2;
    /**
     * Wait between retry rounds: 30 * 1000 = 30000 ms, logged as 30 seconds by pauseLoading.
     */
    private static final int RETRY_DELAY_MS = 30 * 1000;
    private static final String LOG_TAG = StringDecoder.decode("");

    private static final BottomAdPoolManager INSTANCE = new BottomAdPoolManager();

    private BottomAdPoolConfig poolConfig;
    private boolean loading = false;
    /**
     * Counts consecutive rounds that ended with some position type below its minimum; reset to
     * zero when all types are satisfied or the limit is hit.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Position types of the success list only, rebuilt on every config change; a set, so duplicate
     * types collapse to one entry.
     */
    private final Set<Integer> positionTypes = new HashSet<>();

    // Number of failed rounds after which the retry counter is reset
    private int maxCount = DEFAULT_CACHE_LIMIT;
    // Loads in progress per position type
    private final Map<String, Integer> loadingCounts = new HashMap<>();
    /**
     * True from the start of a loading pass until loadPools finds the working list empty.
     */
    private final AtomicBoolean fetching = new AtomicBoolean();

    private BottomAdPoolManager() {
    }

    public static BottomAdPoolManager getInstance() {
        return INSTANCE;
    }

    /**
     * 设置底池配置
     */
    public void setConfig(BottomAdPoolConfig config) {
        if (config == null) {
            return;
        }
        this.poolConfig = config;
        AdLogger2.debug(LOG_TAG, StringDecoder.decode(""));
        // Rebuilds positionTypes so that refreshPools checks the types of the new config.
        this.updatePositionTypes(config);
    }

    /**
     * 设置底池配置
     */
    public void applyHighEcpmConfig(HighEcpmPositionConfigBean bean) {
        if (bean == null) {
            return;
        }
        // Replaces any earlier config rather than merging into it.
        this.poolConfig = new BottomAdPoolConfig(bean.bottomAdPoolConfigs, bean.errorBottomAdPoolConfigs);
        AdLogger2.debug(LOG_TAG, StringDecoder.decode(""));
        this.updatePositionTypes(poolConfig);
        // Starts from the current maxCount, so the limit never shrinks. Example: maxCount 2 and
        // types with minimums 3 and 1 give max(2, 3+2, 1+2) = 5.
        int max = this.maxCount;
        for (Integer type : this.positionTypes) {
            int count = this.getMinCacheCount(type);
            max = Math.max(max, count + CACHE_MARGIN);
        }
        this.maxCount = max;
    }

    /**
     * 底池拉取配置
     */
    public void fetchConfig() {
        // True when the cached high-eCPM config is expired; both callbacks then continue with
        // loadAds whether the remote fetch succeeded or failed.
        if (isRemoteEnabled()) {
            AdLogger2.warn(LOG_TAG, StringDecoder.decode(""));
            ResultCallback3<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback = new ResultCallback3<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
                @Override
                public void onFail(String msg) {
                    loadAds();
                }

                @Override
                public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items) {
                    loadAds();
                }
            };
            PositionConfigManager.getInstance().fetchConfigAsync(callback);
        } else {
            this.loadAds();
        }
    }

    /**
     * 底池广告加载入口
     */
    public void loadAds() {
        // The checks run in order: no config, a pass already running, then a retry delay pending;
        // any one of them drops the call.
        if (this.poolConfig == null) {
            AdLogger2.warn(LOG_TAG, StringDecoder.decode(""));
            return;
        }

        if (this.isFetching()) {
            AdLogger2.warn(LOG_TAG, StringDecoder.decode(""));
            return;
        }

        if (this.isLoading()) {
            AdLogger2.warn(LOG_TAG, StringDecoder.decode(""));
            return;
        }

        // A fresh list each time, which loadFirstPool shrinks as it goes.
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> configItems = this.collectConfigItems(this.poolConfig);
        if (!configItems.isEmpty()) {
            this.loadPools(configItems);
        } else {
            AdLogger2.warn(LOG_TAG, StringDecoder.decode(""));
        }
    }

    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> collectConfigItems(BottomAdPoolConfig config) {
        // A new LinkedList, so removing entries during a pass leaves poolConfig's own lists
        // untouched and removing from the head stays cheap.
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> result = new LinkedList<>();
        if (config.poolConfigs != null && !config.poolConfigs.isEmpty()) {
            result.addAll(config.poolConfigs);
        }

        if (config.errorPoolConfigs != null && !config.errorPoolConfigs.isEmpty()) {
            result.addAll(config.errorPoolConfigs);
        }

        return result;
    }

    private void refreshPools() {
        AdLogger2.debug(LOG_TAG, StringDecoder.decode(""));
        boolean needMore = false;
        // Checks every type without stopping at the first miss, so needsLoad logs the count of
        // each one.
        for (Integer type : this.positionTypes) {
            if (this.needsLoad(type)) {
                needMore = true;
            }
        }

        if (needMore) {
            this.retryOrWait();
        } else {
            AdLogger2.info(LOG_TAG, StringDecoder.decode(""));
            // Every type meets its minimum, so the next shortfall starts counting rounds from zero
            // again.
            this.retryCount.set(0);
        }
    }

    private boolean needsLoad(int positionType) {
        int cachedCount = this.queryCachedCount(positionType);
        int minCount = this.getMinCacheCount(positionType);
        // Example: 1 cached ad against a minimum of 3 gives true; a minimum of 0 for unknown or
        // error types can only give true if the stored count is negative.
        boolean load = cachedCount < minCount;
        AdLogger2.debug(LOG_TAG, StringDecoder.decode("") + positionType + StringDecoder.decode("") + cachedCount + StringDecoder.decode("") + minCount + StringDecoder.decode("") + load);
        return load;
    }

    private int queryCachedCount(int positionType) {
        // Uses the same String.valueOf(positionType) key form that loadFirstPool uses for
        // loadingCounts.
        int count = LoaderCache.getDefaultStorage().getLoaderIndex(String.valueOf(positionType), false);
        return count;
    }

    private void retryOrWait() {
        int current = this.retryCount.incrementAndGet();
        // With maxCount 2, the first short round gives current 1 and a delayed retry; the second
        // gives 2, resets the counter and schedules nothing, which ends the chain until an outside
        // call.
        if (current >= this.maxCount) {
            AdLogger2.warn(LOG_TAG, StringDecoder.decode("") + this.maxCount + StringDecoder.decode(""));
            this.retryCount.set(0);
        } else {
            this.pauseLoading(RETRY_DELAY_MS);
            AdLogger2.debug(LOG_TAG, StringDecoder.decode("") + current + StringDecoder.decode("") + this.maxCount);
        }
    }

    private void pauseLoading(long delay) {
        // While this is true, loadAds drops calls until the delayed task clears it.
        this.loading = true;
        TaskExecutor.runDelayed(() -> {
            this.resumeLoading();
        }, delay);
        AdLogger2.debug(LOG_TAG, StringDecoder.decode("") + delay / 1000 + StringDecoder.decode(""));
    }

    private void resumeLoading() {
        this.loading = false;
        AdLogger2.debug(LOG_TAG, StringDecoder.decode(""));
        // Restarts the whole cycle, including the remote config check, instead of calling loadAds
        // directly.
        this.fetchConfig();
    }

    private boolean isFetching() {
        boolean f = this.fetching.get();
        return f;
    }

    private boolean isLoading() {
        boolean l = this.loading;
        return l;
    }

    private boolean isRemoteEnabled() {
        HighEcpmPositionConfigBean cacheBean = PositionConfigCache.loadHighEcpmPositionConfig();
        // The result decides whether fetchConfig refreshes remote config before loading.
        boolean ok = PositionConfigManager.getInstance().isConfigExpired(cacheBean);
        return ok;
    }

    private boolean isFull(String key, int positionType) {
        try {
            this.lock.readLock().lock();
            Integer current = this.loadingCounts.get(key);
            int count = current != null ? current : 0;
            int min = this.getMinCacheCount(positionType);
            // Counts loads still in flight for this type, not cached ads. Example: minimum 2 with
            // 2 loads running means no further load starts.
            boolean full = (count >= min);
            return full;
        } finally {
            this.lock.readLock().unlock();
        }
    }

    private void incrementCount(String key) {
        this.lock.writeLock().lock();
        try {
            Integer current = this.loadingCounts.get(key);
            int next = (current == null ? 0 : current) + 1;
            this.loadingCounts.put(key, next);
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    /**
     * Only the first success entry with a matching type supplies the minimum; a type found only in
     * the error list, or in neither list, gets 0.
     */
    private int getMinCacheCount(int positionType) {
        int count;
        if (this.poolConfig != null) {
            List<HighEcpmPositionConfigBean.SuccessPositionConfigItem> pools = this.poolConfig.poolConfigs;
            if (pools != null) {
                for (HighEcpmPositionConfigBean.SuccessPositionConfigItem pool : pools) {
                    if (positionType == pool.getAdPositionType()) {
                        count = pool.minCacheCount;
                        AdLogger2.debug(LOG_TAG, StringDecoder.decode("") + positionType + StringDecoder.decode("") + count);
                        return count;
                    }
                }
            }
        }

        if (this.poolConfig != null) {
            List<HighEcpmPositionConfigBean.ErrorPositionConfigItem> errors = this.poolConfig.errorPoolConfigs;
            if (errors != null) {
                for (HighEcpmPositionConfigBean.ErrorPositionConfigItem err : errors) {
                    if (positionType == err.getAdPositionType()) {
                        AdLogger2.warn(LOG_TAG, StringDecoder.decode("") + err.getAdPoolId() + StringDecoder.decode("") + err.errorMsg + StringDecoder.decode(""));
                        return 0;
                    }
                }
            }
        }

        AdLogger2.debug(LOG_TAG, StringDecoder.decode("") + positionType + StringDecoder.decode(""));
        return 0;
    }

    private void loadPools(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items) {
        if (items != null && !items.isEmpty()) {
            // Set on every step of the pass and cleared only when the list runs out, so loadAds
            // keeps refusing new passes until then.
            this.fetching.set(true);
            this.loadFirstPool(items);
        } else {
            this.fetching.set(false);
            AdLogger2.debug(LOG_TAG, StringDecoder.decode(""));
            this.refreshPools();
        }
    }

    private void loadFirstPool(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items) {
        // Always takes the head; the entry is removed on both branches, so each step shortens the
        // list by one.
        HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item = items.get(0);
        int positionType = item.getAdPositionType();
        String adPoolId = item.getAdPoolId();
        AdLogger2.debug(LOG_TAG, StringDecoder.decode("") + adPoolId + StringDecoder.decode("") + positionType);
        String key = String.valueOf(positionType);
        boolean load = this.needsLoad(positionType);
        // A pool is skipped when the type already has enough cached ads, or when loads in flight
        // already reach its minimum.
        if (!load || this.isFull(key, positionType)) {
            String decision = StringDecoder.decode(!load ? "" : "");
            AdLogger2.info(LOG_TAG, StringDecoder.decode("") + decision + StringDecoder.decode("") + adPoolId + StringDecoder.decode("") + positionType);
            items.remove(item);
            // A skipped entry moves straight on to the next one in the same call stack.
            this.loadPools(items);
        } else {
            // Counted before the load starts and lowered again in both callbacks, so isFull sees
            // this load while it runs.
            this.incrementCount(key);
            AdSlot2 slot = new AdSlot2(adPoolId);
            AdLoadManager loader = new AdLoadManager(AppCore.getApplication(), slot, new AdContainer(), new AdListener4() {
                @Override
                public void onAdFailed(String msg) {
                    super.onAdFailed(msg);
                    decrementCount(key);
                    AdLogger2.info(StringDecoder.decode(""), StringDecoder.decode("") + adPoolId + StringDecoder.decode("") + positionType);
                    // The next entry starts only after this load finishes, so pools in one pass
                    // load one after another.
                    loadPools(items);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    decrementCount(key);
                    AdLogger2.info(StringDecoder.decode(""), StringDecoder.decode("") + adPoolId + StringDecoder.decode("") + positionType);
                    loadPools(items);
                }
            });
            loader.setStrategy(new BottomAdPoolItemHolder(item));
            // The entry is removed after the loader is built and no recursion follows here; the
            // callbacks continue the pass.
            items.remove(item);
            AdLogger2.info(LOG_TAG, StringDecoder.decode("") + adPoolId + StringDecoder.decode("") + positionType);
        }
    }

    private void decrementCount(String key) {
        this.lock.writeLock().lock();
        try {
            Integer current = this.loadingCounts.get(key);
            // Math.max keeps the count from going below zero.
            int next = Math.max(0, current - 1);
            this.loadingCounts.put(key, next);
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    /**
     * Returns false only when the position type lists pool ids and the given pool id is among them.
     */
    public boolean isPositionAllowed(String poolId, PositionConfigBean conf) {
        AdConfig2 adConfig = PositionConfigCache.getShowLimitConfig();
        // A null conf, a missing show-limit config or an empty group list all allow the pool.
        if (conf != null && adConfig != null) {
            List<AdConfig2.PoolGroup> groups = adConfig.poolGroups;
            if (groups != null && groups.size() != 0) {
                // Debug builds first log every group's position type and pool ids.
                if (AppCore.isDebug()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringDecoder.decode(""));

                    for (AdConfig2.PoolGroup g : adConfig.poolGroups) {
                        sb.append(StringDecoder.decode("")).append(g.positionType).append(StringDecoder.decode(""));
                        List<String> ppl = g.poolIds;
                        if (ppl != null) {
                            for (String s : ppl) {
                                sb.append(s).append(StringDecoder.decode(""));
                            }
                        }

                        sb.append(StringDecoder.decode(""));
                    }

                    AdLogger2.debug(LOG_TAG, sb.toString());
                }

                int positionType = conf.getAdPositionType();
                Iterator iterator = adConfig.poolGroups.iterator();

                while (true) {
                    AdConfig2.PoolGroup poolGroup;
                    // Skips groups of other position types; only the first group matching the type
                    // is consulted, and no match means allowed.
                    do {
                        if (!iterator.hasNext()) {
                            AdLogger2.debug(LOG_TAG, StringDecoder.decode("") + positionType + StringDecoder.decode(""));
                            return true;
                        }

                        poolGroup = (AdConfig2.PoolGroup) iterator.next();
                    } while (positionType != poolGroup.positionType);

                    List<String> posIds = poolGroup.poolIds;
                    if (posIds != null && !posIds.isEmpty()) {
                        boolean allow = !poolGroup.poolIds.contains(poolId);
                        AdLogger2.debug(LOG_TAG, StringDecoder.decode("") + poolId + StringDecoder.decode("") + positionType + StringDecoder.decode("") + allow);
                        return allow;
                    }

                    // The matching group has no pool ids, so nothing is excluded for this type.
                    AdLogger2.debug(LOG_TAG, StringDecoder.decode("") + positionType + StringDecoder.decode(""));
                    return true;
                }
            }
        }

        AdLogger2.warn(LOG_TAG, StringDecoder.decode(""));
        return true;
    }

    private void updatePositionTypes(BottomAdPoolConfig config) {
        List<HighEcpmPositionConfigBean.SuccessPositionConfigItem> success = config.poolConfigs;
        // Cleared before refilling, so types that are no longer configured drop out; error-list
        // types are never added, so refreshPools does not check them.
        this.positionTypes.clear();
        if (success != null) {
            for (PositionConfigBean item : success) {
                int type = item.getAdPositionType();
                this.positionTypes.add(type);
                AdLogger2.debug(LOG_TAG, StringDecoder.decode("") + type);
            }
        }
    }
}
