/*
 * Keeps daily ad display counters in three structures that PositionConfigCache loads lazily:
 * counts by integer ad type, counts by source name, and counts by string position id. Each private
 * getter loads its structure on first use. When TimeStore reports that the structure's
 * creationTime falls on a different day from now, the getter stamps the current time and replaces
 * the today maps with empty ones before returning. recordLoad and countString increment counters
 * and write the structures back through PositionConfigCache, while the public get methods only
 * read and return 0 for any key that is absent.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description 广告统计管理类，用于管理广告的展示次数统计。
 * 该类通过存储和管理广告位、广告渠道的展示次数，来实现广告展示的次数统计功能。
 */
public class AdStatsManager {
    /**
     * Type counters hold three maps: today's counts, today's counts with one source filtered out,
     * and a cumulative total.
     */
    private PositionConfigCache.TypeShowCountData intCounts;
    /**
     * Per-source counters for today, loaded on first use by getSessionCounts.
     */
    private PositionConfigCache.SourcesShowCountData sessionCounts;
    /**
     * Per-position counters keyed by string id, loaded by getStringCounts and saved directly by
     * countString.
     */
    private PositionConfigCache.PositionShowCountData stringCounts = null;

    /**
     * 私有构造方法，防止外部实例化该类。
     */
    private AdStatsManager() {
        // 私有构造函数，防止外部实例化
    }

    /**
     * 获取广告位的展示次数，并处理跨天数据。
     * 如果是新的一天，会清空之前的展示次数数据。
     *
     * @return 包含广告位展示次数的 ConcurrentHashMap
     */
    @NonNull
    private ConcurrentHashMap<String, Integer> getStringCounts() {
        
        if (stringCounts == null) {
            stringCounts = PositionConfigCache.loadPositionShowCount();
        }
        // 检查是否是同一天，如果不是同一天，清空数据
        if (!TimeStore.isSameDay(System.currentTimeMillis(), stringCounts.creationTime)) {
            // Stamping the current time before swapping the map lets the next call see the same
            // day, so the reset happens once per day rather than on every call.
            stringCounts.creationTime = System.currentTimeMillis();
            stringCounts.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
        }
        // Covers stored data whose map is null, so callers of this method can use the result
        // without a null check.
        if (stringCounts.adPositionCurrentShowCountMap == null) {
            stringCounts.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        return stringCounts.adPositionCurrentShowCountMap;
    }

    /**
     * 获取单例的广告统计管理类实例。
     *
     * @return 广告统计管理类的单例实例
     */
    public static AdStatsManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 获取广告类型的展示次数，并处理跨天数据。
     * 如果是新的一天，会清空之前的今日展示次数数据。
     *
     * @return 包含广告类型展示次数的 PositionConfigCache.TypeShowCountData 实例
     */
    private PositionConfigCache.TypeShowCountData getIntCounts() {
        
        if (intCounts == null) {
            intCounts = PositionConfigCache.loadTypeShowCount();
        }
        // 检查是否是同一天，如果不是同一天，清空数据
        if (!TimeStore.isSameDay(System.currentTimeMillis(), intCounts.creationTime)) {
            // Only the two today maps are replaced, and totalTypeShowCountMap keeps its values
            // across days.
            intCounts.creationTime = System.currentTimeMillis();
            intCounts.todayTypeShowCountMap = new ConcurrentHashMap<>();
            intCounts.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
        }
        // Unlike getStringCounts, this getter has no null check on the maps, so the loaded data
        // must carry non-null maps.
        return intCounts;
    }

    /**
     * 获取渠道的展示次数，并处理跨天数据。
     * 如果是新的一天，会清空之前的展示次数数据。
     *
     * @return 包含渠道展示次数的 PositionConfigCache.SourcesShowCountData 实例
     */
    private PositionConfigCache.SourcesShowCountData getSessionCounts() {
        
        if (sessionCounts == null) {
            sessionCounts = PositionConfigCache.loadSourcesShowCount();
        }
        // 检查是否是同一天，如果不是同一天，清空数据
        if (!TimeStore.isSameDay(System.currentTimeMillis(), sessionCounts.creationTime)) {
            sessionCounts.creationTime = System.currentTimeMillis();
            sessionCounts.todaySourcesShowCountMap = new ConcurrentHashMap<>();
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
        }
        return sessionCounts;
    }

    /**
     * 记录一次广告展示，更新类型维度和渠道维度的统计并保存。
     *
     * @param loader 广告加载器
     */
    public void recordLoad(AdLoader loader) {
        
        // The value is the loader's integer ad type and is the key in all three type maps below.
        int adPosId = loader.getAdType();
        PositionConfigCache.TypeShowCountData ads = getIntCounts();
        ConcurrentHashMap<Integer, Integer> todayTypeShowCountMap = ads.todayTypeShowCountMap;
        ConcurrentHashMap<Integer, Integer> todayFilteredTypeShowCountMap = ads.todayTypeShowCountMapExcludeBingomobi;
        int defaultValue = 1;

        // 存储今日的展示量
        if (!todayTypeShowCountMap.isEmpty() && todayTypeShowCountMap.containsKey(adPosId)) {
            // Example: if today's map holds 3 -> 4 for this type, defaultValue becomes 5 and 5 is
            // stored, while an absent key or a null value leaves it at 1.
            Integer i = todayTypeShowCountMap.get(adPosId);
            if (i != null) {
                defaultValue = 1 + i;
            }
        }
        todayTypeShowCountMap.put(adPosId, defaultValue);
        // defaultValue is reused for the filtered and total maps, so today's count is kept here
        // for the first log line.
        int todayValue = defaultValue;
        // 来源与指定值不同时，才计入过滤后的统计
        if (loader.getAdConfig() == null || !StringCipher.decrypt("").equals(loader.getAdConfig().getName())) {
            // Reached when the loader has no config or its config name differs from one fixed
            // decrypted name, so loads from that one source appear only in the unfiltered map.
            defaultValue = 1;
            if (!todayFilteredTypeShowCountMap.isEmpty() && todayFilteredTypeShowCountMap.containsKey(adPosId)) {
                Integer i = todayFilteredTypeShowCountMap.get(adPosId);
                if (i != null) {
                    defaultValue = 1 + i;
                }
            }
            todayFilteredTypeShowCountMap.put(adPosId, defaultValue);
        }

        // The cumulative map is never cleared at a day change, so this count keeps growing across
        // days.
        ConcurrentHashMap<Integer, Integer> passTypeShowCountMap = ads.totalTypeShowCountMap;
        defaultValue = 1;

        // 记录累计的展示量
        if (!passTypeShowCountMap.isEmpty() && passTypeShowCountMap.containsKey(adPosId)) {
            Integer i = passTypeShowCountMap.get(adPosId);
            if (i != null) {
                defaultValue = 1 + i;
            }
        }
        passTypeShowCountMap.put(adPosId, defaultValue);

        AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + adPosId + StringCipher.decrypt("") + todayValue);
        // After the total step, defaultValue holds the cumulative count rather than today's count.
        AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + adPosId + StringCipher.decrypt("") + defaultValue);
        // Saved once, after all three type maps are updated.
        PositionConfigCache.saveTypeShowCount(ads);

        // Source counting needs a config name, so loads without a config update only the type
        // counters.
        AdConfig adConfig = loader.getAdConfig();
        if (adConfig != null) {
            String sourceKey = adConfig.getName();
            // 存储渠道维度的展示量
            PositionConfigCache.SourcesShowCountData session = getSessionCounts();
            ConcurrentHashMap<String, Integer> todaySessionShowCountMap = session.todaySourcesShowCountMap;
            defaultValue = 1;
            // start counts this source, and defaultValue counts an entry under a fixed key that
            // each load with a config increments regardless of source.
            int start = 1;
            // With an empty map, both counters stay at 1, so the first load of the day writes 1 to
            // both entries.
            if (!todaySessionShowCountMap.isEmpty()) {
                if (todaySessionShowCountMap.containsKey(sourceKey)) {
                    Integer i = todaySessionShowCountMap.get(sourceKey);
                    if (i != null) {
                        start = 1 + i;
                    }
                }
                if (todaySessionShowCountMap.containsKey(StringCipher.decrypt(""))) {
                    Integer i = todaySessionShowCountMap.get(StringCipher.decrypt(""));
                    if (i != null) {
                        defaultValue = 1 + i;
                    }
                }
            }
            todaySessionShowCountMap.put(StringCipher.decrypt(""), defaultValue);
            todaySessionShowCountMap.put(sourceKey, start);

            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + defaultValue);
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + sourceKey + StringCipher.decrypt("") + start);
            // Persists the source counters, and later reads through getSessionCount use the copy
            // held in memory.
            PositionConfigCache.saveSourcesShowCount(session);
        }
        
    }

    /**
     * 获取指定广告类型在过滤后统计中的今日展示次数。
     *
     * @param adPosId 广告类型
     * @return 展示次数
     */
    public int getIntCount(int adPosId) {
        
        PositionConfigCache.TypeShowCountData intData = getIntCounts();
        // Reads the filtered map, so loads whose config carries the excluded name are not counted
        // here, whereas getSessionIntCount reads the unfiltered map.
        ConcurrentHashMap<Integer, Integer> todayTypeShowCountMap = intData.todayTypeShowCountMapExcludeBingomobi;
        if (!todayTypeShowCountMap.isEmpty() && todayTypeShowCountMap.containsKey(adPosId)) {
            Integer i = todayTypeShowCountMap.get(adPosId);
            // A key that is present with a null value is reported as 0, the same as a missing key.
            i = (i == null) ? 0 : i;
            return i;
        }
        return 0;
    }

    /**
     * 获取指定广告位 ID 的字符串展示次数。
     *
     * @param adPosId 广告位 ID
     * @return 广告位的展示次数
     */
    public int getStringCount(String adPosId) {
        
        // Loading through getStringCounts also applies the day reset, so the first read on a new
        // day returns 0 for every id.
        ConcurrentHashMap<String, Integer> todayStringShowCountMap = getStringCounts();
        if (!todayStringShowCountMap.isEmpty() && todayStringShowCountMap.containsKey(adPosId)) {
            Integer i = todayStringShowCountMap.get(adPosId);
            i = (i == null) ? 0 : i;
            return i;
        }
        return 0;
    }

    /**
     * 获取指定渠道的今日展示次数。
     *
     * @param sourceKey 渠道标识
     * @return 渠道的展示次数
     */
    public int getSessionCount(String sourceKey) {
        
        PositionConfigCache.SourcesShowCountData intData = getSessionCounts();
        ConcurrentHashMap<String, Integer> todayTypeShowCountMap = intData.todaySourcesShowCountMap;
        if (!todayTypeShowCountMap.isEmpty() && todayTypeShowCountMap.containsKey(sourceKey)) {
            Integer i = todayTypeShowCountMap.get(sourceKey);
            i = (i == null) ? 0 : i;
            return i;
        }
        return 0;
    }

    /**
     * 将各广告位的今日展示次数输出为文本。
     *
     * @return 展示次数文本
     */
    public String dumpStringCounts() {
        
        StringBuilder sb = new StringBuilder();

        ConcurrentHashMap<String, Integer> todayStringShowCountMap = getStringCounts();
        // Iterating a ConcurrentHashMap key set does not fail on concurrent changes, an entry
        // removed before get yields null and is skipped, and the output order follows the map
        // rather than insertion order.
        for (String key : todayStringShowCountMap.keySet()) {

            Integer value = todayStringShowCountMap.get(key);
            if (value == null) continue;

            sb.append(key).append(StringCipher.decrypt("")).append(value).append("\n").append("\n");
        }
        return sb.toString();
    }

    /**
     * 获取total展示数。
     *
     * @return total展示次数
     */
    public int getTotalCount() {
        
        // Looks up the per-source map under a fixed decrypted key rather than a real source name,
        // and returns 0 when that key is absent.
        return getSessionCount(StringCipher.decrypt(""));
    }

    /**
     * 今日广告展示数
     * @param adPosId
     * @return
     */
    public int getSessionIntCount(int adPosId) {
        
        PositionConfigCache.TypeShowCountData intData = getIntCounts();
        // The unfiltered today map counts every load of this type, including those that
        // getIntCount leaves out.
        ConcurrentHashMap<Integer, Integer> todayTypeShowCountMap = intData.todayTypeShowCountMap;
        if (!todayTypeShowCountMap.isEmpty() && todayTypeShowCountMap.containsKey(adPosId)) {
            Integer i = todayTypeShowCountMap.get(adPosId);
            i = (i == null) ? 0 : i;
            return i;
        }
        return 0;
    }

    /**
     * 增加指定字符串广告位的展示次数。
     *
     * @param adPosId 广告位 ID
     */
    public void countString(String adPosId) {
        
        // Null ids are ignored, but an empty string is still counted as its own key.
        if (adPosId == null) return;

        ConcurrentHashMap<String, Integer> todayStringShowCountMap = getStringCounts();

        int defaultValue = 1;
        if (!todayStringShowCountMap.isEmpty() && todayStringShowCountMap.containsKey(adPosId)) {
            Integer i = todayStringShowCountMap.get(adPosId);
            if (i != null) {
                defaultValue = 1 + i;
            }
        }

        todayStringShowCountMap.put(adPosId, defaultValue);

        AdLogger2.log(StringCipher.decrypt(""), adPosId + StringCipher.decrypt("") + defaultValue);
        // stringCounts is non-null here because getStringCounts loaded it above, and the whole
        // structure is handed over for saving.
        PositionConfigCache.savePositionShowCountAsync(stringCounts);
    }

    /**
     * 获取某个广告类型的累计展示数
     * @param adPosId
     * @return
     */
    public int getAdPosCount(int adPosId) {
        
        PositionConfigCache.TypeShowCountData intData = getIntCounts();
        // The cumulative map survives day changes, so this returns the all-time count held in the
        // stored data.
        ConcurrentHashMap<Integer, Integer> totalTypeShowCountMap = intData.totalTypeShowCountMap;
        if (!totalTypeShowCountMap.isEmpty() && totalTypeShowCountMap.containsKey(adPosId)) {
            Integer i = totalTypeShowCountMap.get(adPosId);
            i = (i == null) ? 0 : i;
            return i;
        }
        return 0;
    }

    /**
     * INSTANCE is built when this holder class is first initialised, which the JVM does once, so
     * every getInstance call returns the same object without locking.
     */
    public static class SingletonHolder {

        private static final AdStatsManager INSTANCE = new AdStatsManager();

        /**
         * 私有构造方法，防止外部实例化该类。
         */
        private SingletonHolder() {
        }

        /**
         * 获取单例的广告统计管理类实例。
         *
         * @return 广告统计管理类的单例实例
         */
        public static AdStatsManager getInstance() {
            
            return INSTANCE;
        }
    }
}
