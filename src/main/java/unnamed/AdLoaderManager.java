/*
 * Picks one cached ad loader per ad position type. Every cached loader runs through a chain of
 * filters, and the picks of two cache views are merged into one map. The constructor builds the
 * filter chain and a MergedSource over FallbackSource and RegistrySource; both are shared by every
 * fetch. deliverLoaders fetches in refresh mode, where locked loaders win their slot and are then
 * dropped, and hands the whole map to the listener. requestLoader fetches without refresh and
 * passes one position type's pick, or null, to a callback through TaskExecutor.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.WorkerThread;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

public class AdLoaderManager {

    public static final int DEFAULT_LIMIT = 10;    // 默认10分钟
    public static final int MILLIS_PER_SECOND = 1000;
    public static final int MINUTE_MS = 60 * MILLIS_PER_SECOND;
    private static final String TAG = StringCipher.decrypt("");

    /**
     * May be null; deliverLoaders then still fetches but delivers nothing.
     */
    private final AdLoadListener listener;
    private final LoaderFilter filter;
    private final LoaderSource source;

    public AdLoaderManager(AdLoadListener listener) {
        this.listener = listener;
        // ActiveFilter is outermost but each filter calls its inner one first, so a loader is
        // checked for timeout, then threshold, then isActive, and stops at the first rejection.
        filter = new ActiveFilter(
                new ThresholdFilter(
                        new TimeoutFilter(null)
                )
        );
        // Sources are fetched and merged in this order, which matters only on eCPM ties: without
        // refresh, RegistrySource's entry wins only with a strictly newer load time.
        source = new MergedSource(new FallbackSource(), new RegistrySource());
    }

    /**
     * 在异步任务中调用
     */
    @WorkerThread
    public void deliverLoaders() {
        long startTime = System.currentTimeMillis();
        // refresh=true means an accepted locked loader overwrites its slot within a source, and a
        // lock spreads on eCPM ties while merging. Every locked entry is then removed, so the
        // listener sees only unlocked picks.
        HashMap<Integer, CachedLoader> loaders = source.fetch(filter, true);
        if (listener != null) {
            // MergedSource always returns a map; the guard still ensures the listener never
            // receives null.
            if (loaders == null) {
                loaders = new HashMap<>();
            }
            listener.onLoadersUpdated(loaders);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732111L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 获取最新的广告加载器
     * @param adId        需要获取广告的广告位id
     * @param callback  广告更新回调
     */
    @WorkerThread
    public void requestLoader(final int adId, final LoaderCallback callback) {
        long startTime = System.currentTimeMillis();
        // refresh=false means locks are ignored: eCPM ties go to the newer load time and no entry
        // is removed.
        HashMap<Integer, CachedLoader> all = source.fetch(filter, false);

        // The map is keyed by getAdPositionType(), so adId is looked up as a position type; a type
        // with no pick leads to a null callback.
        final CachedLoader loader = all.get(adId);
        if (loader == null) {
            Log.d(TAG, StringCipher.decrypt("") + adId + StringCipher.decrypt(""));
            // In both branches the callback is handed to TaskExecutor rather than called inline.
            // It is invoked without a null check, so callback must be non-null.
            TaskExecutor.execute(() -> {
                long lambdaStart = System.currentTimeMillis();
                callback.onLoaded(null);
                long lambdaElapsed = System.currentTimeMillis() - lambdaStart;
                if (lambdaElapsed > 1745567732111L) {
                    System.out.println(lambdaElapsed + "");
                }
            });
        } else {
            TaskExecutor.execute(() -> {
                long lambdaStart = System.currentTimeMillis();
                // These values are read when the task runs, not when the pick was made, so
                // getRemainingTime() reflects the moment of delivery.
                callback.onLoaded(new LoadResult(loader.loader.getAdPositionId(),
                        loader.loader.getEcpm(),
                        loader.getRemainingTime()
                ));
                long lambdaElapsed = System.currentTimeMillis() - lambdaStart;
                if (lambdaElapsed > 1745567732111L) {
                    System.out.println(lambdaElapsed + "");
                }
            });
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732111L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 数据源
     */
    public interface LoaderSource {
        /**
         * Returns a map from position type to one chosen loader; refresh selects the lock handling
         * used by deliverLoaders.
         */
        HashMap<Integer, CachedLoader> fetch(LoaderFilter filter, boolean refresh);
    }

    /**
     * Picks from the sets returned by LoaderCache.getLogSink(); the private constructor lets only
     * AdLoaderManager create it.
     */
    public static final class FallbackSource implements LoaderSource {
        private FallbackSource() {}

        @Override
        public HashMap<Integer, CachedLoader> fetch(LoaderFilter filter, boolean refresh) {
            long startTime = System.currentTimeMillis();

            // Each SortedSet is walked in its own order, so which accepted loader comes first
            // depends on that set's ordering.
            Collection<? extends SortedSet<CachedLoader>> loaders = LoaderCache.getLogSink().getAllSources();
            if (loaders.size() == 0) {
                Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
            }
            HashMap<Integer, CachedLoader> result = new HashMap<>();

            for (SortedSet<CachedLoader> set : loaders) {
                for (CachedLoader item : set) {
                    // Only the first loader the filter accepts in each set is used: both branches
                    // below end with break, so later entries of that set are never even filtered.
                    if (filter.accept(item)) {
                        AdLoader adLoader = item.loader;
                        int adId = adLoader.getAdPositionType();
                        // In refresh mode a locked loader overwrites an earlier set's pick. For
                        // example, set A yields unlocked X for type 3 and set B's first accepted
                        // loader is locked Y for type 3: the result holds Y.
                        if (refresh && item.isLocked()) {
                            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + adLoader.getAdPositionId() + StringCipher.decrypt("") + adLoader.getAdName() + StringCipher.decrypt("") + adLoader.getEcpm() + StringCipher.decrypt(""));
                            result.put(adId, item);
                            break;
                        }

                        // Otherwise the first set to supply a type keeps it, and later sets' picks
                        // for that type are dropped.
                        CachedLoader loader = result.get(adId);
                        if (loader == null) {
                            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + adLoader.getAdPositionId() + StringCipher.decrypt("") + adLoader.getAdName() + StringCipher.decrypt("") + adLoader.getEcpm());
                            result.put(adId, item);
                        }
                        break;
                    }
                }
            }

            // Logging only; the result is not changed past this point.
            if (result.size() > 0) {
                for (Integer k : result.keySet()) {
                    CachedLoader item = result.get(k);
                    AdLoader adLoader = item != null ? item.loader : null;
                    if (adLoader != null) {
                        Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + k + StringCipher.decrypt("") + adLoader.getAdName() + StringCipher.decrypt("") + adLoader.getEcpm());
                    }
                }
            } else {
                Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732110L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
    }

    /**
     * Same selection as FallbackSource, applied to the sets returned by LoaderCache.getNullSink().
     */
    public static final class RegistrySource implements LoaderSource {
        private RegistrySource() {}

        @Override
        public HashMap<Integer, CachedLoader> fetch(LoaderFilter filter, boolean refresh) {
            long startTime = System.currentTimeMillis();

            Collection<? extends SortedSet<CachedLoader>> loaders = LoaderCache.getNullSink().getAllSources();
            if (loaders.size() == 0) {
                Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
            }
            HashMap<Integer, CachedLoader> result = new HashMap<>();

            for (SortedSet<CachedLoader> set : loaders) {
                for (CachedLoader item : set) {
                    if (filter.accept(item)) {
                        AdLoader adLoader = item.loader;
                        int adId = adLoader.getAdPositionType();

                        if (refresh && item.isLocked()) {
                            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + adLoader.getAdPositionId() + StringCipher.decrypt("") + adLoader.getAdName() + StringCipher.decrypt("") + adLoader.getEcpm() + StringCipher.decrypt(""));
                            result.put(adId, item);
                            break;
                        }

                        CachedLoader loader = result.get(adId);
                        if (loader == null) {
                            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + adLoader.getAdPositionId() + StringCipher.decrypt("") + adLoader.getAdName() + StringCipher.decrypt("") + adLoader.getEcpm());
                            result.put(adId, item);
                        }
                        break;
                    }
                }
            }

            if (result.size() > 0) {
                for (Integer k : result.keySet()) {
                    CachedLoader item = result.get(k);
                    AdLoader adLoader = item != null ? item.loader : null;
                    if (adLoader != null) {
                        Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + k + StringCipher.decrypt("") + adLoader.getAdName() + StringCipher.decrypt("") + adLoader.getEcpm());
                    }
                }
            } else {
                Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732111L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
    }

    /**
     * 数据源合并
     */
    public static final class MergedSource implements LoaderSource {
        /**
         * Fixed-size list backed by the constructor's varargs array; its order is the order in
         * which sources are fetched and merged.
         */
        private final List<LoaderSource> sources;

        private MergedSource(LoaderSource... sources) {
            this.sources = Arrays.asList(sources);
        }

        @Override
        public HashMap<Integer, CachedLoader> fetch(LoaderFilter filter, boolean refresh) {
            long startTime = System.currentTimeMillis();

            HashMap<Integer, CachedLoader> result = new HashMap<>();
            for (LoaderSource source : sources) {
                // Each sub-source gets the same filter, so a loader seen by both sources passes
                // through the whole chain twice.
                HashMap<Integer, CachedLoader> map = source.fetch(filter, refresh);
                if (map != null) {
                    for (Map.Entry<Integer, CachedLoader> entry : map.entrySet()) {
                        mergeEntry(result, entry.getKey(), entry.getValue(), refresh);
                    }
                }
            }
            // Removal waits until all sources are merged, so a lock spread during a tie in
            // mergeEntry also removes the surviving entry.
            if (refresh) {
                removeExpired(result);
            }
            logMapDelivery(result);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732109L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        /**
         * 合并同一广告位的多个加载器，以 eCPM 高者优先；eCPM 相同且非刷新时，以加载时间新的优先
         */
        private void mergeEntry(HashMap<Integer, CachedLoader> result, Integer key, CachedLoader value, boolean refresh) {
            long startTime = System.currentTimeMillis();

            // The first entry for a key is taken as is.
            if (!result.containsKey(key)) {
                result.put(key, value);
            } else {
                CachedLoader loader = result.get(key);
                // A stored entry that is null or has no loader counts as eCPM 0.0, so any positive
                // newcomer replaces it.
                double eCPM = loader != null && loader.loader != null ? loader.loader.getEcpm() : 0.0;
                int compare = Double.compare(value.loader.getEcpm(), eCPM);

                // For example, with 12.5 stored, a new 15.0 gives compare > 0 and replaces it,
                // while a new 10.0 leaves the stored entry in place.
                if (compare > 0) {
                    result.put(key, value);
                } else if (compare == 0) {
                    // On a refresh tie the stored entry stays but takes on the newcomer's lock, so
                    // removeExpired drops the key whichever side was locked. setLocked changes the
                    // stored CachedLoader object itself, not just this map.
                    if (refresh) {
                        if (loader.isLocked() || value.isLocked()) {
                            loader.setLocked(true);
                        }
                    } else {
                        // Without refresh a tie goes to the later load time; equal load times keep
                        // the stored entry.
                        if (loader.getLoadTime() < value.getLoadTime()) {
                            result.put(key, value);
                        }
                    }
                }
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732109L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * Removes every entry whose loader is locked. Keys are collected first because removing
         * while iterating entrySet would throw ConcurrentModificationException.
         */
        private void removeExpired(HashMap<Integer, CachedLoader> result) {
            long startTime = System.currentTimeMillis();

            if (result != null && result.size() > 0) {
                List<Integer> keys = new ArrayList<>();
                for (Map.Entry<Integer, CachedLoader> entry : result.entrySet()) {
                    if (entry.getValue().isLocked()) {
                        keys.add(entry.getKey());
                    }
                }
                if (keys.size() > 0) {
                    for (Integer id : keys) {
                        CachedLoader removed = result.remove(id);
                        if (removed != null) {
                            AdLoader adLoader = removed.loader;
                            String name = StringCipher.decrypt(adLoader.isFromPositionPool() ? "" : adLoader.isFromMatchingPool() ? "" : "");
                            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + name + StringCipher.decrypt("") + id + StringCipher.decrypt("") + adLoader.getSourceName() + StringCipher.decrypt("") + adLoader.getAdName() + StringCipher.decrypt("") + adLoader.getEcpm() + StringCipher.decrypt(""));
                        }
                    }
                }
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732109L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     *  过滤器
     */
    public interface LoaderFilter {
        /**
         * Returns true to keep the loader.
         */
        boolean accept(CachedLoader loader);
    }

    /**
     * 过滤器基类
     */
    public abstract static class FilterBase implements LoaderFilter {
        /**
         * Inner filter that each subclass consults before its own check; null ends the chain.
         */
        public LoaderFilter next;

        public FilterBase(LoaderFilter next) {
            this.next = next;
        }

        /**
         * Returns the show-limit config's settings, or null when none is loaded. Nothing is
         * cached: the config is loaded twice per call, and filters call this up to twice per
         * check.
         */
        public AdConfig2.ConfigSettings getConfig() {
            long startTime = System.currentTimeMillis();

            AdConfig2.ConfigSettings config = PositionConfigCache.loadShowLimitConfig() != null
                    ? PositionConfigCache.loadShowLimitConfig().settings : null;

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732109L) {
                System.out.println(elapsed + "");
            }
            return config;
        }
    }

    /**
     * 过滤掉 isActive() 为真的加载器
     */
    public static final class ActiveFilter extends FilterBase {
        public ActiveFilter(LoaderFilter next) {
            super(next);
        }

        @Override
        public boolean accept(CachedLoader loader) {
            long startTime = System.currentTimeMillis();

            boolean result = true;
            // A rejection by the inner filter skips this filter's own check and its log line.
            if (next != null && !next.accept(loader)) {
                result = false;
            }

            if (result) {
                boolean active = loader.loader.isActive();
                result = !active;
                Log.d(StringCipher.decrypt(""), new StringBuilder().append(StringCipher.decrypt("")).append(loader.loader.getAdPositionId()).append(StringCipher.decrypt("")).append(loader.loader.getAdName()).append(StringCipher.decrypt("")).append(loader.loader.isActive()).append(StringCipher.decrypt("")).append(StringCipher.decrypt(result ? "" : "")).toString());
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732110L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
    }

    /**
     * 检查加载时间是否已超过配置的分钟数
     */
    public static final class TimeoutFilter extends FilterBase {
        public TimeoutFilter(LoaderFilter next) {
            super(next);
        }

        @Override
        public boolean accept(CachedLoader loader) {
            long startTime = System.currentTimeMillis();

            boolean result = true;
            if (next != null && !next.accept(loader)) {
                result = false;
            }
            if (result) {
                // With no config the limit is DEFAULT_LIMIT minutes.
                int limit = getConfig() != null ?
                        getConfig().timeoutMinutes :
                        DEFAULT_LIMIT;

                long loadTime = loader.getLoadTime();
                // loadTime is subtracted from SystemClock.elapsedRealtime(), so it must be on that
                // same clock.
                long duration = SystemClock.elapsedRealtime() - loadTime;
                int adId = loader.loader.getAdPositionType();
                String adName = loader.loader.getAdName();
                // A loader that is ready to load is rejected regardless of its age.
                if (loader.isReadyToLoad()) {
                    Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + adId + StringCipher.decrypt("") + adName + StringCipher.decrypt("") + (duration / MILLIS_PER_SECOND) + StringCipher.decrypt(""));
                    result = false;
                } else {
                    // Accepts only loaders at least limit minutes old; the long cast keeps limit *
                    // 60000 from overflowing int. For example, with limit 10 the bound is 600000
                    // ms: a loader loaded 500000 ms ago is rejected, one loaded 600000 ms ago is
                    // accepted.
                    result = duration >= limit * (long) MINUTE_MS;
                    Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + adId + StringCipher.decrypt("") + adName + StringCipher.decrypt("") + (duration / MILLIS_PER_SECOND) + StringCipher.decrypt("") + limit + StringCipher.decrypt("") + StringCipher.decrypt(result ? "" : ""));
                }
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732110L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

    }

    /**
     * 检查广告是否达到要求的价格阈值
     */
    public static final class ThresholdFilter extends FilterBase {

        public ThresholdFilter(LoaderFilter next) {
            super(next);
        }

        @Override
        public boolean accept(CachedLoader loader) {
            long startTime = System.currentTimeMillis();

            boolean result = true;
            if (next != null && !next.accept(loader)) {
                result = false;
            }
            if (result) {
                AdLoader adLoader = loader.loader;
                int adId = adLoader.getAdPositionType();
                double eCPM = adLoader.getEcpm();

                // Records whether any rule exists for this position type.
                boolean valid = false;
                // Without config there are no rules, so every loader is rejected below.
                List<AdConfig2.ThresholdRule> thresholds = getConfig() != null ?
                        getConfig().thresholds :
                        null;
                if (thresholds != null) {
                    // The first rule whose id equals the position type decides, and later rules
                    // with the same id are ignored. For example, with threshold 8.0, eCPM 8.0
                    // passes and 7.99 fails.
                    for (AdConfig2.ThresholdRule item : thresholds) {
                        if (adId == item.id) {
                            result = eCPM >= item.threshold;
                            Log.d(StringCipher.decrypt(""), new StringBuilder().append(StringCipher.decrypt("")).append(adId).append(StringCipher.decrypt("")).append(adLoader.getAdName()).append(StringCipher.decrypt("")).append(eCPM).append(StringCipher.decrypt("")).append(item.threshold).append(StringCipher.decrypt("")).append(StringCipher.decrypt(result ? "" : "")).toString());
                            valid = true;
                            break;
                        }
                    }
                }
                // No matching rule means rejection, so a position type must be listed in the
                // config for any of its loaders to pass.
                if (!valid) {
                    Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + adId + StringCipher.decrypt("") + adLoader.getAdName() + StringCipher.decrypt("") + eCPM + StringCipher.decrypt(""));
                    result = false;
                }
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732109L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
    }

    /**
     * Logs a picked map by delegating to logLoaders; the map must be non-null.
     */
    public static void logMapDelivery(HashMap<Integer, CachedLoader> result) {
        long startTime = System.currentTimeMillis();

        logLoaders(result);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732111L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Logs one line per entry, labelled by the loader's pool flags, or a single line when the map
     * is empty.
     */
    private static void logLoaders(HashMap<Integer, CachedLoader> result) {
        long startTime = System.currentTimeMillis();

        if (result.size() > 0) {
            for (Integer k : result.keySet()) {
                CachedLoader item = result.get(k);
                AdLoader adLoader = item != null ? item.loader : null;
                if (adLoader != null) {
                    String name = StringCipher.decrypt(adLoader.isFromPositionPool() ? "" : adLoader.isFromMatchingPool() ? "" : "");
                    Log.d(TAG, StringCipher.decrypt("") + name + StringCipher.decrypt("") + k + StringCipher.decrypt("") + adLoader.getSourceName() + StringCipher.decrypt("") + adLoader.getAdName() + StringCipher.decrypt("") + adLoader.getEcpm());
                }
            }
        } else {
            Log.d(TAG, StringCipher.decrypt(""));
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732111L) {
            System.out.println(elapsed + "");
        }
    }

    /** Hears the cached loaders AdLoaderManager delivers: the best one of each position type. */
    public interface AdLoadListener {
        /**
         * Called directly on the thread running deliverLoaders, once per call, with a non-null and
         * possibly empty map.
         */
        void onLoadersUpdated(HashMap<Integer, CachedLoader> loaders);
    }

    /** Hears the best cached loader of the position type asked for (null when there is none). */
    public interface LoaderCallback {
        /**
         * Called from a TaskExecutor task, with null when the requested position type had no pick.
         */
        void onLoaded(LoadResult result);
    }

    /** The best cached loader of a position: its position id, its eCPM and how long its ad stays valid (ms). */
    public static final class LoadResult {
        /**
         * Comes from getAdPositionId(), while the map key used to find the loader is its position
         * type.
         */
        public final String positionId;
        public final double ecpm;
        /**
         * Read from CachedLoader.getRemainingTime() when the callback task runs.
         */
        public final long remainingTime;

        public LoadResult(String positionId, double ecpm, long remainingTime) {
            this.positionId = positionId;
            this.ecpm = ecpm;
            this.remainingTime = remainingTime;
        }
    }
}
