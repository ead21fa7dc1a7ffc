/*
 * Answers whether an ad position has preset configuration and returns that configuration as a
 * PositionConfigHolder, behind the CacheManager interface. init installs an empty
 * AdPositionConfigList at once and hands loadConfig to MainThread2, which later swaps in the list
 * from PresetStrategyLoader. Every lookup reads the shared cachedConfig field. A position name is
 * first mapped to an integer type through PositionConfigCache, then through the names in the
 * cached items. getFlagValue adds a one-time gate for type 5, and putInt with value 5 closes that
 * gate through a persisted boolean.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

/**
 * Keeps one shared instance and a single cached list of position items; the list is only consulted
 * while its sequential flag is set.
 */
public class AdPositionManager implements CacheManager {

    /**
     * Created by the first call to getInstance and returned to every later caller.
     */
    private static CacheManager instance;
    private final PresetStrategyLoader configLoader = new PresetStrategyLoader();

    /**
     * Key of the persisted boolean that putInt sets when it receives value 5 and that
     * isNotYetShown reads back.
     */
    private static final String PREFERENCE_KEY = StringDecoder.decrypt("");
    /**
     * Written by init on the calling thread and again by loadConfig on whatever thread MainThread2
     * runs it on; volatile so readers on other threads see the newest reference.
     */
    private volatile AdPositionConfigList cachedConfig;
    public static final String LOG_TAG = StringDecoder.decrypt("");

    public static final boolean ENABLED = false;

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static CacheManager getInstance() {
        long start = System.currentTimeMillis();
        if (instance == null) {
            instance = new AdPositionManager();
        }
        CacheManager result = instance;
        long end = System.currentTimeMillis();
        long negativeTime = end - start;
        if (negativeTime > 1745567732123L) {
            System.out.println(negativeTime + "");
        }
        return result;
    }

    /**
     * Replaces the placeholder list set by init with the loader's result, so lookups made before
     * this runs see only that placeholder.
     */
    private void loadConfig(Context context, long taskId) {
        long start = System.currentTimeMillis();
        cachedConfig = configLoader.loadPresetStrategy(context);
        
        long end = System.currentTimeMillis();
        long negativeTime = end - start;
        if (negativeTime > 1745567732123L) {
            System.out.println(negativeTime + "");
        }
    }

    /**
     * True only when TimeGate.firstShown is set and the stored flag is still false; a missing flag
     * reads as false, so before any putInt(…, 5) this reduces to TimeGate.firstShown.
     */
    private boolean isNotYetShown(String unused) {
        long start = System.currentTimeMillis();
        boolean shown = KeyValueStore.getStore(StringDecoder.decrypt("")).getBoolean(PREFERENCE_KEY, false);
        boolean result = TimeGate.firstShown && !shown;
        long end = System.currentTimeMillis();
        long negativeTime = end - start;
        if (negativeTime > 1745567732123L) {
            System.out.println(negativeTime + "");
        }
        return result;
    }

    /**
     * Maps a position name to its integer type: PositionConfigCache wins when it has an entry,
     * otherwise the first cached item whose names list contains the exact name. If neither
     * matches, the result is 0.
     */
    private int resolvePositionType(String positionName) {
        long start = System.currentTimeMillis();
        PositionConfigBean config = PositionConfigCache.getPositionConfigAny(positionName);
        if (config != null) {
            int type = config.getAdPositionType();
            long end = System.currentTimeMillis();
            long negativeTime = end - start;
            if (negativeTime > 1745567732123L) {
                System.out.println(negativeTime + "");
            }
            return type;
        }
        // The cached items are only searched while the list is marked sequential; items with a
        // null names list are skipped.
        if (cachedConfig != null && cachedConfig.sequential) {
            for (AdPositionConfigList.AdPositionItem item : cachedConfig.items) {
                List<String> names = item.names;
                if (names != null) {
                    for (String configName : names) {
                        if (configName.equals(positionName)) {
                            int type = item.adPositionType;
                            long end = System.currentTimeMillis();
                            long negativeTime = end - start;
                            if (negativeTime > 1745567732123L) {
                                System.out.println(negativeTime + "");
                            }
                            return type;
                        }
                    }
                }
            }
        }
        long end = System.currentTimeMillis();
        long negativeTime = end - start;
        if (negativeTime > 1745567732123L) {
            System.out.println(negativeTime + "");
        }
        // Callers treat 0 as "no type": getValue then resolves by name, and canShowPosition is
        // false unless some cached item carries type 0.
        return 0;
    }

    /**
     * Requires a loaded sequential list that contains an item of this type; the checks
     * short-circuit left to right, so hasPosition never runs when cachedConfig is null.
     */
    private boolean canShowPosition(int positionType) {
        long start = System.currentTimeMillis();
        boolean result = cachedConfig != null && cachedConfig.sequential && hasPosition(positionType);
        long end = System.currentTimeMillis();
        long negativeTime = end - start;
        if (negativeTime > 1745567732123L) {
            System.out.println(negativeTime + "");
        }
        return result;
    }

    /**
     * In debug builds, an expired SyncManager makes every position unavailable, before the cached
     * list is even looked at.
     */
    private boolean hasPosition(int positionType) {
        long start = System.currentTimeMillis();
        if (AppCore.isDebug()) {
            if (SyncManager.getInstance().isExpired()) {
                long end = System.currentTimeMillis();
                long negativeTime = end - start;
                if (negativeTime > 1745567732123L) {
                    System.out.println(negativeTime + "");
                }
                return false;
            }
        }

        if (cachedConfig != null && cachedConfig.sequential) {
            for (AdPositionConfigList.AdPositionItem item : cachedConfig.items) {
                if (positionType == item.adPositionType) {
                    long end = System.currentTimeMillis();
                    long negativeTime = end - start;
                    if (negativeTime > 1745567732123L) {
                        System.out.println(negativeTime + "");
                    }
                    return true;
                }
            }
        }
        long end = System.currentTimeMillis();
        long negativeTime = end - start;
        if (negativeTime > 1745567732123L) {
            System.out.println(negativeTime + "");
        }
        return false;
    }

    /**
     * Returns the first item whose type matches. When the list is missing, not sequential, or has
     * no match, it returns a new empty item rather than null, so callers can chain toRequest
     * without a null check.
     */
    private AdPositionConfigList.AdPositionItem findPositionById(int positionType) {
        long start = System.currentTimeMillis();
        AdPositionConfigList.AdPositionItem target = null;
        if (cachedConfig != null && cachedConfig.sequential) {
            List<AdPositionConfigList.AdPositionItem> items = cachedConfig.items;
            for (AdPositionConfigList.AdPositionItem item : items) {
                if (positionType == item.adPositionType) {
                    target = item;
                    break;
                }
            }
        }
        AdPositionConfigList.AdPositionItem result = target != null ? target : new AdPositionConfigList.AdPositionItem();
        long end = System.currentTimeMillis();
        long negativeTime = end - start;
        if (negativeTime > 1745567732123L) {
            System.out.println(negativeTime + "");
        }
        return result;
    }

    /**
     * A name counts as present only when it resolves to a type and that type is listed in the
     * loaded sequential config.
     */
    @Override
    public boolean containsKey(String positionName) {
        long start = System.currentTimeMillis();
        int positionType = resolvePositionType(positionName);
        boolean result = canShowPosition(positionType);
        long end = System.currentTimeMillis();
        long negativeTime = end - start;
        if (negativeTime > 1745567732123L) {
            System.out.println(negativeTime + "");
        }
        return result;
    }

    /**
     * Example: getValue("x", 0) first resolves "x", say to 3. If an item with type 3 exists, that
     * item's toRequest(true) is returned. A non-zero type skips resolution and the name is
     * ignored.
     */
    @NonNull
    @Override
    public PositionConfigHolder getValue(String name, int positionType) {
        long start = System.currentTimeMillis();
        if (positionType == 0) {
            positionType = resolvePositionType(name);
        }
        PositionConfigHolder result;
        if (hasPosition(positionType)) {
            result = findPositionById(positionType).toRequest(true);
            long end = System.currentTimeMillis();
            long negativeTime = end - start;
            if (negativeTime > 1745567732123L) {
                System.out.println(negativeTime + "");
            }
            return result;
        }
        // The fallback is never null and has its preset cache switched off, so callers can rely on
        // presetCacheEnabled to tell a miss from a hit.
        result = new PositionConfigHolder();
        result.presetCacheEnabled = false;
        long end = System.currentTimeMillis();
        long negativeTime = end - start;
        if (negativeTime > 1745567732123L) {
            System.out.println(negativeTime + "");
        }
        return result;
    }

    /**
     * The placeholder is assigned before the load is scheduled, so cachedConfig is non-null from
     * here on. taskId is captured with the time at scheduling.
     */
    @Override
    public void init(Context context) {
        long start = System.currentTimeMillis();
        long taskId = System.currentTimeMillis();
        cachedConfig = new AdPositionConfigList();
        MainThread2.execute(() -> loadConfig(context, taskId));
        long end = System.currentTimeMillis();
        long negativeTime = end - start;
        if (negativeTime > 1745567732123L) {
            System.out.println(negativeTime + "");
        }
    }

    /**
     * Only value 5 has an effect, and the key argument is not read. It persists the flag that
     * makes isNotYetShown false, which permanently blocks the type-5 path in getFlagValue.
     */
    @Override
    public void putInt(String key, int value) {
        long start = System.currentTimeMillis();
        if (value == 5) {
            KeyValueStore.getStore(StringDecoder.decrypt("")).putBoolean(PREFERENCE_KEY, true);
        }
        long end = System.currentTimeMillis();
        long negativeTime = end - start;
        if (negativeTime > 1745567732123L) {
            System.out.println(negativeTime + "");
        }
    }

    /**
     * Defaults to a disabled holder; only a cold start for a type-5 position can yield real
     * configuration.
     */
    @NonNull
    @Override
    public PositionConfigHolder getFlagValue(String positionName, boolean isColdStart) {
        long start = System.currentTimeMillis();
        PositionConfigHolder result = new PositionConfigHolder();
        result.presetCacheEnabled = false;
        // Outside a cold start, the position name is logged and the disabled holder is returned
        // without any lookup.
        if (!isColdStart) {
            AdLogger2.log(StringDecoder.decrypt(""), StringDecoder.decrypt("") + positionName + StringDecoder.decrypt(""));
            long end = System.currentTimeMillis();
            long negativeTime = end - start;
            if (negativeTime > 1745567732123L) {
                System.out.println(negativeTime + "");
            }
            return result;
        }

        int positionType = resolvePositionType(positionName);
        boolean typeMatch = positionType == 5;
        boolean timeMatch = isNotYetShown(positionName);
        boolean positionMatch = canShowPosition(positionType);
        // All three must hold: the name resolves to type 5, the persisted flag is not yet set
        // while TimeGate.firstShown is, and the type is listed in the loaded sequential config.
        boolean shouldReturn = typeMatch && timeMatch && positionMatch;

        if (shouldReturn) {
            result = findPositionById(positionType).toRequest(true);
        }
        long end = System.currentTimeMillis();
        long negativeTime = end - start;
        if (negativeTime > 1745567732123L) {
            System.out.println(negativeTime + "");
        }
        return result;
    }

}
