package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad server's global ad config: load and show limits, position weights, the high-eCPM pool groups and slots,
 * the preload list and the reporting ratios. Parsed from the config response and cached by PositionConfigCache.
 */
public class AdConfig2 {
    public ConfigSettings settings;
    public ExtraConfig extraConfig;
    public Item config;
    public List<PositionEntry> positions = new ArrayList<>();
    public List<PoolGroup> poolGroups = new ArrayList<>();
    public List<Slot> slots = new ArrayList<>();
    public List<String> blacklist = new ArrayList<>();
    public List<String> blockedNames = new ArrayList<>();
    public List<String> prefetchList = new ArrayList<>();
    public Integer rollThreshold;
    public String clickRatioValue;
    public String showRatioValue;
    public String encryptedId;
    public String userToken;
    public String configString;
    public String sourceTag;
    public int retries;
    public int status;
    public long timeoutMillis;
    /** How many priority layers past the lowest pending one a dispatcher may load at once. */
    public int extraRange = 3;

    /** Switches and report settings of the ad framework. */
    public static class ConfigSettings {
        public boolean disabled;
        public boolean featureEnabled;
        public boolean preloadEnabled;
        public boolean bidEnabled;
        public boolean fallbackEnabled;
        public List<String> allowedList = new ArrayList<>();
        public List<String> caseInsensitiveList = new ArrayList<>();
        public List<SlotRule> slots = new ArrayList<>();
        public Double storedDouble;
        public String tag;
        public String event;
        public String action;
        public String status;
        /** 1: the ad cache monitor runs (AdCacheController). */
        public int enableCache;
        /** AdLoaderManager: the minutes a cached ad waits before it is delivered, and the eCPM each position type must reach. */
        public int timeoutMinutes = 10;
        public List<ThresholdRule> thresholds;
    }

    public static class ThresholdRule {
        public int id;
        public double threshold;
    }

    /** The eCPM a cached ad must reach to be shown first. */
    public static class ExtraConfig {
        public double threshold;
    }

    /** Per position id: its kind, its weight among sources, its level and how often a failed load is retried. */
    public static class PositionEntry {
        public int id;
        public int entryType;
        public int entryWeight;
        public int level;
        public int retryLimit;

        public static PositionEntry getDefault() {
            return new PositionEntry();
        }
    }

    /** The weights of the sources, by their rank. */
    public static class Item {
        public int firstPriority;
        public int secondPriority;
        public int thirdPriority;
        public int fourthPriority;
        public int fallbackPriority;
    }

    /** Pools that serve one position type. */
    public static class PoolGroup {
        public int positionType;
        public List<String> poolIds = new ArrayList<>();
    }

    /** A slot and the cached ads that can fill it. */
    public static class Slot {
        public String id;
        public List<Candidate> candidates = new ArrayList<>();
    }

    public static class Candidate {
        public String key;
        public Integer ecpm;
        public boolean expired;
    }

    /** Which ad types a named slot may take. */
    public static class SlotRule {
        public String slotName;
        public boolean enabled;
        public List<Integer> types = new ArrayList<>();
    }
}
