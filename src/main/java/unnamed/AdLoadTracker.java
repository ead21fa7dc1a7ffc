/*
 * Decides which cached ad loaders to start loading and sets bid prices on loaders after they load.
 * Shared static counters control this: `setCounts` stores two limits, and `startTracking` uses one
 * of them to cap how many eligible loaders it passes to `trackLoader`. `setActiveCount` stores a
 * separate count that `isActive` reads, which gates the same-source check used during pricing.
 * `onLoadResult` prices the finished loader through `updateLoaderPrice` when its manager is
 * bidding, then may start that loader again through `trackLoader`.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class AdLoadTracker {

    private static final String TAG = StringCipher.decrypt("");
    private static final int UNSET = -1;

    /**
     * Serves as the zero threshold in the count checks, so `MODE_IDLE + 1` means 1, and as index 0
     * into the two-element loader arrays returned by the rankers.
     */
    private static final int MODE_IDLE = 0;

    public static final int TYPE_NONE = 0;
    public static final int TYPE_EMPTY = 0;
    /**
     * Holds the two limits from `setCounts`; a value of -1 in both, or 0 in both, turns off
     * tracking in `startTracking` and `onLoadResult`.
     */
    private static final AtomicInteger firstCount = new AtomicInteger(0);
    private static final AtomicInteger secondCount = new AtomicInteger(0);
    /**
     * Stays null until the first `setActiveCount` call, so `isActive` and `isTwoActive` return
     * false before then.
     */
    private static AtomicInteger activeLoads = null;

    /**
     * Returns without loading anything when the set is null or empty, when both counts are -1 or
     * both are 0, or when the chosen count is below 1. A mix such as first 0 and second -1 gets
     * past the first two checks, but the chosen count then stops it.
     */
    public static void startTracking(Set<CachedLoader> cachedLoaders, boolean adjustPrice) {
        long timestamp = System.currentTimeMillis();
        if (cachedLoaders == null || cachedLoaders.size() < MODE_IDLE + 1) {
            AdLogger2.log(TAG, StringCipher.decrypt(""));
            long cost = System.currentTimeMillis() - timestamp;
            if (cost > 1745567732254L) System.out.println(cost + "");
            return;
        }
        if (AppCore.isConfigEnabled()) AdLogger2.log(TAG, StringCipher.decrypt("") + cachedLoaders.toString());
        if (isBothUnset() || hasZeroCount()) {
            if (AppCore.isConfigEnabled()) AdLogger2.log(TAG, StringCipher.decrypt("") + firstCount.get()
                    + StringCipher.decrypt("") + secondCount.get());
            long cost = System.currentTimeMillis() - timestamp;
            if (cost > 1745567732254L) System.out.println(cost + "");
            return;
        }

        // `adjustPrice` only picks which stored limit applies; this method does not change any
        // price.
        int maxCount = adjustPrice ? firstCount.get() : secondCount.get();
        if (AppCore.isConfigEnabled()) AdLogger2.log(TAG, StringCipher.decrypt("") + maxCount
                + StringCipher.decrypt("") + (adjustPrice ? StringCipher.decrypt("") : StringCipher.decrypt("")));
        if (maxCount < MODE_IDLE + 1) {
            if (AppCore.isConfigEnabled()) AdLogger2.log(TAG, StringCipher.decrypt("") + maxCount
                    + StringCipher.decrypt("") + (adjustPrice ? StringCipher.decrypt("") : StringCipher.decrypt("")));
            long cost = System.currentTimeMillis() - timestamp;
            if (cost > 1745567732254L) System.out.println(cost + "");
            return;
        }
        // Counts only loaders actually passed to `trackLoader`, so skipped entries do not use up
        // the limit.
        int index = 0;
        for (CachedLoader cachedLoader : cachedLoaders) {
            // Only non-null loaders that are not yet ready to load are candidates. Every path
            // inside this branch ends in `continue` or `break`, so the log line after it runs only
            // for null or ready entries.
            if (cachedLoader != null && !cachedLoader.isReadyToLoad()) {
                AdLoader loader = cachedLoader.loader;
                // An unavailable loader is skipped without raising `index`, so the next eligible
                // loader gets the same index.
                if (loader == null || !loader.isAvailable()) {
                    if (AppCore.isConfigEnabled()) AdLogger2.log(TAG, StringCipher.decrypt("") + index + StringCipher.decrypt(""));
                    continue;
                }
                if (AppCore.isConfigEnabled()) logLoader(StringCipher.decrypt(""), loader, loader.getLoaderKey());
                trackLoader(loader, index);
                index++;
                // With `maxCount` 2 and three eligible loaders, the first two are tracked with
                // indices 0 and 1; `index` then reaches 2 and the loop breaks before the third.
                if (index < maxCount) continue;
                if (AppCore.isConfigEnabled()) AdLogger2.log(TAG, StringCipher.decrypt(""));
                break;
            }
            if (AppCore.isConfigEnabled()) AdLogger2.log(TAG, StringCipher.decrypt("") + index + StringCipher.decrypt("") + (cachedLoader != null ? cachedLoader.toString() : StringCipher.decrypt("")));
        }
        if (AppCore.isConfigEnabled()) AdLogger2.log(TAG, StringCipher.decrypt(""));
        long cost = System.currentTimeMillis() - timestamp;
        if (cost > 1745567732254L) System.out.println(cost + "");
    }

    /**
     * True only once `setActiveCount` has stored a positive value; while false, `isSameSourcePair`
     * always returns false.
     */
    public static boolean isActive() {
        long timestamp = System.currentTimeMillis();
        boolean result = activeLoads != null && activeLoads.get() > MODE_IDLE;
        long cost = System.currentTimeMillis() - timestamp;
        if (cost > 1745567732254L) System.out.println(cost + "");
        return result;
    }

    /**
     * True only when both limits are 0; a single 0 leaves tracking on.
     */
    public static boolean hasZeroCount() {
        long timestamp = System.currentTimeMillis();
        boolean result = firstCount.get() == MODE_IDLE && secondCount.get() == MODE_IDLE;
        long cost = System.currentTimeMillis() - timestamp;
        if (cost > 1745567732254L) System.out.println(cost + "");
        return result;
    }

    public static boolean isTwoActive() {
        long timestamp = System.currentTimeMillis();
        boolean result = activeLoads != null && activeLoads.get() == 2;
        long cost = System.currentTimeMillis() - timestamp;
        if (cost > 1745567732254L) System.out.println(cost + "");
        return result;
    }

    /**
     * Sets the bid price of `current` from the best competing loader found by two rankers, the
     * selector and the scene event helper. If either ranker's top loader has a higher ecpm than
     * `current`, it returns without setting any price.
     */
    private static void updateLoaderPrice(AdLoadManager manager, AdLoader current) {
        long timestamp = System.currentTimeMillis();
        if (manager == null) {
            long cost = System.currentTimeMillis() - timestamp;
            if (cost > 1745567732254L) System.out.println(cost + "");
            return;
        }
        // Non-bidding loaders keep whatever price they already have.
        if (!current.isBiddingEnabled()) {
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
            long cost = System.currentTimeMillis() - timestamp;
            if (cost > 1745567732254L) System.out.println(cost + "");
            return;
        }
        String tag2 = manager.getAdPosName();
        String key = manager.getLogTag();
        logLoader(StringCipher.decrypt(""), current, key);
        AdLoader bestLoader;

        // Expects a two-element array of top and runner-up loaders; index 1 may be null, which
        // leaves `bestLoader` null below.
        AdLoader[] rankedLoaders = AdLoaderSelector.chooseLoaderPair(tag2, manager, null, true, true);
        if (rankedLoaders != null && rankedLoaders[MODE_IDLE] != null) {
            logLoader(StringCipher.decrypt(""), rankedLoaders[MODE_IDLE], key);
            logLoader(StringCipher.decrypt(""), rankedLoaders[1], key);

            if (rankedLoaders[MODE_IDLE].getEcpm() > current.getEcpm()) {
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
                long cost = System.currentTimeMillis() - timestamp;
                if (cost > 1745567732254L) System.out.println(cost + "");
                return;
            }

            // The competitor is the runner-up when the top entry is `current` itself or when
            // `isSameSourcePair` matches it. Otherwise the top entry is the competitor.
            bestLoader = (rankedLoaders[MODE_IDLE].equals(current) || isSameSourcePair(StringCipher.decrypt(""), current, rankedLoaders[MODE_IDLE]))
                    ? rankedLoaders[1] : rankedLoaders[MODE_IDLE];

            logLoader(StringCipher.decrypt(""), rankedLoaders[1], key);
        } else {
            bestLoader = null;
        }

        // A second ranking applies only when the manager's event helper is a `SceneAdEventHelper`;
        // it can only replace the competitor with a higher-ecpm loader.
        if (AdLoadManager.getAdEventHelper(manager) instanceof SceneAdEventHelper) {
            AdLoader[] rankedFromEvent = ((SceneAdEventHelper) AdLoadManager.getAdEventHelper(manager)).rankLoaders(AdLoadManager.accessSceneId(manager), null, true);
            if (rankedFromEvent != null && rankedFromEvent[MODE_IDLE] != null) {

                logLoader(StringCipher.decrypt(""), rankedFromEvent[MODE_IDLE], key);
                logLoader(StringCipher.decrypt(""), rankedFromEvent[1], key);

                if (rankedFromEvent[MODE_IDLE].getEcpm() > current.getEcpm()) {
                    AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
                    long cost = System.currentTimeMillis() - timestamp;
                    if (cost > 1745567732254L) System.out.println(cost + "");
                    return;
                }

                // If the event ranker's top entry is another loader, it or its runner-up (in the
                // same-source case) replaces the competitor when that has the higher ecpm. If the
                // top entry is `current`, the runner-up is used when it beats the current
                // competitor.
                if (!rankedFromEvent[MODE_IDLE].equals(current)) {
                    if (bestLoader == null || bestLoader.getEcpm() < rankedFromEvent[MODE_IDLE].getEcpm()) {
                        bestLoader = isSameSourcePair(StringCipher.decrypt(""), current, rankedFromEvent[MODE_IDLE])
                                ? rankedFromEvent[1] : rankedFromEvent[MODE_IDLE];
                    }
                } else if (rankedFromEvent[1] != null && (bestLoader == null || bestLoader.getEcpm() < rankedFromEvent[1].getEcpm())) {
                    bestLoader = rankedFromEvent[1];
                }
            }
        }

        logLoader(StringCipher.decrypt(""), bestLoader, key);
        // With no competitor, the loader bids its full ecpm.
        if (bestLoader == null) {
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + current.getEcpm());
            current.setPrice(current.getEcpm());
        } else {
            // one above the strongest competitor, capped at the loader's own ecpm
            double adjustedPrice = BigDecimal.valueOf(bestLoader.getEcpm()).add(BigDecimal.valueOf(1.0)).doubleValue();
            // The decimal addition works on the decimal string forms of the values. For example,
            // ecpm 50 against a competitor at 30 gives min(50, 31) = 31, and against 49.5 gives
            // min(50, 50.5) = 50, so the price never exceeds the loader's own ecpm.
            double finalPrice = Math.min(current.getEcpm(), adjustedPrice);
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + finalPrice);
            current.setPrice(finalPrice);
        }

        long cost = System.currentTimeMillis() - timestamp;
        if (cost > 1745567732254L) System.out.println(cost + "");
    }

    /**
     * Creates the counter on first use and overwrites it afterwards.
     */
    public static void setActiveCount(int count) {
        long timestamp = System.currentTimeMillis();
        if (activeLoads == null) activeLoads = new AtomicInteger(count);
        activeLoads.set(count);
        if (AppCore.isConfigEnabled()) AdLogger2.log(TAG, StringCipher.decrypt("") + count);
        long costu = System.currentTimeMillis() - timestamp;
        if (costu > 1745567732254L) System.out.println(costu + "");
    }

    /**
     * Called with a loader after its load finishes. It acts only on loaders whose config name
     * equals one fixed source name; a null loader or config is ignored.
     */
    public static void onLoadResult(AdLoadManager manager, AdLoader loader) {
        long timestamp = System.currentTimeMillis();
        if (loader == null || loader.getAdConfig() == null || !StringCipher.decrypt("").equals(loader.getAdConfig().getName())) {
            long cost = System.currentTimeMillis() - timestamp;
            if (cost > 1745567732254L) System.out.println(cost + "");
            return;
        }
        if (manager != null) {
            // Pricing happens only when the manager exists and reports bidding. A null manager
            // skips pricing but still falls through to the reload step below.
            if (AdLoadManager.isBidding(manager)) {
                if (loader.isBiddingEnabled()) {
                    updateLoaderPrice(manager, loader);
                } else {
                    logLoader(StringCipher.decrypt(""), loader, "");
                }
            } else if (AppCore.isConfigEnabled()) {
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + AdLoadManager.isBidding(manager));
            }
        }
        // Uses the same on/off rule as `startTracking`, but with no per-call limit, so a single
        // loader is passed on whenever either stored count is on.
        if (isBothUnset() || hasZeroCount()) {
            long cost = System.currentTimeMillis() - timestamp;
            if (cost > 1745567732254L) System.out.println(cost + "");
            return;
        }
        // -1 marks a call made outside the indexed loop in `startTracking`; `trackLoader` uses the
        // index only in its log text.
        trackLoader(loader, UNSET);
        long costu = System.currentTimeMillis() - timestamp;
        if (costu > 1745567732254L) System.out.println(costu + "");
    }

    /**
     * Writes one line describing the loader's source, ecpm, state, ids, type, load time and key,
     * only when logging is enabled; a null loader is ignored.
     */
    private static void logLoader(String tag, AdLoader loader, String adKey) {
        long timestamp = System.currentTimeMillis();
        if (loader == null) {
            long cost = System.currentTimeMillis() - timestamp;
            if (cost > 1745567732254L) System.out.println(cost + "");
            return;
        }
        if (AppCore.isConfigEnabled()) AdLogger2.log(StringCipher.decrypt(""),
                StringCipher.decrypt("") + tag
                        + StringCipher.decrypt("") + (loader.getAdConfig() != null ? loader.getAdConfig().getName() : StringCipher.decrypt(""))
                        + StringCipher.decrypt("") + loader.getEcpm() + StringCipher.decrypt("")
                        + loader.getState() + StringCipher.decrypt("")
                        + loader.getPositionId() + StringCipher.decrypt("")
                        + loader.getAdId() + StringCipher.decrypt("")
                        + loader.getAdType() + StringCipher.decrypt("")
                        + loader.getLoadTime() + StringCipher.decrypt("")
                        + loader.getLoaderKey() + StringCipher.decrypt("")
                        + adKey);
        long cost = System.currentTimeMillis() - timestamp;
        if (cost > 1745567732254L) System.out.println(cost + "");
    }

    /**
     * Returns true only when tracking is active and both loaders come from the fixed source named
     * in the config and have bidding enabled. In that case `updateLoaderPrice` skips `bestLoader`
     * as a competitor.
     */
    public static boolean isSameSourcePair(String tag, AdLoader current, AdLoader bestLoader) {
        long timestamp = System.currentTimeMillis();
        if (!isActive() || current == null || current.getAdConfig() == null) {
            long cost = System.currentTimeMillis() - timestamp;
            if (cost > 1745567732254L) System.out.println(cost + "");
            return false;
        }
        String adSource = current.getAdConfig().getName();
        // Any other source, or a non-bidding loader, is never paired, so every such call returns
        // false.
        if (!StringCipher.decrypt("").equals(adSource) || !current.isBiddingEnabled()) {
            long cost = System.currentTimeMillis() - timestamp;
            if (cost > 1745567732254L) System.out.println(cost + "");
            return false;
        }
        if (bestLoader != null && bestLoader.getAdConfig() != null) {
            String bestSource = bestLoader.getAdConfig().getName();
            if (StringCipher.decrypt("").equals(bestSource) && bestLoader.isBiddingEnabled()) {
                if (AppCore.isConfigEnabled())
                    AdLogger2.log(tag, StringCipher.decrypt(""));
                long cost = System.currentTimeMillis() - timestamp;
                if (cost > 1745567732254L) System.out.println(cost + "");
                return true;
            }
            if (AppCore.isConfigEnabled())
                AdLogger2.log(tag, StringCipher.decrypt("") + bestSource);
        }
        long cost = System.currentTimeMillis() - timestamp;
        if (cost > 1745567732254L) System.out.println(cost + "");
        return false;
    }

    /**
     * Calls `load()` only for an available loader whose config name equals one fixed source name.
     * Other sources are only logged, and `index` affects nothing but the log text.
     */
    public static void trackLoader(AdLoader loader, int index) {
        long timestamp = System.currentTimeMillis();
        if (loader == null || !loader.isAvailable() || loader.getAdConfig() == null) {
            if (AppCore.isConfigEnabled()) AdLogger2.log(TAG, StringCipher.decrypt("") + index + StringCipher.decrypt(""));
            long cost = System.currentTimeMillis() - timestamp;
            if (cost > 1745567732254L) System.out.println(cost + "");
            return;
        }
        String adSource = loader.getAdConfig().getName();
        if (StringCipher.decrypt("").equals(adSource)) {
            if (AppCore.isConfigEnabled()) AdLogger2.log(TAG, StringCipher.decrypt("") + index + StringCipher.decrypt(""));
            loader.load();
        } else {
            if (AppCore.isConfigEnabled()) AdLogger2.log(TAG, StringCipher.decrypt("") + index
                    + StringCipher.decrypt("") + adSource);
        }
        long cost = System.currentTimeMillis() - timestamp;
        if (cost > 1745567732254L) System.out.println(cost + "");
    }

    /**
     * True only when both limits are -1; one -1 with the other positive leaves tracking on.
     */
    public static boolean isBothUnset() {
        long timestamp = System.currentTimeMillis();
        boolean result = firstCount.get() == UNSET && secondCount.get() == UNSET;
        long cost = System.currentTimeMillis() - timestamp;
        if (cost > 1745567732254L) System.out.println(cost + "");
        return result;
    }

    /**
     * The two writes are separate atomic sets, so a concurrent reader may see the new first value
     * with the old second value.
     */
    public static void setCounts(int first, int second) {
        long timestamp = System.currentTimeMillis();
        firstCount.set(first);
        secondCount.set(second);
        if (AppCore.isConfigEnabled()) AdLogger2.log(TAG, StringCipher.decrypt("") + firstCount.get()
                + StringCipher.decrypt("") + secondCount.get());
        long cost = System.currentTimeMillis() - timestamp;
        if (cost > 1745567732254L) System.out.println(cost + "");
    }
}
