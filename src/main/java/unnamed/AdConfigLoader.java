/*
 * Caches the network id configs and the position show counts in one shared instance, refreshed by
 * the static load calls and read through its getters. load builds a whole new map from
 * PositionConfigCache before swapping it into the volatile field, so a reader sees the old map or
 * the new one, never a half-filled one.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Keeps the per-network ids (AdSourceIDConfig) and the position show counts read back from PositionConfigCache. */
public final class AdConfigLoader {
    private static final AdConfigLoader INSTANCE = new AdConfigLoader();

    /**
     * Empty until load runs, so getConfig returns null instead of failing before then.
     */
    private volatile Map<String, AdSourceIDConfig> configs = Collections.emptyMap();
    private volatile PositionConfigCache.PositionShowCountData showCount;

    private AdConfigLoader() {
    }

    public static AdConfigLoader getInstance() {
        return INSTANCE;
    }

    /** Reads the network ids saved with the last ad config; keys are the platform names in upper case. */
    public static void load() {
        Map<String, AdSourceIDConfig> loaded = PositionConfigCache.loadAdSourceIdConfigs();
        Map<String, AdSourceIDConfig> byName = new HashMap<>();
        if (loaded != null) {
            for (Map.Entry<String, AdSourceIDConfig> e : loaded.entrySet()) {
                // Entries with a null key or value are dropped; keys equal apart from case, such
                // as gdt and GDT, become one entry, and the loop's last one wins.
                if (e.getKey() != null && e.getValue() != null) byName.put(e.getKey().toUpperCase(), e.getValue());
            }
        }
        INSTANCE.configs = byName;
    }

    public static void loadPositionShowCount() {
        INSTANCE.showCount = PositionConfigCache.loadPositionShowCount();
    }

    public PositionConfigCache.PositionShowCountData getPositionShowCount() {
        return showCount;
    }

    public Map<String, AdSourceIDConfig> getConfigMap() {
        return configs;
    }

    public Map<String, AdSourceIDConfig> getSourceIdConfigs() {
        return configs;
    }

    public AdSourceIDConfig getConfig(String name) {
        return name == null ? null : configs.get(name.toUpperCase());
    }
}
