/*
 * Loads ads for configured positions ahead of display through one shared instance. preloadAds
 * fetches a preload config, and only one fetch runs at a time. processPreLoadBean takes the
 * config's queue size and starts that many loads from the head of its position list. Each finished
 * load then starts the next head, so the list drains as a rolling queue. A lock-guarded set of
 * position ids, shared by loadAd and requestAd, makes both skip a position already in flight. Once
 * a forced run has no pending loads left, checkAndLoad hands over to BottomAdPoolManager through
 * startLoadingTask.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.dalritro.pipi.wallpaper.base.ad.AdTag;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.PreLoadBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 广告预加载管理器
 * 负责广告的预加载操作
 */
public class AdPreloader {
    private static final String TAG = StringCipher.decrypt("");
    /**
     * Ids of positions with a load in flight. loadAd keys them by vAdPosId when set and by adPosId
     * otherwise; requestAd keys them by chain.requestId. The set is a plain HashSet, so every
     * access goes through lock.
     */
    private final Set<String> loadingPosIds = new HashSet<>();
    /**
     * Configs whose request was sent and has not reported back. loadAd appends here and both of
     * its callbacks remove, and checkAndLoad only starts the pool load once this is empty. Being
     * copy-on-write, a removal from a callback never throws ConcurrentModificationException while
     * toString iterates for a log.
     */
    private final List<PreLoadBean.AdConfigBean> pendingConfigs = new CopyOnWriteArrayList<>();
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Only startLoadingTask sets this, and it is never set back to false here, so that method
     * calls BottomAdPoolManager.loadAds at most once.
     */
    private final AtomicBoolean isLoading = new AtomicBoolean(false);
    /**
     * Set by preloadAds before the config fetch; only the fetch's onFail callback sets it back to
     * false.
     */
    private final AtomicBoolean isRequesting = new AtomicBoolean(false);
    /**
     * Lets init run its body once, even if several threads call it.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Number of positions processPreLoadBean starts at once; it stays 3 until a fetched config
     * overwrites it with adLoadQueueSize.
     */
    private int queueSize = 3;

    /**
     * Holder idiom: the JVM creates instance when InstanceHolder is first used, and class
     * initialisation is thread-safe, so every caller shares the same AdPreloader.
     */
    public static class InstanceHolder {
        private static final AdPreloader instance = new AdPreloader();

        private InstanceHolder() {
        }

        public static AdPreloader get() {
            return instance;
        }
    }

    public static AdPreloader getInstance() {
      return InstanceHolder.get();
    }

    
    public void init() {
        // compareAndSet makes a second call a no-op, and it also flips the flag that isEnabled
        // reports.
        if (initialized.compareAndSet(false, true)) {
            AdLogger2.d(TAG, StringCipher.decrypt(""));
            BottomAdPoolManager.getInstance().loadAds();
        }
    }

    /**
     * 启动预加载
     */
    public void startPreload() {
        // Passes forceLoad true, so a config with an empty position list leads straight to
        // startLoadingTask.
        preloadAds(true);
    }

    /** Preloading is on once {@link #init()} ran. */
    public boolean isEnabled() {
        return initialized.get();
    }

    /**
     * 是否正在请求预加载配置
     */
    public boolean isRequesting() {
        return isRequesting.get();
    }

    /**
     * 是否已启动加载任务
     */
    public boolean isLoading() {
        return isLoading.get();
    }

    /**
     * 请求指定广告链
     */
    public void requestChainAd(AbstractAdChain chain) {
        // Always forced, so the scene's position config decides in requestAd whether the request
        // goes ahead.
        requestAd(chain, true);
    }

    /**
     * 请求广告
     */
    public void requestAd(AbstractAdChain chain, boolean forceLoad) {
        // A null chain is logged and ignored.
        if (chain == null) {
            AdLogger2.e(TAG, StringCipher.decrypt(""));
            return;
        }

        String scene = chain.getScene();
        String posId = chain.requestId;
        // With forceLoad, the scene config decides. There are three cases: no config means go on;
        // a config whose isCacheEmptyAutoPush is false means stop; a config whose
        // isCacheEmptyAutoPush is true goes on only while chain.isEnabled() is true. Without
        // forceLoad, no config is checked.
        if (forceLoad) {
            //重试
            AdLogger2.d(StringCipher.decrypt("") + posId, chain.logTag
                    + StringCipher.decrypt(""));
            PositionConfigBean config = PositionConfigCache.getPositionConfigAny(scene);
            if (config != null) {
                if (config.isCacheEmptyAutoPush()) {
                    AdLogger2.d(StringCipher.decrypt("") + posId, chain.logTag
                            + StringCipher.decrypt(""));

                    if (!chain.isEnabled()) { //是否允许再次重试
                         AdLogger2.d(StringCipher.decrypt("") + posId, chain.logTag
                                + StringCipher.decrypt(""));
                        return;
                    }
                } else {
                    AdLogger2.d(StringCipher.decrypt("") + posId, chain.logTag
                            + StringCipher.decrypt(""));
                    return;
                }
            } else {
                AdLogger2.d(StringCipher.decrypt("") + posId, chain.logTag
                        + StringCipher.decrypt(""));
            }

        } else {
            AdLogger2.d(StringCipher.decrypt("") + posId, chain.logTag
                    + StringCipher.decrypt(""));
        }
        // A requestId already in flight, from here or from loadAd, is not requested twice.
        if (isLoadingPos(posId)) {
            AdLogger2.d(StringCipher.decrypt("") + posId, chain.logTag
                    + StringCipher.decrypt(""));
            return;
        }

        // Marked before the load starts; the listener below removes it on either outcome.
        addLoadingPos(posId);

        AdLogger2.d(StringCipher.decrypt("") + posId, StringCipher.decrypt("") + chain.logTag
                + StringCipher.decrypt(""));

        AdLoadManager slot = chain.getSlot();
        // The load runs on the copy returned by cloneForRetry, and the listener set on that copy
        // clears posId when it loads or fails.
        AdLoadManager cLoader = AdLoadManager.cloneForRetry(slot);
        cLoader.setAdListener(new AdListener4() {
            @Override
            public void onAdFailed(String reason) {
                super.onAdFailed(reason);
                removeLoadingPos(posId);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                removeLoadingPos(posId);
            }
        });

        // Which start call is made depends on two choices, the slot's bit-8 state and forceLoad.
        // For example, bit set with forceLoad calls clearRetryFlags, and bit clear without
        // forceLoad calls restartLoad.
        if (slot.isStateBit8Set()) {
            if (forceLoad) {
                cLoader.clearRetryFlags();
            } else {
                cLoader.resetFlags32();
            }
        } else {
            if (forceLoad) {
                cLoader.restartWithFlags();
            } else {
                cLoader.restartLoad();
            }
        }
    }

    /**
     * 执行预加载操作
     */
    public void preloadAds(boolean forceLoad) {
        // A call made while a fetch is still marked as running only logs an error.
        if (isRequesting.compareAndSet(false, true)) {
            AdEventReporter2.logStart();

            PositionConfigManager2.getInstance(AppCore.getApplication()).fetchPreLoadConfig(new ResultCallback3() {
                @Override
                public void onSuccess(Object data) {
                    // The result is cast to PreLoadBean, so any other type would throw
                    // ClassCastException here.
                    processBean((PreLoadBean) data);
                }

                public void processBean(PreLoadBean data) {
                    processPreLoadBean(data, forceLoad);
                }

                @Override
                public void onFail(String errorMes) {
                    // Clearing the flag lets a later preloadAds call fetch again.
                    isRequesting.set(false);
                }
            });
        } else {
            AdLogger2.e(TAG, StringCipher.decrypt(""));
        }
    }

    private void processPreLoadBean(PreLoadBean preloadBean, boolean forceLoad) {
        //处理预加载配置
        if (!AppCore.isInitialized()) {
            AdLogger2.e(null, StringCipher.decrypt(""));
            return;
        }

        this.queueSize = preloadBean.adLoadQueueSize;
        AdLogger2.d(TAG, StringCipher.decrypt("") + queueSize);
        //取出需要预加载的配置
        List<PreLoadBean.AdConfigBean> configBeans = preloadBean.positionList;
        AdLogger2.d(TAG, StringCipher.decrypt("") + configBeans.toString());
        if (configBeans.isEmpty()) {
            AdLogger2.d(TAG, StringCipher.decrypt(""));
            checkAndLoad(forceLoad);
            return;
        }
        //广告 预加载 / 请求操作
        int min = configBeans.size() < queueSize ? configBeans.size() : this.queueSize;
        //预加载 / 请求操作
        for (int i = 0; i < min; i++) {
            // loadAd removes the head it takes, and may remove more heads while skipping, so the
            // list can shrink mid-loop. Each pass therefore reads index 0 again and stops once
            // nothing is left.
            if (configBeans.isEmpty()) {
                return;
            }
            loadAd(configBeans, configBeans.get(0), forceLoad);
        }
    }

    /**
     * Only acts when the scene's config has isCacheNotEmptyAutoBidding set. It takes a ready
     * loader from LoaderCache, trying the null sink first and the recorder second. That loader's
     * position, source name, eCPM, session and ad type are then set as request params on a copy of
     * the slot.
     */
    public void fillFromCache(AdLoadManager slot) {
        //填充缓存
        if (slot == null) {
            return;
        }
        String scene = slot.getAdPosName();
        PositionConfigBean config = PositionConfigCache.getPositionConfigAny(scene);
        if (config != null) {
            if (config.isCacheNotEmptyAutoBidding()) {
                AdLoader adLoader = LoaderCache.getNullSink().pollLoader(slot.getFlagsDump(), slot.getAdPosName(), slot.getErrorMessage(), false);
                if (adLoader != null) {
                    AdLogger2.w(TAG, StringCipher.decrypt(""));
                } else {
                    AdLogger2.w(TAG, StringCipher.decrypt(""));
                    adLoader = LoaderCache.getRecorder().takeLoader(slot.getFlagsDump(), slot.getAdPosName(), slot.getErrorMessage());
                    if (adLoader != null) {
                        AdLogger2.w(TAG, StringCipher.decrypt(""));
                    } else {
                        AdLogger2.w(TAG, StringCipher.decrypt(""));
                    }
                }
                // With neither cache holding a loader, the slot is left untouched.
                if (adLoader == null) {
                    return;
                }
                AdLogger2.d(StringCipher.decrypt("") + scene, StringCipher.decrypt("") + adLoader.getAdConfig().getName()
                        + StringCipher.decrypt("") + adLoader.getPositionId() + StringCipher.decrypt("") + adLoader.getEcpm());
                AdLoadManager cloned = AdLoadManager.cloneForRetry(slot);
                AdInfo4 adInfo = new AdInfo4();
                adInfo.setPositionId(adLoader.getPositionId());
                adInfo.setSourceName(adLoader.getAdConfig().getName());
                adInfo.setEcpm(adLoader.getEcpm());
                adInfo.setSessionId(adLoader.getSessionId());
                adInfo.setAdType(adLoader.getAdType());
                AdLogger2.w(TAG, StringCipher.decrypt("") + adLoader.getEcpm());

                cloned.setRequestParams(adInfo);
            } else {
                AdLogger2.w(TAG, StringCipher.decrypt(""));
            }
        }
    }


    /**
     * 检查是否满足预加载条件
     */
    private void checkAndLoad(boolean forceLoad) {
        // Three cases. Forced with nothing pending starts the pool load. Forced with loads still
        // pending only logs, and the last callback to finish calls this again. Without force, it
        // only logs.
        if (forceLoad && pendingConfigs.isEmpty()) {
            startLoadingTask();
        } else if (!forceLoad) {
            AdLogger2.w(TAG, StringCipher.decrypt(""));
        } else {
            AdLogger2.w(TAG, StringCipher.decrypt(""));
        }
    }

    /**
     * 启动加载任务
     */
    private void startLoadingTask() {
        // compareAndSet makes this start the pool load only on its first successful call.
        if (isLoading.compareAndSet(false, true)) {
            AdLogger2.d(TAG, StringCipher.decrypt(""));

            BottomAdPoolManager.getInstance().loadAds();
        }
    }

    /**
     * Public entry to startLoadingTask, subject to the same once-only flag.
     */
    public void startLoading() {
        this.startLoadingTask();
    }

    /**
     * 检查广告位是否正在加载
     */
    private boolean isLoadingPos(String posId) {
        try {
            // The read lock lets checks run side by side, while add and remove wait for the write
            // lock.
            lock.readLock().lock();
            return loadingPosIds.contains(posId);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * 添加正在加载的广告位ID
     */
    private void addLoadingPos(String posId) {
        lock.writeLock().lock();
        try {
            loadingPosIds.add(posId);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 移除正在加载的广告位ID
     */
    private void removeLoadingPos(String posId) {
        lock.writeLock().lock();
        try {
            loadingPosIds.remove(posId);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 加载列表中的第一个广告
     */
    private void loadFirstInList(List<PreLoadBean.AdConfigBean> configBeans, boolean forceLoad) {
        if (!configBeans.isEmpty()) {
            loadAd(configBeans, configBeans.get(0), forceLoad);
        }
    }

    /**
     * 加载单个广告
     */
    private void loadAd(List<PreLoadBean.AdConfigBean> configBeans, PreLoadBean.AdConfigBean config, boolean forceLoad) {
        String adPosId = config.adPosId;
        String vAdPosId = config.vAdPosId;

        // An empty or null vAdPosId falls back to adPosId: a config with adPosId "a" and vAdPosId
        // "" is tracked as "a".
        String posId = TextUtils.isEmpty(vAdPosId) ? adPosId : vAdPosId;

        // A position whose loader is already cached is dropped, and the next head is tried at
        // once. This repeats until one load starts or the list is empty.
        if (LoaderCache.getRecorder().hasLoader(posId, null)) {
            AdLogger2.d(TAG, StringCipher.decrypt("") + adPosId + StringCipher.decrypt("") + vAdPosId);
            configBeans.remove(config);
            loadFirstInList(configBeans, forceLoad);
            return;
        }


        // A position already in flight is skipped the same way.
        if (isLoadingPos(posId)) {
            AdLogger2.d(TAG, StringCipher.decrypt("") + adPosId + StringCipher.decrypt("") + vAdPosId);
            configBeans.remove(config);
            loadFirstInList(configBeans, forceLoad);
            return;
        }

        addLoadingPos(posId); // 添加正在加载的广告位ID

        // The slot is always built from adPosId, even when posId came from vAdPosId.
        AdSlot2 slot = new AdSlot2(adPosId);
        final String capturedId = posId;
        AdLoadManager loader = new AdLoadManager(AppCore.getApplication(), slot, new AdContainer(), new AdListener4() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // 从正在加载中移除
                removeLoadingPos(capturedId);

                // The config leaves pendingConfigs before the next head starts. loadFirstInList
                // runs before checkAndLoad, and loadAd adds its config to pendingConfigs before
                // returning, so the check sees that new load as pending and does not hand over
                // early.
                pendingConfigs.remove(config);
                AdLogger2.d(StringCipher.decrypt(""), StringCipher.decrypt("") + adPosId
                        + StringCipher.decrypt("") + vAdPosId);
                AdLogger2.d(StringCipher.decrypt(""), StringCipher.decrypt("") + pendingConfigs.size()
                        + StringCipher.decrypt("") + pendingConfigs.toString());
                loadFirstInList(configBeans, forceLoad);
                checkAndLoad(forceLoad);
            }

            @Override
            public void onAdFailed(String reason) {
                super.onAdFailed(reason);
                // 从正在加载中移除
                removeLoadingPos(capturedId);

                // Failure is treated like success: the position is freed and the queue moves on.
                pendingConfigs.remove(config);
                AdLogger2.d(StringCipher.decrypt(""), StringCipher.decrypt("") + adPosId
                        + StringCipher.decrypt("") + vAdPosId);
                AdLogger2.d(StringCipher.decrypt(""), StringCipher.decrypt("") + pendingConfigs.size()
                        + StringCipher.decrypt("") + pendingConfigs.toString());
                loadFirstInList(configBeans, forceLoad);
                checkAndLoad(forceLoad);
            }

        });

        // Removing the config first makes the next loadFirstInList take the following entry.
        // Adding it to pendingConfigs keeps checkAndLoad waiting until its callback fires.
        configBeans.remove(config); // 移了
        pendingConfigs.add(config); // 加到末尾
        // 发送请求
        if (!TextUtils.isEmpty(vAdPosId)) {
            loader.resetMainFlags();
        } else {
            loader.resetState();
        }
        AdLogger2.d(TAG, StringCipher.decrypt("") + adPosId + StringCipher.decrypt("") + vAdPosId);
        AdLogger2.d(TAG, StringCipher.decrypt("") + pendingConfigs.size() + StringCipher.decrypt("")
                + pendingConfigs.toString());
    }

    /** Loads the ad of a position ahead of its show, so that showing it later needs no wait. */
    public static void preloadAd(Activity activity, AdTag tag) {
        // This runs outside the queue: the position is not added to the loading set or to
        // pendingConfigs, and its listener overrides nothing.
        new AdLoadManager(activity, new AdSlot2(tag.getAdCode()), new AdContainer(), new AdListener4() {
        }).preload();
    }
}
