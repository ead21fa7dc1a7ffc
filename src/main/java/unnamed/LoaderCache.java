/*
 * Caches ad loaders in sorted sets, one per key, held in a concurrent map, and picks loaders out
 * of those sets for callers. Loaders come in through addLoader2 and storeLoaders, which may trim a
 * set that has grown too large by calling cleanSet. Readers such as acquireLoader, acquireLoaders,
 * hasMatchingLoader and countLoaders first pass the set through filterValid, which removes spent,
 * flagged or shown entries in place and reports each removal. Among candidates with equal eCPM,
 * pickLoader breaks the tie by requested source, then unit, then load time. The nested Instances
 * class holds the shared objects that the static accessors return.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

public abstract class LoaderCache {
    /**
     * Prefix for every log line from this cache; the named constructor appends a separator and the
     * name to it.
     */
    public String logTag = StringCipher.decrypt("");
    /**
     * While true, cleanSet returns at once and leaves every set untrimmed.
     */
    public boolean paused = false;
    /**
     * Maps a key to its sorted set of cached loaders; code here treats first() as the top
     * candidate. removeFromCache and addLoader2 can put a new set instance under a key, so a
     * reference taken earlier may no longer be the stored one.
     */
    public final Map<String, ConcurrentSkipListSet<CachedLoader>> loaderSets = new ConcurrentHashMap<>();

    public LoaderCache() {}

    /**
     * Trims a set that holds more entries than the configured rollThreshold. Entries whose loader
     * is not removable are kept; ready-to-load entries are removed at once; idle, unshown entries
     * are ranked and only the top rollThreshold of them are kept, the rest removed unless a load
     * manager pool still holds them or their sort index is positive. Everything else is kept.
     * Example: threshold 3 and 7 idle entries, so the best 3 stay and the other 4 are candidates
     * for removal.
     */
    private void cleanSet(ConcurrentSkipListSet<CachedLoader> set, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (paused) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732260L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // A null or empty set is left as it is.
        if (set != null && set.size() >= 1) {
            AdLoader baseLoader;
            // With no loader passed in, the set's current first entry serves as the base whose
            // load manager pool is checked later.
            if (loader == null) {
                baseLoader = set.first().loader;
            } else {
                baseLoader = loader;
            }
            // Sets at or below the threshold skip all trimming.
            int batchSize = AdConfigManager.getInstance().rollThreshold;
            if (set.size() > batchSize) {
                ConcurrentSkipListSet<CachedLoader> kept = new ConcurrentSkipListSet<>();
                AdLogger2.debug(StringCipher.decrypt(""),
                        StringCipher.decrypt("")
                        + batchSize + StringCipher.decrypt("") + set.size());
                // Captured before any removal, so every removed entry is reported against the same
                // reference loader.
                CachedLoader first = set.first();
                List<CachedLoader> idle = new ArrayList<>();
                // Removing from a ConcurrentSkipListSet while iterating it is allowed; its
                // iterator is weakly consistent and throws no ConcurrentModificationException.
                for (CachedLoader cached : set) {
                    AdLoader current = cached.loader;
                    // Non-removable loaders survive whatever their state.
                    if (!current.isRemovable()) {
                        kept.add(cached);
                        continue;
                    }
                    // Ready-to-load entries are dropped straight away; the removal result and the
                    // entry's hash go to the debug log.
                    if (cached.isReadyToLoad()) {
                        boolean removed = set.remove(cached);
                        AdLogger2.debug(StringCipher.decrypt(""),
                                StringCipher.decrypt("")
                                + current.getSourceName()
                                + StringCipher.decrypt("")
                                + current.getLoaderKey()
                                + StringCipher.decrypt("")
                                + current.getEcpm()
                                + StringCipher.decrypt("") + removed
                                + StringCipher.decrypt("") + Integer.toHexString(cached.hashCode()));
                        logLoaderState(current, first.loader);
                    } else if (current.getState() == AdLoader.STATE_IDLE && !current.isShown()) {
                        idle.add(cached);
                    } else {
                        kept.add(cached);
                    }
                }
                // Highest score first; on equal score, the later loaded one first
                Collections.sort(idle, (left, right) -> {
                    long compareStart = System.currentTimeMillis();
                    double leftScore = left.loader.getEcpm();
                    double rightScore = right.loader.getEcpm();
                    int result = -1;
                    if (leftScore > rightScore) {
                        long compareElapsed = System.currentTimeMillis() - compareStart;
                        if (compareElapsed > 1745567732260L) {
                            System.out.println(compareElapsed + "");
                        }
                        return -1;
                    }
                    if (left.loader.getEcpm() < right.loader.getEcpm()) {
                        long compareElapsed = System.currentTimeMillis() - compareStart;
                        if (compareElapsed > 1745567732260L) {
                            System.out.println(compareElapsed + "");
                        }
                        return 1;
                    }
                    // Example: both at eCPM 5, left loaded at 100 and right at 200, so the result
                    // is 1 and right comes first.
                    if (left.getLoadTime() <= right.getLoadTime()) {
                        result = 1;
                    }
                    long compareElapsed = System.currentTimeMillis() - compareStart;
                    if (compareElapsed > 1745567732260L) {
                        System.out.println(compareElapsed + "");
                    }
                    return result;
                });
                AdLogger2.debug(StringCipher.decrypt(""),
                        StringCipher.decrypt("")
                        + idle.size());
                // The idle list is compared with the threshold alone; kept may already hold
                // non-removable or busy entries, so the final set can end up larger than the
                // threshold.
                if (idle.size() > batchSize) {
                    int position = 0;
                    for (CachedLoader cached : idle) {
                        // The pre-increment makes positions count from 1, so with batchSize 2 the
                        // entries at positions 1 and 2 are kept and removal is considered from
                        // position 3 on.
                        if (++position <= batchSize) {
                            kept.add(cached);
                        } else {
                            AdLoader current = cached.loader;
                            // True when the base loader's manager pool holds this loader.
                            boolean managedByBase = baseLoader.getLoadManager() != null
                                    && baseLoader.getLoadManager().isLoaderInPool(current);
                            // True when the loader's own manager pool holds it.
                            boolean managedByGroup = current.getLoadManager() != null
                                    && current.getLoadManager().isLoaderInPool(current);
                            // Removed only when neither pool holds it and its sort index is 0 or
                            // below; otherwise it is kept and logged as spared.
                            if (!managedByBase && !managedByGroup && current.getSortIndex() <= 0) {
                                boolean removed = set.remove(cached);
                                AdLogger2.debug(StringCipher.decrypt(""),
                                        StringCipher.decrypt("")
                                        + current.getSourceName()
                                        + StringCipher.decrypt("")
                                        + current.getLoaderKey()
                                        + StringCipher.decrypt("")
                                        + current.getEcpm()
                                        + StringCipher.decrypt("") + removed
                                        + StringCipher.decrypt("")
                                        + Integer.toHexString(cached.hashCode()));
                                logLoaderState(current, first.loader);
                            } else {
                                kept.add(cached);
                                AdLogger2.debug(StringCipher.decrypt(""),
                                        StringCipher.decrypt("")
                                        + current.getSourceName()
                                        + StringCipher.decrypt("")
                                        + current.getLoaderKey()
                                        + StringCipher.decrypt("")
                                        + current.getEcpm()
                                        + StringCipher.decrypt("")
                                        + Integer.toHexString(cached.hashCode()));
                            }
                        }
                    }
                } else {
                    kept.addAll(idle);
                }
                // The set is rebuilt from kept only when kept is non-empty and its size differs
                // from the set's; if kept is empty, the set stays as the removals above left it.
                if (kept.size() > 0 && kept.size() != set.size()) {
                    set.clear();
                    set.addAll(kept);
                }
                // Debug dump of every remaining entry: idle flag, age in seconds measured against
                // SystemClock.elapsedRealtime(), and eCPM.
                if (AppCore.isConfigEnabled()) {
                    for (CachedLoader cached : set) {
                        AdLoader current = cached.loader;
                        AdLogger2.debug(StringCipher.decrypt(""),
                                new StringBuilder()
                                .append(StringCipher.decrypt(""))
                                .append(current.getSourceName()).append(StringCipher.decrypt(""))
                                .append(current.getLoaderKey())
                                .append(StringCipher.decrypt(""))
                                .append(Integer.toHexString(cached.hashCode()))
                                .append(StringCipher.decrypt(""))
                                .append(current.getState() == AdLoader.STATE_IDLE)
                                .append(StringCipher.decrypt(""))
                                .append((SystemClock.elapsedRealtime() - cached.getLoadTime()) / 1000L)
                                .append(StringCipher.decrypt(""))
                                .append(current.getEcpm()).toString());
                    }
                }
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732260L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732260L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Passes an idle loader that has just left the cache to LoaderShowHelper.showAd along with a
     * reference loader. When the config switch is off it only logs and returns; when the switch is
     * on but the loader is not idle, it logs and does nothing else.
     */
    private void logLoaderState(AdLoader loader, AdLoader reference) {
        long startTime = System.currentTimeMillis();
        if (!AdConfigManager.getInstance().isSwitchOn()) {
            AdLogger2.debug(StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                    + loader.getPositionId()
                    + StringCipher.decrypt("") + loader.getSourceName() + " "
                    + loader.getLoaderKey() + " " + loader.getEcpm()
                    + StringCipher.decrypt(""));
            AdLogger2.debug(StringCipher.decrypt(""),
                    StringCipher.decrypt("") + loader.getSourceName() + " "
                    + loader.getLoaderKey()
                    + StringCipher.decrypt(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732260L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        AdLogger2.debug(StringCipher.decrypt(""),
                StringCipher.decrypt(""));
        // A loader that is not idle skips the hand-off and reaches only the final log line.
        if (loader != null && loader.getState() == AdLoader.STATE_IDLE) {
            AdLogger2.debug(StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                    + loader.getPositionId()
                    + StringCipher.decrypt("") + loader.getSourceName() + " "
                    + loader.getLoaderKey() + " " + loader.getEcpm()
                    + StringCipher.decrypt(""));
            // Without a load manager the hand-off is skipped and a warning is logged.
            if (loader.getLoadManager() != null) {
                LoaderShowHelper.showAd(loader, reference);
            } else {
                AdLogger2.warn(StringCipher.decrypt(""),
                        StringCipher.decrypt(""));
            }
            AdLogger2.debug(StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                    + loader.getPositionId()
                    + StringCipher.decrypt("") + loader.getSourceName() + " "
                    + loader.getLoaderKey() + " " + loader.getEcpm()
                    + StringCipher.decrypt(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732260L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        AdLogger2.debug(StringCipher.decrypt(""),
                StringCipher.decrypt("")
                + loader.getPositionId()
                + StringCipher.decrypt("") + loader.getSourceName() + " "
                + loader.getLoaderKey() + " " + loader.getEcpm()
                + StringCipher.decrypt(""));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732260L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Builds a new AdCacheManager2 named by a fixed prefix plus the given name on every call,
     * unlike getLogSink, which returns one shared object.
     */
    public static AdCacheApi createSink(String name) {
        long startTime = System.currentTimeMillis();
        AdCacheManager2 sink = new AdCacheManager2(StringCipher.decrypt("") + name);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732259L) {
            System.out.println(elapsed + "");
        }
        return sink;
    }

    /**
     * Mode 1 accepts a loader that is shown or done; every other mode accepts only a loader that
     * is neither. Example: a loader that is done but not shown gives true in mode 1 and false in
     * mode 0.
     */
    private boolean isLoaderAvailable(AdLoader loader, int mode) {
        long startTime = System.currentTimeMillis();
        boolean available = false;
        if (mode == 1) {
            if (loader.isShown() || loader.isDone()) {
                available = true;
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732259L) {
                System.out.println(elapsed + "");
            }
            return available;
        }
        if (!loader.isShown() && !loader.isDone()) {
            available = true;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732259L) {
            System.out.println(elapsed + "");
        }
        return available;
    }

    /**
     * Sends a placement report built from the loader's statistics; a null loader is ignored. When
     * the load manager has a non-empty position name, the statistics label is set from describeKey
     * on that name, which looks the name up as a key in loaderSets.
     */
    private void reportAdStatus(AdLoader loader, int status, int stateFlag) {
        long startTime = System.currentTimeMillis();
        if (loader == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732259L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        AdBidResult statistics = loader.getStatistics();
        AdLoadManager loadManager = loader.getLoadManager();
        String reason = null;
        String placement;
        if (loadManager != null) {
            placement = loader.getLoadManager().getAdPosName();
        } else {
            placement = null;
        }
        if (!TextUtils.isEmpty(placement)) {
            statistics.setLabel(describeKey(placement));
        }
        // A reason is attached only for status 3: flags 4 and 8 share one reason, flags 2 and 16
        // each have their own, and any other flag leaves it null.
        if (status == 3) {
            if (stateFlag != 4 && stateFlag != 8) {
                if (stateFlag == 2) {
                    reason = StringCipher.decrypt("");
                } else if (stateFlag == 16) {
                    reason = StringCipher.decrypt("");
                }
            } else {
                reason = StringCipher.decrypt("");
            }
        }
        AdEventReporter.reportAdPlacement(statistics, placement, status, loader.getLoaderKey(), reason);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732259L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Searches the sets stored under three keys taken from the loader's manager (prefixed flags
     * dump, prefixed flags label, effective tag) for the highest-eCPM head. Returns the given
     * loader only when such a head exists and its eCPM is strictly lower; otherwise it returns
     * that head's loader, or null when none is found. Example: loader at 5 and best head at 3
     * returns the loader; a best head at 5 or 7 returns the head.
     */
    private AdLoader findBestLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // The loader must be non-null because it is dereferenced here; without a manager the first
        // two keys are empty literals and storedKey stays empty.
        AdLoadManager loadManager = loader.getLoadManager();
        String storedKey = "";
        String flagsKey = loadManager != null
                ? StringCipher.decrypt("")
                + loader.getLoadManager().getFlagsDump() : "";
        String labelKey = loader.getLoadManager() != null
                ? StringCipher.decrypt("")
                + loader.getLoadManager().getFlagsLabel() : "";
        if (loader.getLoadManager() != null) {
            storedKey = loader.getLoadManager().getEffectiveTag();
        }
        CachedLoader best = null;
        try {
            Iterator<String> iterator = loaderSets.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Keys that match none of the three derived keys are skipped.
                if (!key.equals(flagsKey) && !key.equals(labelKey) && !key.equals(storedKey)) {
                    continue;
                }
                ConcurrentSkipListSet<CachedLoader> set = loaderSets.get(key);
                if (set != null && set.size() != 0) {
                    if (best == null) {
                        best = set.first();
                        continue;
                    }
                    // A strict comparison, so on equal eCPM the head found first in key iteration
                    // order is kept.
                    if (best.loader.getEcpm() < set.first().loader.getEcpm()) {
                        best = set.first();
                    }
                }
            }
        } catch (NoSuchElementException e) {
            // a set may be emptied concurrently between the size check and first()
        }
        // Replaces the argument unless a found head has strictly lower eCPM than it.
        if (best == null || !(best.loader.getEcpm() < loader.getEcpm())) {
            if (best != null) {
                loader = best.loader;
            } else {
                loader = null;
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732259L) {
            System.out.println(elapsed + "");
        }
        return loader;
    }

    /**
     * Builds a single verbose log entry listing the request key, source and unit, then per entry
     * its source, ad id, loader key, position id, eCPM and load time.
     */
    private void logLoaderList(List<CachedLoader> list, String key, String sourceName, String unitId) {
        long startTime = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder();
        builder.append(StringCipher.decrypt(""));
        builder.append(key);
        builder.append(StringCipher.decrypt(""));
        builder.append(StringCipher.decrypt(""));
        builder.append(sourceName);
        builder.append(StringCipher.decrypt(""));
        builder.append(unitId);
        builder.append(StringCipher.decrypt(""));
        builder.append(StringCipher.decrypt(""));
        new SimpleDateFormat(StringCipher.decrypt(""), Locale.CHINA);
        for (CachedLoader cached : list) {
            builder.append(StringCipher.decrypt(""));
            builder.append(StringCipher.decrypt(""));
            builder.append(cached.loader.getSourceName());
            builder.append(StringCipher.decrypt(""));
            builder.append(cached.loader.getAdId());
            builder.append(StringCipher.decrypt(""));
            builder.append(cached.loader.getLoaderKey());
            builder.append(StringCipher.decrypt(""));
            builder.append(cached.loader.getPositionId());
            builder.append(StringCipher.decrypt(""));
            builder.append(cached.loader.getEcpm());
            builder.append(StringCipher.decrypt(""));
            builder.append(cached.getLoadTime());
            builder.append(StringCipher.decrypt(""));
            builder.append(StringCipher.decrypt(""));
        }
        StringBuilder finished = builder.append(StringCipher.decrypt(""));
        AdLogger2.verbose(logTag, finished.toString());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732260L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Tie-breaks around the given entry: it gathers the eligible entries whose eCPM equals the
     * given entry's and returns the one the requested source and unit favour. When neither a
     * source nor a unit is requested, it returns the given entry untouched. If no other entry
     * shares the eCPM, the given entry is returned as well.
     */
    private CachedLoader pickLoader(AdLoaderBuilder2 request, CachedLoader cached, ConcurrentSkipListSet<CachedLoader> set) {
        CachedLoader picked = cached;
        long startTime = System.currentTimeMillis();
        String key = request.getKey();
        String sourceName = request.getSourceName();
        String unitId = request.getUnitId();
        boolean preferred = request.isPreferred();
        boolean fallback = request.isFallback();
        // Tie-breaking applies only when a source or unit is named.
        if (!TextUtils.isEmpty(sourceName) || !TextUtils.isEmpty(unitId)) {
            List<CachedLoader> sameEcpm = new ArrayList<>();
            double ecpm = cached.loader.getEcpm();
            Iterator<CachedLoader> iterator = set.iterator();
            // collects the leading candidates that share the given eCPM; stops at the first other one
            while (iterator.hasNext()) {
                CachedLoader candidate = iterator.next();
                AdLoader loader = candidate.loader;
                // The given entry is skipped here so that it joins the list exactly once, through
                // the seed below.
                if (loader == null || candidate.isReadyToLoad() || loader.isShown()
                        || candidate == cached) {
                    continue;
                }
                // When not preferred and the config switch is on, idle non-preloaded loaders are
                // passed over without ending the walk.
                if (!preferred && isDebugEnabled() && isSkippable(loader)) {
                    AdLogger2.verbose(logTag,
                            new StringBuilder()
                            .append(StringCipher.decrypt(""))
                            .append(key)
                            .append(StringCipher.decrypt(""))
                            .append(loader.getLoaderKey())
                            .append(StringCipher.decrypt(""))
                            .append(loader.getLoadManager() == null ? ""
                            : loader.getLoadManager().getEffectiveTag())
                            .append(StringCipher.decrypt(""))
                            .toString());
                    continue;
                }
                // In fallback mode, loaders whose cache AdLoadCache reports valid are passed over.
                if (fallback && AdLoadCache.isCacheValid(loader)) {
                    continue;
                }
                // Exact double equality; a difference of any size counts as another eCPM.
                if (ecpm == loader.getEcpm()) {
                    // The given entry is seeded with the first match. Example: given entry at 10,
                    // then A at 10, B at 10 and C at 8, so the list becomes [given, A, B] and the
                    // walk stops at C.
                    if (sameEcpm.size() == 0) {
                        sameEcpm.add(cached);
                    }
                    sameEcpm.add(candidate);
                    continue;
                }
                // The walk starts at the set's first entry, so the first eligible entry with
                // another eCPM ends it even if it comes before the given entry.
                break;
            }
            if (sameEcpm.size() > 0) {
                // requested source first, then requested unit, then the earlier loaded one
                Collections.sort(sameEcpm, (left, right) -> {
                    long compareStart = System.currentTimeMillis();
                    boolean leftSource = left.loader.getSourceName().equals(sourceName);
                    boolean rightSource = right.loader.getSourceName().equals(sourceName);
                    String leftUnit = left.loader.getAdId();
                    boolean rightUnit = false;
                    int result = 1;
                    boolean leftUnitMatch;
                    if (leftUnit != null && left.loader.getAdId().equals(unitId)) {
                        leftUnitMatch = true;
                    } else {
                        leftUnitMatch = false;
                    }
                    if (right.loader.getAdId() != null
                            && right.loader.getAdId().equals(unitId)) {
                        rightUnit = true;
                    }
                    // Both match the source: the earlier load goes first. Example: left loaded at
                    // 50 and right at 80 returns -1; equal load times return 1.
                    if (leftSource && rightSource) {
                        if (left.getLoadTime() < right.getLoadTime()) {
                            result = -1;
                        }
                        long compareElapsed = System.currentTimeMillis() - compareStart;
                        if (compareElapsed > 1745567732260L) {
                            System.out.println(compareElapsed + "");
                        }
                        return result;
                    }
                    if (leftSource) {
                        long compareElapsed = System.currentTimeMillis() - compareStart;
                        if (compareElapsed > 1745567732260L) {
                            System.out.println(compareElapsed + "");
                        }
                        return -1;
                    }
                    if (rightSource) {
                        long compareElapsed = System.currentTimeMillis() - compareStart;
                        if (compareElapsed > 1745567732260L) {
                            System.out.println(compareElapsed + "");
                        }
                        return 1;
                    }
                    // Neither matches the source, so unit matches decide in the same way, with
                    // load time breaking a tie between two unit matches.
                    if (leftUnitMatch && rightUnit) {
                        if (left.getLoadTime() < right.getLoadTime()) {
                            result = -1;
                        }
                        long compareElapsed = System.currentTimeMillis() - compareStart;
                        if (compareElapsed > 1745567732260L) {
                            System.out.println(compareElapsed + "");
                        }
                        return result;
                    }
                    if (leftUnitMatch) {
                        long compareElapsed = System.currentTimeMillis() - compareStart;
                        if (compareElapsed > 1745567732260L) {
                            System.out.println(compareElapsed + "");
                        }
                        return -1;
                    }
                    if (rightUnit) {
                        long compareElapsed = System.currentTimeMillis() - compareStart;
                        if (compareElapsed > 1745567732260L) {
                            System.out.println(compareElapsed + "");
                        }
                        return 1;
                    }
                    // Neither matches source or unit: the earlier load time goes first.
                    if (left.getLoadTime() < right.getLoadTime()) {
                        result = -1;
                    }
                    long compareElapsed = System.currentTimeMillis() - compareStart;
                    if (compareElapsed > 1745567732260L) {
                        System.out.println(compareElapsed + "");
                    }
                    return result;
                });
                logLoaderList(sameEcpm, key, sourceName, unitId);
                // After sorting, the head is the chosen entry; it may be the given entry itself.
                picked = sameEcpm.get(0);
                AdLogger2.verbose(logTag,
                        StringCipher.decrypt("") + key
                        + StringCipher.decrypt("")
                        + picked.loader.getSourceName()
                        + StringCipher.decrypt("")
                        + picked.loader.getLoaderKey());
            } else {
                AdLogger2.verbose(logTag,
                        StringCipher.decrypt("") + key
                        + StringCipher.decrypt("")
                        + cached.loader.getLoaderKey());
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732260L) {
            System.out.println(elapsed + "");
        }
        return picked;
    }

    /**
     * Fallback removal for when set.remove on a fresh wrapper found nothing. It copies the set,
     * drops the first entry whose loader is the same object (identity, not equals), and stores a
     * new set built from the rest. The put happens even without a match, so the key always ends up
     * with a new set instance. A null entry does nothing.
     */
    private void removeFromCache(String key, ConcurrentSkipListSet<CachedLoader> set, CachedLoader cached) {
        long startTime = System.currentTimeMillis();
        if (cached == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732260L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        AdLogger2.warn(logTag,
                StringCipher.decrypt("")
                + cached.loader.getLoaderKey());
        List<CachedLoader> remaining = new ArrayList<>(set);
        CachedLoader match = null;
        for (CachedLoader candidate : remaining) {
            if (candidate.loader == cached.loader) {
                match = candidate;
                break;
            }
        }
        if (match != null) {
            remaining.remove(match);
        }
        loaderSets.put(key, new ConcurrentSkipListSet<>(remaining));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732260L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the non-null loader when one of the two is null, otherwise the one with higher eCPM;
     * on equal eCPM the first wins. Example: 4 and 4 gives the first, 4 and 6 gives the second.
     */
    private AdLoader pickHigherPriority(AdLoader first, AdLoader second) {
        long startTime = System.currentTimeMillis();
        if (first == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732260L) {
                System.out.println(elapsed + "");
            }
            return second;
        }
        if (second == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732260L) {
                System.out.println(elapsed + "");
            }
            return first;
        }
        if (!(first.getEcpm() >= second.getEcpm())) {
            first = second;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732260L) {
            System.out.println(elapsed + "");
        }
        return first;
    }

    /**
     * True when the filtered set for the key holds a loader whose state is above 0; a null or
     * unknown key gives false.
     */
    private boolean hasReadyLoader(String key) {
        long startTime = System.currentTimeMillis();
        if (key == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732260L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        if (loaderSets.containsKey(key)) {
            ConcurrentSkipListSet<CachedLoader> set = loaderSets.get(key);
            if (set != null && !set.isEmpty()) {
                // filterValid removes and reports invalid entries in the stored set itself, so
                // this check changes the cache as a side effect.
                set = filterValid(set);
            }
            List<CachedLoader> ready = new ArrayList<>();
            if (set != null) {
                for (CachedLoader cached : set) {
                    AdLoader loader = cached.loader;
                    if (loader != null && loader.getState() > 0) {
                        ready.add(cached);
                    }
                }
            }
            boolean hasReady = !ready.isEmpty();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732260L) {
                System.out.println(elapsed + "");
            }
            return hasReady;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732260L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * Returns the shared storage object kept by Instances.
     */
    public static AdLoaderRegistry2 getDefaultStorage() {
        long startTime = System.currentTimeMillis();
        AdLoaderRegistry2 storage = Instances.getStorage();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732259L) {
            System.out.println(elapsed + "");
        }
        return storage;
    }

    /**
     * Creates a new AdLoaderCache on each call, named by a prefix plus the given name.
     */
    public static AdLoaderRegistry2 createStorage(String name) {
        long startTime = System.currentTimeMillis();
        AdLoaderCache storage = new AdLoaderCache(StringCipher.decrypt("") + name);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732259L) {
            System.out.println(elapsed + "");
        }
        return storage;
    }

    /**
     * Returns the shared log sink kept by Instances.
     */
    public static AdCacheApi getLogSink() {
        long startTime = System.currentTimeMillis();
        AdCacheApi sink = Instances.getLogSink();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732259L) {
            System.out.println(elapsed + "");
        }
        return sink;
    }

    /**
     * Returns the shared recorder kept by Instances.
     */
    public static AdLoaderCache2 getRecorder() {
        long startTime = System.currentTimeMillis();
        AdLoaderCache2 recorder = Instances.getRecorder();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732259L) {
            System.out.println(elapsed + "");
        }
        return recorder;
    }

    /**
     * Numbers the loaders' cursors in set order starting from index. Example: index 1 with three
     * entries gives cursors 1, 2 and 3. A null set is ignored.
     */
    private void assignIndices(ConcurrentSkipListSet<CachedLoader> set, int index) {
        long startTime = System.currentTimeMillis();
        if (set == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732260L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        for (CachedLoader cached : set) {
            cached.loader.setCursor(index);
            index++;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732260L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Removes every entry whose loader has the same ad id and loader key (by equals) as any loader
     * in the list, rebuilding the same set instance in place. A null or empty list returns the set
     * unchanged, a null set returns null, and an empty set is returned as is. filterValid uses
     * this for entries that set.remove did not take out.
     */
    private ConcurrentSkipListSet<CachedLoader> removeDuplicates(ConcurrentSkipListSet<CachedLoader> set, List<AdLoader> loaders) {
        long startTime = System.currentTimeMillis();
        if (loaders != null && loaders.size() != 0) {
            if (set == null) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567732260L) {
                    System.out.println(elapsed + "");
                }
                return null;
            }
            if (set.size() == 0) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567732260L) {
                    System.out.println(elapsed + "");
                }
                return set;
            }
            List<CachedLoader> remaining = new ArrayList<>();
            for (CachedLoader cached : set) {
                boolean duplicate = false;
                for (AdLoader loader : loaders) {
                    if (cached.loader.getAdId().equals(loader.getAdId())
                            && cached.loader.getLoaderKey()
                            .equals(loader.getLoaderKey())) {
                        duplicate = true;
                        AdLogger2.warn(logTag,
                                StringCipher.decrypt("")
                                + loader.getLoaderKey());
                        break;
                    }
                }
                if (!duplicate) {
                    remaining.add(cached);
                }
            }
            set.clear();
            set.addAll(remaining);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732260L) {
                System.out.println(elapsed + "");
            }
            return set;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732260L) {
            System.out.println(elapsed + "");
        }
        return set;
    }

    public static AdLoaderCache2 createRecorder(String name) {
        long startTime = System.currentTimeMillis();
        AdLoaderRegistry recorder = new AdLoaderRegistry(name, true);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732259L) {
            System.out.println(elapsed + "");
        }
        return recorder;
    }

    public static AdLoaderCache2 getNullSink() {
        long startTime = System.currentTimeMillis();
        AdLoaderCache2 sink = Instances.getNullSink();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732259L) {
            System.out.println(elapsed + "");
        }
        return sink;
    }

    /**
     * Returns the stored set without filtering, or null for a null or unknown key.
     */
    public Set<CachedLoader> getLoaders(String key) {
        long startTime = System.currentTimeMillis();
        Set<CachedLoader> set = getLoaderSet(key, false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732260L) {
            System.out.println(elapsed + "");
        }
        return set;
    }

    /**
     * Builds a text listing the key and each cached loader key after a fixed prefix; for an
     * unknown key only the prefix is returned.
     */
    public String describeKey(String key) {
        long startTime = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder(StringCipher.decrypt(""));
        ConcurrentSkipListSet<CachedLoader> set = loaderSets.get(key);
        if (set != null) {
            builder.append(StringCipher.decrypt(""));
            builder.append(key);
            builder.append(StringCipher.decrypt(""));
            for (CachedLoader cached : set) {
                builder.append(cached.loader.getLoaderKey());
                builder.append(StringCipher.decrypt(""));
            }
        }
        String description = builder.toString();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732260L) {
            System.out.println(elapsed + "");
        }
        return description;
    }

    /**
     * Returns the map's values() view, which is live: it follows later puts and removals rather
     * than being a snapshot.
     */
    public Collection<? extends SortedSet<CachedLoader>> getAllSets() {
        long startTime = System.currentTimeMillis();
        Collection<ConcurrentSkipListSet<CachedLoader>> sets = loaderSets.values();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732260L) {
            System.out.println(elapsed + "");
        }
        return sets;
    }

    /**
     * Removes one loader from the key's set. It first tries set.remove with a fresh wrapper, which
     * succeeds only if CachedLoader's ordering treats that wrapper as equal to the stored entry;
     * if not, removeFromCache drops the entry by loader identity. Afterwards tracking is restarted
     * on the set reference taken at the start.
     */
    public void removeLoader2(String key, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdLogger2.verbose(logTag,
                StringCipher.decrypt("") + key);
        // The key is logged before the null check, so a null key still produces a log line.
        if (key == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732260L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (loaderSets.containsKey(key)) {
            ConcurrentSkipListSet<CachedLoader> set = loaderSets.get(key);
            if (AppCore.isConfigEnabled()) {
                AdLogger2.verbose(logTag,
                        StringCipher.decrypt("") + key
                        + StringCipher.decrypt("") + set.toString());
            }
            // An empty set is left as it is and tracking is not restarted.
            if (!set.isEmpty()) {
                CachedLoader cached = CachedLoader.wrapNow(loader);
                boolean removed = set.remove(cached);
                AdLogger2.verbose(logTag,
                        StringCipher.decrypt("") + removed);
                if (removed) {
                    AdLogger2.verbose(logTag,
                            new StringBuilder()
                            .append(StringCipher.decrypt("")).append(key)
                            .append(StringCipher.decrypt(""))
                            .append(loader.getLoaderKey())
                            .append(StringCipher.decrypt(""))
                            .append(loader.getLoadManager() == null ? ""
                            : loader.getLoadManager().getEffectiveTag())
                            .append(StringCipher.decrypt("")).toString());
                    if (AppCore.isConfigEnabled()) {
                        AdLogger2.verbose(logTag,
                                StringCipher.decrypt("")
                                + key + StringCipher.decrypt("") + set.toString());
                    }
                } else {
                    // removeFromCache stores a new set under the key, so the log below reads the
                    // map again to show it.
                    removeFromCache(key, set, cached);
                    if (AppCore.isConfigEnabled()) {
                        AdLogger2.verbose(logTag,
                                StringCipher.decrypt("")
                                + key + StringCipher.decrypt("")
                                + loaderSets.get(key).toString());
                    }
                }
                AdLoadTracker.startTracking(set, false);
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732260L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Same as storeLoaders with no exclusion set, so shown entries are stored too.
     */
    public void addLoaders(String key, Set<CachedLoader> set) {
        long startTime = System.currentTimeMillis();
        storeLoaders(key, set, null);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732260L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the first loader in set order whose loader key equals tag, that is not ready-to-load
     * or shown, and that passes isLoaderAvailable for the mode. The set is read without
     * filterValid, so no removals or reports happen here. A null tag, an unknown key or no match
     * gives null.
     */
    public AdLoader findLoader2(String key, String tag, int mode) {
        long startTime = System.currentTimeMillis();
        if (tag == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732259L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        if (!loaderSets.containsKey(key)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732259L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        ConcurrentSkipListSet<CachedLoader> set = loaderSets.get(key);
        if (set == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732259L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        for (CachedLoader cached : set) {
            if (!cached.isReadyToLoad()) {
                AdLoader loader = cached.loader;
                if (loader != null && !loader.isShown() && tag.equals(loader.getLoaderKey())
                        && isLoaderAvailable(loader, mode)) {
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1745567732259L) {
                        System.out.println(elapsed + "");
                    }
                    return loader;
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732259L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    /**
     * Counts idle loaders as matches only while the config switch is off.
     */
    public boolean hasLoader(String key) {
        long startTime = System.currentTimeMillis();
        boolean found = hasMatchingLoader(key, null, null, !isDebugEnabled());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732260L) {
            System.out.println(elapsed + "");
        }
        return found;
    }

    /**
     * Same check with the caller choosing whether idle loaders count.
     */
    public boolean canLoad(String key, boolean includeIdle) {
        long startTime = System.currentTimeMillis();
        boolean found = hasMatchingLoader(key, null, null, includeIdle);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732260L) {
            System.out.println(elapsed + "");
        }
        return found;
    }

    /**
     * Counts non-null loaders in the filtered set; with includeAll false, skippable ones (idle and
     * not preload-only) are left out. A null or unknown key gives 0.
     */
    public int countLoaders(String key, boolean includeAll) {
        long startTime = System.currentTimeMillis();
        if (key == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732260L) {
                System.out.println(elapsed + "");
            }
            return 0;
        }
        if (loaderSets.containsKey(key)) {
            ConcurrentSkipListSet<CachedLoader> set = loaderSets.get(key);
            if (set != null && !set.isEmpty()) {
                set = filterValid(set);
            }
            List<CachedLoader> counted = new ArrayList<>();
            if (set != null) {
                for (CachedLoader cached : set) {
                    AdLoader loader = cached.loader;
                    if (loader != null) {
                        if (includeAll) {
                            counted.add(cached);
                            continue;
                        }
                        if (isSkippable(loader)) {
                            continue;
                        }
                        counted.add(cached);
                    }
                }
            }
            int size = counted.size();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732260L) {
                System.out.println(elapsed + "");
            }
            return size;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732260L) {
            System.out.println(elapsed + "");
        }
        return 0;
    }

    /**
     * Called by filterValid when filtering leaves a set empty; here it does nothing beyond timing,
     * and subclasses can override it.
     */
    public void onIdle(int layerIndex) {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732260L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * True for a non-null loader that is idle and not marked preload-only. Example: an idle
     * preload-only loader gives false.
     */
    public boolean isSkippable(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        boolean skippable = loader != null && loader.getState() == AdLoader.STATE_IDLE
                && !loader.isPreloadedOnly();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732260L) {
            System.out.println(elapsed + "");
        }
        return skippable;
    }

    /**
     * Empties the key's set in place; the key stays mapped to the now-empty set.
     */
    public void clearKey(String key) {
        long startTime = System.currentTimeMillis();
        if (key == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732260L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        AdLogger2.verbose(logTag,
                StringCipher.decrypt("") + key
                + StringCipher.decrypt(""));
        if (loaderSets.containsKey(key)) {
            ConcurrentSkipListSet<CachedLoader> set = loaderSets.get(key);
            if (set != null) {
                set.clear();
                if (AppCore.isConfigEnabled()) {
                    AdLogger2.verbose(logTag,
                            StringCipher.decrypt("") + key
                            + StringCipher.decrypt("") + set.toString());
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732260L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reads the same config switch that logLoaderState checks, so the results of hasLoader and
     * hasLoaderFor change with it.
     */
    public boolean isDebugEnabled() {
        long startTime = System.currentTimeMillis();
        boolean enabled = AdConfigManager.getInstance().isSwitchOn();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732259L) {
            System.out.println(elapsed + "");
        }
        return enabled;
    }

    /**
     * Checks whether the filtered set for the key has a usable loader. For keys with the decoded
     * prefix whose source is on the allow list, an entry must match the source or unit. Otherwise
     * any entry counts when includeIdle is true, else only a loader whose state is above 0. A null
     * or unknown key, or an empty result, gives false.
     */
    public boolean hasMatchingLoader(String key, String sourceName, String unitId, boolean includeIdle) {
        long startTime = System.currentTimeMillis();
        if (key == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732260L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        if (loaderSets.containsKey(key)) {
            ConcurrentSkipListSet<CachedLoader> set = loaderSets.get(key);
            if (set != null && !set.isEmpty()) {
                set = filterValid(set);
            }
            if (set != null && !set.isEmpty()) {
                if (key.startsWith(StringCipher.decrypt(""))
                        && AdConfigManager.getInstance().isInAllowList(sourceName)) {
                    for (CachedLoader cached : set) {
                        AdLoader loader = cached.loader;
                        // Because && binds tighter than ||, an entry is skipped when it is
                        // excluded as skippable or matches neither source nor unit. Example:
                        // includeIdle true and a source match gives true.
                        if (!includeIdle && isSkippable(loader) || !(!TextUtils.isEmpty(loader.getSourceName())
                                && loader.getSourceName().equals(sourceName)
                                || !TextUtils.isEmpty(loader.getAdId())
                                && loader.getAdId().equals(unitId))) {
                            continue;
                        }
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1745567732260L) {
                            System.out.println(elapsed + "");
                        }
                        return true;
                    }
                } else {
                    if (includeIdle) {
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1745567732260L) {
                            System.out.println(elapsed + "");
                        }
                        return true;
                    }
                    for (CachedLoader cached : set) {
                        if (cached.loader.getState() > 0) {
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1745567732260L) {
                                System.out.println(elapsed + "");
                            }
                            return true;
                        }
                    }
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732260L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * Returns one loader for the request, walking the filtered set in order. Allow-listed requests
     * consider only entries matching the source or unit; idle entries are passed over when not
     * preferred and the switch is on. Each remaining candidate is tie-broken through pickLoader,
     * and the result is returned unless fallback is on and its cache is valid. The chosen loader
     * is unlocked unless forced, and its eCPM limit is set to -1. Null means nothing qualified.
     */
    public AdLoader acquireLoader(AdLoaderBuilder2 request) {
        long startTime = System.currentTimeMillis();
        String key = request.getKey();
        boolean forced = request.isForced();
        String sourceName = request.getSourceName();
        String unitId = request.getUnitId();
        AdLoader currentLoader = request.getCurrentLoader();
        boolean fallback = request.isFallback();
        boolean preferred = request.isPreferred();
        // An unknown key gives null; a null or empty set also falls through to null at the end.
        if (!loaderSets.containsKey(key)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732259L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        ConcurrentSkipListSet<CachedLoader> set = loaderSets.get(key);
        if (set != null && !set.isEmpty()) {
            ConcurrentSkipListSet<CachedLoader> valid = filterValid(set);
            // If filtering removed every entry, there is nothing to return.
            if (valid.isEmpty()) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567732259L) {
                    System.out.println(elapsed + "");
                }
                return null;
            }
            boolean allowListed = key.startsWith(StringCipher.decrypt(""))
                    && AdConfigManager.getInstance().isInAllowList(sourceName);
            boolean skippedCurrent = false;
            for (CachedLoader cached : valid) {
                AdLoader candidate = cached.loader;
                int layerIndex = candidate.getLayerIndex();
                if (allowListed) {
                    boolean matches = !TextUtils.isEmpty(candidate.getSourceName()) && candidate.getSourceName().equals(sourceName)
                            || !TextUtils.isEmpty(candidate.getAdId()) && candidate.getAdId().equals(unitId);
                    if (!matches) {
                        continue;
                    }
                }
                AdLogger2.verbose(logTag,
                        StringCipher.decrypt("") + sourceName
                        + StringCipher.decrypt("") + unitId);
                if (!preferred && isDebugEnabled() && isSkippable(candidate)) {
                    AdLogger2.verbose(logTag,
                            new StringBuilder()
                            .append(StringCipher.decrypt("")).append(key)
                            .append(StringCipher.decrypt(""))
                            .append(candidate.getLoaderKey())
                            .append(StringCipher.decrypt(""))
                            .append(candidate.getEcpm())
                            .append(StringCipher.decrypt(""))
                            .append(candidate.getLoadManager() == null ? ""
                            : candidate.getLoadManager().getEffectiveTag())
                            .append(StringCipher.decrypt(""))
                            .toString());
                } else {
                    // The tie-break may return another entry of the same eCPM, not the one being
                    // visited.
                    AdLoader picked = pickLoader(request, cached, valid).loader;
                    // Without fallback the first tie-broken candidate is returned; with fallback,
                    // only one whose cache AdLoadCache does not report valid is returned.
                    if (!fallback || !AdLoadCache.isCacheValid(picked)) {
                        // skippedCurrent is set only when currentLoader is non-null, so the
                        // current loader is reported with status 1 once a different loader takes
                        // its place.
                        if (skippedCurrent && picked != currentLoader) {
                            AdEventReporter.reportStatus(currentLoader.getStatistics(), 1);
                        }
                        if (AppCore.isConfigEnabled()) {
                            if (forced) {
                                AdLogger2.verbose(logTag,
                                        new StringBuilder()
                                        .append(StringCipher.decrypt(""))
                                        .append(key)
                                        .append(StringCipher.decrypt(""))
                                        .append(picked.getLoaderKey())
                                        .append(StringCipher.decrypt(""))
                                        .append(picked.getLoadManager() == null ? ""
                                        : picked.getLoadManager().getEffectiveTag())
                                        .append(StringCipher.decrypt("")).toString());
                            } else {
                                AdLogger2.verbose(logTag,
                                        new StringBuilder()
                                        .append(StringCipher.decrypt(""))
                                        .append(key)
                                        .append(StringCipher.decrypt(""))
                                        .append(picked.getLoaderKey())
                                        .append(StringCipher.decrypt(""))
                                        .append(picked.getLoadManager() == null ? ""
                                        : picked.getLoadManager().getEffectiveTag())
                                        .append(StringCipher.decrypt("")).toString());
                            }
                        }
                        if (AppCore.isConfigEnabled()) {
                            AdLogger2.verbose(logTag,
                                    StringCipher.decrypt("") + key
                                    + StringCipher.decrypt("") + valid.toString());
                        }
                        // Forced requests leave the lock state as it is.
                        if (!forced) {
                            picked.unlock();
                        }
                        picked.getPositionConfig().setEcpmLimit(-1);
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1745567732259L) {
                            System.out.println(elapsed + "");
                        }
                        return picked;
                    }
                    AdLogger2.debug(logTag,
                            StringCipher.decrypt("") + key
                            + StringCipher.decrypt("")
                            + picked.getLoaderKey()
                            + StringCipher.decrypt("") + layerIndex
                            + StringCipher.decrypt("") + picked.getLoaderKey()
                            + StringCipher.decrypt(""));
                    // Passing over the request's current loader is remembered and reported later
                    // rather than now.
                    if (currentLoader != null && picked == currentLoader) {
                        skippedCurrent = true;
                        continue;
                    }
                    // Every other passed-over fallback candidate is reported with status 1 at
                    // once, then the walk goes on.
                    AdEventReporter.reportStatus(picked.getStatistics(), 1);
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732259L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    /**
     * Returns a two-slot array holding up to two loaders from the filtered set, in set order;
     * empty slots stay null. Fallback candidates with a valid cache are reported and skipped, and
     * a candidate that AdLoadTracker sees as the same source pair as slot 0 is not taken. When a
     * source or unit is given, pickLoader then reorders or replaces the slots around the last
     * accepted entry. Loaders are unlocked unless forced.
     */
    public AdLoader[] acquireLoaders(AdLoaderBuilder2 request) {
        long startTime = System.currentTimeMillis();
        String key = request.getKey();
        boolean forced = request.isForced();
        String sourceName = request.getSourceName();
        String unitId = request.getUnitId();
        AdLoader currentLoader = request.getCurrentLoader();
        boolean fallback = request.isFallback();
        AdLoader[] loaders = new AdLoader[2];
        if (!loaderSets.containsKey(key)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732259L) {
                System.out.println(elapsed + "");
            }
            return loaders;
        }
        ConcurrentSkipListSet<CachedLoader> set = loaderSets.get(key);
        CachedLoader lastPicked = null;
        int count;
        // A null or empty stored set leaves both slots empty and count at 0.
        if (set != null && !set.isEmpty()) {
            set = filterValid(set);
            if (set.isEmpty()) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567732259L) {
                    System.out.println(elapsed + "");
                }
                return loaders;
            }
            Iterator<CachedLoader> iterator = set.iterator();
            AdLogger2.verbose(logTag,
                    StringCipher.decrypt(""));
            boolean allowListed = key.startsWith(StringCipher.decrypt(""))
                    && AdConfigManager.getInstance().isInAllowList(sourceName);
            int index = 0;
            count = 0;
            // Rejected candidates do not advance index; the walk ends after two acceptances or
            // when the set runs out.
            while (iterator.hasNext() && index < 2) {
                AdLogger2.verbose(logTag,
                        StringCipher.decrypt("") + index);
                CachedLoader cached = iterator.next();
                AdLoader candidate = cached.loader;
                // With && binding tighter than ||, a candidate passes when the request is not
                // allow-listed or when it matches the source or the unit.
                if (!allowListed || !TextUtils.isEmpty(candidate.getSourceName())
                        && candidate.getSourceName().equals(sourceName)
                        || !TextUtils.isEmpty(candidate.getAdId())
                        && candidate.getAdId().equals(unitId)) {
                    if (fallback && AdLoadCache.isCacheValid(candidate)) {
                        AdLogger2.debug(logTag,
                                StringCipher.decrypt("") + key
                                + StringCipher.decrypt("")
                                + candidate.getLoaderKey()
                                + StringCipher.decrypt("")
                                + candidate.getLayerIndex()
                                + StringCipher.decrypt("")
                                + candidate.getLoaderKey()
                                + StringCipher.decrypt(""));
                        // The request's current loader is only logged, while other skipped
                        // candidates are reported with status 1.
                        if (currentLoader != null && candidate == currentLoader) {
                            AdLogger2.debug(StringCipher.decrypt(""),
                                    StringCipher.decrypt("")
                                    + candidate.getSourceName()
                                    + StringCipher.decrypt("")
                                    + candidate.getLoaderKey()
                                    + StringCipher.decrypt(""));
                        } else {
                            AdEventReporter.reportStatus(candidate.getStatistics(), 1);
                        }
                    } else {
                        if (AppCore.isConfigEnabled()) {
                            String managerTag = "";
                            if (forced) {
                                StringBuilder builder = new StringBuilder()
                                        .append(StringCipher.decrypt(""))
                                        .append(key)
                                        .append(StringCipher.decrypt(""))
                                        .append(candidate.getLoaderKey())
                                        .append(StringCipher.decrypt(""));
                                if (candidate.getLoadManager() != null) {
                                    managerTag = candidate.getLoadManager().getEffectiveTag();
                                }
                                AdLogger2.verbose(logTag,
                                        builder.append(managerTag).append(StringCipher.decrypt("")).toString());
                            } else {
                                StringBuilder builder = new StringBuilder()
                                        .append(StringCipher.decrypt(""))
                                        .append(key)
                                        .append(StringCipher.decrypt(""))
                                        .append(candidate.getLoaderKey())
                                        .append(StringCipher.decrypt(""));
                                if (candidate.getLoadManager() != null) {
                                    managerTag = candidate.getLoadManager().getEffectiveTag();
                                }
                                AdLogger2.verbose(logTag,
                                        builder.append(managerTag).append(StringCipher.decrypt("")).toString());
                            }
                        }
                        if (AppCore.isConfigEnabled()) {
                            AdLogger2.verbose(logTag,
                                    StringCipher.decrypt("") + key
                                    + StringCipher.decrypt("") + set.toString());
                        }
                        // For the first acceptance slot 0 is still null when passed to the pair
                        // check.
                        if (!AdLoadTracker.isSameSourcePair(logTag, loaders[0], candidate)) {
                            candidate.getPositionConfig().setEcpmLimit(-1);
                            // count always equals the number of accepted loaders, since index only
                            // moves here.
                            count = index + 1;
                            loaders[index] = candidate;
                            index = count;
                            lastPicked = cached;
                        }
                    }
                }
            }
        } else {
            lastPicked = null;
            count = 0;
        }
        // Example: slots [A at 10, B at 8] and a pick C outside them makes [A, C]; slots [A at 10,
        // B at 10] with C makes [C, A]; with the pick B and equal eCPM they swap to [B, A].
        if (count > 0 && (!TextUtils.isEmpty(sourceName) || !TextUtils.isEmpty(unitId))) {
            // The tie-break is centred on the last accepted entry and the filtered set.
            AdLoader picked = pickLoader(request, lastPicked, set).loader;
            if (count == 2) {
                AdLoader first = loaders[0];
                AdLoader second = loaders[1];
                if (picked != first && picked != second) {
                    if (first.getEcpm() == second.getEcpm()) {
                        loaders[0] = picked;
                        loaders[1] = first;
                    } else {
                        loaders[1] = picked;
                    }
                } else if (first.getEcpm() == second.getEcpm()
                        && second == picked) {
                    AdLoader swapped = loaders[0];
                    loaders[0] = loaders[1];
                    loaders[1] = swapped;
                }
            } else {
                // With a single accepted loader, the tie-break result takes slot 0.
                loaders[0] = picked;
            }
        }
        // Unlocking covers both slots, including loaders placed by the tie-break.
        if (!forced) {
            for (int i = 0; i < 2; i++) {
                AdLoader loader = loaders[i];
                if (loader != null) {
                    loader.unlock();
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732260L) {
            System.out.println(elapsed + "");
        }
        return loaders;
    }

    /**
     * Moves the given entries into the key's stored set, then trims it with cleanSet and restarts
     * tracking. When an exclusion set is given, shown incoming entries are added to it first, and
     * every excluded entry is then left out with a warning. The incoming set is cleared
     * afterwards, so the caller's set ends up empty. A null or empty incoming set only logs.
     */
    public void storeLoaders(String key, Set<CachedLoader> set, Set<CachedLoader> excluded) {
        long startTime = System.currentTimeMillis();
        AdLogger2.verbose(logTag,
                StringCipher.decrypt("") + key
                + StringCipher.decrypt(""));
        if (set != null && !set.isEmpty()) {
            for (CachedLoader cached : set) {
                // Entries already in the exclusion set before this call are skipped as well.
                if (excluded != null && cached != null && cached.loader.isShown()) {
                    excluded.add(cached);
                }
            }
            AdLogger2.verbose(logTag,
                    StringCipher.decrypt("") + key
                    + StringCipher.decrypt("") + set.toString());
            ConcurrentSkipListSet<CachedLoader> stored = loaderSets.get(key);
            // The stored set is created and put into the map on first use.
            if (stored == null) {
                stored = new ConcurrentSkipListSet<>();
                loaderSets.put(key, stored);
            }
            // With a null exclusion set, or one still empty after the scan, everything is added,
            // shown entries included.
            if (excluded != null && excluded.size() != 0) {
                for (CachedLoader cached : set) {
                    if (!excluded.contains(cached)) {
                        stored.add(cached);
                        continue;
                    }
                    AdLogger2.warn(logTag,
                            StringCipher.decrypt("") + key
                            + StringCipher.decrypt("")
                            + cached.loader.getLoaderKey()
                            + StringCipher.decrypt(""));
                }
            } else {
                stored.addAll(set);
            }
            // The first incoming loader is read before the incoming set is cleared below; in the
            // other order next() would throw NoSuchElementException.
            cleanSet(stored, set.iterator().next().loader);
            AdLogger2.verbose(logTag,
                    StringCipher.decrypt("") + key
                    + StringCipher.decrypt("") + stored.toString());
            // Clears the caller's set, not the stored one.
            set.clear();
            AdLogger2.verbose(logTag,
                    StringCipher.decrypt("") + key
                    + StringCipher.decrypt("") + set.toString());
            AdLoadTracker.startTracking(stored, true);
        } else {
            AdLogger2.verbose(logTag,
                    StringCipher.decrypt("") + key
                    + StringCipher.decrypt(""));
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732260L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Matches by source or unit, counting idle loaders only while the config switch is off.
     */
    public boolean hasLoaderFor(String key, String sourceName, String unitId) {
        long startTime = System.currentTimeMillis();
        boolean found = hasMatchingLoader(key, sourceName, unitId, !isDebugEnabled());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732260L) {
            System.out.println(elapsed + "");
        }
        return found;
    }

    /**
     * Dumps every key that starts with the decoded prefix along with its set, each followed by a
     * blank line.
     */
    public String dumpPrefixed() {
        long startTime = System.currentTimeMillis();
        StringBuffer buffer = new StringBuffer(StringCipher.decrypt(""));
        for (String key : loaderSets.keySet()) {
            if (key.startsWith(StringCipher.decrypt(""))) {
                ConcurrentSkipListSet<CachedLoader> set = loaderSets.get(key);
                if (set != null) {
                    buffer.append(key);
                    buffer.append(StringCipher.decrypt(""));
                    buffer.append(set.toString());
                    buffer.append("\n");
                    buffer.append("\n");
                }
            }
        }
        String dump = buffer.toString();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732260L) {
            System.out.println(elapsed + "");
        }
        return dump;
    }

    /**
     * Adds one loader under the key unless it is null, cannot be cached, or is shown. It first
     * acts on the loader according to its manager: with either manager flag 32 or 16 it calls
     * load(); otherwise an expired manager gets prepare() and a ready-to-show one gets reset().
     * The loader's delegate, wrapped with the current time, is what goes into the set; then
     * cursors are renumbered and the set is put back into the map.
     */
    public void addLoader2(String key, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (loader == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732260L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        boolean cacheable = loader.canCache();
        String empty = "";
        if (!cacheable) {
            if (AppCore.isConfigEnabled()) {
                AdLogger2.verbose(logTag,
                        new StringBuilder()
                        .append(StringCipher.decrypt("")).append(key)
                        .append(StringCipher.decrypt(""))
                        .append(loader.getLoaderKey())
                        .append(StringCipher.decrypt(""))
                        .append(loader.getLoadManager() != null
                        ? loader.getLoadManager().getEffectiveTag() : empty)
                        .append(StringCipher.decrypt("")).toString());
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732260L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (loader.isShown()) {
            if (AppCore.isConfigEnabled()) {
                AdLogger2.verbose(logTag,
                        new StringBuilder()
                        .append(StringCipher.decrypt("")).append(key)
                        .append(StringCipher.decrypt(""))
                        .append(loader.getLoaderKey())
                        .append(StringCipher.decrypt(""))
                        .append(loader.getLoadManager() != null
                        ? loader.getLoadManager().getEffectiveTag() : empty)
                        .append(StringCipher.decrypt("")).toString());
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732260L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        AdLoadManager loadManager = loader.getLoadManager();
        boolean shouldClean;
        if (loadManager != null) {
            // Neither flag set: expired managers trigger prepare(), managers not ready to show
            // lead to trimming, and ready ones trigger reset().
            if (!loadManager.isFlag32() && !loadManager.isFlagSixteen()) {
                if (loadManager.isExpired()) {
                    loader.prepare();
                    shouldClean = false;
                } else if (!loadManager.isReadyToShow()) {
                    shouldClean = true;
                } else {
                    loader.reset();
                    shouldClean = false;
                }
            } else {
                loader.load();
                shouldClean = true;
            }
        } else {
            // A loader without a manager always leads to trimming.
            shouldClean = true;
        }
        AdLoader delegate = loader.getDelegate();
        ConcurrentSkipListSet<CachedLoader> set;
        if (loaderSets.containsKey(key)) {
            set = loaderSets.get(key);
            if (set == null) {
                set = new ConcurrentSkipListSet<>();
            }
        } else {
            set = new ConcurrentSkipListSet<>();
            loaderSets.put(key, set);
        }
        // The delegate is stored, not the loader passed in.
        set.add(CachedLoader.wrapNow(delegate));
        if (AppCore.isConfigEnabled()) {
            AdLogger2.verbose(logTag,
                    new StringBuilder().append(StringCipher.decrypt(""))
                    .append(key).append(StringCipher.decrypt(""))
                    .append(delegate.getLoaderKey())
                    .append(StringCipher.decrypt(""))
                    .append(delegate.getEcpm())
                    .append(StringCipher.decrypt(""))
                    .append(delegate.getLoadManager() != null
                    ? delegate.getLoadManager().getEffectiveTag() : empty)
                    .append(StringCipher.decrypt("")).toString());
        }
        // Trimming uses the original loader, not the delegate, as the base for the pool checks.
        if (shouldClean) {
            cleanSet(set, loader);
        }
        // Cursors start at 1 when the manager's state bit 1 is set and the loader has extra info,
        // otherwise at 0; every entry is renumbered on each add.
        assignIndices(set,
                loadManager != null && loadManager.isStateBit1Set() && loader.getExtraInfo() != null ? 1 : 0);
        // The put makes sure the map holds the set used here, including one created in the
        // branches above.
        loaderSets.put(key, set);
        if (AppCore.isConfigEnabled()) {
            AdLogger2.verbose(logTag,
                    StringCipher.decrypt("") + key
                    + StringCipher.decrypt("") + set.toString());
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732260L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Dumps every key that does not start with the decoded prefix, the complement of dumpPrefixed.
     */
    public String dumpOthers() {
        long startTime = System.currentTimeMillis();
        StringBuffer buffer = new StringBuffer(StringCipher.decrypt(""));
        for (String key : loaderSets.keySet()) {
            if (key.startsWith(StringCipher.decrypt(""))) {
                continue;
            }
            ConcurrentSkipListSet<CachedLoader> set = loaderSets.get(key);
            if (set != null) {
                buffer.append(key);
                buffer.append(StringCipher.decrypt(""));
                buffer.append(set.toString());
                buffer.append("\n");
                buffer.append("\n");
            }
        }
        String dump = buffer.toString();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732260L) {
            System.out.println(elapsed + "");
        }
        return dump;
    }

    /**
     * Returns the stored set itself, not a copy; with filter true, invalid entries are first
     * removed from it in place. A null or unknown key gives null.
     */
    public Set<CachedLoader> getLoaderSet(String key, boolean filter) {
        long startTime = System.currentTimeMillis();
        if (key == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732260L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        if (!loaderSets.containsKey(key)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732260L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        ConcurrentSkipListSet<CachedLoader> set = loaderSets.get(key);
        if (filter && set != null && set.size() > 0) {
            set = filterValid(set);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732260L) {
            System.out.println(elapsed + "");
        }
        return set;
    }

    /**
     * Removes, in place, entries that are ready-to-load (status 1), carry flag 4, 8, 2 or 16
     * (status 3 with that flag), or are shown (status 2), reporting each one. Removed entries that
     * were idle go to logLoaderState along with a replacement from findBestLoader. Entries that
     * set.remove did not take out are removed again by ad id and loader key. Returns the same set
     * instance.
     */
    public ConcurrentSkipListSet<CachedLoader> filterValid(ConcurrentSkipListSet<CachedLoader> set) {
        ConcurrentSkipListSet<CachedLoader> result = set;
        long startTime = System.currentTimeMillis();
        if (set == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732259L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        int layerIndex = -1;
        List<AdLoader> failedRemovals = new ArrayList<>();
        boolean anyChanged = false;
        for (CachedLoader cached : set) {
            boolean changed = false;
            AdLoader loader = cached.loader;
            // Idle is read before any removal; the shown branch clears it, so shown entries never
            // reach logLoaderState.
            boolean idle = loader.getState() == AdLoader.STATE_IDLE;
            // Overwritten on each pass, so onIdle gets the layer index of the last entry visited.
            layerIndex = loader.getLayerIndex();
            boolean removed;
            if (cached.isReadyToLoad()) {
                reportAdStatus(loader, 1, 0);
                removed = set.remove(cached);
                AdLogger2.debug(StringCipher.decrypt(""),
                        StringCipher.decrypt("") + loader.getSourceName()
                        + StringCipher.decrypt("")
                        + loader.getLoaderKey() + StringCipher.decrypt("")
                        + loader.getEcpm()
                        + StringCipher.decrypt("") + removed);
                changed = true;
            } else if (loader.hasFlag(4)) {
                reportAdStatus(loader, 3, 4);
                removed = set.remove(cached);
                AdLogger2.debug(StringCipher.decrypt(""),
                        StringCipher.decrypt("") + loader.getSourceName()
                        + StringCipher.decrypt("")
                        + loader.getLoaderKey() + StringCipher.decrypt("")
                        + loader.getEcpm()
                        + StringCipher.decrypt(""));
                changed = true;
            } else if (loader.hasFlag(8)) {
                reportAdStatus(loader, 3, 8);
                removed = set.remove(cached);
                AdLogger2.debug(StringCipher.decrypt(""),
                        StringCipher.decrypt("") + loader.getSourceName()
                        + StringCipher.decrypt("")
                        + loader.getLoaderKey() + StringCipher.decrypt("")
                        + loader.getEcpm()
                        + StringCipher.decrypt(""));
                changed = true;
            } else if (!loader.hasFlag(2)) {
                if (loader.hasFlag(16)) {
                    reportAdStatus(loader, 3, 16);
                    set.remove(cached);
                    AdLogger2.debug(StringCipher.decrypt(""),
                            StringCipher.decrypt("") + loader.getSourceName()
                            + StringCipher.decrypt("")
                            + loader.getLoaderKey() + StringCipher.decrypt("")
                            + loader.getEcpm()
                            + StringCipher.decrypt(""));
                    changed = true;
                    // Forcing removed to false sends every flag-16 entry to removeDuplicates,
                    // which also drops other entries with the same ad id and loader key.
                    removed = false;
                } else if (loader.isShown()) {
                    reportAdStatus(loader, 2, 0);
                    removed = set.remove(cached);
                    AdLogger2.debug(StringCipher.decrypt(""),
                            StringCipher.decrypt("") + loader.getSourceName()
                            + StringCipher.decrypt("")
                            + loader.getLoaderKey() + StringCipher.decrypt("")
                            + loader.getEcpm()
                            + StringCipher.decrypt(""));
                    changed = true;
                    idle = false;
                } else {
                    removed = false;
                }
            } else {
                reportAdStatus(loader, 3, 2);
                removed = set.remove(cached);
                AdLogger2.debug(StringCipher.decrypt(""),
                        StringCipher.decrypt("") + loader.getSourceName()
                        + StringCipher.decrypt("")
                        + loader.getLoaderKey() + StringCipher.decrypt("")
                        + loader.getEcpm()
                        + StringCipher.decrypt(""));
                changed = true;
            }
            // findBestLoader returns the given loader only when the best head found has lower
            // eCPM; otherwise the head, or null.
            if (changed && idle) {
                AdLoader best = findBestLoader(loader);
                logLoaderState(cached.loader, best);
            }
            if (changed && !removed) {
                failedRemovals.add(loader);
            }
            anyChanged |= changed;
        }
        // Entries that set.remove left behind are removed by ad id and loader key instead.
        if (failedRemovals.size() != 0) {
            result = removeDuplicates(set, failedRemovals);
            failedRemovals.clear();
        }
        // Tracking restarts only if something changed, and onIdle runs when that leaves the set
        // empty.
        if (anyChanged) {
            if (result == null || result.size() == 0) {
                onIdle(layerIndex);
            }
            AdLoadTracker.startTracking(result, false);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732259L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * The field initializer has already set the base tag, so the name is appended to it after a
     * separator.
     */
    public LoaderCache(String name) {
        logTag = logTag + StringCipher.decrypt("") + name;
    }

    /**
     * Holds shared instances created once when the class is initialized; recorder and nullSink are
     * two separate AdLoaderRegistry objects built the same way.
     */
    public static class Instances {
        private static final AdCacheApi logSink = new AdCacheManager2();
        private static final AdLoaderCache2 recorder = new AdLoaderRegistry();
        private static final AdLoaderCache2 nullSink = new AdLoaderRegistry();
        private static final AdLoaderRegistry2 storage = new AdLoaderCache();

        private Instances() {}

        public static AdLoaderCache2 getRecorder() {
            long startTime = System.currentTimeMillis();
            AdLoaderCache2 result = recorder;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732258L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        public static AdLoaderRegistry2 getStorage() {
            long startTime = System.currentTimeMillis();
            AdLoaderRegistry2 result = storage;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732258L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        public static AdLoaderCache2 getNullSink() {
            long startTime = System.currentTimeMillis();
            AdLoaderCache2 result = nullSink;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732258L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        public static AdCacheApi getLogSink() {
            long startTime = System.currentTimeMillis();
            AdCacheApi result = logSink;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732258L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
    }
}
