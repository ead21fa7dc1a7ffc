/*
 * Keeps ad caches per position type topped up from a high-ECPM pool configuration. preload,
 * loadPosition and prefetchPosition first obtain that configuration: a fresh local copy is reused,
 * otherwise it is fetched remotely and saved, with the local copy as fallback. The success and
 * error pool lists are then flattened into items. A preload run drains pendingItems in batches
 * through loadItemSync; each finished load pulls the next item, and once nothing is pending or
 * loading, refreshing is cleared and AdPreloader is initialised. Load completions also feed
 * scheduleLoad, which schedules delayed retries with linear backoff while a position's cached
 * count is below minCacheCount. loadingPools allows one in-flight load per position type, and
 * inProgressKeys allows one scheduled retry per key.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * PositionConfigManager 负责广告高ECPM池配置的完整生命周期：
 * - 拉取与缓存配置
 * - 拆分并加载指定位置的广告
 * - 管理本地的加载状态和重试次数
 * - 处理配置过期、更新与刷新逻辑
 */
public final class PositionConfigManager {

    // 日志标签
    private static final String TAG = StringCipher.decrypt("");

    // 缓存与更新时间
    private long updateTime; // 上次更新配置时间
    /**
     * cacheTime is restamped whenever a configuration is applied, whether it comes from the local
     * cache, a remote success or a remote failure. Within this class, updateTime changes only on a
     * successful remote fetch, so it alone drives isConfigExpired. Both start at 0, so until the
     * first remote success every configuration counts as expired. cacheTime and requestTime are
     * handed to each AdLoadManager through setHighEcpmConfig.
     */
    private long cacheTime;  // 上次缓存更新

    /**
     * 获取单例实例
     */
    public static PositionConfigManager getInstance() {
        // All callers share the one instance held by InstanceHolder, so pendingItems,
        // loadingPools, retryCounts, inProgressKeys and listeners are shared state for everything
        // that calls this.
        long __st = System.currentTimeMillis();
        PositionConfigManager instance = InstanceHolder.getInstance();
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732229L) {
            System.out.println(__et + "");
        }
        return instance;
    }

    /**
     * 设置上次更新配置时间
     */
    public static long setUpdateTime(PositionConfigManager manager, long time) {
        long __st = System.currentTimeMillis();
        // Static setter that takes the manager explicitly. The remote-fetch callbacks use it to
        // mark a successful fetch, which restarts the 12-hour window checked by isConfigExpired.
        // It returns the value it stored.
        manager.updateTime = time;
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
        return time;
    }

    // 请求配置的时间
    private long requestTime;
    // 待处理的广告池配置列表
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> pendingItems = new ArrayList<>();
    // 当前正在加载的广告位类型集合
    private final Set<String> loadingPools = new HashSet<>();
    // 每个位置的重试次数记录
    private final Map<String, Integer> retryCounts = new HashMap<>();
    // 正在重试的 Key（用于去重调度）
    private final Set<String> inProgressKeys = Collections.synchronizedSet(new HashSet<>());
    // 读写锁，用于加锁操作 loadingPools
    private final ReadWriteLock rwLock = new ReentrantReadWriteLock();
    // 广告事件监听器
    private final List<ValueCallback2<AdEvent2>> listeners = new ArrayList<>();
    // 是否正在执行预加载流程的标志位
    private final AtomicBoolean refreshing = new AtomicBoolean(false);

    /**
     * 检查该位置是否正在加载
     */
    private boolean isLoading(String key) {
        long __st = System.currentTimeMillis();
        try {
            // Keys are position types rendered as strings, so this tells whether any load for that
            // position type is in flight, whatever its pool id. Checks take the read lock, while
            // addLoading and removeLoading take the write lock.
            rwLock.readLock().lock();
            return loadingPools.contains(key);
        } finally {
            rwLock.readLock().unlock();
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1745567732230L) {
                System.out.println(__et + "");
            }
        }
    }

    /**
     * 处理当前批次的 pending 列表，若广告已达到最小缓存数，则跳过加载；否则发起加载请求
     */
    private void processPending(int batch) {
        long __st = System.currentTimeMillis();
        // A null or empty pending list means the configuration gave nothing to load, so the
        // preload run ends at once. refreshing is cleared so requestLoad stops ignoring requests,
        // and AdPreloader is initialised.
        if (pendingItems == null || pendingItems.isEmpty()) {
            AdLogger2.info(TAG, StringCipher.decrypt(""));
            refreshing.compareAndSet(true, false);
            AdPreloader.getInstance().init();
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1745567732230L) {
                System.out.println(__et + "");
            }
            return;
        }
        // Items whose position type already holds at least minCacheCount cached entries are
        // dropped first. They are gathered into toRemove and removed afterwards, because removing
        // them inside the for-each would throw ConcurrentModificationException.
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> toRemove = new ArrayList<>();
        for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : pendingItems) {
            if (checkCacheQuota(item)) {
                toRemove.add(item);
            }
        }
        pendingItems.removeAll(toRemove);
        // If the quota filter emptied the list, the run finishes the same way as for an empty
        // configuration.
        if (pendingItems.isEmpty()) {
            AdLogger2.info(TAG, StringCipher.decrypt(""));
            AdPreloader.getInstance().init();
            refreshing.compareAndSet(true, false);
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1745567732230L) {
                System.out.println(__et + "");
            }
            return;
        }
        // At most batch loads are started here. For example, batch 3 with 5 pending items starts
        // 3, and processNextPending pulls the remaining 2 later as loads complete. A batch of 0 or
        // less starts nothing and leaves refreshing set.
        int toLoad = Math.min(batch, pendingItems.size());
        for (int i = 0; i < toLoad; i++) {
            // loadItemSync always removes the item it is given. When that item's position type is
            // already loading, it recurses through processNextPending into the following items, so
            // one iteration can consume several entries. The list can therefore empty before
            // toLoad iterations, and get(0) always addresses the next unprocessed item.
            if (pendingItems.isEmpty()) {
                long __et = System.currentTimeMillis() - __st;
                if (__et > 1745567732230L) {
                    System.out.println(__et + "");
                }
                return;
            }
            loadItemSync(pendingItems.get(0));
        }
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
    }

    /**
     * 异步拉取配置并回调处理
     */
    private void fetchConfig(ResultCallback3<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> cb) {
        long __st = System.currentTimeMillis();
        // requestTime marks the start of this configuration request and is later passed to every
        // AdLoadManager via setHighEcpmConfig. Reading the cached bean and applying it are both
        // queued on TaskExecutor, through fetchConfigTask and then applyConfig.
        requestTime = System.currentTimeMillis();
        TaskExecutor.execute(() -> fetchConfigTask(cb));
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
    }

    /**
     * 应用高 ECPM 配置，判断是否过期需要重新请求
     */
    private void applyConfig(HighEcpmPositionConfigBean bean,
                             ResultCallback3 callback) {
        long __st = System.currentTimeMillis();
        // The cached bean is reused only when it is non-null and a remote fetch succeeded within
        // the last 12 hours. Otherwise a remote fetch is made, and the cached bean becomes the
        // fallback if that fetch fails.
        if (isConfigExpired(bean)) {
            PositionConfigManager2.getInstance(AppCore.getApplication())
                    .fetchHighEcpmConfig(new ResultCallback3() {
                        @Override
                        public void onSuccess(Object __each) {
                            long __st = System.currentTimeMillis();
                            handleBean((HighEcpmPositionConfigBean) __each);
                            long __et = System.currentTimeMillis() - __st;
                            if (__et > 1745567732228L) {
                                System.out.println(__et + "");
                            }
                        }

                        // On remote success both timestamps are refreshed and the pool manager
                        // receives the new bean. The flattened items then go to the callback, and
                        // saveHighEcpmConfig runs only after the callback has returned.
                        public void handleBean(HighEcpmPositionConfigBean bean) {
                            long __st = System.currentTimeMillis();
                            PositionConfigManager.setUpdateTime(PositionConfigManager.this, System.currentTimeMillis());
                            PositionConfigManager.setCacheTime(PositionConfigManager.this, System.currentTimeMillis());
                            BottomAdPoolManager.getInstance().applyHighEcpmConfig(bean);
                            callback.onSuccess(PositionConfigManager.extractItems(PositionConfigManager.this, bean));
                            PositionConfigCache.saveHighEcpmConfig(bean);
                            long __et = System.currentTimeMillis() - __st;
                            if (__et > 1745567732228L) {
                                System.out.println(__et + "");
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            long __st = System.currentTimeMillis();
                            // A failed remote fetch still restamps cacheTime and reports an
                            // AdErrorResponse carrying the message. A stale but non-null cached
                            // bean is then applied as if current. updateTime is left unchanged, so
                            // the next applyConfig tries the remote source again. The callback
                            // gets onFail only when no cached bean exists.
                            PositionConfigManager.setCacheTime(PositionConfigManager.this, System.currentTimeMillis());
                            AdErrorResponse error = new AdErrorResponse();
                            error.errorType = StringCipher.decrypt("");
                            error.resultInfo = msg;
                            AdEventReporter.reportSerialized(error);
                            if (bean != null) {
                                BottomAdPoolManager.getInstance().applyHighEcpmConfig(bean);
                                callback.onSuccess(PositionConfigManager.extractItems(PositionConfigManager.this, bean));
                            } else {
                                callback.onFail(msg);
                            }
                            long __et = System.currentTimeMillis() - __st;
                            if (__et > 1745567732228L) {
                                System.out.println(__et + "");
                            }
                        }
                    });
        } else {
            // Fresh-cache path with no network request: only cacheTime is restamped, so updateTime
            // keeps counting toward the 12-hour limit from the last remote success.
            cacheTime = System.currentTimeMillis();
            BottomAdPoolManager.getInstance().applyHighEcpmConfig(bean);
            callback.onSuccess(collectItems(bean));
        }
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
    }

    /**
     * 加载指定池的广告项
     */
    private void loadItemSync(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long __st = System.currentTimeMillis();
        // The in-flight check uses the position type, not the pool id. While one item of a
        // position type is loading, a later pending item with the same type is dropped from
        // pendingItems without loading, and the next pending item is tried at once.
        String prefix = String.valueOf(item.getAdPositionType());
        String id = item.getAdPoolId();
        if (isLoading(prefix)) {
            AdLogger2.info(TAG, StringCipher.decrypt("") + prefix + StringCipher.decrypt("") + id);
            pendingItems.remove(item);
            processNextPending();
        } else {
            // Each item gets its own AdLoadManager, built on a slot for the pool id and a new
            // AdContainer, and the listener is attached before the request data is set.
            AdSlot2 slot = new AdSlot2(id);
            AdLoadManager manager = new AdLoadManager(AppCore.getApplication(), slot, new AdContainer());
            manager.setAdListener(new AdListener4() {
                @Override
                public void onAdLoaded() {
                    // Order matters here. The position type is released from loadingPools before
                    // scheduleNext, so a pending item of the same type can start instead of being
                    // skipped. Listeners then get the loaded result, and scheduleLoad(true) resets
                    // the retry count and keeps topping up if the cache is still below quota.
                    long __st = System.currentTimeMillis();
                    AdLogger2.info(StringCipher.decrypt(""), StringCipher.decrypt("") + prefix + StringCipher.decrypt("") + id);
                    PositionConfigManager.removeLoadingFrom(PositionConfigManager.this, prefix);
                    PositionConfigManager.scheduleNext(PositionConfigManager.this); // 尝试调度下一条
                    PositionConfigManager.notifyListeners(PositionConfigManager.this, manager.getAdResult(),
                            item.getAdPositionType());
                    PositionConfigManager.loadItem(PositionConfigManager.this, true, prefix, item);
                    long __et = System.currentTimeMillis() - __st;
                    if (__et > 1745567732226L) {
                        System.out.println(__et + "");
                    }
                }

                @Override
                public void onAdFailed(String error) {
                    // A failed load also releases the position type and advances the pending
                    // queue. It enters the retry cycle only when the item has either ad configs or
                    // bid configs; an item with neither is not retried from here.
                    long __st = System.currentTimeMillis();
                    AdLogger2.warn(StringCipher.decrypt(""), StringCipher.decrypt("") + prefix + StringCipher.decrypt("") + id);
                    PositionConfigManager.removeLoadingFrom(PositionConfigManager.this, prefix);
                    PositionConfigManager.scheduleNext(PositionConfigManager.this); // 尝试调度下一条
                    // 若仍有配置项，则继续调度下一次加载
                    List<PositionConfigBean.PositionConfigItem> adConfig = item.getAdConfig();
                    List<PositionConfigBean.PositionConfigItem> bidConfigs = item.getBidConfigs();
                    if (!(adConfig == null || adConfig.isEmpty())
                            || !(bidConfigs == null || bidConfigs.isEmpty())) {
                        PositionConfigManager.loadItem(PositionConfigManager.this, false, prefix, item);
                    }
                    long __et = System.currentTimeMillis() - __st;
                    if (__et > 1745567732226L) {
                        System.out.println(__et + "");
                    }
                }
            });
            // The request id is built from the pool id, and setHighEcpmConfig receives the item
            // with requestTime and cacheTime from the latest configuration fetch. Only after that
            // call is the item removed from pendingItems and its position type marked as loading.
            AdLogger2.info(TAG, StringCipher.decrypt("") + prefix + StringCipher.decrypt("") + id);
            manager.setRequestId(StringCipher.decrypt("") + id);
            manager.setHighEcpmConfig(item, requestTime, cacheTime);
            pendingItems.remove(item);
            addLoading(prefix);
        }
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
    }

    /**
     * 获取预加载流程的标志位
     */
    public static AtomicBoolean getRefreshing(PositionConfigManager manager) {
        // Exposes the flag object itself, so the preload failure callback can call compareAndSet
        // on it directly.
        long __st = System.currentTimeMillis();
        AtomicBoolean out = manager.refreshing;
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
        return out;
    }

    /**
     * 判断当前广告缓存数是否满足最小缓存要求
     */
    private boolean checkCacheQuota(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        // Counts cached entries for the position type through the shared AdCacheApi and compares
        // the count with the item's minCacheCount. For example, 2 cached against a minimum of 3
        // gives false, while 3 or more gives true. A minCacheCount of 0 is met by any non-negative
        // count.
        long __st = System.currentTimeMillis();
        String prefix = String.valueOf(item.getAdPositionType());
        AdCacheApi cache = LoaderCache.getLogSink();
        int currentCount = cache.countPages(prefix, true);
        boolean result = currentCount >= item.minCacheCount;
        AdLogger2.debug(TAG, StringCipher.decrypt("") + prefix + StringCipher.decrypt("") + currentCount + StringCipher.decrypt("") + item.minCacheCount);
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
        return result;
    }

    /**
     * 初始化位置的重试次数
     */
    private void initRetryCount(String key) {
        // Ensures the key maps to a non-null Integer by inserting 0 when the key is absent or
        // mapped to null. This lets getRetryCount unbox without a NullPointerException. Existing
        // counts are left untouched.
        long __st = System.currentTimeMillis();
        if (retryCounts.containsKey(key)) {
            if (retryCounts.get(key) == null) {
                retryCounts.put(key, 0);
            }
        } else {
            retryCounts.put(key, 0);
        }
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
    }

    /**
     * 提取广告配置项（包括成功与失败的池配置）
     */
    public static List extractItems(PositionConfigManager manager, HighEcpmPositionConfigBean bean) {
        long __st = System.currentTimeMillis();
        // Static bridge used by the anonymous callbacks. It returns, as a raw List, the flattened
        // items from collectItems.
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> out = manager.collectItems(bean);
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
        return out;
    }

    /**
     * 对外暴露调度下一次加载的方法
     */
    public static void scheduleNext(PositionConfigManager manager) {
        long __st = System.currentTimeMillis();
        // Forwards to processNextPending. Load callbacks call it so that each completion pulls the
        // next pending item or ends the preload run.
        manager.processNextPending();
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
    }

    /**
     * 通知所有监听器有广告加载成功
     */
    private void dispatchEvent(AdSource adSource, int positionType) {
        long __st = System.currentTimeMillis();
        // Each registered listener receives its own new AdEvent2, built from the ad source, the
        // constant 2 and the position type. Listeners are called in registration order on the
        // thread running the load callback.
        for (ValueCallback2<AdEvent2> listener : listeners) {
            listener.onValue(new AdEvent2(adSource, 2, positionType));
        }
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
    }

    /**
     * Static bridge to scheduleLoad. success decides whether the retry count is reset, prefix is
     * the position-type key, and item supplies the quota and backoff settings.
     */
    public static void loadItem(PositionConfigManager manager,
                                boolean success,
                                String prefix,
                                HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long __st = System.currentTimeMillis();
        manager.scheduleLoad(success, prefix, item);
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
    }

    /**
     * Static bridge to requestAd, called by the loadPosition and prefetchPosition callbacks once
     * they have found an item that is below its quota.
     */
    public static void fetchItem(PositionConfigManager manager,
                                 HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long __st = System.currentTimeMillis();
        manager.requestAd(item);
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
    }

    /**
     * 成功时重置重试次数；缓存不足时按退避时间延迟重试
     */
    private void scheduleLoad(boolean success, String key, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        // A success resets the attempt counter before anything else, so the next delay starts
        // again from minDuration even if the cache is still short.
        long __st = System.currentTimeMillis();
        int attempt;
        int delay;
        if (success) {
            resetRetryCount(key);
        }
        // Reaching the quota ends the cycle for this key, and nothing further is scheduled.
        if (checkCacheQuota(item)) {
            AdLogger2.debug(TAG, StringCipher.decrypt("") + item.getAdPositionType() + StringCipher.decrypt(""));
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1745567732230L) {
                System.out.println(__et + "");
            }
            return;
        }
        // At most one delayed retry per key is pending at a time. If inProgressKeys already holds
        // the key, this completion adds none.
        if (inProgressKeys.contains(key)) {
            AdLogger2.warn(TAG, StringCipher.decrypt("") + key + StringCipher.decrypt(""));
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1745567732230L) {
                System.out.println(__et + "");
            }
            return;
        }
        // The attempt number is one more than the stored count; for example, a stored 2 gives
        // attempt 3 and the third backoff step. The stored count is raised only when retryLoad
        // runs and still finds the cache short.
        attempt = getRetryCount(key) + 1;
        delay = computeDelay(attempt, item);
        AdLogger2.info(TAG, StringCipher.decrypt("") + key + StringCipher.decrypt("") + delay + StringCipher.decrypt("") + attempt);
        // The key enters inProgressKeys right after the delayed task is queued. retryLoad removes
        // it when it runs, and the duplicate check above relies on that pairing.
        TaskExecutor.executeDelayed(() -> retryLoad(item, key, attempt), delay);
        inProgressKeys.add(key);
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
    }

    /**
     * 执行一次重试加载，若缓存足够则停止重试
     */
    private void retryLoad(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item, String key, int attempt) {
        // Runs after the backoff delay. The quota is checked again because entries may have been
        // cached in the meantime. If it is met, the counter is reset and the key released without
        // any load.
        long __st = System.currentTimeMillis();
        AdLogger2.debug(TAG, StringCipher.decrypt("") + item.getAdPositionType() + StringCipher.decrypt(""));
        if (checkCacheQuota(item)) {
            AdLogger2.debug(TAG, StringCipher.decrypt("") + item.getAdPositionType() + StringCipher.decrypt(""));
            resetRetryCount(key);
            inProgressKeys.remove(key);
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1745567732230L) {
                System.out.println(__et + "");
            }
            return;
        }
        // Otherwise the attempt is recorded and the key released before prefetchPosition. That
        // way, the completion of the new request can schedule the following retry; while the key
        // was still held, scheduleLoad would skip it.
        setRetryCount(key, attempt);
        inProgressKeys.remove(key);
        prefetchPosition(key);
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
    }

    /**
     * 设置上次缓存更新时间
     */
    public static long setCacheTime(PositionConfigManager manager, long time) {
        // Static setter used by the remote-fetch callbacks; it returns the stored value.
        long __st = System.currentTimeMillis();
        manager.cacheTime = time;
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
        return time;
    }

    /**
     * 执行一次实际的广告请求
     */
    private void requestAd(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem requestItem) {
        long __st = System.currentTimeMillis();
        // Starts a single load for one item and is used by the retry and on-demand paths. Unlike
        // loadItemSync, it neither touches pendingItems nor calls scheduleNext. If the position
        // type is already loading, it returns without queuing anything.
        String key = String.valueOf(requestItem.getAdPositionType());
        String id = requestItem.getAdPoolId();
        AdSlot2 slot = new AdSlot2(id);
        if (isLoading(key)) {
            AdLogger2.info(TAG, StringCipher.decrypt("") + key + StringCipher.decrypt("") + id);
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1745567732230L) {
                System.out.println(__et + "");
            }
            return;
        }
        // This manager gets a null container, whereas loadItemSync passes a new AdContainer.
        AdLoadManager manager = new AdLoadManager(AppCore.getApplication(), slot, null);
        manager.setAdListener(new AdListener4() {
            @Override
            public void onAdLoaded() {
                // Releases the position type, notifies listeners with the loaded result, and calls
                // scheduleLoad(true), which resets retries and keeps topping up while the cache is
                // below quota.
                long __st = System.currentTimeMillis();
                AdLogger2.info(StringCipher.decrypt(""), StringCipher.decrypt("") + id);
                PositionConfigManager.removeLoadingFrom(PositionConfigManager.this, key);  // 移除正在加载
                PositionConfigManager.notifyListeners(PositionConfigManager.this, manager.getAdResult(),
                        requestItem.getAdPositionType());
                PositionConfigManager.loadItem(PositionConfigManager.this, true, key, requestItem);
                long __et = System.currentTimeMillis() - __st;
                if (__et > 1745567732228L) {
                    System.out.println(__et + "");
                }
            }

            @Override
            public void onAdFailed(String error) {
                // Every failure here goes to scheduleLoad(false), without the ad/bid config check
                // that loadItemSync applies. So a failure here schedules a retry unless the quota
                // is met or a retry for the key is already pending.
                long __st = System.currentTimeMillis();
                AdLogger2.info(StringCipher.decrypt(""), StringCipher.decrypt("") + id);
                PositionConfigManager.removeLoadingFrom(PositionConfigManager.this, key);  // 移除正在加载
                PositionConfigManager.loadItem(PositionConfigManager.this, false, key, requestItem);
                long __et = System.currentTimeMillis() - __st;
                if (__et > 1745567732228L) {
                    System.out.println(__et + "");
                }
            }
        });
        AdLogger2.info(TAG, StringCipher.decrypt("") + id);
        manager.setHighEcpmConfig(requestItem, requestTime, cacheTime);  // 设置广告请求数据
        addLoading(key);
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
    }

    /**
     * 获取当前重试次数，若未记录则初始化为0
     */
    private int getRetryCount(String key) {
        // Returns 0 for a key seen for the first time, creating its entry as a side effect.
        long __st = System.currentTimeMillis();
        initRetryCount(key);
        int out = retryCounts.get(key);
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
        return out;
    }

    /**
     * 通知监听器广告加载成功
     */
    public static void notifyListeners(PositionConfigManager manager, AdSource adSource, int positionType) {
        // Static bridge to dispatchEvent for the load callbacks.
        long __st = System.currentTimeMillis();
        manager.dispatchEvent(adSource, positionType);
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
    }

    /**
     * 当前是否存在正在加载的广告
     */
    private boolean hasLoading() {
        // True while any position type is in flight. processNextPending uses it so that a preload
        // run is declared finished only after the last outstanding load completes, not merely when
        // the pending list empties.
        long __st = System.currentTimeMillis();
        try {
            rwLock.readLock().lock();
            return loadingPools.size() > 0;
        } finally {
            rwLock.readLock().unlock();
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1745567732230L) {
                System.out.println(__et + "");
            }
        }
    }

    /**
     * 从正在加载集合中移除指定的广告位
     */
    public static void removeLoadingFrom(PositionConfigManager manager, String id) {
        // Static bridge to removeLoading for the load callbacks.
        long __st = System.currentTimeMillis();
        manager.removeLoading(id);
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
    }

    /**
     * 设置待处理的广告池配置列表
     */
    public static List setPendingItems(PositionConfigManager manager, List items) {
        // Replaces the list reference with the callback's list instead of copying it.
        // processPending and loadItemSync then remove entries from that list in place, which works
        // because collectItems returns a new ArrayList. The same list is returned.
        long __st = System.currentTimeMillis();
        manager.pendingItems = items;
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
        return items;
    }

    /**
     * 读取本地缓存配置并异步应用
     */
    private void fetchConfigTask(ResultCallback3 cb) {
        // Reads the locally cached bean and queues applyConfig with it; applyConfig treats a null
        // result as expired.
        long __st = System.currentTimeMillis();
        HighEcpmPositionConfigBean cache = PositionConfigCache.loadHighEcpmPositionConfig();
        TaskExecutor.execute(() -> applyConfig(cache, cb));
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
    }

    /**
     * 将各池配置项收集成统一的列表，便于后续处理
     */
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> collectItems(HighEcpmPositionConfigBean bean) {
        // Success pools are placed before error pools, and a null or empty list on either side
        // adds nothing. For example, 2 success entries and 1 error entry give a new 3-item list in
        // that order. The bean itself is dereferenced, so it must not be null.
        long __st = System.currentTimeMillis();
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> out = new ArrayList<>();
        List<HighEcpmPositionConfigBean.SuccessPositionConfigItem> success = bean.poolConfigs;
        if (success != null && !success.isEmpty()) {
            out.addAll(success);
        }
        List<HighEcpmPositionConfigBean.ErrorPositionConfigItem> fail = bean.errorPoolConfigs;
        if (fail != null && !fail.isEmpty()) {
            out.addAll(fail);
        }
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
        return out;
    }

    /**
     * 内部调度下一次加载，或在完成时触发预加载初始化
     */
    private void processNextPending() {
        // Called after each completion. It starts the next pending item if there is one.
        // Otherwise, once nothing is loading, it ends the preload run by clearing refreshing and
        // initialising AdPreloader. If loads are still in flight, the last one to finish takes
        // that step.
        long __st = System.currentTimeMillis();
        if (!pendingItems.isEmpty()) {
            loadItemSync(pendingItems.get(0));
        } else if (!hasLoading()) {
            AdLogger2.debug(TAG, StringCipher.decrypt(""));
            refreshing.compareAndSet(true, false);
            AdPreloader.getInstance().init();
        }
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
    }

    /**
     * 计算本次重试的等待时间
     */
    public static int computeDelay(int retry, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        // Linear backoff from minDuration to maxDuration over stepCount steps, multiplied by 1000
        // on return. With min 5, max 30 and stepCount 6: steps is 5 and interval 5, so attempts 1,
        // 2 and 3 give 5000, 10000 and 15000. Attempt 7 would give 35, capped to 30000. A
        // stepCount of 0, 1 or 2 gives steps 1, so attempt 2 already reaches the maximum. Integer
        // division matters: with min 0, max 10 and stepCount 4, interval is 3, attempt 4 gives
        // 9000, and 10000 is reached only at attempt 5.
        long __st = System.currentTimeMillis();
        int steps = Math.max(1, item.stepCount - 1);
        int interval = (item.maxDuration - item.minDuration) / steps;
        int backoff = Math.min(item.minDuration + (retry - 1) * interval, item.maxDuration);
        AdLogger2.debug(TAG, StringCipher.decrypt("") + item.minDuration + StringCipher.decrypt("") + item.maxDuration
                + StringCipher.decrypt("") + item.stepCount + StringCipher.decrypt("") + interval + StringCipher.decrypt("") + backoff + StringCipher.decrypt(""));
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
        return backoff * 1000;
    }

    /**
     * 重置指定位置的重试计数
     */
    private void resetRetryCount(String key) {
        long __st = System.currentTimeMillis();
        // Sets the count to 0 unconditionally, creating the entry if it is absent. It is called on
        // a successful load and when a retry finds the quota already met.
        retryCounts.put(key, 0);
        AdLogger2.debug(TAG, StringCipher.decrypt("") + key + StringCipher.decrypt(""));
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
    }

    /**
     * 设置指定位置的重试计数
     */
    private void setRetryCount(String key, int count) {
        long __st = System.currentTimeMillis();
        // Stores the attempt number that retryLoad has just carried out, so the next scheduleLoad
        // computes that number plus one.
        retryCounts.put(key, count);
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
    }

    /**
     * 处理待定广告池配置，批量调度加载
     */
    public static void advancePending(PositionConfigManager manager, int batch) {
        long __st = System.currentTimeMillis();
        // Static bridge to processPending, called from the preload callback once pendingItems has
        // been set.
        manager.processPending(batch);
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
    }

    /**
     * 从正在加载集合中移除指定标识
     */
    private void removeLoading(String key) {
        long __st = System.currentTimeMillis();
        // Removal happens under the write lock, and removing a key that is absent has no effect.
        rwLock.writeLock().lock();
        try {
            loadingPools.remove(key);
        } finally {
            rwLock.writeLock().unlock();
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1745567732230L) {
                System.out.println(__et + "");
            }
        }
    }

    /**
     * 根据广告位类型查找配置项
     */
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem findItem(String prefix) {
        // Looks only in the locally cached configuration. It returns null when that configuration
        // is expired, including before the first remote success, and requestLoad then falls
        // through to loadPosition and a remote fetch. The first item whose position-type string
        // equals prefix is returned.
        long __st = System.currentTimeMillis();
        HighEcpmPositionConfigBean bean = PositionConfigCache.loadHighEcpmPositionConfig();
        if (!isConfigExpired(bean)) {
            for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : collectItems(bean)) {
                if (String.valueOf(item.getAdPositionType()).equals(prefix)) {
                    long __et = System.currentTimeMillis() - __st;
                    if (__et > 1745567732230L) {
                        System.out.println(__et + "");
                    }
                    return item;
                }
            }
        }
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
        return null;
    }

    /**
     * 将指定标识添加至正在加载集合
     */
    private void addLoading(String key) {
        long __st = System.currentTimeMillis();
        // Marks a position type as in flight. Adding it twice leaves the set unchanged, so a
        // single removeLoading clears it.
        rwLock.writeLock().lock();
        try {
            loadingPools.add(key);
        } finally {
            rwLock.writeLock().unlock();
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1745567732230L) {
                System.out.println(__et + "");
            }
        }
    }

    /**
     * 判断当前位置广告是否已达最小缓存要求
     */
    public static boolean hasCacheQuota(PositionConfigManager manager,
                                        HighEcpmPositionConfigBean.HighEcpmPositionConfigItem requestItem) {
        long __st = System.currentTimeMillis();
        // Static bridge to checkCacheQuota for the anonymous callbacks in loadPosition and
        // prefetchPosition.
        boolean out = manager.checkCacheQuota(requestItem);
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
        return out;
    }

    /**
     * 判断当前配置是否已过期（超过12小时未更新或为空）
     */
    public boolean isConfigExpired(HighEcpmPositionConfigBean bean) {
        long __st = System.currentTimeMillis();
        // A configuration counts as expired when more than 12 hours (43,200,000 ms) have passed
        // since updateTime, or when there is no bean. Because updateTime starts at 0, the first
        // check after startup finds the configuration expired and forces a remote fetch.
        boolean out = (System.currentTimeMillis() - updateTime) > 1000 * 60 * 60 * 12 || bean == null;
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
        return out;
    }

    /**
     * 注册广告事件监听器
     */
    public void addListener(ValueCallback2<AdEvent2> callback) {
        long __st = System.currentTimeMillis();
        // Listeners accumulate in a plain list. Adding the same callback twice makes it receive
        // each event twice, and removeListener removes one occurrence per call.
        listeners.add(callback);
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
    }

    /**
     * 移除指定的广告事件监听器
     */
    public boolean removeListener(ValueCallback2<AdEvent2> callback) {
        long __st = System.currentTimeMillis();
        boolean out = listeners.remove(callback);
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
        return out;
    }

    /**
     * 请求加载指定位置的广告，预加载进行中或该位置已在重试时跳过
     */
    public void requestLoad(String id, String prefix) {
        long __st = System.currentTimeMillis();
        // On-demand entry point. While a preload run is active, requests are ignored outright, not
        // queued for later.
        if (refreshing.get()) {
            AdLogger2.warn(TAG, StringCipher.decrypt(""));
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1745567732230L) {
                System.out.println(__et + "");
            }
            return;
        }
        // A key that already has a delayed retry scheduled is skipped, because that retry will
        // check the quota and reload it.
        if (inProgressKeys.contains(id)) {
            AdLogger2.warn(TAG, StringCipher.decrypt("") + id + StringCipher.decrypt(""));
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1745567732230L) {
                System.out.println(__et + "");
            }
            return;
        }
        // A load starts when the position has no item in a fresh local configuration, or when its
        // cache is below minCacheCount. A found item that already meets its quota stops here.
        // prefix appears only in the log message, and loadPosition is reached through
        // getInstance(), which is this same singleton.
        HighEcpmPositionConfigBean.HighEcpmPositionConfigItem requestItem = findItem(id);
        if (requestItem == null || !checkCacheQuota(requestItem)) {
            AdLogger2.debug(TAG, StringCipher.decrypt("") + prefix + StringCipher.decrypt("") + id + StringCipher.decrypt(""));
            getInstance().loadPosition(id);
        }
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
    }

    /**
     * 执行预加载流程，先拉取配置再按照配置加载
     */
    public void preload(int batch) {
        long __st = System.currentTimeMillis();
        AdLogger2.info(TAG, StringCipher.decrypt(""));
        // compareAndSet(false, true) sets refreshing but does not act as a guard. If a run is
        // already active, the fetch still happens and its callback replaces pendingItems.
        refreshing.compareAndSet(false, true);
        fetchConfig(new ResultCallback3() {
            @Override
            public void onFail(String msg) {
                long __st = System.currentTimeMillis();
                AdLogger2.info(StringCipher.decrypt(""), StringCipher.decrypt("") + msg);
                // A configuration failure ends the run by clearing refreshing, and AdPreloader is
                // not initialised on this path.
                PositionConfigManager.getRefreshing(PositionConfigManager.this).compareAndSet(true, false);
                long __et = System.currentTimeMillis() - __st;
                if (__et > 1745567732226L) {
                    System.out.println(__et + "");
                }
            }

            @Override
            public void onSuccess(Object __each) {
                long __st = System.currentTimeMillis();
                handleList((List) __each);
                long __et = System.currentTimeMillis() - __st;
                if (__et > 1745567732226L) {
                    System.out.println(__et + "");
                }
            }

            // The flattened items become the new pending list, and processPending then starts up
            // to batch loads.
            public void handleList(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> cfgs) {
                long __st = System.currentTimeMillis();
                PositionConfigManager.setPendingItems(PositionConfigManager.this, cfgs);
                PositionConfigManager.advancePending(PositionConfigManager.this, batch);
                long __et = System.currentTimeMillis() - __st;
                if (__et > 1745567732226L) {
                    System.out.println(__et + "");
                }
            }
        });
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
    }

    /**
     * 根据展示限制配置判断是否允许展示该广告源
     */
    public boolean canShowPosition(String key, PositionConfigBean newAdConfig) {
        long __st = System.currentTimeMillis();
        // Missing inputs or an empty group list mean no limit applies, so the source is allowed.
        AdConfig2 config = PositionConfigCache.loadShowLimitConfig();
        if (newAdConfig == null || config == null || config.poolGroups == null || config.poolGroups.size() == 0) {
            AdLogger2.warn(TAG, StringCipher.decrypt(""));
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1745567732230L) {
                System.out.println(__et + "");
            }
            return true;
        }
        if (AppCore.isConfigEnabled()) {
            // When AppCore.isConfigEnabled() is true, the whole group table is formatted into one
            // debug message; this does not affect the result.
            StringBuilder msg = new StringBuilder();
            msg.append(StringCipher.decrypt(""));
            for (AdConfig2.PoolGroup g : config.poolGroups) {
                msg.append(StringCipher.decrypt(""))
                        .append(g.positionType)
                        .append(StringCipher.decrypt(""));
                if (g.poolIds != null) {
                    for (String s : g.poolIds) {
                        msg.append(s).append(StringCipher.decrypt(""));
                    }
                }
                msg.append(StringCipher.decrypt(""));
            }
            AdLogger2.debug(TAG, msg.toString());
        }
        // Only the first group whose positionType equals the item's position type is consulted. An
        // empty or null poolIds means no restriction; otherwise the key is blocked if it is
        // listed. For example, a group for type 3 listing a and b returns false for key a and true
        // for key c, and a position type with no group returns true.
        int posId = newAdConfig.getAdPositionType();
        for (AdConfig2.PoolGroup group : config.poolGroups) {
            if (posId == group.positionType) {
                // 列表为空，表示不做限制
                if (group.poolIds == null || group.poolIds.isEmpty()) {
                    AdLogger2.debug(TAG, StringCipher.decrypt("") + posId + StringCipher.decrypt(""));
                    long __et = System.currentTimeMillis() - __st;
                    if (__et > 1745567732230L) {
                        System.out.println(__et + "");
                    }
                    return true;
                }
                // 列表内的源不允许展示
                boolean out = !group.poolIds.contains(key);
                AdLogger2.debug(TAG, StringCipher.decrypt("") + key + StringCipher.decrypt("") + posId + StringCipher.decrypt("") + out);
                long __et = System.currentTimeMillis() - __st;
                if (__et > 1745567732230L) {
                    System.out.println(__et + "");
                }
                return out;
            }
        }
        AdLogger2.debug(TAG, StringCipher.decrypt("") + posId + StringCipher.decrypt(""));
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
        return true;
    }

    /**
     * 按广告位加载广告
     */
    public void loadPosition(String positionId) {
        // Always fetches the configuration remotely through fetchConfigAsync, unlike
        // prefetchPosition, which reuses a fresh local copy through fetchConfig.
        long __st = System.currentTimeMillis();
        AdLogger2.info(TAG, StringCipher.decrypt("") + positionId);
        fetchConfigAsync(new ResultCallback3() {
            @Override
            public void onFail(String msg) {
                long __st = System.currentTimeMillis();
                AdLogger2.info(StringCipher.decrypt(""), StringCipher.decrypt("") + msg);
                long __et = System.currentTimeMillis() - __st;
                if (__et > 1745567732227L) {
                    System.out.println(__et + "");
                }
            }

            @Override
            public void onSuccess(Object __each) {
                long __st = System.currentTimeMillis();
                handleList((List) __each);
                long __et = System.currentTimeMillis() - __st;
                if (__et > 1745567732227L) {
                    System.out.println(__et + "");
                }
            }

            public void handleList(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> cfgs) {
                long __st = System.currentTimeMillis();
                // An empty list, or one with no item for this position type, only logs. Only the
                // first matching item is considered, and it is requested only when below quota.
                if (cfgs == null || cfgs.isEmpty()) {
                    AdLogger2.info(StringCipher.decrypt(""),
                            StringCipher.decrypt("") + positionId + StringCipher.decrypt(""));
                    long __et = System.currentTimeMillis() - __st;
                    if (__et > 1745567732227L) {
                        System.out.println(__et + "");
                    }
                    return;
                }
                for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : cfgs) {
                    if (positionId.equals(String.valueOf(item.getAdPositionType()))) {
                        if (!PositionConfigManager.hasCacheQuota(PositionConfigManager.this, item)) {
                            PositionConfigManager.fetchItem(PositionConfigManager.this, item);
                        } else {
                            AdLogger2.debug(StringCipher.decrypt(""),
                                    StringCipher.decrypt("") + positionId + StringCipher.decrypt(""));
                        }
                        long __et = System.currentTimeMillis() - __st;
                        if (__et > 1745567732227L) {
                            System.out.println(__et + "");
                        }
                        return;
                    }
                }
                AdLogger2.info(StringCipher.decrypt(""),
                        StringCipher.decrypt("") + positionId + StringCipher.decrypt(""));
                long __et = System.currentTimeMillis() - __st;
                if (__et > 1745567732227L) {
                    System.out.println(__et + "");
                }
            }
        });
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
    }

    /**
     * 预取指定广告位的广告，预加载未开启时跳过
     */
    public void prefetchPosition(String positionId) {
        long __st = System.currentTimeMillis();
        // Retry entry point called from retryLoad. When AdConfigManager reports preloading
        // disabled, nothing is requested, so the retry cycle for this key stops here with its
        // attempt count kept.
        if (!AdConfigManager.getInstance().isPreloadEnabled()) {
            AdLogger2.warn(TAG, StringCipher.decrypt("") + positionId + StringCipher.decrypt(""));
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1745567732230L) {
                System.out.println(__et + "");
            }
            return;
        }
        AdLogger2.info(TAG, StringCipher.decrypt("") + positionId);
        fetchConfig(new ResultCallback3() {
            @Override
            public void onFail(String msg) {
                long __st = System.currentTimeMillis();
                AdLogger2.info(StringCipher.decrypt(""), StringCipher.decrypt("") + msg);
                long __et = System.currentTimeMillis() - __st;
                if (__et > 1745567732227L) {
                    System.out.println(__et + "");
                }
            }

            @Override
            public void onSuccess(Object __each) {
                long __st = System.currentTimeMillis();
                handleList((List) __each);
                long __et = System.currentTimeMillis() - __st;
                if (__et > 1745567732227L) {
                    System.out.println(__et + "");
                }
            }

            public void handleList(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> cfgs) {
                long __st = System.currentTimeMillis();
                if (cfgs == null || cfgs.isEmpty()) {
                    AdLogger2.info(StringCipher.decrypt(""),
                            StringCipher.decrypt("") + positionId + StringCipher.decrypt(""));
                    long __et = System.currentTimeMillis() - __st;
                    if (__et > 1745567732227L) {
                        System.out.println(__et + "");
                    }
                    return;
                }
                for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : cfgs) {
                    // Same lookup as in loadPosition: the first item whose position type matches
                    // positionId goes to requestAd if it is still below quota, and requestAd
                    // itself skips it if that type is already loading.
                    if (positionId.equals(String.valueOf(item.getAdPositionType()))) {
                        if (!PositionConfigManager.hasCacheQuota(PositionConfigManager.this, item)) {
                            PositionConfigManager.fetchItem(PositionConfigManager.this, item);
                        } else {
                            AdLogger2.debug(StringCipher.decrypt(""),
                                    StringCipher.decrypt("") + item.getAdPositionType() + StringCipher.decrypt(""));
                        }
                        long __et = System.currentTimeMillis() - __st;
                        if (__et > 1745567732227L) {
                            System.out.println(__et + "");
                        }
                        return;
                    }
                }
                AdLogger2.info(StringCipher.decrypt(""),
                        StringCipher.decrypt("") + positionId + StringCipher.decrypt(""));
                long __et = System.currentTimeMillis() - __st;
                if (__et > 1745567732227L) {
                    System.out.println(__et + "");
                }
            }
        });
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
    }

    /**
     * 从远端异步拉取高 ECPM 配置，更新缓存并回调
     */
    public void fetchConfigAsync(ResultCallback3<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        long __st = System.currentTimeMillis();
        // requestTime is restamped and the current cached bean captured before the remote call, so
        // a failure can fall back to the configuration as it stood when the request started.
        requestTime = System.currentTimeMillis();
        HighEcpmPositionConfigBean oldCfg = PositionConfigCache.loadHighEcpmPositionConfig();
        PositionConfigManager2.getInstance(AppCore.getApplication())
                .fetchHighEcpmConfig(new ResultCallback3() {
                    @Override
                    public void onSuccess(Object __each) {
                        long __st = System.currentTimeMillis();
                        handleBean((HighEcpmPositionConfigBean) __each);
                        long __et = System.currentTimeMillis() - __st;
                        if (__et > 1745567732228L) {
                            System.out.println(__et + "");
                        }
                    }

                    public void handleBean(HighEcpmPositionConfigBean bean) {
                        long __st = System.currentTimeMillis();
                        // Same order as the success path in applyConfig: timestamps first, then
                        // the pool manager, then the callback, then saveHighEcpmConfig.
                        PositionConfigManager.setUpdateTime(PositionConfigManager.this, System.currentTimeMillis());
                        PositionConfigManager.setCacheTime(PositionConfigManager.this, System.currentTimeMillis());
                        BottomAdPoolManager.getInstance().applyHighEcpmConfig(bean);
                        callback.onSuccess(PositionConfigManager.extractItems(PositionConfigManager.this, bean));
                        PositionConfigCache.saveHighEcpmConfig(bean);
                        long __et = System.currentTimeMillis() - __st;
                        if (__et > 1745567732228L) {
                            System.out.println(__et + "");
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        long __st = System.currentTimeMillis();
                        // A failure falls back to oldCfg whatever its age, since no expiry check
                        // is made here. updateTime is not advanced, so the next applyConfig still
                        // treats the cache as expired and tries the remote source again.
                        PositionConfigManager.setCacheTime(PositionConfigManager.this, System.currentTimeMillis());
                        AdErrorResponse error = new AdErrorResponse();
                        error.errorType = StringCipher.decrypt("");
                        error.resultInfo = msg;
                        AdEventReporter.reportSerialized(error);
                        if (oldCfg != null) {
                            AdLogger2.info(StringCipher.decrypt(""), StringCipher.decrypt(""));
                            BottomAdPoolManager.getInstance().applyHighEcpmConfig(oldCfg);
                            callback.onSuccess(PositionConfigManager.extractItems(PositionConfigManager.this, oldCfg));
                        } else {
                            AdLogger2.info(StringCipher.decrypt(""), StringCipher.decrypt(""));
                            callback.onFail(msg);
                        }
                        long __et = System.currentTimeMillis() - __st;
                        if (__et > 1745567732228L) {
                            System.out.println(__et + "");
                        }
                    }
                });
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1745567732230L) {
            System.out.println(__et + "");
        }
    }

    /**
     * 单例持有者：利用静态内部类的方式实现懒加载和线程安全
     */
    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialised, which happens on its first use through
         * getInstance.
         */
        private static final PositionConfigManager INSTANCE = new PositionConfigManager();

        public static PositionConfigManager getInstance() {
            long __st = System.currentTimeMillis();
            PositionConfigManager instance = INSTANCE;
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1745567732229L) {
                System.out.println(__et + "");
            }
            return instance;
        }

        public InstanceHolder() {
        }
    }
}
