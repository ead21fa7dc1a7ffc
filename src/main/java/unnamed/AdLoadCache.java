/*
 * Keeps two static, process-wide tables in plain HashMaps: the last load time of each loader,
 * keyed by its loader key, and a per-slot map of candidates rebuilt from an AdConfig2. updateCache
 * must run before any lookup can succeed. recordLoadTime must run for a loader before isCacheValid
 * can return true. isCacheValid combines both tables: it reads the matched candidate's ecpm value
 * as a lifetime in seconds and compares it with the time since the recorded load.
 */
package unnamed;

import android.os.SystemClock;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告加载缓存
 */
public class AdLoadCache {

    /**
     * 日志标签
     */
    private static final String LOG_TAG = StringCipher.decrypt("");

    /**
     * 广告加载时间
     */
    private static final Map<String, Long> loadTimes = new HashMap<String, Long>();

    /**
     * 缓存
     */
    private static final Map<String, Map<String, AdConfig2.Candidate>> cache = new HashMap<>();

    /**
     * True when updateCache has stored no slot, which happens for a null config, a null slot list
     * or an empty slot list.
     */
    private static boolean isCacheEmpty() {
        long start = System.currentTimeMillis();
        boolean r = cache.size() == 0;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1745567732244L) System.out.println(elapsed + "");
        return r;
    }

    /**
     * 记录广告加载时间
     */
    public static void recordLoadTime(AdLoader loader) {
        long start = System.currentTimeMillis();
        String key = loader.getLoaderKey();
        // Stores SystemClock.elapsedRealtime, a monotonic clock counted since boot that ignores
        // wall-clock changes; a second call for the same key overwrites the first, so freshness is
        // measured from the latest load.
        loadTimes.put(key, SystemClock.elapsedRealtime());
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1745567732244L) System.out.println(elapsed + "");
    }

    /**
     * 更新缓存
     */
    public static void updateCache(AdConfig2 config) {
        long start = System.currentTimeMillis();
        AdLogger2.log(LOG_TAG, StringCipher.decrypt(""));
        // Clearing comes first, so a null config or null slot list leaves the cache empty instead
        // of keeping stale entries, and later lookups then return null.
        cache.clear();
        if (config == null || config.slots == null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1745567732244L) System.out.println(elapsed + "");
            return;
        }
        // The outer key is the slot id and the inner key the candidate key; a repeated slot id or
        // candidate key replaces the earlier entry, so the last one in the list wins.
        for (AdConfig2.Slot slot : config.slots) {
            Map<String, AdConfig2.Candidate> map = new HashMap<>();
            for (AdConfig2.Candidate candidate : slot.candidates) {
                map.put(candidate.key, candidate);
            }
            AdLogger2.log(LOG_TAG, StringCipher.decrypt("") + slot.id);
            cache.put(slot.id, map);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1745567732244L) System.out.println(elapsed + "");
    }

    /**
     * 缓存中是否有缓存的广告
     */
    public static boolean hasCachedAd(AdLoader loader) {
        long start = System.currentTimeMillis();
        // Passes false so the probe does not log; the result is true exactly when getCachedEcpm
        // finds a candidate and does not reject it under the preloaded rule.
        boolean r = getCachedEcpm(loader, false) != null;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1745567732244L) System.out.println(elapsed + "");
        return r;
    }

    /**
     * 缓存配置的有效时长（秒），无匹配配置时返回 null
     *
     * @param logIfNullHit 是否打印日志
     */
    public static Integer getCachedEcpm(AdLoader loader, boolean logIfNullHit) {
        long start = System.currentTimeMillis();
        if (isCacheEmpty()) {
            if (logIfNullHit) {
                AdLogger2.log(LOG_TAG, StringCipher.decrypt("") + loader.getSourceName() + StringCipher.decrypt("") + loader.getLoaderKey());
            }
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1745567732244L) System.out.println(elapsed + "");
            return null;
        }

        // Slots are looked up by the loader's ad type as text, so type 2 matches only slot id "2";
        // candidates inside that slot are then matched by the ad config's name.
        String slotType = String.valueOf(loader.getAdType());
        String slotId = loader.getAdConfig().getName();
        boolean preloaded = loader.isPreloaded() || loader.isCustom();

        Map<String, AdConfig2.Candidate> map = cache.get(slotType);
        if (map == null || map.size() == 0) {
            if (logIfNullHit) {
                AdLogger2.log(LOG_TAG, StringCipher.decrypt("") + slotType + StringCipher.decrypt("") + loader.getSourceName() + StringCipher.decrypt("") + loader.getLoaderKey());
            }
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1745567732244L) System.out.println(elapsed + "");
            return null;
        }

        AdConfig2.Candidate candidate = map.get(slotId);
        if (candidate == null) {
            if (logIfNullHit) {
                AdLogger2.log(LOG_TAG, StringCipher.decrypt("") + slotType + StringCipher.decrypt("") + slotId + StringCipher.decrypt("") + loader.getSourceName() + StringCipher.decrypt("") + loader.getLoaderKey());
            }
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1745567732244L) System.out.println(elapsed + "");
            return null;
        }

        // A candidate that is not expired is rejected for loaders that are preloaded or custom; an
        // expired candidate, or any candidate for another loader, falls through and returns its
        // ecpm.
        if (!candidate.expired && preloaded) {
            if (logIfNullHit) {
                AdLogger2.log(LOG_TAG, StringCipher.decrypt("") + slotType + StringCipher.decrypt("") + slotId + StringCipher.decrypt("") + loader.getSourceName() + StringCipher.decrypt("") + loader.getLoaderKey());
            }
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1745567732244L) System.out.println(elapsed + "");
            return null;
        }

        if (logIfNullHit) {
            AdLogger2.log(LOG_TAG, StringCipher.decrypt("") + slotType + StringCipher.decrypt("") + slotId + StringCipher.decrypt("") + candidate.ecpm + StringCipher.decrypt("") + loader.getSourceName());
        }

        Integer result = candidate.ecpm;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1745567732244L) System.out.println(elapsed + "");
        return result;
    }

    /**
     * 缓存是否可用
     */
    public static boolean isCacheValid(AdLoader loader) {
        long start = System.currentTimeMillis();
        Long loadTime = loadTimes.get(loader.getLoaderKey());
        // Without a recorded load nothing can count as fresh, so the method returns false without
        // looking at the slot cache.
        if (loadTime == null) {
            AdLogger2.log(LOG_TAG, StringCipher.decrypt("") + loader.getSourceName() + StringCipher.decrypt("") + loader.getLoaderKey() + StringCipher.decrypt("") + loader.getAdType() + StringCipher.decrypt(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1745567732244L) System.out.println(elapsed + "");
            return false;
        }

        // Passing true logs the reason whenever the lookup yields null.
        Integer duration = getCachedEcpm(loader, true);

        // Multiplying by 1000L widens to long before the product, so large second counts cannot
        // overflow int; with no match the window is 0 ms, and only a delta of 0 passes.
        long time = duration != null ? duration * 1000L : 0;
        long currentTime = SystemClock.elapsedRealtime();
        long delta = currentTime - loadTime;
        // Inclusive bound, for example a value of 30 gives a 30000 ms window: a load 20000 ms ago
        // is valid, one 31000 ms ago is not.
        boolean valid = delta <= time;

        AdLogger2.log(LOG_TAG, StringCipher.decrypt("") + loader.getSourceName() + StringCipher.decrypt("") + loader.getLoaderKey() + StringCipher.decrypt("") + loader.getAdType() + StringCipher.decrypt("") + delta + StringCipher.decrypt("") + time + StringCipher.decrypt("") + valid);

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1745567732244L) System.out.println(elapsed + "");
        return valid;
    }
}
