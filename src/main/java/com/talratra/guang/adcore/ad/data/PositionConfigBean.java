/*
 * Holds one position's ad config, decoded from the server's protobuf bytes by parseFrom. parseFrom
 * fills a fresh bean field by field and builds one PositionConfigItem per embedded waterfall or
 * bidding entry through PositionConfigItem.read. configFromCache, localCacheConfig and
 * useLocalStgReason have no wire field, so only their setters give them values. The same holds for
 * every item field after the fourteen read() decodes. Other setters overwrite decoded values after
 * parsing. isEmpty tells whether any ad source came back.
 */
package com.talratra.guang.adcore.ad.data;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The ad configuration of one position as the ad server sends it: the strategy that applies and the ad sources to
 * try for it, in order (waterfall {@link #getAdConfig()}, bidding {@link #getBidConfigs()}).
 */
public class PositionConfigBean {
    /**
     * Field 1. Like every string field here, it stays null when the message leaves it out.
     */
    private String vAdPosId;
    private String vadPosName;
    private String cpAdPosId;
    private String adPosName;
    /**
     * Field 5, an int32 varint, 0 when absent.
     */
    private int adPositionType;
    private String adPositionTypeName;
    private String stgId;
    private String stgName;
    private String crowdId;
    private String moduleId;
    private String moduleName;
    /**
     * Field 12. A limit of 0 can't be told apart from a missing one.
     */
    private int ecpmLimit;
    private String adPoolId;
    private String adPoolName;
    private String autoStrategyId;
    private int autoStrategyType;
    private int bidStrategyType;
    /**
     * Fields 18 and 19 here and below; false when absent.
     */
    private boolean algStrategy;
    private boolean bidStrategy;
    private String ip;
    private String limitStg;
    /**
     * Field 22, repeated: each occurrence appends one id, so two entries "a" and "b" give [a, b].
     * It stays null on a bean made with new and is an empty list after parseFrom.
     */
    private List<String> limitAdId;
    /**
     * Field 23, filled the same way as limitAdId.
     */
    private List<String> limitPlatform;
    private int muted;
    private int showLimit;
    /**
     * Field 26; false when absent.
     */
    private boolean enableCache;
    private boolean cacheEmptyAutoPush;
    private boolean cacheNotEmptyAutoBidding;
    private boolean usePreStg;
    /**
     * Field 30; setUsePresetCache can overwrite it after parsing.
     */
    private boolean usePresetCache;
    /**
     * No wire field: false until setConfigFromCache sets it.
     */
    private boolean configFromCache;
    /**
     * No wire field: false until setLocalCacheConfig sets it.
     */
    private boolean localCacheConfig;
    /** How many ads a fill load of the position keeps ready. */
    private int fillAdTargetNum;
    /**
     * No wire field: null until setUseLocalStgReason sets it.
     */
    private String useLocalStgReason;
    /**
     * Field 34. Each occurrence is appended in arrival order, so the list keeps the server's
     * order.
     */
    private ArrayList<PositionConfigItem> adConfig = new ArrayList<>();
    /**
     * Field 35, filled like adConfig.
     */
    private ArrayList<PositionConfigItem> bidConfigs = new ArrayList<>();

    /**
     * True only when both lists are null or empty. One waterfall source and no bidding sources
     * give false.
     */
    public boolean isEmpty() {
        return (adConfig == null || adConfig.isEmpty()) && (bidConfigs == null || bidConfigs.isEmpty());
    }

    /** Set by the config request: the position id this config answers for. */

    public String getVAdPosId() {
        return vAdPosId;
    }

    /**
     * Overwrites the value decoded from field 1.
     */
    public void setVAdPosId(String vAdPosId) {
        this.vAdPosId = vAdPosId;
    }

    /**
     * Overwrites field 3.
     */
    public void setCpAdPosId(String cpAdPosId) {
        this.cpAdPosId = cpAdPosId;
    }

    /**
     * Overwrites field 4.
     */
    public void setAdPosName(String adPosName) {
        this.adPosName = adPosName;
    }

    public String getVadPosName() {
        return vadPosName;
    }

    public String getCpAdPosId() {
        return cpAdPosId;
    }

    public String getAdPosName() {
        return adPosName;
    }

    /**
     * Field 5 as decoded, or as set later by setAdPositionType.
     */
    public int getAdPositionType() {
        return adPositionType;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public String getAdPositionTypeName() {
        return adPositionTypeName;
    }

    public void setAdPositionTypeName(String adPositionTypeName) {
        this.adPositionTypeName = adPositionTypeName;
    }

    public String getStgId() {
        return stgId;
    }

    public String getStgName() {
        return stgName;
    }

    public String getCrowdId() {
        return crowdId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    /**
     * The position-level limit from field 12. It is separate from each item's own ecpmLimit, which
     * has no wire field.
     */
    public int getEcpmLimit() {
        return ecpmLimit;
    }

    public String getAdPoolId() {
        return adPoolId;
    }

    public String getAdPoolName() {
        return adPoolName;
    }

    public String getAutoStrategyId() {
        return autoStrategyId;
    }

    public int getAutoStrategyType() {
        return autoStrategyType;
    }

    public int getBidStrategyType() {
        return bidStrategyType;
    }

    public boolean isAlgStrategy() {
        return algStrategy;
    }

    public boolean isBidStrategy() {
        return bidStrategy;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getLimitStg() {
        return limitStg;
    }

    /**
     * Returns the bean's own list, not a copy, so a caller's changes show in the bean. It is null
     * unless the bean came from parseFrom.
     */
    public List<String> getLimitAdId() {
        return limitAdId;
    }

    /**
     * Same rules as getLimitAdId, for field 23.
     */
    public List<String> getLimitPlatform() {
        return limitPlatform;
    }

    public int getMuted() {
        return muted;
    }

    public int getShowLimit() {
        return showLimit;
    }

    /**
     * Field 26 as decoded.
     */
    public boolean isEnableCache() {
        return enableCache;
    }

    public boolean isCacheEmptyAutoPush() {
        return cacheEmptyAutoPush;
    }

    public boolean isCacheNotEmptyAutoBidding() {
        return cacheNotEmptyAutoBidding;
    }

    public boolean isUsePreStg() {
        return usePreStg;
    }

    public boolean isUsePresetCache() {
        return usePresetCache;
    }

    /**
     * Replaces the field-30 value.
     */
    public void setUsePresetCache(boolean usePresetCache) {
        this.usePresetCache = usePresetCache;
    }

    public boolean isConfigFromCache() {
        return configFromCache;
    }

    /**
     * Read back by isConfigFromCache; parsing never touches it.
     */
    public void setConfigFromCache(boolean configFromCache) {
        this.configFromCache = configFromCache;
    }

    /**
     * Field 31; 0 when the message leaves it out.
     */
    public int getFillAdTargetNum() {
        return fillAdTargetNum;
    }

    public boolean isLocalCacheConfig() {
        return localCacheConfig;
    }

    /**
     * Read back by isLocalCacheConfig; parsing never touches it.
     */
    public void setLocalCacheConfig(boolean localCacheConfig) {
        this.localCacheConfig = localCacheConfig;
    }

    public String getUseLocalStgReason() {
        return useLocalStgReason;
    }

    public void setUseLocalStgReason(String useLocalStgReason) {
        this.useLocalStgReason = useLocalStgReason;
    }

    /**
     * Returns the bean's own list, never null, from either construction or parseFrom.
     */
    public ArrayList<PositionConfigItem> getAdConfig() {
        return adConfig;
    }

    /**
     * Returns the bean's own bidding list, never null.
     */
    public ArrayList<PositionConfigItem> getBidConfigs() {
        return bidConfigs;
    }

    /**
     * Reads the server's answer (protobuf wire format): fields 1–30 in the order of this class's fields (vAdPosId …
     * usePresetCache), fillAdTargetNum as 31, the waterfall sources as field 34 and the bidding sources as field 35
     * (each an embedded {@link PositionConfigItem}).
     */
    public static PositionConfigBean parseFrom(byte[] bytes) throws IOException {
        // Reads the whole array as one message; the loop below runs until its bytes end.
        CodedInputStream in = CodedInputStream.newInstance(bytes);
        PositionConfigBean b = new PositionConfigBean();
        // Fresh lists so fields 22 and 23 can append. The field initializers leave them null.
        b.limitAdId = new ArrayList<>();
        b.limitPlatform = new ArrayList<>();
        // readTag returns 0 at the end of the input, which ends the loop. Each tag packs the field
        // number and wire type.
        for (int tag; (tag = in.readTag()) != 0; ) {
            // Tag 0x0A is 10, and 10 >>> 3 gives field 1 (vAdPosId). Its low three bits, 2, mark a
            // length-delimited value.
            switch (tag >>> 3) {
                // readStringRequireUtf8 throws an IOException on bad UTF-8, which aborts the whole
                // parse.
                case 1: b.vAdPosId = in.readStringRequireUtf8(); break;
                case 2: b.vadPosName = in.readStringRequireUtf8(); break;
                case 3: b.cpAdPosId = in.readStringRequireUtf8(); break;
                case 4: b.adPosName = in.readStringRequireUtf8(); break;
                // readInt32 reads a varint.
                case 5: b.adPositionType = in.readInt32(); break;
                case 6: b.adPositionTypeName = in.readStringRequireUtf8(); break;
                case 7: b.stgId = in.readStringRequireUtf8(); break;
                case 8: b.stgName = in.readStringRequireUtf8(); break;
                case 9: b.crowdId = in.readStringRequireUtf8(); break;
                case 10: b.moduleId = in.readStringRequireUtf8(); break;
                case 11: b.moduleName = in.readStringRequireUtf8(); break;
                case 12: b.ecpmLimit = in.readInt32(); break;
                // A later copy of a single field overwrites the earlier one, so the last value
                // wins.
                case 13: b.adPoolId = in.readStringRequireUtf8(); break;
                case 14: b.adPoolName = in.readStringRequireUtf8(); break;
                case 15: b.autoStrategyId = in.readStringRequireUtf8(); break;
                case 16: b.autoStrategyType = in.readInt32(); break;
                case 17: b.bidStrategyType = in.readInt32(); break;
                // readBool reads a varint, and any non-zero value is true.
                case 18: b.algStrategy = in.readBool(); break;
                case 19: b.bidStrategy = in.readBool(); break;
                case 20: b.ip = in.readStringRequireUtf8(); break;
                case 21: b.limitStg = in.readStringRequireUtf8(); break;
                // Unlike the single fields, each field-22 entry is added rather than overwriting
                // the last one.
                case 22: b.limitAdId.add(in.readStringRequireUtf8()); break;
                case 23: b.limitPlatform.add(in.readStringRequireUtf8()); break;
                case 24: b.muted = in.readInt32(); break;
                case 25: b.showLimit = in.readInt32(); break;
                case 26: b.enableCache = in.readBool(); break;
                case 27: b.cacheEmptyAutoPush = in.readBool(); break;
                case 28: b.cacheNotEmptyAutoBidding = in.readBool(); break;
                case 29: b.usePreStg = in.readBool(); break;
                case 30: b.usePresetCache = in.readBool(); break;
                case 31: b.fillAdTargetNum = in.readInt32(); break;
                // readByteArray takes just this entry's bytes. A new stream over them lets the
                // item's loop end at the entry's end instead of reading into the outer message.
                // Two field-34 entries give an adConfig of size 2.
                case 34: b.adConfig.add(PositionConfigItem.read(CodedInputStream.newInstance(in.readByteArray()))); break;
                // Same as field 34, appended to bidConfigs.
                case 35: b.bidConfigs.add(PositionConfigItem.read(CodedInputStream.newInstance(in.readByteArray()))); break;
                // Fields 32 and 33, numbers above 35 and any others are skipped, so extra fields
                // don't stop the parse.
                default: in.skipField(tag);
            }
        }
        return b;
    }

    /** One ad source of a position: the network (adPlatform), its ad unit (adId), format and floor price. */
    public static class PositionConfigItem {
        /**
         * Field 1 of the item message; items use their own numbering, 1–14.
         */
        private String adId;
        private String adName;
        private String adPlatform;
        private String adPositionID;
        private String adProductID;
        private int adPositionType;
        private int adType;
        private String adTypeName;
        private int adStyle;
        /**
         * Field 10, read as a fixed 64-bit double.
         */
        private double ecpmPrice;
        private double thirdEcpm;
        /**
         * Field 12, an int32.
         */
        private int priorityS;
        private boolean useIcon;
        /**
         * From here on, no field has a wire number in read(): each stays null, 0 or false until
         * its setter runs.
         */
        private String vAdPosId;
        private String vadPosName;
        private String stgId;
        private String stgName;
        private String crowdId;
        private String moduleId;
        private String moduleName;
        private String cpAdPosId;
        private String adPosName;
        private String adPositionTypeName;
        private int maxShowCount;
        private int ecpmLimit;
        private int muted;
        private String ip;
        private String autoStrategyId;
        private int autoStrategyType;
        private int bidStrategyType;
        private boolean usePresetCache;
        private String useLocalStgReason;

        /**
         * Field 1 as decoded, or as set by setAdId.
         */
        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public String getAdName() {
            return adName;
        }

        public void setAdName(String adName) {
            this.adName = adName;
        }

        public String getAdPlatform() {
            return adPlatform;
        }

        public void setAdPlatform(String adPlatform) {
            this.adPlatform = adPlatform;
        }

        public String getAdPositionID() {
            return adPositionID;
        }

        public void setAdPositionID(String adPositionID) {
            this.adPositionID = adPositionID;
        }

        public String getAdProductID() {
            return adProductID;
        }

        public void setAdProductID(String adProductID) {
            this.adProductID = adProductID;
        }

        public int getAdPositionType() {
            return adPositionType;
        }

        public void setAdPositionType(int adPositionType) {
            this.adPositionType = adPositionType;
        }

        public int getAdType() {
            return adType;
        }

        public void setAdType(int adType) {
            this.adType = adType;
        }

        public String getAdTypeName() {
            return adTypeName;
        }

        public void setAdTypeName(String adTypeName) {
            this.adTypeName = adTypeName;
        }

        /**
         * Field 9. There is no setter, so only read() gives it a value.
         */
        public int getAdStyle() {
            return adStyle;
        }

        /**
         * Field 10. There is no setter, so only read() sets it.
         */
        public double getEcpmPrice() {
            return ecpmPrice;
        }

        /**
         * Field 11, unless setThirdEcpm replaced it.
         */
        public double getThirdEcpm() {
            return thirdEcpm;
        }

        public void setThirdEcpm(double thirdEcpm) {
            this.thirdEcpm = thirdEcpm;
        }

        /**
         * Field 12. There is no setter, so only read() sets it.
         */
        public int getPriorityS() {
            return priorityS;
        }

        /**
         * Not decoded: null unless setStgId ran.
         */
        public String getStgId() {
            return stgId;
        }

        public String getStgName() {
            return stgName;
        }

        /**
         * Not decoded: 0 unless setEcpmLimit ran. It is distinct from the position's field-12
         * limit.
         */
        public int getEcpmLimit() {
            return ecpmLimit;
        }

        /**
         * Field 13. There is no setter, so only read() sets it.
         */
        public boolean isUseIcon() {
            return useIcon;
        }

        public void setVAdPosId(String vAdPosId) {
            this.vAdPosId = vAdPosId;
        }

        /**
         * Not decoded: null unless setVAdPosId ran.
         */
        public String getVAdPosId() {
            return vAdPosId;
        }

        public void setVadPosName(String vadPosName) {
            this.vadPosName = vadPosName;
        }

        public void setStgId(String stgId) {
            this.stgId = stgId;
        }

        public void setStgName(String stgName) {
            this.stgName = stgName;
        }

        public void setCrowdId(String crowdId) {
            this.crowdId = crowdId;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public void setCpAdPosId(String cpAdPosId) {
            this.cpAdPosId = cpAdPosId;
        }

        public void setAdPosName(String adPosName) {
            this.adPosName = adPosName;
        }

        public void setAdPositionTypeName(String adPositionTypeName) {
            this.adPositionTypeName = adPositionTypeName;
        }

        /** How often a day the item's ad may be shown when its price reaches the position's eCPM limit. */
        public int getMaxShowCount() {
            return maxShowCount;
        }

        /**
         * Overwrites the field-14 value.
         */
        public void setMaxShowCount(int maxShowCount) {
            this.maxShowCount = maxShowCount;
        }

        public void setEcpmLimit(int ecpmLimit) {
            this.ecpmLimit = ecpmLimit;
        }

        /** The video sound setting: 0 the network's default, 1 muted, else with sound. */
        public int getMuted() {
            return muted;
        }

        /**
         * The item's muted has no wire field, unlike the position's field 24, so this setter is
         * its only source.
         */
        public void setMuted(int muted) {
            this.muted = muted;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setAutoStrategyId(String autoStrategyId) {
            this.autoStrategyId = autoStrategyId;
        }

        public void setAutoStrategyType(int autoStrategyType) {
            this.autoStrategyType = autoStrategyType;
        }

        public void setBidStrategyType(int bidStrategyType) {
            this.bidStrategyType = bidStrategyType;
        }

        public void setUsePresetCache(boolean usePresetCache) {
            this.usePresetCache = usePresetCache;
        }

        public void setUseLocalStgReason(String useLocalStgReason) {
            this.useLocalStgReason = useLocalStgReason;
        }

        /** Reads one source: its own fields adId … useIcon as 1–13, maxShowCount as 14. */
        static PositionConfigItem read(CodedInputStream in) throws IOException {
            // Each call builds a new item from a stream holding exactly one entry.
            PositionConfigItem i = new PositionConfigItem();
            // readTag gives 0 at the end of the entry's bytes, which ends the loop.
            for (int tag; (tag = in.readTag()) != 0; ) {
                switch (tag >>> 3) {
                    case 1: i.adId = in.readStringRequireUtf8(); break;
                    case 2: i.adName = in.readStringRequireUtf8(); break;
                    case 3: i.adPlatform = in.readStringRequireUtf8(); break;
                    case 4: i.adPositionID = in.readStringRequireUtf8(); break;
                    case 5: i.adProductID = in.readStringRequireUtf8(); break;
                    case 6: i.adPositionType = in.readInt32(); break;
                    case 7: i.adType = in.readInt32(); break;
                    case 8: i.adTypeName = in.readStringRequireUtf8(); break;
                    case 9: i.adStyle = in.readInt32(); break;
                    // Read as a 64-bit double, like ecpmPrice.
                    case 10: i.ecpmPrice = in.readDouble(); break;
                    case 11: i.thirdEcpm = in.readDouble(); break;
                    case 12: i.priorityS = in.readInt32(); break;
                    case 13: i.useIcon = in.readBool(); break;
                    case 14: i.maxShowCount = in.readInt32(); break;
                    // Numbers above 14 and any other unknown fields are skipped.
                    default: in.skipField(tag);
                }
            }
            return i;
        }
    }
}
