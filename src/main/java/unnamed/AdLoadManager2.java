/*
 * Refreshes cached ad loaders for one placement. loadAd first checks the placement and show type
 * against the show-limit config in isSlotEnabled. It then gathers matching loaders from four
 * LoaderCache stores into one map, filters them through isLoaderUsable, and starts a new load for
 * each survivor by ad id. A shared AtomicBoolean lets only one such pass run at a time.
 * Separately, updateConfig records material info and, via initIfNeeded, re-runs initialize when
 * the day has changed since lastUpdateTime; initialize does its work on the main thread, purging
 * expired materials and reloading today's entries.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadManager2 {

    public static final String TAG = StringCipher.decrypt("");
    /**
     * Guards loadAd so only one collect-and-start pass runs at once; a caller arriving while it is
     * set returns without waiting or queuing.
     */
    private static final AtomicBoolean isLoading = new AtomicBoolean();
    public static String configKey = "";
    public static String tagPrefix = "";
    /**
     * Time of the last initialize run. It is written inside the main-thread task and read by
     * initIfNeeded on whatever thread calls updateConfig, hence volatile. Starting at zero means
     * the first updateConfig triggers initialize unless TimeStore counts zero as the same day as
     * now.
     */
    private static volatile long lastUpdateTime = 0L;

    // Puts every cached loader matching position, strategy and source into result, keyed by custom key or ad id.
    private static void collectLoaders(Collection<? extends SortedSet<CachedLoader>> collection,
            String positionKey, String strategyName, String sourceKey,
            ArrayMap<String, AdLoader> result, String purpose) 
    {
        long s = System.currentTimeMillis();
        // Null or empty input only logs and leaves result unchanged.
        if (collection == null || collection.isEmpty()) {
            AdLogger2.warn(TAG, StringCipher.decrypt("") + purpose + StringCipher.decrypt(""));
            long e = System.currentTimeMillis(); if (e-s>1745567732275L) System.out.println(e-s+"");
            return;
        }

        boolean found = false;
        for (SortedSet<CachedLoader> group : collection) {
            // Null groups, items and loaders are skipped rather than failing the scan.
            if (group == null) continue;
            for (CachedLoader item : group) {
                if (item == null) continue;
                AdLoader loader = item.loader;
                if (loader == null) continue;

                String s1 = loader.getLoaderKey();
                String s2 = loader.getPositionConfig().getStgName();

                // loadAd has already checked that positionKey and strategyName are non-empty, so
                // calling equals on them is valid. Because the loader key must equal sourceKey to
                // match, every match in one call shares the same loader key.
                boolean matches = positionKey.equals(loader.getPositionId())
                               && sourceKey.equals(s1)
                               && strategyName.equals(s2);

                if (matches) {
                    // A non-empty sourceKey therefore sends every match to the same map key, so
                    // each later match replaces the earlier one and only the last survives. With
                    // an empty sourceKey, only loaders with an empty key match, and they are keyed
                    // by their own ad ids. Example: two matches with ad ids 7 and 9 and loader key
                    // "k" leave just the ad-id-9 loader under "k".
                    String key = !TextUtils.isEmpty(loader.getLoaderKey()) ? 
                        loader.getLoaderKey() : loader.getAdId();

                    AdLogger2.debug(TAG, StringCipher.decrypt("") + purpose 
                        + StringCipher.decrypt("") + key + 
                        StringCipher.decrypt("") + loader.getLoaderKey() +
                        StringCipher.decrypt("") + s2);

                    // Every matched loader is marked assigned and set to state 8 before being
                    // stored, including ones later overwritten in result.
                    loader.setAssigned(true);
                    loader.setState(8);
                    result.put(key, loader);
                    found = true;
                }
            }
        }

        // Logs once per scanned collection when nothing matched.
        if (!found) {
            AdLogger2.info(TAG, StringCipher.decrypt("") + purpose +
                StringCipher.decrypt("") + strategyName + StringCipher.decrypt(""));
        }

        long e = System.currentTimeMillis(); if (e-s>1745567732275L) System.out.println(e-s+"");
    }

    /**
     * Logs, then posts the refresh to the main thread and returns at once. lastUpdateTime changes
     * only when the posted task runs, so a day check made before then can post initialize again.
     */
    public static void initialize() {
        long s = System.currentTimeMillis();
        AdLogger2.info(TAG, StringCipher.decrypt(""));
        MainThread2.post(() -> {
        long s1 = System.currentTimeMillis();
            // The timestamp is stored first so later updateConfig calls on the same day skip
            // re-initialization.
            lastUpdateTime = TimeStore.getCurrentTime();
            reportCount();
            MaterialCache.getInstance().loadTodayInfos();
        long e1 = System.currentTimeMillis(); if (e1-s1>1745567732275L) System.out.println(e1-s1+"");
        });
        long e = System.currentTimeMillis(); if (e-s>1745567732275L) System.out.println(e-s+"");
    }

    public static void loadAd(Context context, String positionKey, String strategyName, 
            String sourceKey, int showType, boolean forceLoad) 
    {
        long s = System.currentTimeMillis();
        // Stops when the placement rules reject this show type or the strategy is empty; the
        // reason is logged only when a strategy was given.
        if (!isSlotEnabled(positionKey, showType, forceLoad) || TextUtils.isEmpty(strategyName)) {
            if (!TextUtils.isEmpty(strategyName)) {
                AdLogger2.info(TAG, StringCipher.decrypt("") + positionKey + 
                    StringCipher.decrypt("") + showType + 
                    StringCipher.decrypt("") +
                    (forceLoad ? StringCipher.decrypt("") : StringCipher.decrypt("")) + 
                    StringCipher.decrypt(""));
            }
            long e = System.currentTimeMillis(); if (e-s>1745567732275L) System.out.println(e-s+"");
            return;
        }

        AdLogger2.info(TAG, StringCipher.decrypt("") + sourceKey + 
            StringCipher.decrypt("") + strategyName);

        // The flag is claimed only after the slot check, so rejected calls never hold it.
        if (!isLoading.compareAndSet(false, true)) {
            AdLogger2.info(TAG, StringCipher.decrypt(""));
            long e = System.currentTimeMillis(); if (e-s>1745567732275L) System.out.println(e-s+"");
            return;
        }

        // Stores are scanned in this order into one shared map, so a loader found later replaces
        // an earlier one with the same key.
        ArrayMap<String, AdLoader> loaders = new ArrayMap<>();
        AdLogger2.info(TAG, StringCipher.decrypt(""));
        collectLoaders(LoaderCache.getRecorder().getAllSources(),
            positionKey, strategyName, sourceKey, loaders, StringCipher.decrypt(""));

        AdLogger2.info(TAG, StringCipher.decrypt(""));
        collectLoaders(LoaderCache.getLogSink().getAllSources(),
            positionKey, strategyName, sourceKey, loaders, StringCipher.decrypt(""));

        AdLogger2.info(TAG, StringCipher.decrypt(""));
        collectLoaders(LoaderCache.getNullSink().getAllSources(),
            positionKey, strategyName, sourceKey, loaders, StringCipher.decrypt(""));

        AdLogger2.info(TAG, StringCipher.decrypt(""));
        collectLoaders(LoaderCache.getDefaultStorage().getAllSources(),
            positionKey, strategyName, sourceKey, loaders, StringCipher.decrypt(""));

        startAllLoaders(context, loaders);
        // The flag is cleared only after every usable loader has been started.
        isLoading.set(false);
        AdLogger2.info(TAG, StringCipher.decrypt(""));
        long e = System.currentTimeMillis(); if (e-s>1745567732275L) System.out.println(e-s+"");
    }

    /**
     * Decides whether a collected loader may be reloaded. It needs a load manager that is not
     * expired, not ready to show and without flag 256. None of the four stores may return an entry
     * for the manager's tags. Checks run in order, and the first hit logs and returns false.
     */
    private static boolean isLoaderUsable(AdLoader loader) {
        long s = System.currentTimeMillis();
        if (loader == null || loader.getLoadManager() == null) {
        long e = System.currentTimeMillis(); if (e-s>1745567732275L) System.out.println(e-s+"");
            return false;
        }

        AdLoadManager mgr = loader.getLoadManager();

        if (mgr.isExpired()) {
            AdLogger2.warn(TAG, StringCipher.decrypt("") + loader.getAdId() + 
                StringCipher.decrypt("") + loader.getLoaderKey() + StringCipher.decrypt(""));
        long e = System.currentTimeMillis(); if (e-s>1745567732275L) System.out.println(e-s+"");
            return false;
        }

        if (mgr.isReadyToShow()) {
            AdLogger2.warn(TAG, StringCipher.decrypt("") + loader.getAdId() + 
                StringCipher.decrypt("") + loader.getLoaderKey() + StringCipher.decrypt(""));
        long e = System.currentTimeMillis(); if (e-s>1745567732275L) System.out.println(e-s+"");
            return false;
        }

        if (mgr.isFlag256()) {
            AdLogger2.warn(TAG, StringCipher.decrypt("") + loader.getAdId() + 
                StringCipher.decrypt("") + loader.getLoaderKey() + StringCipher.decrypt(""));
        long e = System.currentTimeMillis(); if (e-s>1745567732275L) System.out.println(e-s+"");
            return false;
        }

        // The recorder is queried with the effective tag and null extra arguments; any non-null
        // result rejects the loader.
        if (LoaderCache.getRecorder().pollLoader(mgr.getEffectiveTag(), null, null, true) != null) {
            AdLogger2.warn(TAG, StringCipher.decrypt("") + loader.getAdId() + 
                StringCipher.decrypt("") + loader.getLoaderKey() + StringCipher.decrypt(""));
        long e = System.currentTimeMillis(); if (e-s>1745567732275L) System.out.println(e-s+"");
            return false;
        }

        // When the manager's listener reports blocked, the log-sink check is skipped, so a blocked
        // loader can still pass this step.
        boolean blocked = mgr.getListener() != null && mgr.getListener().isBlocked();
        if (!blocked && LoaderCache.getLogSink().peekLoader(mgr.getFlagsLabel()) != null) {
            AdLogger2.warn(TAG, StringCipher.decrypt("") + loader.getAdId() + 
                StringCipher.decrypt("") + loader.getLoaderKey() + StringCipher.decrypt(""));
        long e = System.currentTimeMillis(); if (e-s>1745567732275L) System.out.println(e-s+"");
            return false;
        }

        // The null sink is queried with the flags dump plus position name and error message,
        // unlike the single-label peeks on the other stores.
        if (LoaderCache.getNullSink().pollLoader(mgr.getFlagsDump(),
                mgr.getAdPosName(), mgr.getErrorMessage(), true) != null) {
            AdLogger2.warn(TAG, StringCipher.decrypt("") + loader.getAdId() + 
                StringCipher.decrypt("") + loader.getLoaderKey() + StringCipher.decrypt(""));
        long e = System.currentTimeMillis(); if (e-s>1745567732275L) System.out.println(e-s+"");
            return false;
        }

        if (LoaderCache.getDefaultStorage().peekLoader(mgr.getFlagsText()) != null) {
            AdLogger2.warn(TAG, StringCipher.decrypt("") + loader.getAdId() + 
                StringCipher.decrypt("") + loader.getLoaderKey() + StringCipher.decrypt(""));
        long e = System.currentTimeMillis(); if (e-s>1745567732275L) System.out.println(e-s+"");
            return false;
        }

        long e = System.currentTimeMillis(); if (e-s>1745567732275L) System.out.println(e-s+"");
        return true;
    }

    /**
     * Starts a fresh load rather than reusing the cached manager. Only the ad id is carried into a
     * new AdSlot2 and a new AdLoadManager, whose restartLoad begins the request. A null context or
     * loader does nothing.
     */
    private static void startLoader(Context context, AdLoader loader) {
        long s = System.currentTimeMillis();
        if (context == null || loader == null) {
        long e = System.currentTimeMillis(); if (e-s>1745567732275L) System.out.println(e-s+"");
            return;
        }

        AdLogger2.warn(TAG, StringCipher.decrypt("") + loader.getAdId() + 
            StringCipher.decrypt(""));

        AdSlot2 slot = new AdSlot2(loader.getAdId());
        new AdLoadManager(context, slot).restartLoad();
        long e = System.currentTimeMillis(); if (e-s>1745567732275L) System.out.println(e-s+"");
    }

    /**
     * Records the three values in MaterialCache, then re-runs initialize if the day has changed
     * since lastUpdateTime.
     */
    public static void updateConfig(String s1, String s2, String s3) {
        long s = System.currentTimeMillis();
        MaterialCache.getInstance().addInfo(s1, s2, s3);
        initIfNeeded();
        long e = System.currentTimeMillis(); if (e-s>1745567732275L) System.out.println(e-s+"");
    }

    public static boolean hasConfig(String s1, String s2) {
        long s = System.currentTimeMillis();
        boolean r = MaterialCache.getInstance().containsSession(s1, s2);
        long e = System.currentTimeMillis(); if (e-s>1745567732275L) System.out.println(e-s+"");
        return r;
    }

    /**
     * The first rule whose slot name equals positionKey and whose types include showType decides.
     * Without forceLoad a listed type is enough; with forceLoad the rule's enabled flag decides.
     * Example: a rule for slot "home" with types [1, 2] and enabled false gives true for ("home",
     * 2, false), false for ("home", 2, true), and false for ("home", 3, either). An empty key, a
     * showType of 0 or below, a missing config or no rules all give false.
     */
    public static boolean isSlotEnabled(String positionKey, int showType, boolean forceLoad) {
        long s = System.currentTimeMillis();
        if (TextUtils.isEmpty(positionKey) || showType <= 0) {
        long e = System.currentTimeMillis(); if (e-s>1745567732275L) System.out.println(e-s+"");
            return false;
        }

        AdConfig2 config = PositionConfigCache.loadShowLimitConfig();
        if (config == null) {
        long e = System.currentTimeMillis(); if (e-s>1745567732275L) System.out.println(e-s+"");
            return false;
        }

        AdConfig2.ConfigSettings settings = config.settings;
        List<AdConfig2.SlotRule> rules = (settings != null) ? settings.slots : null;
        if (rules == null || rules.size() <= 0) {
        long e = System.currentTimeMillis(); if (e-s>1745567732275L) System.out.println(e-s+"");
            return false;
        }

        for (AdConfig2.SlotRule rule : rules) {
            if (positionKey.equals(rule.slotName)) {
                List<Integer> types = rule.types;
                // A rule with the right name but without this type is passed over, and the scan
                // continues to later rules.
                if (types != null && types.contains(showType)) {
                    if (!forceLoad) {
        long e = System.currentTimeMillis(); if (e-s>1745567732275L) System.out.println(e-s+"");
                        return true;
                    } else {
        long e = System.currentTimeMillis(); if (e-s>1745567732275L) System.out.println(e-s+"");
                        return rule.enabled;
                    }
                }
            }
        }

        long e = System.currentTimeMillis(); if (e-s>1745567732275L) System.out.println(e-s+"");
        return false;
    }

    // Re-initializes when the last update was not on the same day.
    private static void initIfNeeded() {
        long s = System.currentTimeMillis();
        if (!TimeStore.isSameDay(lastUpdateTime, TimeStore.getCurrentTime())) {
            AdLogger2.info(TAG, StringCipher.decrypt(""));
            initialize();
        }
        long e = System.currentTimeMillis(); if (e-s>1745567732275L) System.out.println(e-s+"");
    }

    private static void reportCount() {
        long s = System.currentTimeMillis();
        // purgeExpired returns how many entries it dropped; the count is only logged.
        int count = MaterialCache.getInstance().purgeExpired();
        AdLogger2.info(TAG, StringCipher.decrypt("") + count + StringCipher.decrypt(""));
        long e = System.currentTimeMillis(); if (e-s>1745567732275L) System.out.println(e-s+"");
    }

    /**
     * Each entry is checked and started on its own, so one unusable loader does not stop the rest;
     * the summary log fires only when none passed.
     */
    private static void startAllLoaders(Context context, ArrayMap<String, AdLoader> loaders) {
        long s = System.currentTimeMillis();
        if (loaders == null || loaders.isEmpty()) {
        long e = System.currentTimeMillis(); if (e-s>1745567732275L) System.out.println(e-s+"");
            return;
        }

        boolean anyStarted = false;
        for (String key : loaders.keySet()) {
            AdLoader loader = loaders.get(key);
            if (loader == null) continue;
            if (isLoaderUsable(loader)) {
                anyStarted = true;
                startLoader(context, loader);
            }
        }

        if (!anyStarted) {
            AdLogger2.info(TAG, StringCipher.decrypt(""));
        }

        long e = System.currentTimeMillis(); if (e-s>1745567732275L) System.out.println(e-s+"");
    }
}
