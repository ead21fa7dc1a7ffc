/*
 * Keeps the ad configuration for the app in one process-wide instance: a product-to-position ID
 * mapping, plus the settings of a server-sent AdConfig2. The mapping has two layers under one
 * read-write lock. A local map is filled from the persisted copy or a bundled asset, and a remote
 * map is filled from a server fetch; lookups use the remote map once it has entries. The AdConfig2
 * is taken from the persisted cache while it is under 30 minutes old and fetched from the server
 * otherwise, and applyConfig copies its values into plain fields and posts a ConfigLoadedEvent. A
 * separate inventory load, run by startFetch, is limited to one at a time by an atomic flag and
 * repeated through lastRefreshTime. init must run first: it restores the local mapping and then
 * either schedules the remote mapping fetch or leaves it for refreshAsync.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ResourceUtils;
import com.talratra.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.greenrobot.eventbus.EventBus;

/**
 * 统一管理广告配置的入口类，负责远程加载、本地缓存与兜底映射。
 */
public class AdConfigManager {
    /**
     * 已触发过拉取的广告源 ID。
     */
    private static final Set<String> pendingRequests = new HashSet<String>();
    /**
     * Guards remoteMap and localMap. containsKey and getPositionId read under the read lock, and
     * the mapping callback and loadAssetConfigs write under the write lock.
     */
    private final ReadWriteLock cacheLock = new ReentrantReadWriteLock(); // 读写
    /**
     * Product ID to position ID, merged from each successful mapping fetch. Keys are only added or
     * overwritten, never removed, so entries from earlier fetches stay.
     */
    private final Map<String, String> remoteMap = new HashMap(); // 远程配置缓存
    /**
     * Filled from the persisted remote map at init or, if that is empty, from the bundled asset
     * JSON. It is read only while remoteMap is empty.
     */
    private final Map<String, String> localMap = new HashMap(); // 本地兜底配置
    /**
     * 12小时的刷新间隔，单位：毫秒。
     */
    private static final long REFRESH_INTERVAL_MS = 12 * 60 * 60 * 1000L;
    /**
     * 5分钟，单位：毫秒。
     */
    private static final long RETRY_INTERVAL_MS = 5 * 60 * 1000L;
    /**
     * PositionEntry by its id, filled by applyConfig. A later config overwrites entries with the
     * same id but never removes others, and getDetailById falls back to PositionEntry.getDefault()
     * when an id is missing.
     */
    private final Map<Integer, AdConfig2.PositionEntry> detailsById = new HashMap<>();
    /**
     * 是否启用兜底。
     */
    @Deprecated
    private boolean fallbackFlag;
    /**
     * Source names from the config settings. Null or empty makes isInAllowList return false for
     * every name.
     */
    private List<String> allowedList;
    /**
     * 上一次成功拉取配置的时间（单位：毫秒）。
     */
    private long lastFetchTime = -1;
    /**
     * elapsedRealtime of the last inventory success or deliberate skip. -1 (start) means
     * refreshIfExpired never fetches, 0 (set after an error) means it fetches on its next call,
     * and a positive value means it fetches once 12 hours have passed.
     */
    private long lastRefreshTime = -1;
    /**
     * Compared against a random 0..98 in shouldLoadSource. The default of 100 lets every position
     * through, and 0 lets none through except prefetched ones.
     */
    public int rollThreshold = 100;
    /**
     * Ad position names that shouldLoadSource accepts without the random roll. applyConfig
     * replaces it on each call.
     */
    public List<String> prefetchList;
    private String userToken;
    /**
     * 是否有待执行的远程映射刷新。
     */
    private boolean pendingRefresh = false;
    /**
     * Set by startFetch's compare-and-set and cleared in both inventory callbacks. While set,
     * startFetch and requestAdSource start nothing.
     */
    private final AtomicBoolean fetching = new AtomicBoolean(false);
    /**
     * Raised at the start of loadConfig and lowered on both of its paths before any config is
     * applied.
     */
    private final AtomicBoolean reloading = new AtomicBoolean(false);
    /**
     * Overwritten with the config's retries, unchecked. getRetryCount replaces values below 1 with
     * 3.
     */
    public int retryCount = 3;
    /**
     * Parsed from the config in applyConfig. Left null until then, and getShowRatio and
     * getClickRatio lazily store 1 in its place.
     */
    private BigDecimal showRatio;
    private BigDecimal clickRatio;
    /**
     * Once markInitialized sets it, isDisabled returns true without reading the config.
     */
    private boolean initialized;
    /**
     * Looked up lazily by getBidType through loadBidType. Null makes getBidType answer 1.
     */
    private Integer bidType;

    /**
     * Private, so the one instance comes from SingletonHolder. Registering the AdCacheController
     * here ties its registration to the first getInstance call.
     */
    private AdConfigManager() {
        new AdCacheController().register2(); // hears the ConfigLoadedEvent this manager posts
    }

    /**
     * Class initialisation of SingletonHolder builds the instance on first use, and the JVM runs
     * it only once even with concurrent callers. Like every method here, it times itself and
     * prints the elapsed milliseconds only past a fixed threshold; the returned value never
     * depends on that.
     */
    public static AdConfigManager getInstance() {
        long start = System.currentTimeMillis();
        AdConfigManager adConfigManager = SingletonHolder.getInstance();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732267L) {
            System.out.println(cost + "");
        }
        return adConfigManager;
    }

    /**
     * Static entry used by the server-config callback to run the private applyConfig on the given
     * instance.
     */
    public static void setConfig(AdConfigManager adConfigManager, AdConfig2 config) {
        long start = System.currentTimeMillis();
        adConfigManager.applyConfig(config);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732267L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Returns the value it stored. The config callback passes elapsedRealtime on success and 0 on
     * failure, and shouldLoadSource measures its 12-hour refresh against this.
     */
    public static long setLastFetchTime(AdConfigManager adConfigManager, long l) {
        long start = System.currentTimeMillis();
        adConfigManager.lastFetchTime = l;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732267L) {
            System.out.println(cost + "");
        }
        return l;
    }

    /**
     * Exposes the map itself, not a copy, to the mapping callback. Callers must hold cacheLock's
     * write lock while changing it.
     */
    public static Map getLocalMap(AdConfigManager adConfigManager) {
        long start = System.currentTimeMillis();
        Map map = adConfigManager.localMap;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732267L) {
            System.out.println(cost + "");
        }
        return map;
    }

    /**
     * Hands the same lock instance to the mapping callback, so its writes exclude the readers in
     * containsKey and getPositionId.
     */
    public static ReadWriteLock getCacheLock(AdConfigManager adConfigManager) {
        long start = System.currentTimeMillis();
        ReadWriteLock lock = adConfigManager.cacheLock;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732267L) {
            System.out.println(cost + "");
        }
        return lock;
    }

    /**
     * Returns the live remote map; the mapping callback merges into it and persists it while
     * holding the write lock.
     */
    public static Map getRemoteMap(AdConfigManager adConfigManager) {
        long start = System.currentTimeMillis();
        Map map = adConfigManager.remoteMap;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732267L) {
            System.out.println(cost + "");
        }
        return map;
    }

    /**
     * Lets the runnable posted by refreshAsync start the private mapping fetch.
     */
    public static void fetchRemoteConfigFor(AdConfigManager adConfigManager) {
        long start = System.currentTimeMillis();
        adConfigManager.fetchRemoteConfig();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732267L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Reads the persisted config on every call rather than a field. It returns false when no
     * config or no settings block is stored.
     */
    public static boolean isFeatureEnabled() {
        long start = System.currentTimeMillis();
        AdConfig2 loadShowLimitConfig = PositionConfigCache.loadShowLimitConfig();
        if (loadShowLimitConfig != null) {
            AdConfig2.ConfigSettings settings = loadShowLimitConfig.settings;
            if (settings != null) {
                boolean featureEnabled = settings.featureEnabled;
                long cost = System.currentTimeMillis() - start;
                if (cost > 1745567732267L) {
                    System.out.println(cost + "");
                }
                return featureEnabled;
            }
        }
        long cost2 = System.currentTimeMillis() - start;
        if (cost2 > 1745567732267L) {
            System.out.println(cost2 + "");
        }
        return false;
    }

    /**
     * Returns null when no config or settings is stored, and also when the settings hold no value.
     */
    public static Double getStoredDouble() {
        long start = System.currentTimeMillis();
        AdConfig2 loadShowLimitConfig = PositionConfigCache.loadShowLimitConfig();
        if (loadShowLimitConfig != null) {
            AdConfig2.ConfigSettings settings = loadShowLimitConfig.settings;
            if (settings != null) {
                Double d = settings.storedDouble;
                long cost = System.currentTimeMillis() - start;
                if (cost > 1745567732267L) {
                    System.out.println(cost + "");
                }
                return d;
            }
        }
        long cost2 = System.currentTimeMillis() - start;
        if (cost2 > 1745567732267L) {
            System.out.println(cost2 + "");
        }
        return null;
    }

    /**
     * Null when no config is cached, so callers must check before use.
     */
    public AdConfig2.ExtraConfig getExtraConfig() {
        long start = System.currentTimeMillis();
        AdConfig2 loadShowLimitConfig = PositionConfigCache.loadShowLimitConfig();
        AdConfig2.ExtraConfig extraConfig = loadShowLimitConfig != null ? loadShowLimitConfig.extraConfig : null;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732267L) {
            System.out.println(cost + "");
        }
        return extraConfig;
    }

    /**
     * The match is exact and case-sensitive. An empty name, or an allowed list that is null or
     * empty, gives false before the list is searched.
     */
    public boolean isInAllowList(String sourceName) {
        long start = System.currentTimeMillis();
        if (TextUtils.isEmpty(sourceName)) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1745567732267L) {
                System.out.println(cost + "");
            }
            return false;
        }
        List list = this.allowedList;
        if (list == null || list.size() <= 0) {
            long cost2 = System.currentTimeMillis() - start;
            if (cost2 > 1745567732267L) {
                System.out.println(cost2 + "");
            }
            return false;
        }
        boolean contains = this.allowedList.contains(sourceName);
        AdLogger2.debug(StringCipher.decrypt(""), StringCipher.decrypt("") + sourceName + StringCipher.decrypt("") + contains);
        long cost3 = System.currentTimeMillis() - start;
        if (cost3 > 1745567732267L) {
            System.out.println(cost3 + "");
        }
        return contains;
    }

    /** The V channel is on when the server config names the sources allowed in it. */
    public boolean isSwitchOn() {
        return allowedList != null && !allowedList.isEmpty();
    }

    /**
     * Searches the cached config's list ignoring case. When the config, its settings or the list
     * is missing, it returns fallbackFlag instead, so with that flag on, any string, even null,
     * yields true.
     */
    public boolean containsIgnoreCase(String str) {
        long start = System.currentTimeMillis();
        AdConfig2 loadShowLimitConfig = PositionConfigCache.loadShowLimitConfig();
        List<String> list = null;
        if (loadShowLimitConfig != null) {
            AdConfig2.ConfigSettings settings = loadShowLimitConfig.settings;
            if (settings != null) {
                list = settings.caseInsensitiveList;
            }
        }
        if (list == null) {
            boolean fallbackFlag = this.fallbackFlag;
            long cost = System.currentTimeMillis() - start;
            if (cost > 1745567732267L) {
                System.out.println(cost + "");
            }
            return fallbackFlag;
        }
        // With the list ["Foo"], an argument of "FOO" returns true, and a null argument returns
        // false because equalsIgnoreCase(null) is false.
        for (String str2 : list) {
            if (str2.equalsIgnoreCase(str)) {
                long cost2 = System.currentTimeMillis() - start;
                if (cost2 > 1745567732267L) {
                    System.out.println(cost2 + "");
                }
                return true;
            }
        }
        long cost3 = System.currentTimeMillis() - start;
        if (cost3 > 1745567732267L) {
            System.out.println(cost3 + "");
        }
        return false;
    }

    /**
     * Reflects the last settings block applied. A config without settings leaves the previous
     * value.
     */
    public boolean isFallbackEnabled() {
        long start = System.currentTimeMillis();
        boolean fallbackFlag = this.fallbackFlag;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732267L) {
            System.out.println(cost + "");
        }
        return fallbackFlag;
    }

    /**
     * markInitialized takes precedence: after it, the answer is true whatever the cached settings
     * say. Otherwise the stored settings decide, and a missing config gives false.
     */
    public boolean isDisabled() {
        long start = System.currentTimeMillis();
        if (this.initialized) {
            AdLogger2.info(AdEventReporter.defaultTag, StringCipher.decrypt(""));
            long cost = System.currentTimeMillis() - start;
            if (cost > 1745567732267L) {
                System.out.println(cost + "");
            }
            return true;
        }
        AdConfig2 loadShowLimitConfig = PositionConfigCache.loadShowLimitConfig();
        if (loadShowLimitConfig != null) {
            AdConfig2.ConfigSettings settings = loadShowLimitConfig.settings;
            if (settings != null) {
                boolean disabled = settings.disabled;
                long cost2 = System.currentTimeMillis() - start;
                if (cost2 > 1745567732267L) {
                    System.out.println(cost2 + "");
                }
                return disabled;
            }
        }
        long cost3 = System.currentTimeMillis() - start;
        if (cost3 > 1745567732267L) {
            System.out.println(cost3 + "");
        }
        return false;
    }

    /**
     * Synchronized, so two callers cannot both pass the checks for the same scene. A scene that
     * reaches startFetch is put in the static pendingRequests, which nothing in this class
     * empties, so each scene triggers at most one fetch per process.
     */
    public synchronized void requestAdSource(String scene) {
        long start = System.currentTimeMillis();
        // Calls for one fixed scene value are ignored outright.
        if (StringCipher.decrypt("").equals(scene)) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1745567732267L) {
                System.out.println(cost + "");
            }
            return;
        }
        Set set = pendingRequests;
        if (set.contains(scene)) {
            long cost2 = System.currentTimeMillis() - start;
            if (cost2 > 1745567732267L) {
                System.out.println(cost2 + "");
            }
            return;
        }
        // Returning before recording the scene means a call made during a running fetch can
        // trigger a new fetch later.
        if (fetching.get()) {
            long cost3 = System.currentTimeMillis() - start;
            if (cost3 > 1745567732267L) {
                System.out.println(cost3 + "");
            }
            return;
        }
        // The offline case also returns without recording the scene, so the same scene is tried
        // again once a network is present.
        if (!DeviceInfo3.isNetworkConnected(AppCore.getApplication())) {
            AdLogger2.debug(StringCipher.decrypt(""), StringCipher.decrypt("") + scene + StringCipher.decrypt(""));
            long cost4 = System.currentTimeMillis() - start;
            if (cost4 > 1745567732267L) {
                System.out.println(cost4 + "");
            }
            return;
        }
        AdLogger2.warn(StringCipher.decrypt(""), StringCipher.decrypt("") + scene + StringCipher.decrypt(""));
        set.add(scene);
        startFetch();
        long cost5 = System.currentTimeMillis() - start;
        if (cost5 > 1745567732267L) {
            System.out.println(cost5 + "");
        }
    }

    /**
     * When loadBidType finds no config, bidType stays null and every call repeats the lookup and
     * returns 1.
     */
    public int getBidType() {
        long start = System.currentTimeMillis();
        if (this.bidType == null) {
            loadBidType();
        }
        Integer num = this.bidType;
        if (num == null) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1745567732267L) {
                System.out.println(cost + "");
            }
            return 1;
        }
        int intValue = num.intValue();
        long cost2 = System.currentTimeMillis() - start;
        if (cost2 > 1745567732267L) {
            System.out.println(cost2 + "");
        }
        return intValue;
    }

    /**
     * Gives an empty string when no config is cached. A cached config may still return null here.
     */
    public String getConfigString() {
        long start = System.currentTimeMillis();
        AdConfig2 loadShowLimitConfig = PositionConfigCache.loadShowLimitConfig();
        String str = loadShowLimitConfig != null ? loadShowLimitConfig.configString : "";
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732267L) {
            System.out.println(cost + "");
        }
        return str;
    }

    public String getUserToken() {
        long start = System.currentTimeMillis();
        String str = this.userToken;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732267L) {
            System.out.println(cost + "");
        }
        return str;
    }

    /**
     * A config with retries 0 or -2 gives 3, and one with 5 gives 5.
     */
    public int getRetryCount() {
        long start = System.currentTimeMillis();
        int i = this.retryCount;
        if (i < 1) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1745567732267L) {
                System.out.println(cost + "");
            }
            return 3;
        }
        long cost2 = System.currentTimeMillis() - start;
        if (cost2 > 1745567732267L) {
            System.out.println(cost2 + "");
        }
        return i;
    }

    /**
     * Decides whether to start the inventory fetch now. It fetches at once when position show
     * counting is off or AppCore reports config enabled. Otherwise it skips in two cases: on a
     * matching manufacturer during local 00:00 to 00:10, and when a stored timestamp is under two
     * hours old.
     */
    public void scheduleRefreshIfNeeded() {
        long start = System.currentTimeMillis();
        if (!PositionConfigCache.isPositionShowCountEnabled() || AppCore.isConfigEnabled()) {
            startFetch();
            long cost = System.currentTimeMillis() - start;
            if (cost > 1745567732267L) {
                System.out.println(cost + "");
            }
            return;
        }
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // hour 0 with minute 0 to 10 inclusive matches, so 00:10 skips and 00:11 fetches.
        if (DeviceInfo3.isManufacturerMatchesOne() && hour == 0 && minute >= 0 && minute <= 10) {
            AdLogger2.debug(null, StringCipher.decrypt(""));
            // Recording the skip as a refresh makes refreshIfExpired wait another 12 hours,
            // instead of treating the -1 or 0 state as due.
            this.lastRefreshTime = SystemClock.elapsedRealtime();
            long cost2 = System.currentTimeMillis() - start;
            if (cost2 > 1745567732267L) {
                System.out.println(cost2 + "");
            }
            return;
        }
        long decodeLong = KeyValueStore2.getStore(StringCipher.decrypt("")).decodeLong(StringCipher.decrypt(""));
        // Uses wall-clock milliseconds. A timestamp 90 minutes old (5,400,000 < 7,200,000) skips,
        // and one 3 hours old fetches. A stored value of 0 or less never skips.
        if (decodeLong > 0 && System.currentTimeMillis() - decodeLong < 2 * 60 * 60 * 1000) {
            AdLogger2.debug(null, StringCipher.decrypt(""));
            this.lastRefreshTime = SystemClock.elapsedRealtime();
            long cost3 = System.currentTimeMillis() - start;
            if (cost3 > 1745567732267L) {
                System.out.println(cost3 + "");
            }
            return;
        }
        startFetch();
        long cost4 = System.currentTimeMillis() - start;
        if (cost4 > 1745567732267L) {
            System.out.println(cost4 + "");
        }
    }

    /**
     * The default of 1 is stored, so later calls return the same object until applyConfig parses a
     * new ratio.
     */
    public BigDecimal getShowRatio() {
        long start = System.currentTimeMillis();
        if (this.showRatio == null) {
            this.showRatio = BigDecimal.valueOf(1L);
        }
        BigDecimal bigDecimal = this.showRatio;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732267L) {
            System.out.println(cost + "");
        }
        return bigDecimal;
    }

    /**
     * Same lazy default of 1 as getShowRatio, kept until the config supplies a click ratio.
     */
    public BigDecimal getClickRatio() {
        long start = System.currentTimeMillis();
        if (this.clickRatio == null) {
            this.clickRatio = BigDecimal.valueOf(1L);
        }
        BigDecimal bigDecimal = this.clickRatio;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732267L) {
            System.out.println(cost + "");
        }
        return bigDecimal;
    }

    /**
     * Runs the mapping fetch that init deferred. Clearing pendingRefresh before posting means only
     * the first call after init schedules it, and later calls do nothing.
     */
    public void refreshAsync() {
        long start = System.currentTimeMillis();
        if (this.pendingRefresh) {
            this.pendingRefresh = false;
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    long start = System.currentTimeMillis();
                    AdConfigManager.fetchRemoteConfigFor(AdConfigManager.this);
                    long cost = System.currentTimeMillis() - start;
                    if (cost > 1745567732266L) {
                        System.out.println(cost + "");
                    }
                }
            });
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732267L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Uses the remote map once it has any entry, even if slotKey is only in the local map. Locking
     * inside try is paired with the unlock in finally.
     */
    public boolean containsKey(String slotKey) {
        long start = System.currentTimeMillis();
        try {
            this.cacheLock.readLock().lock();
            Map map = this.localMap;
            if (this.remoteMap != null && !this.remoteMap.isEmpty()) {
                map = this.remoteMap;
            }
            if (map == null) {
                return false;
            }
            return map.containsKey(slotKey);
        } finally {
            this.cacheLock.readLock().unlock();
            long cost2 = System.currentTimeMillis() - start;
            if (cost2 > 1745567732267L) {
                System.out.println(cost2 + "");
            }
        }
    }

    /**
     * No code here resets the flag, so isDisabled returns true for the rest of the process.
     */
    public void markInitialized() {
        long start = System.currentTimeMillis();
        this.initialized = true;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732267L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Read from the persisted config each time; a missing config or settings block gives false.
     */
    public boolean isBidEnabled() {
        long start = System.currentTimeMillis();
        AdConfig2 loadShowLimitConfig = PositionConfigCache.loadShowLimitConfig();
        if (loadShowLimitConfig != null) {
            AdConfig2.ConfigSettings settings = loadShowLimitConfig.settings;
            if (settings != null) {
                boolean bidEnabled = settings.bidEnabled;
                long cost = System.currentTimeMillis() - start;
                if (cost > 1745567732267L) {
                    System.out.println(cost + "");
                }
                return bidEnabled;
            }
        }
        long cost2 = System.currentTimeMillis() - start;
        if (cost2 > 1745567732267L) {
            System.out.println(cost2 + "");
        }
        return false;
    }

    /**
     * Order matters: the show count config and the local mapping are loaded before any remote
     * mapping fetch. With the SDK disabled, neither the delayed fetch nor pendingRefresh is set,
     * so remote mappings are never requested.
     */
    public void init() {
        long start = System.currentTimeMillis();
        AdConfigLoader.loadPositionShowCount();
        restoreMappings();
        if (AppCore.getAppConfig().isSdkEnabled()) {
            // During app initialisation with auto-load allowed, the fetch runs 3 seconds later. In
            // every other enabled case it waits for a refreshAsync call.
            if (AppCore.isInitializing() && !AppCore.getAppConfig().isAutoLoadDisabled()) {
                TaskExecutor.postDelayed(new Runnable() {
                    public void run() {
                        AdConfigManager.this.fetchRemoteConfig();
                    }
                }, 3000L);
            } else {
                this.pendingRefresh = true;
            }
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732267L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Resolves a scene name to a position ID, falling back to the name itself. For example, with
     * the map {"a" -> "p1", "b" -> ""}, "a" gives "p1", while "b" and an unknown "c" give "b" and
     * "c".
     */
    public String getPositionId(String adSceneName) {
        long start = System.currentTimeMillis();
        try {
            this.cacheLock.readLock().lock();
            Map map = this.localMap;
            if (this.remoteMap != null && !this.remoteMap.isEmpty()) {
                map = this.remoteMap;
            }
            if (map != null && map.containsKey(adSceneName)) {
                String positionId = (String) map.get(adSceneName);
                if (!TextUtils.isEmpty(positionId)) {
                    return positionId;
                }
            }
            return adSceneName;
        } finally {
            this.cacheLock.readLock().unlock();
            long cost = System.currentTimeMillis() - start;
            if (cost > 1745567732267L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * Empty string when no config is cached, otherwise the config's own value, which may be null.
     */
    public String getSourceTag() {
        long start = System.currentTimeMillis();
        AdConfig2 loadShowLimitConfig = PositionConfigCache.loadShowLimitConfig();
        String str = loadShowLimitConfig != null ? loadShowLimitConfig.sourceTag : "";
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732267L) {
            System.out.println(cost + "");
        }
        return str;
    }


    /**
     * False unless a cached config with a settings block turns preload on.
     */
    public boolean isPreloadEnabled() {
        long start = System.currentTimeMillis();
        AdConfig2 loadShowLimitConfig = PositionConfigCache.loadShowLimitConfig();
        if (loadShowLimitConfig != null) {
            AdConfig2.ConfigSettings settings = loadShowLimitConfig.settings;
            if (settings != null) {
                boolean preloadEnabled = settings.preloadEnabled;
                long cost = System.currentTimeMillis() - start;
                if (cost > 1745567732267L) {
                    System.out.println(cost + "");
                }
                return preloadEnabled;
            }
        }
        long cost2 = System.currentTimeMillis() - start;
        if (cost2 > 1745567732267L) {
            System.out.println(cost2 + "");
        }
        return false;
    }

    /**
     * Each call may start a server config fetch (once lastFetchTime is over 12 hours old) and an
     * inventory fetch, and then decides for this position. Prefetch-list names always pass; other
     * names pass on a random roll against rollThreshold.
     */
    public boolean shouldLoadSource(String adPosName) {
        long start = System.currentTimeMillis();
        // After a failed fetch sets lastFetchTime to 0, this compares against boot time. On a
        // device up more than 12 hours, every call starts a server fetch until one succeeds.
        if (this.lastFetchTime >= 0) {
            if (SystemClock.elapsedRealtime() - this.lastFetchTime > REFRESH_INTERVAL_MS) {
                fetchConfigFromServer();
            }
        }
        refreshIfExpired();
        List<String> list = this.prefetchList;
        if (list != null && list.contains(adPosName)) {
            AdLogger2.debug(AdEventReporter.defaultTag, adPosName + StringCipher.decrypt(""));
            long cost = System.currentTimeMillis() - start;
            if (cost > 1745567732267L) {
                System.out.println(cost + "");
            }
            return true;
        }
        // nextInt(99) gives 0..98. With rollThreshold 30, the 30 values 0..29 pass (about 30%),
        // and 99 or above always passes.
        int nextInt = new Random().nextInt(99);
        System.out.println(nextInt);
        AdLogger2.debug(AdEventReporter.defaultTag, adPosName + StringCipher.decrypt("") + this.rollThreshold);
        if (nextInt < this.rollThreshold) {
            AdLogger2.debug(AdEventReporter.defaultTag, adPosName + StringCipher.decrypt(""));
            long cost2 = System.currentTimeMillis() - start;
            if (cost2 > 1745567732267L) {
                System.out.println(cost2 + "");
            }
            return true;
        }
        AdLogger2.debug(AdEventReporter.defaultTag, adPosName + StringCipher.decrypt(""));
        long cost3 = System.currentTimeMillis() - start;
        if (cost3 > 1745567732267L) {
            System.out.println(cost3 + "");
        }
        return false;
    }

    /**
     * Only the caller that flips fetching from false to true starts a load. onConfigLoaded or
     * onFetchError clears the flag, so a load that never calls back blocks every later fetch.
     */
    public void startFetch() {
        long start = System.currentTimeMillis();
        if (this.fetching.compareAndSet(false, true)) {
            AdLogger2.debug(StringCipher.decrypt(""), StringCipher.decrypt(""));
            InventoryLoader.getInstance().load(inventory -> onConfigLoaded(inventory), error -> onFetchError(error));
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732267L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Looks up the entry applyConfig stored for this id. An id never seen in a config gets the
     * shared default entry instead of null.
     */
    public AdConfig2.PositionEntry getDetailById(int i) {
        long start = System.currentTimeMillis();
        if (this.detailsById.containsKey(Integer.valueOf(i))) {
            AdConfig2.PositionEntry positionEntry = this.detailsById.get(Integer.valueOf(i));
            long cost = System.currentTimeMillis() - start;
            if (cost > 1745567732267L) {
                System.out.println(cost + "");
            }
            return positionEntry;
        }
        AdConfig2.PositionEntry positionEntry2 = AdConfig2.PositionEntry.getDefault();
        long cost2 = System.currentTimeMillis() - start;
        if (cost2 > 1745567732267L) {
            System.out.println(cost2 + "");
        }
        return positionEntry2;
    }

    /**
     * Changes no state; it only times itself.
     */
    public void onAppBackground() {
        long start = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732267L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Fetches the product-to-position mapping and reports its timing through an AdBidResult that
     * carries the start uptime. An empty list returns with no report and leaves the maps as they
     * were.
     */
    private void fetchRemoteConfig() {
        long start = System.currentTimeMillis();
        AdBidResult position = new AdBidResult();
        position.setTimestamp2(SystemClock.uptimeMillis());
        PositionConfigManager2.getInstance(AppCore.getApplication()).fetchAdProdIdMappings(new ResultCallback3() {
            @Override
            public void onSuccess(Object obj) {
                long start = System.currentTimeMillis();
                cacheMappings((List) obj);
                long cost = System.currentTimeMillis() - start;
                if (cost > 1745567732266L) {
                    System.out.println(cost + "");
                }
            }

            @Override
            public void onFail(String str) {
                long start = System.currentTimeMillis();
                // A cursor of -1 on failure and 0 on success separates the two outcomes in the
                // reported timing.
                position.setCursor(-1);
                position.setStartTime(SystemClock.uptimeMillis());
                AdEventReporter.reportTiming(position);
                long cost = System.currentTimeMillis() - start;
                if (cost > 1745567732266L) {
                    System.out.println(cost + "");
                }
            }

            // Merges the list into remoteMap under the write lock, so readers never see a
            // half-applied batch. For duplicate productIDs the later entry wins.
            public void cacheMappings(List<AdProdID2PosAdIDBean> list) {
                long start = System.currentTimeMillis();
                if (list.isEmpty()) {
                    long cost = System.currentTimeMillis() - start;
                    if (cost > 1745567732266L) {
                        System.out.println(cost + "");
                    }
                    return;
                }
                position.setStartTime(SystemClock.uptimeMillis());
                position.setCursor(0);
                AdEventReporter.reportTiming(position);
                try {
                    AdConfigManager adConfigManager = AdConfigManager.this;
                    AdConfigManager.getCacheLock(adConfigManager).writeLock().lock();
                    for (int i = 0; i < list.size(); i++) {
                        AdProdID2PosAdIDBean adProdID2PosAdIDBean = list.get(i);
                        Map remoteMap = AdConfigManager.getRemoteMap(AdConfigManager.this);
                        remoteMap.put(adProdID2PosAdIDBean.productID, adProdID2PosAdIDBean.positionId);
                    }
                    AdConfigManager adConfigManager2 = AdConfigManager.this;
                    // Once remote entries exist, the local fallback is dropped and the remote map
                    // is persisted, so the next init's restoreMappings loads it as the local map.
                    if (!AdConfigManager.getRemoteMap(adConfigManager2).isEmpty()) {
                        AdConfigManager adConfigManager3 = AdConfigManager.this;
                        AdConfigManager.getLocalMap(adConfigManager3).clear();
                        AdConfigManager adConfigManager4 = AdConfigManager.this;
                        PositionConfigCache.saveStringMap(AdConfigManager.getRemoteMap(adConfigManager4));
                    }
                } finally {
                    AdConfigManager adConfigManager5 = AdConfigManager.this;
                    AdConfigManager.getCacheLock(adConfigManager5).writeLock().unlock();
                    long cost2 = System.currentTimeMillis() - start;
                    if (cost2 > 1745567732266L) {
                        System.out.println(cost2 + "");
                    }
                }
            }
        });
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732267L) {
            System.out.println(cost + "");
        }
    }

    /**
     * A cached config is used only when AppCore config is off and the show count timestamp is
     * under 30 minutes old. For example, 20 minutes (1,200,000 ms) applies the cache, while 40
     * minutes or a missing timestamp goes to the server.
     */
    public void loadConfig() {
        long start = System.currentTimeMillis();
        this.reloading.set(true);
        AdConfig2 loadShowLimitConfig = PositionConfigCache.loadShowLimitConfig();
        if (loadShowLimitConfig != null && !AppCore.isConfigEnabled()) {
            long showCountTimestamp = PositionConfigCache.getShowCountTimestamp();
            if (showCountTimestamp > 0 && System.currentTimeMillis() - showCountTimestamp < 1800000L) {
                this.reloading.set(false);
                applyConfig(loadShowLimitConfig);
                // Counting the cached load as a fetch makes shouldLoadSource wait 12 hours before
                // asking the server.
                this.lastFetchTime = SystemClock.elapsedRealtime();
                AdLogger2.debug(null, StringCipher.decrypt(""));
                long cost = System.currentTimeMillis() - start;
                if (cost > 1745567732267L) {
                    System.out.println(cost + "");
                }
                return;
            }
        }
        this.reloading.set(false);
        fetchConfigFromServer();
        long cost2 = System.currentTimeMillis() - start;
        if (cost2 > 1745567732267L) {
            System.out.println(cost2 + "");
        }
    }

    /**
     * Asks the server asynchronously; this method returns before either callback runs. Calls are
     * not deduplicated, so overlapping calls can each apply a config.
     */
    public void fetchConfigFromServer() {
        long start = System.currentTimeMillis();
        RemoteConfigLoader2.getInstance(AppCore.getApplication()).fetch(new ResultCallback3() {
            @Override
            public void onSuccess(Object obj) {
                long start = System.currentTimeMillis();
                handleConfig((AdConfig2) obj);
                long cost = System.currentTimeMillis() - start;
                if (cost > 1745567732266L) {
                    System.out.println(cost + "");
                }
            }

            @Override
            public void onFail(String str) {
                long start = System.currentTimeMillis();
                AdConfig2 loadShowLimitConfig = PositionConfigCache.loadShowLimitConfig();
                AdConfigManager adConfigManager = AdConfigManager.this;
                AdConfigManager.setConfig(adConfigManager, loadShowLimitConfig);
                AdConfigManager adConfigManager2 = AdConfigManager.this;
                AdConfigManager.setLastFetchTime(adConfigManager2, 0);
                long cost = System.currentTimeMillis() - start;
                if (cost > 1745567732266L) {
                    System.out.println(cost + "");
                }
            }

            // The config is applied before it is persisted, and lastFetchTime is set afterwards.
            // Settings, when present, are also reported as one batch.
            public void handleConfig(AdConfig2 adConfig2) {
                long start = System.currentTimeMillis();
                AdConfigManager adConfigManager = AdConfigManager.this;
                AdConfigManager.setConfig(adConfigManager, adConfig2);
                PositionConfigCache.saveShowLimitConfig(adConfig2);
                AdConfigManager adConfigManager2 = AdConfigManager.this;
                AdConfigManager.setLastFetchTime(adConfigManager2, SystemClock.elapsedRealtime());
                AdConfig2.ConfigSettings loadConfigSettings = adConfig2.settings;
                if (loadConfigSettings != null) {
                    ReportHelper.reportBatch(loadConfigSettings.tag, loadConfigSettings.event, loadConfigSettings.action, loadConfigSettings.status);
                }
                long cost = System.currentTimeMillis() - start;
                if (cost > 1745567732266L) {
                    System.out.println(cost + "");
                }
            }
        });
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732267L) {
            System.out.println(cost + "");
        }
    }

    /**
     * A non-empty persisted map is copied into localMap at once. Otherwise the asset is read in a
     * task posted to the main thread, so lookups made right after init can still find an empty
     * local map.
     */
    private void restoreMappings() {
        long start = System.currentTimeMillis();
        Map stringMap = PositionConfigCache.loadStringMap();
        if (stringMap == null || stringMap.isEmpty()) {
            MainThread2.post(() -> loadAssetConfigs());
        } else {
            this.localMap.putAll(stringMap);
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732267L) {
            System.out.println(cost + "");
        }
    }

    /**
     * With lastRefreshTime 0, it fetches immediately. With a time 13 hours back, 13 h > 12 h and
     * it fetches. At -1, it never fetches.
     */
    private void refreshIfExpired() {
        long start = System.currentTimeMillis();
        long j = this.lastRefreshTime;
        if (j == 0 || (j > 0 && SystemClock.elapsedRealtime() - this.lastRefreshTime > REFRESH_INTERVAL_MS)) {
            AdLogger2.info(StringCipher.decrypt(""), StringCipher.decrypt(""));
            startFetch();
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732267L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Reads the bundled mapping JSON into localMap. A missing asset or a parse error, which is
     * printed, leaves localMap unchanged, and duplicate productIDs keep the later entry.
     */
    private void loadAssetConfigs() {
        long start = System.currentTimeMillis();
        List arrayList = null;
        String readAssets2String = ResourceUtils.readAssets2String(StringCipher.decrypt(""));
        if (readAssets2String != null) {
            try {
                arrayList = JSON.parseArray(readAssets2String, AdProdID2PosAdIDBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (arrayList != null) {
                try {
                    this.cacheLock.writeLock().lock();
                    for (int i = 0; i < arrayList.size(); i++) {
                        AdProdID2PosAdIDBean adProdID2PosAdIDBean = (AdProdID2PosAdIDBean) arrayList.get(i);
                        this.localMap.put(adProdID2PosAdIDBean.productID, adProdID2PosAdIDBean.positionId);
                    }
                } finally {
                    this.cacheLock.writeLock().unlock();
                }
            }
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732267L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Copies the bid type from the ad source config of one fixed key. A missing config leaves the
     * old value, while a config without a bid type sets it to null.
     */
    private void loadBidType() {
        long start = System.currentTimeMillis();
        AdSourceIDConfig adSourceIDConfig = AdConfigLoader.getInstance().getConfig(StringCipher.decrypt(""));
        if (adSourceIDConfig != null) {
            this.bidType = adSourceIDConfig.bidType;
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732267L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Clears fetching before persisting, so a new fetch may start while this result is still being
     * saved. The new lastRefreshTime schedules the next inventory fetch 12 hours out.
     */
    private void onConfigLoaded(Inventory inventory) {
        long start = System.currentTimeMillis();
        if (AdLogger2.isEnabled()) {
            AdLogger2.debug(StringCipher.decrypt(""), StringCipher.decrypt("") + AdStrategyParser.serializeStrategy(inventory));
        }
        this.fetching.set(false);
        PositionConfigCache.saveShowCountConfig(inventory);
        this.lastRefreshTime = SystemClock.elapsedRealtime();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732267L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Resetting lastRefreshTime to 0 makes the next refreshIfExpired call retry at once, with no
     * wait between attempts.
     */
    private void onFetchError(VolleyError volleyError) {
        long start = System.currentTimeMillis();
        AdLogger2.warn(StringCipher.decrypt(""), StringCipher.decrypt("") + volleyError.getMessage());
        this.fetching.set(false);
        this.lastRefreshTime = 0;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732267L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Copies a config into the fields, or on null resets only the prefetch list and threshold and
     * keeps the other fields. Both paths post ConfigLoadedEvent, with null in the second case.
     */
    private void applyConfig(AdConfig2 adConfig2) {
        long start = System.currentTimeMillis();
        if (adConfig2 != null) {
            this.prefetchList = adConfig2.prefetchList;
            Integer num = adConfig2.rollThreshold;
            this.rollThreshold = num != null ? num.intValue() : 100;
            AdConfig2.ConfigSettings loadConfigSettings = adConfig2.settings;
            // A config without a settings block keeps the previous allowedList and fallbackFlag.
            if (loadConfigSettings != null) {
                this.allowedList = loadConfigSettings.allowedList;
                this.fallbackFlag = loadConfigSettings.fallbackEnabled;
            }
            // The click ratio is parsed first, so a bad show ratio value leaves the new click
            // ratio beside the old show ratio. Both failures are swallowed.
            try {
                this.clickRatio = new BigDecimal(adConfig2.clickRatioValue);
                this.showRatio = new BigDecimal(adConfig2.showRatioValue);
            } catch (Exception unused) {
            }
            String encryptedId = adConfig2.encryptedId;
            this.userToken = adConfig2.userToken;
            // Only a non-empty encrypted ID reloads the source configs and the bid type; an
            // exception there skips loadBidType and leaves bidType as it was.
            if (!TextUtils.isEmpty(encryptedId)) {
                PositionConfigCache.saveEncryptedPositionId(encryptedId);
                AdConfigLoader.load();
                try {
                    AdSourceManager.getInstance().loadAdSourceConfigs();
                    loadBidType();
                } catch (Exception unused2) {
                }
            }
            List<AdConfig2.PositionEntry> list = adConfig2.positions;
            if (list != null && !list.isEmpty()) {
                for (AdConfig2.PositionEntry entry : adConfig2.positions) {
                    this.detailsById.put(entry.id, entry);
                }
            }
            AdLoadCache.updateCache(adConfig2);
            // Stored unchecked; getRetryCount turns values below 1 into 3.
            this.retryCount = adConfig2.retries;
        } else {
            this.prefetchList = new ArrayList();
            this.rollThreshold = 100;
        }
        EventBus.getDefault().post(new ConfigLoadedEvent(adConfig2));
        long cost = System.currentTimeMillis() - start;
        if (cost > 1745567732267L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Holds the single instance; it is created when getInstance first touches this class.
     */
    public static class SingletonHolder {
        private static final AdConfigManager INSTANCE = new AdConfigManager();

        private SingletonHolder() {
        }

        public static AdConfigManager getInstance() {
            long start = System.currentTimeMillis();
            AdConfigManager adConfigManager = INSTANCE;
            long cost = System.currentTimeMillis() - start;
            if (cost > 1745567732267L) {
                System.out.println(cost + "");
            }
            return adConfigManager;
        }
    }
}
