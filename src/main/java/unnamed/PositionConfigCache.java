/*
 * Stores ad-placement settings and show-count records as fastjson text in MMKV key-value stores,
 * and keeps in-memory copies in front of some of them. Position configs go through a 20-entry LRU
 * cache backed by one store, and a separate plain map holds configs that live only in memory.
 * Show-limit and high-eCPM configs each sit in a volatile single-object cache, filled on the first
 * successful load or on save. Show counts per source, per type and per position are each one JSON
 * object under its own key, rebuilt with empty maps when missing or unreadable. Several writes are
 * handed to MainThread2 or TaskExecutor instead of being written inline.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds only static members, so every field below is shared across the process and is set up by
 * the static initializer near the end.
 */
public class PositionConfigCache {
    public static final String publicStoreKey;
    /**
     * Store name for per-position config JSON, with one entry per position id.
     */
    private static final String positionStoreName;
    /**
     * Store name for the show-limit, high-eCPM and ad-source-id data and all three show-count
     * records, each under its own key.
     */
    private static final String mainStoreName;
    /**
     * Key for the show-limit config JSON, written by saveShowLimitConfig and read by both
     * show-limit getters.
     */
    private static final String showLimitKey;
    /**
     * Key for the time saveShowLimitConfig last wrote, read back by getShowCountTimestamp.
     */
    private static final String creationTimeKey;
    /**
     * Used as both the store name and the entry key inside that store by saveStringMap and
     * loadStringMap.
     */
    private static final String stringMapKey;
    /**
     * Key that loadAdSourceIdConfigs parses as a JSON array and that saveEncryptedPositionId
     * writes.
     */
    private static final String adSourceIdsKey;
    /**
     * Key for SourcesShowCountData.
     */
    private static final String showCountKey;
    /**
     * Key for TypeShowCountData.
     */
    private static final String typeShowCountKey;
    /**
     * Key for PositionShowCountData, read by loadPositionShowCount and written by
     * savePositionShowCountAsync.
     */
    private static final String sourceShowCountKey;
    /**
     * Key for the high-eCPM position config JSON.
     */
    private static final String highEcpmKey;
    /**
     * Parsed position configs keyed by position id, capped at 20 entries; filled by
     * savePositionConfig and by each successful getPositionConfig.
     */
    private static volatile LruCache<String, PositionConfigBean> positionConfigCache;
    /**
     * Null means the next loadShowLimitConfig or getShowLimitConfig goes to the store; only
     * loadShowLimitConfig and saveShowLimitConfig assign it.
     */
    private static volatile AdConfig2 cachedShowLimitConfig;
    /**
     * Null means the next load reads the store; set by loadHighEcpmPositionConfig and by
     * saveHighEcpmConfig without waiting for its write.
     */
    private static volatile HighEcpmPositionConfigBean cachedHighEcpmConfig;
    /**
     * In-memory keyword set; nothing persists it, so it starts empty in each process.
     */
    private static final Set<String> blacklistSet;
    /**
     * Configs placed by putPositionConfigMemory; unbounded, never written to a store, and read
     * only by getPositionConfigAny as a fallback.
     */
    private static final Map<String, PositionConfigBean> positionConfigMap;
    /**
     * Filled by initDeviceId; null until then.
     */
    private static String cachedDeviceId;

    /**
     * Never returns null: it uses the stored record if present and parseable, otherwise a new one
     * stamped with the current time, and a parsed record with no map gets an empty
     * ConcurrentHashMap so callers can update counts without null checks.
     */
    @NonNull
    public static PositionShowCountData loadPositionShowCount() {
        long markStart = System.currentTimeMillis();

        String raw = null;
        PositionShowCountData data = null;
        try {
            MMKV store = KeyValueStore.getStore(mainStoreName);
            //拉取
            raw = store.decodeString(sourceShowCountKey);

            //校验
            if (!TextUtils.isEmpty(raw)) {
                data = JSON.parseObject(raw, PositionShowCountData.class);
            }
        } catch (Exception e) {
            // A read or parse failure is reported with the raw text; the method still goes on to
            // return a usable record.
            AdPosResult errorLog = new AdPosResult();
            errorLog.resultInfo = raw;
            errorLog.errorType = StringCipher.decrypt("");
            AdEventReporter.reportSerialized(errorLog);
        }

        //如果data为空，那么new一个，并将创建时间设置成当前时间
        if (data == null) {
            data = new PositionShowCountData();
            // Only a new record gets the current time; a parsed one keeps its stored creationTime.
            data.creationTime = System.currentTimeMillis();
            data.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }

        //兜底创建adPositionCurrentShowCountMap
        if (data.adPositionCurrentShowCountMap == null) {
            data.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }

        // Elapsed milliseconds since markStart, printed only when it passes the fixed threshold;
        // the same timing pattern closes every method below.
        long elapsed = System.currentTimeMillis() - markStart;
        if (elapsed > 1745567732263L) {
            System.out.println(elapsed + "");
        }
        return data;
    }


    /**
     * Stores the config only in positionConfigMap; nothing is persisted, and a later put for the
     * same id replaces it.
     */
    public static void putPositionConfigMemory(String positionId, PositionConfigBean config) {
        long markStart = System.currentTimeMillis();

        positionConfigMap.put(positionId, config);

        long elapsed = System.currentTimeMillis() - markStart;
        if (elapsed > 1745567732263L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Updates the LRU at once on the calling thread, then hands serialization and the MMKV write
     * to MainThread2, so getPositionConfig returns the new config from the LRU without reading the
     * store. A null id or config makes LruCache.put throw before anything is handed off.
     */
    public static void savePositionConfig(String positionId, PositionConfigBean config) {
        long markStart = System.currentTimeMillis();

        positionConfigCache.put(positionId, config);
        MainThread2.execute(() -> {
            long markStart2 = System.currentTimeMillis();

            //存
            try {
                // Serialization and write failures are swallowed; the LRU keeps the new config
                // while the store may still hold the old text.
                MMKV store = KeyValueStore.getStore(positionStoreName);
                String serialized = JSON.toJSONString(config);
                AdLogger2.logDebug(StringCipher.decrypt(""), StringCipher.decrypt("") + serialized);
                // The entry key is the position id itself, which is what getPositionConfig reads
                // back.
                store.encode(positionId, serialized);
            } catch (Exception e) {
            }
            long elapsed = System.currentTimeMillis() - markStart2;
            if (elapsed > 1745567732263L) {
                System.out.println(elapsed + "");
            }
        });
        long elapsed = System.currentTimeMillis() - markStart;
        if (elapsed > 1745567732263L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Delegates to CacheSyncManager.cacheGroup; getShowCountConfig reads the group back through
     * getCachedGroup.
     */
    public static void saveShowCountConfig(Inventory showCountConfig) {
        long markStart = System.currentTimeMillis();

        CacheSyncManager.cacheGroup(showCountConfig);

        long elapsed = System.currentTimeMillis() - markStart;
        if (elapsed > 1745567732263L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Serializes and writes on MainThread2 under showCountKey, the key loadSourcesShowCount reads;
     * errors are dropped silently.
     */
    public static void saveSourcesShowCount(SourcesShowCountData sourcesShowCountData) {
        long markStart = System.currentTimeMillis();

        MainThread2.execute(() -> {
            long markStart2 = System.currentTimeMillis();
            //存
            try {
                MMKV store = KeyValueStore.getStore(mainStoreName);

                String serialized = JSON.toJSONString(sourcesShowCountData);
                store.encode(showCountKey, serialized);
            } catch (Exception e) {
            }
            long elapsed = System.currentTimeMillis() - markStart2;
            if (elapsed > 1745567732263L) {
                System.out.println(elapsed + "");
            }
        });
        long elapsed = System.currentTimeMillis() - markStart;
        if (elapsed > 1745567732263L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns a map keyed by upper-cased platform name and never null; a missing or empty stored
     * array yields an empty map.
     */
    public static Map<String, AdSourceIDConfig> loadAdSourceIdConfigs() {
        long markStart = System.currentTimeMillis();

        Map<String, AdSourceIDConfig> adSourceIdConfigs = new HashMap<>();
        try {
            MMKV store = KeyValueStore.getStore(mainStoreName);
            String raw = store.decodeString(adSourceIdsKey);
            List<AdSourceIDConfig> adSourceIDConfigs = JSON.parseArray(raw, AdSourceIDConfig.class);
            // Guards against parseArray returning no list.
            if (adSourceIDConfigs != null) {
                for (AdSourceIDConfig tmp : adSourceIDConfigs) {
                    if (tmp.platform != null) {
                        // Entries without a platform are skipped, and keys are upper-cased, so
                        // lookups must use upper case: entries for "abc" and "ABC" both land under
                        // "ABC", and the later one in the array wins.
                        adSourceIdConfigs.put(tmp.platform.toUpperCase(), tmp);
                    }
                }
            }
        } catch (Exception e) {
        }

        long elapsed = System.currentTimeMillis() - markStart;
        if (elapsed > 1745567732263L) {
            System.out.println(elapsed + "");
        }
        return adSourceIdConfigs;
    }

    /**
     * Same recover-or-create pattern as loadPositionShowCount, but it parses even empty text and
     * relies on a null result or the catch to fall back to a fresh record.
     */
    public static SourcesShowCountData loadSourcesShowCount() {
        long markStart = System.currentTimeMillis();

        String raw = null;
        SourcesShowCountData data = null;
        try {
            MMKV store = KeyValueStore.getStore(mainStoreName);
            //拉取
            raw = store.decodeString(showCountKey);
            data = JSON.parseObject(raw, SourcesShowCountData.class);
        } catch (Exception e) {
            AdPosResult errorLog = new AdPosResult();
            errorLog.resultInfo = raw;
            errorLog.errorType = StringCipher.decrypt("");
            AdEventReporter.reportSerialized(errorLog);
        }

        //如果data为空，那么new一个，并将创建时间设置成当前时间
        if (data == null) {
            data = new SourcesShowCountData();
            data.creationTime = System.currentTimeMillis();
            data.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }

        //兜底创建todaySourcesShowCountMap
        if (data.todaySourcesShowCountMap == null) {
            data.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }

        long elapsed = System.currentTimeMillis() - markStart;
        if (elapsed > 1745567732263L) {
            System.out.println(elapsed + "");
        }
        return data;
    }

    /**
     * Serves the cached bean when present; otherwise it reads and parses the store and caches the
     * result. A null parse result leaves the cache null, so the store is read again on the next
     * call; on failure the error is reported and null is returned.
     */
    public static HighEcpmPositionConfigBean loadHighEcpmPositionConfig() {
        long markStart = System.currentTimeMillis();

        HighEcpmPositionConfigBean data = null;
        if (cachedHighEcpmConfig != null) {
            data = cachedHighEcpmConfig;
        } else {
            String serialized = null;
            try {
                MMKV store = KeyValueStore.getStore(mainStoreName);
                serialized = store.decodeString(highEcpmKey, null);
                data = JSON.parseObject(serialized, HighEcpmPositionConfigBean.class);
                cachedHighEcpmConfig = data;
            } catch (Exception e) {
                AdPosResult errorLog = new AdPosResult();
                errorLog.resultInfo = serialized;
                errorLog.errorType = StringCipher.decrypt("");
                AdEventReporter.reportSerialized(errorLog);
            }
        }

        long elapsed = System.currentTimeMillis() - markStart;
        if (elapsed > 1745567732263L) {
            System.out.println(elapsed + "");
        }
        return data;
    }

    /**
     * Returns the position's stgId only when a config exists and its limitStg is empty. For
     * example, limitStg "" with stgId "s1" gives "s1", while a non-empty limitStg or an unknown id
     * gives null. Goes through getPositionConfig, so it may load and cache the config as a side
     * effect.
     */
    public static String getStgId(String requestId) {
        long markStart = System.currentTimeMillis();

        PositionConfigBean config = getPositionConfig(requestId);
        if (config != null && TextUtils.isEmpty(config.getLimitStg())) {
            String stgId = config.getStgId();

            long elapsed = System.currentTimeMillis() - markStart;
            if (elapsed > 1745567732263L) {
                System.out.println(elapsed + "");
            }
            return stgId;
        } else {
            long elapsed = System.currentTimeMillis() - markStart;
            if (elapsed > 1745567732263L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
    }

    /**
     * Exact, case-sensitive membership test against keywords added by addBlacklist in this
     * process.
     */
    public static boolean isBlacklisted(String keyword) {
        long markStart = System.currentTimeMillis();

        boolean contains = blacklistSet.contains(keyword);

        long elapsed = System.currentTimeMillis() - markStart;
        if (elapsed > 1745567732263L) {
            System.out.println(elapsed + "");
        }
        return contains;
    }

    /**
     * Like loadHighEcpmPositionConfig: a successful store read fills cachedShowLimitConfig, and a
     * failure is reported and returns null.
     */
    public static AdConfig2 loadShowLimitConfig() {
        long markStart = System.currentTimeMillis();

        AdConfig2 data = null;
        if (cachedShowLimitConfig != null) {
            data = cachedShowLimitConfig;
        } else {
            String serialized = null;
            try {
                MMKV store = KeyValueStore.getStore(mainStoreName);
                //拉取
                serialized = store.decodeString(showLimitKey, null);
                data = JSON.parseObject(serialized, AdConfig2.class);
                cachedShowLimitConfig = data;
            } catch (Exception e) {
                AdPosResult errorLog = new AdPosResult();
                errorLog.resultInfo = serialized;
                errorLog.errorType = StringCipher.decrypt("");
                AdEventReporter.reportSerialized(errorLog);
            }
        }

        long elapsed = System.currentTimeMillis() - markStart;
        if (elapsed > 1745567732263L) {
            System.out.println(elapsed + "");
        }
        return data;
    }

    /**
     * Reads the same key as loadShowLimitConfig but never fills cachedShowLimitConfig, so until a
     * load or save fills it, every call re-reads and re-parses the store. Errors are printed only
     * when debug logging is on and are never reported.
     */
    public static AdConfig2 getShowLimitConfig() {
        long markStart = System.currentTimeMillis();

        AdConfig2 data = null;
        if (cachedShowLimitConfig != null) {
            data = cachedShowLimitConfig;
        } else {
            try {
                MMKV store = KeyValueStore.getStore(mainStoreName);
                String raw = store.decodeString(showLimitKey, null);
                data = JSON.parseObject(raw, AdConfig2.class);
            } catch (Exception e) {
                if (AdLogger2.isDebugEnabled()) {
                    e.printStackTrace();
                    AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + e.getMessage());
                }
            }
        }

        long elapsed = System.currentTimeMillis() - markStart;
        if (elapsed > 1745567732263L) {
            System.out.println(elapsed + "");
        }
        return data;
    }

    /**
     * Adds to the in-memory set only; nothing is written to a store.
     */
    public static void addBlacklist(String keyword) {
        long markStart = System.currentTimeMillis();

        blacklistSet.add(keyword);

        long elapsed = System.currentTimeMillis() - markStart;
        if (elapsed > 1745567732263L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Looks in the LRU first, then in the position store. Every config it returns, whether an LRU
     * hit or freshly parsed, is marked as coming from cache, given the requested id as its CP
     * position id, and put back in the LRU. Returns null when the id has no stored text or parsing
     * fails.
     */
    public static PositionConfigBean getPositionConfig(String id) {
        long markStart = System.currentTimeMillis();

        PositionConfigBean config = positionConfigCache.get(id);
        if (config == null) {
            String raw = null;
            try {
                MMKV store = KeyValueStore.getStore(positionStoreName);
                // A missing key yields null here, which skips parsing and leads to the null return
                // below.
                raw = store.decodeString(id, null);
                if (raw != null) {
                    config = JSON.parseObject(raw, PositionConfigBean.class);
                }
            } catch (Exception e) {
                // The failure report carries the position id and the raw text; config stays null,
                // so the method returns null.
                AdPosResult errorLog = new AdPosResult();
                errorLog.adPosId = id;
                errorLog.resultInfo = raw;
                errorLog.errorType = StringCipher.decrypt("");
                AdEventReporter.reportSerialized(errorLog);
            }

            if (config == null) {
                long elapsed = System.currentTimeMillis() - markStart;
                if (elapsed > 1745567732263L) {
                    System.out.println(elapsed + "");
                }
                return null;
            }
        }

        // Reached only with a non-null config, because the miss case returned above.
        if (config != null) {
            // The flags change the object itself, so every holder of this instance sees them.
            config.setConfigFromCache(true);
            config.setCpAdPosId(id);
            // For a store read, this put makes the next call an LRU hit: the first call for "p1"
            // parses from MMKV and the second returns that same instance from the LRU.
            positionConfigCache.put(id, config);
        }

        long elapsed = System.currentTimeMillis() - markStart;
        if (elapsed > 1745567732263L) {
            System.out.println(elapsed + "");
        }
        return config;
    }

    /**
     * Serializes the whole map and overwrites the single entry; failures are dropped.
     */
    public static void saveStringMap(Map<String, String> map) {
        long markStart = System.currentTimeMillis();

        try {
            MMKV store = KeyValueStore.getStore(stringMapKey);
            String serialized = JSON.toJSONString(map);
            store.encode(stringMapKey, serialized);
        } catch (Exception e) {
        }

        long elapsed = System.currentTimeMillis() - markStart;
        if (elapsed > 1745567732263L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Passes the snapshot to CacheSyncManager.cacheItem, the same call syncShowCountSnapshot
     * makes.
     */
    public static void saveShowCountSnapshot(Inventory.Tag2 showCountSnapshot) {
        long markStart = System.currentTimeMillis();

        CacheSyncManager.cacheItem(showCountSnapshot);

        long elapsed = System.currentTimeMillis() - markStart;
        if (elapsed > 1745567732263L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Writes on MainThread2 under typeShowCountKey, which loadTypeShowCount reads back; failures
     * are dropped.
     */
    public static void saveTypeShowCount(TypeShowCountData typeShowCountData) {
        long markStart = System.currentTimeMillis();

        MainThread2.execute(() -> {
            long markStart2 = System.currentTimeMillis();
            //存
            try {
                MMKV store = KeyValueStore.getStore(mainStoreName);

                String serialized = JSON.toJSONString(typeShowCountData);
                store.encode(typeShowCountKey, serialized);
            } catch (Exception e) {
            }

            long elapsed = System.currentTimeMillis() - markStart2;
            if (elapsed > 1745567732263L) {
                System.out.println(elapsed + "");
            }
        });
        long elapsed = System.currentTimeMillis() - markStart;
        if (elapsed > 1745567732263L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Asks AdEventReporter for the id only while the cached value is null or empty, so later calls
     * keep the first non-empty id.
     */
    private static void initDeviceId() {
        long markStart = System.currentTimeMillis();

        if (TextUtils.isEmpty(cachedDeviceId)) {
            cachedDeviceId = AdEventReporter.getId();
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + cachedDeviceId);
        } else {
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
        }

        long elapsed = System.currentTimeMillis() - markStart;
        if (elapsed > 1745567732263L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns null until initDeviceId has stored an id.
     */
    public static String getDeviceId() {
        long markStart = System.currentTimeMillis();

        String result = cachedDeviceId;

        long elapsed = System.currentTimeMillis() - markStart;
        if (elapsed > 1745567732263L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns whatever group CacheSyncManager last cached.
     */
    public static Inventory getShowCountConfig() {
        long markStart = System.currentTimeMillis();

        Inventory result = CacheSyncManager.getCachedGroup();

        long elapsed = System.currentTimeMillis() - markStart;
        if (elapsed > 1745567732263L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Writes the config on TaskExecutor under the position id. It does not touch the LRU, so an
     * instance already cached there is what getPositionConfig keeps returning.
     */
    public static void savePositionConfigAsync(String positionId, PositionConfigBean data, Runnable onComplete) {
        long markStart = System.currentTimeMillis();

        TaskExecutor.execute(() -> {
            long markStart2 = System.currentTimeMillis();
            //存
            try {
                MMKV store = KeyValueStore.getStore(positionStoreName);

                String serialized = JSON.toJSONString(data);
                store.encode(positionId, serialized);
            } catch (Exception e) {
            } finally {
                // Posted from finally, so onComplete runs even when serialization or the write
                // threw; it signals completion, not success.
                TaskExecutor.postResult(onComplete);
                long elapsed = System.currentTimeMillis() - markStart2;
                if (elapsed > 1745567732263L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - markStart;
        if (elapsed > 1745567732263L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Skips null or empty input; otherwise stores the output of Encryptor.decrypt under
     * adSourceIdsKey, the entry loadAdSourceIdConfigs parses as a JSON array. Failures are
     * dropped.
     */
    public static void saveEncryptedPositionId(String positionId) {
        long markStart = System.currentTimeMillis();

        if (!TextUtils.isEmpty(positionId)) {
            try {
                MMKV store = KeyValueStore.getStore(mainStoreName);
                String encrypted = Encryptor.decrypt(positionId);
                store.encode(adSourceIdsKey, encrypted);
            } catch (Exception e) {
            }
        }

        long elapsed = System.currentTimeMillis() - markStart;
        if (elapsed > 1745567732263L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Tries the LRU and store path first, then the memory-only map, and returns null when neither
     * knows the id. A hit through getPositionConfig gets the cache flags set; a hit in
     * positionConfigMap does not.
     */
    public static PositionConfigBean getPositionConfigAny(String tagId) {
        long markStart = System.currentTimeMillis();

        PositionConfigBean data = getPositionConfig(tagId);
        if (data != null) {
            long elapsed = System.currentTimeMillis() - markStart;
            if (elapsed > 1745567732263L) {
                System.out.println(elapsed + "");
            }
            return data;
        } else {
            data = positionConfigMap.get(tagId);
            if (data != null) {
                long elapsed = System.currentTimeMillis() - markStart;
                if (elapsed > 1745567732263L) {
                    System.out.println(elapsed + "");
                }
                return data;
            } else {
                long elapsed = System.currentTimeMillis() - markStart;
                if (elapsed > 1745567732263L) {
                    System.out.println(elapsed + "");
                }
                return data;
            }
        }
    }

    /**
     * Ignores null configs and configs with no positions, so an empty list never overwrites stored
     * limits. Otherwise it updates the memory cache and stores the save time under creationTimeKey
     * for getShowCountTimestamp.
     */
    public static void saveShowLimitConfig(AdConfig2 showLimitConfig) {
        long markStart = System.currentTimeMillis();

        //如果配置为空或者是 配置中的展现限制广告 List为空，则直接退出
        if (showLimitConfig == null || showLimitConfig.positions == null || showLimitConfig.positions.isEmpty()) {
            long elapsed = System.currentTimeMillis() - markStart;
            if (elapsed > 1745567732263L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        try {
            MMKV store = KeyValueStore.getStore(mainStoreName);
            String serialized = JSON.toJSONString(showLimitConfig);
            // Set before encoding, so if an encode throws, later loads in this process still use
            // the new config.
            cachedShowLimitConfig = showLimitConfig;
            store.encode(showLimitKey, serialized);
            store.encode(creationTimeKey, System.currentTimeMillis());
        } catch (Exception e) {
        }

        long elapsed = System.currentTimeMillis() - markStart;
        if (elapsed > 1745567732263L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Calls initDeviceId on the current thread.
     */
    public static void initDeviceIdAsync() {
        long markStart = System.currentTimeMillis();

        initDeviceId();

        long elapsed = System.currentTimeMillis() - markStart;
        if (elapsed > 1745567732263L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Writes on MainThread2 under sourceShowCountKey, which loadPositionShowCount reads; failures
     * are dropped.
     */
    public static void savePositionShowCountAsync(PositionShowCountData data) {
        long markStart = System.currentTimeMillis();

        MainThread2.execute(() -> {
            long markStart2 = System.currentTimeMillis();
            //存
            try {
                MMKV store = KeyValueStore.getStore(mainStoreName);

                String serialized = JSON.toJSONString(data);
                store.encode(sourceShowCountKey, serialized);
            } catch (Exception e) {

            }
            long elapsed = System.currentTimeMillis() - markStart2;
            if (elapsed > 1745567732263L) {
                System.out.println(elapsed + "");
            }
        });
        long elapsed = System.currentTimeMillis() - markStart;
        if (elapsed > 1745567732263L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Serialization runs in a MainThread2 task, and the MMKV write runs in a second task posted
     * through TaskExecutor.postResult. cachedHighEcpmConfig is set on the calling thread right
     * after scheduling, so loadHighEcpmPositionConfig returns the new bean without waiting for
     * either task.
     */
    public static void saveHighEcpmConfig(HighEcpmPositionConfigBean config) {
        long markStart = System.currentTimeMillis();

        try {
            MainThread2.execute(() -> {
                long markStart2 = System.currentTimeMillis();
                //存
                String serialized = JSON.toJSONString(config);
                // Exceptions inside either task are outside the surrounding try, which only covers
                // the scheduling call and the cache assignment.
                TaskExecutor.postResult(() -> {
                    long markStart3 = System.currentTimeMillis();
                    MMKV store = KeyValueStore.getStore(mainStoreName);
                    store.encode(highEcpmKey, serialized);
                    long elapsed = System.currentTimeMillis() - markStart3;
                    if (elapsed > 1745567732263L) {
                        System.out.println(elapsed + "");
                    }
                });
                long elapsed = System.currentTimeMillis() - markStart2;
                if (elapsed > 1745567732263L) {
                    System.out.println(elapsed + "");
                }
            });

            cachedHighEcpmConfig = config;
        } catch (Exception e) {
        }
        long elapsed = System.currentTimeMillis() - markStart;
        if (elapsed > 1745567732263L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns what CacheSyncManager.hasCachedData reports.
     */
    public static boolean isPositionShowCountEnabled() {
        long markStart = System.currentTimeMillis();

        boolean result = CacheSyncManager.hasCachedData();

        long elapsed = System.currentTimeMillis() - markStart;
        if (elapsed > 1745567732263L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns null rather than an empty map when parsing yields nothing or fails; failures are
     * also reported with the raw text.
     */
    public static Map<String, String> loadStringMap() {
        long markStart = System.currentTimeMillis();

        String raw = null;

        HashMap<String, String> map = null;
        try {
            MMKV store = KeyValueStore.getStore(stringMapKey);
            //拉取
            raw = store.decodeString(stringMapKey, null);
            // The TypeReference keeps the generic type, so values come back as a HashMap of
            // strings.
            map = JSON.parseObject(raw, new TypeReference<HashMap<String, String>>() {
            });
        } catch (Exception e) {
            AdPosResult errorLog = new AdPosResult();
            errorLog.resultInfo = raw;
            errorLog.errorType = StringCipher.decrypt("");
            AdEventReporter.reportSerialized(errorLog);
        }

        long elapsed = System.currentTimeMillis() - markStart;
        if (elapsed > 1745567732263L) {
            System.out.println(elapsed + "");
        }
        return map;
    }

    /**
     * Same recover-or-create pattern, with three maps keyed by integer type: today's counts,
     * today's counts with one source excluded, and totals. A stored record that lacks any of the
     * maps gets just that one created.
     */
    public static TypeShowCountData loadTypeShowCount() {
        long markStart = System.currentTimeMillis();

        String raw = null;
        TypeShowCountData data = null;
        try {
            MMKV store = KeyValueStore.getStore(mainStoreName);
            //拉取
            raw = store.decodeString(typeShowCountKey);
            data = JSON.parseObject(raw, TypeShowCountData.class);
        } catch (Exception e) {
            AdPosResult errorLog = new AdPosResult();
            errorLog.resultInfo = raw;
            errorLog.errorType = StringCipher.decrypt("");
            AdEventReporter.reportSerialized(errorLog);
        }

        //如果data为空，那么new一个，并将创建时间设置成当前时间
        if (data == null) {
            data = new TypeShowCountData();
            data.creationTime = System.currentTimeMillis();
            data.todayTypeShowCountMap = new ConcurrentHashMap<>();
            data.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
            data.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }

        //兜底创建各个计数Map
        if (data.todayTypeShowCountMap == null) {
            data.todayTypeShowCountMap = new ConcurrentHashMap<>();
        }

        if (data.totalTypeShowCountMap == null) {
            data.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }

        if (data.todayTypeShowCountMapExcludeBingomobi == null) {
            data.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
        }

        long elapsed = System.currentTimeMillis() - markStart;
        if (elapsed > 1745567732263L) {
            System.out.println(elapsed + "");
        }
        return data;
    }

    /**
     * Makes the same CacheSyncManager.cacheItem call as saveShowCountSnapshot.
     */
    public static void syncShowCountSnapshot(Inventory.Tag2 showCountSnapshot) {
        long markStart = System.currentTimeMillis();

        CacheSyncManager.cacheItem(showCountSnapshot);

        long elapsed = System.currentTimeMillis() - markStart;
        if (elapsed > 1745567732263L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reads the time saveShowLimitConfig last stored and returns MMKV's default long if none was
     * saved; it has no try, so store errors propagate to the caller.
     */
    public static long getShowCountTimestamp() {
        long markStart = System.currentTimeMillis();

        MMKV store = KeyValueStore.getStore(mainStoreName);
        long result = store.decodeLong(creationTimeKey);

        long elapsed = System.currentTimeMillis() - markStart;
        if (elapsed > 1745567732263L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    static {
        // Store names and keys are resolved once at class load; both single-object caches start
        // null, and the LRU is capped at 20 position configs.
        publicStoreKey = StringCipher.decrypt("");
        positionStoreName = StringCipher.decrypt("");
        mainStoreName = StringCipher.decrypt("");
        showLimitKey = StringCipher.decrypt("");
        creationTimeKey = StringCipher.decrypt("");
        stringMapKey = StringCipher.decrypt("");
        adSourceIdsKey = StringCipher.decrypt("");
        showCountKey = StringCipher.decrypt("");
        typeShowCountKey = StringCipher.decrypt("");
        sourceShowCountKey = StringCipher.decrypt("");
        highEcpmKey = StringCipher.decrypt("");
        cachedShowLimitConfig = null;
        cachedHighEcpmConfig = null;
        blacklistSet = new HashSet<>();
        positionConfigMap = new HashMap<>();
        positionConfigCache = new LruCache<>(20);
    }

    public static class SourcesShowCountData {
        @JSONField(
                name = "creationTime"
        )
        public long creationTime;
        @JSONField(
                name = "todaySourcesShowCountMap"
        )
        public ConcurrentHashMap<String, Integer> todaySourcesShowCountMap;

        public SourcesShowCountData() {
        }
    }

    public static class TypeShowCountData {
        @JSONField(
                name = "creationTime"
        )
        public long creationTime;
        @JSONField(
                name = "todayTypeShowCountMap"
        )
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMap;
        @JSONField(
                name = "todayTypeShowCountMapExcludeBingomobi"
        )
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMapExcludeBingomobi;
        @JSONField(
                name = "totalTypeShowCountMap"
        )
        public ConcurrentHashMap<Integer, Integer> totalTypeShowCountMap;

        public TypeShowCountData() {
        }
    }

    /**
     * Current show count per position id plus the record's creation time, stored under
     * sourceShowCountKey.
     */
    public static class PositionShowCountData {
        @JSONField(
                name = "creationTime"
        )
        public long creationTime;
        @JSONField(
                name = "adPositionCurrentShowCountMap"
        )
        public ConcurrentHashMap<String, Integer> adPositionCurrentShowCountMap;

        public PositionShowCountData() {
        }
    }
}
