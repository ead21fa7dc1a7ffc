/*
 * A mutable record of one ad request's data, filled field by field through setters or in bulk by
 * fromBean, and read back through getters. Fields start at Java defaults: null for strings and
 * objects, zero for numbers, false for flags, and an empty ArrayList for each list field. Several
 * look-alike fields are stored apart, such as positionId, positionCode, adPosId and vAdPosId, so a
 * setter changes only what its own getter returns. List and JSONObject getters hand out the stored
 * objects themselves, so a caller that edits them changes this record.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import org.json.JSONObject;

/**
 * One ad request, load or show as the ad reports carry it: position, network, strategy, bidding, timing and
 * result. Filled by the loaders and chains, read by AdEventReporter.
 */
public class AdBidResult {
    /**
     * Until a setter or fromBean writes them, strings here are null, numbers 0 and flags false,
     * and readers must cope with those defaults.
     */
    private String remark;
    /**
     * Written by setRatio; it is a field of its own, apart from ratioValue and ratioValue2, which
     * have their own getters.
     */
    private double ratio;
    private String nameTag;
    private String legacyName;
    private String instrumentId;
    private boolean enabled;
    /**
     * The four winner fields are written one by one via setWinnerSourceType, setWinnerSourceId,
     * setWinnerEcpm and setWinnerAdType; nothing in this class ties their values to each other.
     */
    private int winnerSourceType;
    private String winnerSourceId;
    private double winnerEcpm;
    private int winnerAdType;
    /** How long the winner took to load, from the request's start (ms). */
    private long winnerLoadTime;
    /** The slot record's id of the cache the ad came through. */
    private String cacheInfo;
    /** The high-eCPM pool the request went through: position, strategy, group and batch ids. */
    private String highEcpmPositionId;
    private String highEcpmStrategyId;
    private String highEcpmGroupId;
    private String highEcpmBatchId;
    /** When the load started (SystemClock.uptimeMillis). */
    private long uptime;
    private boolean active;
    /**
     * Set by fromBean from the bean's cache flag and replaceable by setCached; isCached reports
     * it.
     */
    private boolean cached;
    private String configTag;
    private long endTime;
    private int existingRequestCount;
    private String label;
    private String loadState;
    private boolean locked2;
    private int ownerHash;
    private boolean premium;
    private int requestIndex;
    private String requestSource;
    private int retryCount;
    private String sessionKey;
    private String slotTag;
    private String targetName;
    /**
     * Stored as an int by setTimestamp; the separate timestamp2 field is a long.
     */
    private int timestamp;
    private boolean verified;
    private boolean visible;
    private String extras;
    private String adFormat;
    private String adPlacement;
    private String adSetName;
    private String adUnitId;
    private long costTime;
    private String detail;
    private long launchTime;
    private String note;
    /**
     * positionCode, positionEcpm, positionName and positionType, with sourceKey and summary below,
     * are the fields fromBean fills from the position config.
     */
    private String positionCode;
    private double positionEcpm;
    private String positionName;
    private int positionType;
    /**
     * Holds the bean's strategy id after fromBean, until setSourceKey replaces it.
     */
    private String sourceKey;
    private String suffix;
    /**
     * Holds the bean's strategy name after fromBean.
     */
    private String summary;
    private String userAgent;
    /**
     * The two sort keys are written only together, by setSortInfo.
     */
    private int sortFirst;
    private int sortSecond;
    private String actionName;
    private String actionTarget;
    private double actionValue;
    private String activityName;
    private int adCount;
    private String adGroup;
    private int adHeight;
    private String adId;
    private int adIndex;
    private String adNameAlt;
    private int adPosition;
    private String adSlotIdAlt;
    private int adSlotType2;
    private String adSource;
    private String adSourceId;
    private String adSourceName;
    private int adSourceType;
    private int adStatus;
    private int adStatus2;
    private String adStyle;
    private String adType;
    private int adWidth;
    private String appId;
    private String appVersion;
    private double bidFloor;
    private int bidMode;
    private double bidPrice;
    private double bidScore;
    private int bidType;
    private String biddingId;
    private String biddingName;
    private String biddingToken;
    private int biddingType;
    private int cacheCount;
    private long cacheExpire;
    private String cacheKey;
    private int cacheState;
    private String channelCode;
    private String channelText;
    private String customAdId;
    private String customPositionId;
    private String deviceIdAlt;
    /**
     * Starts as an empty, mutable list, so getDeviceTagList gives a list to add to from the first
     * call.
     */
    private List<String> deviceTagList = new ArrayList<>();
    private int ecpmLevel;
    private String ecpmSource;
    private int ecpmType;
    private double ecpmValue;
    private long endTimestamp;
    private String errorDetail;
    private int errorFlag;
    private String errorText;
    private long expireTime;
    private String extra;
    private String extraData;
    private double fallbackScore;
    private int fillState;
    private double fillValue;
    private String fragmentName;
    private String groupId;
    private int groupIndex;
    private String groupLabel;
    private int lastIndex;
    private long latency;
    private int loadCount;
    private String loadData;
    private int loadMode;
    private String loadTag;
    private String mediationId;
    private String mediationName;
    private String mimeType;
    private int mode;
    private int offset;
    private String pageId;
    private String pageName;
    private String parentTraceId;
    /**
     * Null until set; getPayload hands back the same JSONObject, so edits to it show in this
     * record.
     */
    private JSONObject payload;
    private String placementName;
    private String placementTag;
    private String platformName;
    private String positionId;
    private double price;
    private int priceLevel;
    private int priority;
    private double ratioValue;
    private double ratioValue2;
    private String region2;
    private int renderState;
    private long renderTime;
    private int requestCount;
    private String requestIdAlt;
    private String requestTag;
    private long requestTime;
    private double resultValue;
    private String sceneId;
    private String sceneName;
    private double score;
    private double scoreOrDefault;
    private String sessionId;
    private int showIndex;
    private int showMode;
    private String showScene;
    private int showState;
    private long showTime;
    private int showTotal;
    private int showType;
    private String sourceId;
    private int sourceType;
    private long startTime;
    private long startTimestamp;
    private String strategyData;
    private String strategyId;
    private String strategyName;
    private String strategyTag;
    private int strategyType;
    /**
     * tagList, tagSet, tagsList and tagsList2 are four separate lists, each starting empty; adding
     * to one leaves the others as they were.
     */
    private List<String> tagList = new ArrayList<>();
    private String tagName;
    private List<String> tagSet = new ArrayList<>();
    private List<String> tagsList = new ArrayList<>();
    private List<String> tagsList2 = new ArrayList<>();
    private long timing;
    private String traceId;
    private String tracker;
    private long usedTime;
    private String userGroup;
    /**
     * A boxed Double, so it stays null until setWeight, and unboxing it while null throws
     * NullPointerException.
     */
    private Double weight;
    private boolean enabled2;
    private boolean reportEnabled;
    private String adPosId;
    private String adPosName;
    private String adPosName2;
    private int adPositionType;
    private String adPositionTypeName;
    private String alias;
    private double amount;
    private String caption;
    private String comment;
    private String configKey;
    private int count;
    private String cpAdPosId;
    private int cursor;
    private String headline;
    private String hint;
    private String label2;
    private String label3;
    private int level;
    private int level2;
    private int maxCount;
    private String posName;
    private int quantity;
    private double scale;
    private String secret2;
    private String slotIndex;
    private String source;
    private String sourceName;
    private String sourceTag;
    private String symbol;
    private String tag;
    /**
     * Both start empty, but setTags and setTags2 swap in the caller's list as given, which may be
     * null.
     */
    private List<String> tags = new ArrayList<>();
    private List<String> tags2 = new ArrayList<>();
    private long timestamp2;
    private String token2;
    /**
     * Separate from positionCode, which fromBean fills from the bean's vAdPosId; setVAdPosId
     * writes only this field.
     */
    private String vAdPosId;
    private String vadPosName;

    public String getActionName() {
        return actionName;
    }

    public String getActionTarget() {
        return actionTarget;
    }

    public double getActionValue() {
        return actionValue;
    }

    public String getActivityName() {
        return activityName;
    }

    public int getAdCount() {
        return adCount;
    }

    public String getAdGroup() {
        return adGroup;
    }

    public int getAdHeight() {
        return adHeight;
    }

    public String getAdId() {
        return adId;
    }

    public int getAdIndex() {
        return adIndex;
    }

    public String getAdNameAlt() {
        return adNameAlt;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public String getAdSlotIdAlt() {
        return adSlotIdAlt;
    }

    public int getAdSlotType2() {
        return adSlotType2;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getAdSourceId() {
        return adSourceId;
    }

    public String getAdSourceName() {
        return adSourceName;
    }

    public int getAdSourceType() {
        return adSourceType;
    }

    public int getAdStatus() {
        return adStatus;
    }

    public int getAdStatus2() {
        return adStatus2;
    }

    public String getAdStyle() {
        return adStyle;
    }

    public String getAdType() {
        return adType;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public double getBidFloor() {
        return bidFloor;
    }

    public int getBidMode() {
        return bidMode;
    }

    /**
     * bidPrice is a field of its own, apart from price, bidFloor, ecpmValue and winnerEcpm.
     */
    public double getBidPrice() {
        return bidPrice;
    }

    public double getBidScore() {
        return bidScore;
    }

    public int getBidType() {
        return bidType;
    }

    public String getBiddingId() {
        return biddingId;
    }

    public String getBiddingName() {
        return biddingName;
    }

    public String getBiddingToken() {
        return biddingToken;
    }

    public int getBiddingType() {
        return biddingType;
    }

    public int getCacheCount() {
        return cacheCount;
    }

    public long getCacheExpire() {
        return cacheExpire;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getCacheState() {
        return cacheState;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getChannelText() {
        return channelText;
    }

    public String getCustomAdId() {
        return customAdId;
    }

    public String getCustomPositionId() {
        return customPositionId;
    }

    public String getDeviceIdAlt() {
        return deviceIdAlt;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getDeviceTagList() {
        return deviceTagList;
    }

    public int getEcpmLevel() {
        return ecpmLevel;
    }

    public String getEcpmSource() {
        return ecpmSource;
    }

    public int getEcpmType() {
        return ecpmType;
    }

    public double getEcpmValue() {
        return ecpmValue;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public int getErrorFlag() {
        return errorFlag;
    }

    public String getErrorText() {
        return errorText;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getExtra() {
        return extra;
    }

    public String getExtraData() {
        return extraData;
    }

    public double getFallbackScore() {
        return fallbackScore;
    }

    public int getFillState() {
        return fillState;
    }

    public double getFillValue() {
        return fillValue;
    }

    public String getFragmentName() {
        return fragmentName;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public String getGroupLabel() {
        return groupLabel;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public long getLatency() {
        return latency;
    }

    public int getLoadCount() {
        return loadCount;
    }

    /**
     * setLoadData and setBidMode sit among the getters but write the fields read by getLoadData
     * and getBidMode.
     */
    public void setLoadData(String loadData) {
        this.loadData = loadData;
    }

    public void setBidMode(int bidMode) {
        this.bidMode = bidMode;
    }

    public String getLoadData() {
        return loadData;
    }

    public int getLoadMode() {
        return loadMode;
    }

    public String getLoadTag() {
        return loadTag;
    }

    public String getMediationId() {
        return mediationId;
    }

    public String getMediationName() {
        return mediationName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getMode() {
        return mode;
    }

    public int getOffset() {
        return offset;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public String getParentTraceId() {
        return parentTraceId;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public String getPlacementName() {
        return placementName;
    }

    public String getPlacementTag() {
        return placementTag;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getPositionId() {
        return positionId;
    }

    public double getPrice() {
        return price;
    }

    public int getPriceLevel() {
        return priceLevel;
    }

    public int getPriority() {
        return priority;
    }

    public double getRatioValue() {
        return ratioValue;
    }

    public double getRatioValue2() {
        return ratioValue2;
    }

    public String getRegion2() {
        return region2;
    }

    public int getRenderState() {
        return renderState;
    }

    public long getRenderTime() {
        return renderTime;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public String getRequestIdAlt() {
        return requestIdAlt;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public double getResultValue() {
        return resultValue;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public double getScore() {
        return score;
    }

    /** The session's bid key (PageLookup.PageInfo.key), once the bid results came in. */
    public String getConfigKey() {
        return configKey;
    }

    /** The highest bid price of the session. */
    public double getScale() {
        return scale;
    }

    /** The source that bid highest. */
    public String getAlias() {
        return alias;
    }

    /**
     * Reads scoreOrDefault, a field apart from score: after setScore(2.5), getScore gives 2.5
     * while this still returns its own value, 0.0 by default.
     */
    public double getScoreOrDefault() {
        return scoreOrDefault;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getShowIndex() {
        return showIndex;
    }

    public int getShowMode() {
        return showMode;
    }

    public String getShowScene() {
        return showScene;
    }

    public int getShowState() {
        return showState;
    }

    public long getShowTime() {
        return showTime;
    }

    public int getShowTotal() {
        return showTotal;
    }

    public int getShowType() {
        return showType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public String getStrategyData() {
        return strategyData;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public String getStrategyName() {
        return strategyName;
    }

    public String getStrategyTag() {
        return strategyTag;
    }

    public int getStrategyType() {
        return strategyType;
    }

    /**
     * The stored list; adding here changes what later readers of this record see.
     */
    public List<String> getTagList() {
        return tagList;
    }

    public String getTagName() {
        return tagName;
    }

    public List<String> getTagSet() {
        return tagSet;
    }

    public List<String> getTagsList() {
        return tagsList;
    }

    public List<String> getTagsList2() {
        return tagsList2;
    }

    public long getTiming() {
        return timing;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getTracker() {
        return tracker;
    }

    public long getUsedTime() {
        return usedTime;
    }

    public String getUserGroup() {
        return userGroup;
    }

    /**
     * Callers unboxing to double must check for null first; a record that never had setWeight
     * called returns null here.
     */
    public Double getWeight() {
        return weight;
    }

    public boolean isEnabled2() {
        return enabled2;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    /**
     * Writes adPosId only; getPositionId, getPositionCode and fromBean's position fields are
     * stored apart.
     */
    public void setAdPosId(String value) {
        this.adPosId = value;
    }

    /**
     * Writes adPosName, not positionName, which getPositionName returns and fromBean fills.
     */
    public void setAdPosName(String value) {
        this.adPosName = value;
    }

    public void setAdPosName2(String value) {
        this.adPosName2 = value;
    }

    /**
     * Writes adPositionType; getPositionType reads positionType, which fromBean fills.
     */
    public void setAdPositionType(int value) {
        this.adPositionType = value;
    }

    public void setAdPositionTypeName(String value) {
        this.adPositionTypeName = value;
    }

    public void setAlias(String value) {
        this.alias = value;
    }

    public void setAmount(double value) {
        this.amount = value;
    }

    /**
     * Writes the field read by getCacheKey; it is apart from cacheInfo and cacheSource.
     */
    public void setCacheKey(String value) {
        this.cacheKey = value;
    }

    public void setCaption(String value) {
        this.caption = value;
    }

    public void setComment(String value) {
        this.comment = value;
    }

    public void setConfigKey(String value) {
        this.configKey = value;
    }

    public void setCount(int value) {
        this.count = value;
    }

    public void setCpAdPosId(String value) {
        this.cpAdPosId = value;
    }

    public void setCursor(int value) {
        this.cursor = value;
    }

    public void setHeadline(String value) {
        this.headline = value;
    }

    public void setHint(String value) {
        this.hint = value;
    }

    public void setLabel2(String value) {
        this.label2 = value;
    }

    public void setLabel3(String value) {
        this.label3 = value;
    }

    public void setLevel(int value) {
        this.level = value;
    }

    public void setLevel2(int value) {
        this.level2 = value;
    }

    public void setMaxCount(int value) {
        this.maxCount = value;
    }

    public void setPosName(String value) {
        this.posName = value;
    }

    /**
     * Writes positionId, which fromBean leaves untouched: a record built from a bean whose
     * vAdPosId is "p1" has getPositionCode() "p1" but getPositionId() null until this runs.
     */
    public void setPositionId(String value) {
        this.positionId = value;
    }

    public void setQuantity(int value) {
        this.quantity = value;
    }

    public void setScale(double value) {
        this.scale = value;
    }

    public void setSecret2(String value) {
        this.secret2 = value;
    }

    public void setSlotIndex(String value) {
        this.slotIndex = value;
    }

    /**
     * Writes both sort keys in one call; passing (2, 5) sets sortFirst to 2 and sortSecond to 5.
     */
    public void setSortInfo(int first, int second) {
        this.sortFirst = first;
        this.sortSecond = second;
    }

    public void setSource(String value) {
        this.source = value;
    }

    public void setSourceName(String value) {
        this.sourceName = value;
    }

    public void setSourceTag(String value) {
        this.sourceTag = value;
    }

    /**
     * Writes sourceType, read by getSourceType; adSourceType and winnerSourceType are separate
     * fields.
     */
    public void setSourceType(int value) {
        this.sourceType = value;
    }

    /**
     * Writes startTime only; getStartTimestamp reads a different field.
     */
    public void setStartTime(long value) {
        this.startTime = value;
    }

    public void setSymbol(String value) {
        this.symbol = value;
    }

    public void setTag(String value) {
        this.tag = value;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show here; passing null
     * replaces the starting empty list with null.
     */
    public void setTags(List<String> value) {
        this.tags = value;
    }

    public void setTags2(List<String> value) {
        this.tags2 = value;
    }

    public void setTimestamp2(long value) {
        this.timestamp2 = value;
    }

    public void setToken2(String value) {
        this.token2 = value;
    }

    /**
     * Writes vAdPosId only; getPositionCode keeps the bean's vAdPosId that fromBean copied.
     */
    public void setVAdPosId(String value) {
        this.vAdPosId = value;
    }

    public void setVadPosName(String value) {
        this.vadPosName = value;
    }

    /**
     * Builds a record from a position config: a null bean yields a record holding only defaults;
     * otherwise seven values are copied and every other field stays at its default.
     */
    public static AdBidResult fromBean(PositionConfigBean bean) {
        AdBidResult config = new AdBidResult();
        if (bean != null) {
            // The bean's vAdPosId goes into positionCode, not into the vAdPosId field, so
            // getPositionCode returns it.
            config.positionCode = bean.getVAdPosId();
            config.positionName = bean.getAdPosName();
            config.positionType = bean.getAdPositionType();
            // The strategy id and name go into sourceKey and summary, read back by getSourceKey
            // and getSummary.
            config.sourceKey = bean.getStgId();
            config.summary = bean.getStgName();
            // The bean's eCPM limit becomes positionEcpm, returned by getPositionEcpm.
            config.positionEcpm = bean.getEcpmLimit();
            // Whether the config came from cache becomes the cached flag, later readable through
            // isCached and replaceable by setCached.
            config.cached = bean.isConfigFromCache();
        }
        return config;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public String getAdPlacement() {
        return adPlacement;
    }

    public String getAdSetName() {
        return adSetName;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public long getCostTime() {
        return costTime;
    }

    public String getDetail() {
        return detail;
    }

    public long getLaunchTime() {
        return launchTime;
    }

    public String getNote() {
        return note;
    }

    /**
     * fromBean's copy of the bean's vAdPosId; null for a record built from a null bean.
     */
    public String getPositionCode() {
        return positionCode;
    }

    /**
     * The bean's eCPM limit after fromBean; 0.0 for a record built from a null bean.
     */
    public double getPositionEcpm() {
        return positionEcpm;
    }

    public String getPositionName() {
        return positionName;
    }

    /**
     * 0 when fromBean got a null bean.
     */
    public int getPositionType() {
        return positionType;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    /**
     * Replaces the strategy id fromBean stored, so calling it after fromBean makes getSourceKey
     * return the new value.
     */
    public void setSourceKey(String value) {
        this.sourceKey = value;
    }

    /**
     * The bean's strategy id from fromBean, unless setSourceKey ran after it.
     */
    public String getSourceKey() {
        return sourceKey;
    }

    public String getSuffix() {
        return suffix;
    }

    /**
     * The bean's strategy name when the record was built by fromBean.
     */
    public String getSummary() {
        return summary;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * True when fromBean saw a cached config or when setCached(true) was the last write.
     */
    public boolean isCached() {
        return cached;
    }

    public void setActive(boolean value) {
        this.active = value;
    }

    public void setCached(boolean value) {
        this.cached = value;
    }

    public void setConfigTag(String value) {
        this.configTag = value;
    }

    public void setEndTime(long value) {
        this.endTime = value;
    }

    public void setExistingRequestCount(int value) {
        this.existingRequestCount = value;
    }

    /**
     * Writes label; label2 and label3 have their own setters.
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Stores the count as given; nothing in this class increments it.
     */
    public void setLoadCount(int value) {
        this.loadCount = value;
    }

    public void setLoadState(String value) {
        this.loadState = value;
    }

    public void setLocked2(boolean value) {
        this.locked2 = value;
    }

    public void setOwnerHash(int value) {
        this.ownerHash = value;
    }

    public void setPremium(boolean value) {
        this.premium = value;
    }

    public void setRequestIndex(int value) {
        this.requestIndex = value;
    }

    public void setRequestSource(String value) {
        this.requestSource = value;
    }

    public void setRetryCount(int value) {
        this.retryCount = value;
    }

    /**
     * Writes sessionId, read by getSessionId; sessionKey is a separate field with its own setter
     * and getter.
     */
    public void setSessionId(String value) {
        this.sessionId = value;
    }

    public void setSessionKey(String value) {
        this.sessionKey = value;
    }

    public void setSlotTag(String value) {
        this.slotTag = value;
    }

    public void setTargetName(String value) {
        this.targetName = value;
    }

    public void setTimestamp(int value) {
        this.timestamp = value;
    }

    public void setVerified(boolean value) {
        this.verified = value;
    }

    public void setVisible(boolean value) {
        this.visible = value;
    }

    /**
     * Writes extras, a field apart from extra and extraData, which getExtra and getExtraData read.
     */
    public void setExtras(String value) {
        this.extras = value;
    }

    /**
     * Writes score only; getScoreOrDefault reads a different field and does not change.
     */
    public void setScore(double value) {
        this.score = value;
    }

    /** How many ads the position's fill load keeps ready. */
    private int batchSize;

    public int getBatchSize() {
        return batchSize;
    }

    /**
     * Stores the ready count described on the field; it reads 0 until set.
     */
    public void setBatchSize(int value) {
        this.batchSize = value;
    }

    public void setLaunchTime(long value) {
        this.launchTime = value;
    }

    public void setWinnerAdType(int value) {
        this.winnerAdType = value;
    }

    public void setWinnerEcpm(double value) {
        this.winnerEcpm = value;
    }

    public void setWinnerSourceId(String value) {
        this.winnerSourceId = value;
    }

    public void setWinnerSourceType(int value) {
        this.winnerSourceType = value;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public void setInstrumentId(String value) {
        this.instrumentId = value;
    }

    public void setLegacyName(String value) {
        this.legacyName = value;
    }

    public void setNameTag(String value) {
        this.nameTag = value;
    }

    public void setRatio(double value) {
        this.ratio = value;
    }

    public void setRemark(String value) {
        this.remark = value;
    }

    /**
     * Accepts null, which makes getWeight return null again.
     */
    public void setWeight(Double value) {
        this.weight = value;
    }

    /** The wait (ms) of the chain the loader was put in when its position's loaders were made (AdLoaderFactory2). */
    private long version;

    public void setVersion(long value) {
        this.version = value;
    }

    private String moduleId;
    private String moduleName;
    /**
     * With loadedTime set on arrival and cachedTime on caching, cachedTime minus loadedTime is how
     * long the ad waited before entering the cache, for example 1200 - 1000 = 200 when both come
     * from the same clock.
     */
    private long loadedTime;
    private long cachedTime;
    private String cacheSource;
    /**
     * False until setPending(true); isPending reports it.
     */
    private boolean pending;

    public void setModuleId(String value) {
        this.moduleId = value;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleName(String value) {
        this.moduleName = value;
    }

    public String getModuleName() {
        return moduleName;
    }

    /** When the ad arrived from its network. */
    public void setLoadedTime(long value) {
        this.loadedTime = value;
    }

    public long getLoadedTime() {
        return loadedTime;
    }

    /** When the loaded ad went into the cache. */
    public void setCachedTime(long value) {
        this.cachedTime = value;
    }

    public long getCachedTime() {
        return cachedTime;
    }

    /** Which cache the ad was taken from. */
    public void setCacheSource(String value) {
        this.cacheSource = value;
    }

    public String getCacheSource() {
        return cacheSource;
    }

    public void setPending(boolean value) {
        this.pending = value;
    }

    public boolean isPending() {
        return pending;
    }
    /**
     * The winner's load time counted from the request's start, as the field describes; a winner
     * arriving 300 ms after the start is stored as 300.
     */
    public long getWinnerLoadTime() {
        return winnerLoadTime;
    }

    public void setWinnerLoadTime(long value) {
        this.winnerLoadTime = value;
    }

    public String getCacheInfo() {
        return cacheInfo;
    }

    /**
     * Shares cacheInfo with applySnapshot, so whichever of the two runs last decides what
     * getCacheInfo returns.
     */
    public void setCacheInfo(String value) {
        this.cacheInfo = value;
    }

    public String getHighEcpmPositionId() {
        return highEcpmPositionId;
    }

    public void setHighEcpmPositionId(String value) {
        this.highEcpmPositionId = value;
    }

    public String getHighEcpmStrategyId() {
        return highEcpmStrategyId;
    }

    public void setHighEcpmStrategyId(String value) {
        this.highEcpmStrategyId = value;
    }

    public String getHighEcpmGroupId() {
        return highEcpmGroupId;
    }

    public void setHighEcpmGroupId(String value) {
        this.highEcpmGroupId = value;
    }

    public String getHighEcpmBatchId() {
        return highEcpmBatchId;
    }

    public void setHighEcpmBatchId(String value) {
        this.highEcpmBatchId = value;
    }

    /**
     * Subtract this from SystemClock.uptimeMillis() to get the load's age; a start at 10000 read
     * at 10350 is 350 ms old.
     */
    public long getUptime() {
        return uptime;
    }

    public void setUptime(long value) {
        this.uptime = value;
    }

    /** The loaded ad's app and text, as the network describes it (KS fillAppInfo / setExtras). */
    private String appName;
    private String corporationName;
    private String appPackageName;
    private String description;
    private String value;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCorporationName(String corporationName) {
        this.corporationName = corporationName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAppName() {
        return appName;
    }

    public String getDescription() {
        return description;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * False until setTagMatched(true) runs.
     */
    private boolean tagMatched;

    /** What was on screen when the ad showed or was clicked (AdCacheManager's snapshot). */
    public void applySnapshot(String snapshot) {
        // Stores the snapshot through setCacheInfo, so getCacheInfo returns it and any slot record
        // id held there before is replaced.
        setCacheInfo(snapshot);
    }

    public void setTagMatched(boolean tagMatched) {
        this.tagMatched = tagMatched;
    }

    /** The CSJ ad's media info (its extra JSON and SDK): network name, class, region, remark and plugin version. */
    private String adnName;
    private String sourceCode;
    private String locale;
    private String note2;
    private String accountName;

    public void setAdnName(String adnName) {
        this.adnName = adnName;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setNote2(String note2) {
        this.note2 = note2;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /** The network's own ids of the loaded ad, read off its ad object (Baidu's parseBidInfo) or its bid request. */
    private String sdk;
    private String qimeiId;
    private String pid;
    private String bidParams;

    /**
     * Writes the appId field declared among the earlier fields, so getAppId returns this value.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Writes adType, the String field that getAdType returns.
     */
    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public void setQimeiId(String qimeiId) {
        this.qimeiId = qimeiId;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setBidParams(String bidParams) {
        this.bidParams = bidParams;
    }

    /** The GDT ad's app channel, SDK and plugin versions and the user id it was asked for (reportBidToSdk). */
    private String channel;
    private String sdkVersion;
    private String pluginVersion;
    private String userId;

    /**
     * Writes channel, a field apart from channelCode and channelText, which getChannelCode and
     * getChannelText read.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setPluginVersion(String pluginVersion) {
        this.pluginVersion = pluginVersion;
    }

    /**
     * Writes userId; userAgent and userGroup are separate fields.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
