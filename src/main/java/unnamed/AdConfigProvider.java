/*
 * Holds the state of one ad request as plain private fields with no logic of their own: each
 * setter stores its value unchanged and each getter returns what is stored, with no checks,
 * conversion or synchronization. A field no call has written reads as the Java default: 0 for
 * numbers, false for flags, null for String and Long. Writes made on one thread are not guaranteed
 * visible on another without outside synchronization.
 */
package unnamed;

/**
 * The record of one ad request of a position, kept by its AdSlotController: ids, source, strategy, timing and
 * state, read by the ad reports.
 */
public class AdConfigProvider {
    /**
     * Stored as a double, so an integer id is exact only up to 2^53; for example 9007199254740993
     * is kept as 9007199254740992, and a caller converting it back to long gets the rounded value.
     */
    private double adSourceId;
    private int chainResult;
    private String crowdId;
    private int errorCode;
    private String errorMessage;
    private String extraInfo;
    /**
     * Boxed, unlike loadStartTime: it reads as null until set, and unboxing that null into a long
     * throws NullPointerException.
     */
    private Long firstLoadTime;
    private int lastPriority;
    private long loadStartTime;
    /**
     * loaded and ready are independent flags; setting one never changes the other.
     */
    private boolean loaded;
    private int mode;
    private String origin;
    /**
     * positionId, positionName, virtualPositionId and virtualPositionName are four independent
     * fields; setting an id leaves its name as it was.
     */
    private String positionId;
    private String positionName;
    private int positionType;
    private String positionTypeName;
    private double ratio;
    private boolean ready;
    private String referenceCode;
    private String requestId;
    private String requestKey;
    private long requestStartTime;
    private int resultCode;
    /**
     * Boxed as well, so getSlotKey returns null until setSlotKey stores a value, and callers that
     * unbox it must check for null first.
     */
    private Long slotKey;
    /**
     * state and status are separate ints, as are resultCode, chainResult and walkResult; each
     * setter writes only its own field.
     */
    private int state;
    private int status;
    /**
     * strategyId and strategyName are set by separate calls, so a reader may see a new id beside
     * the previous name when only one of the two setters was called.
     */
    private String strategyId;
    private String strategyName;
    private int strategyType;
    /**
     * timeoutMillis (long) and timeoutValue (int) are kept apart; neither setter converts into or
     * copies to the other.
     */
    private long timeoutMillis;
    private int timeoutValue;
    private String virtualPositionId;
    private String virtualPositionName;
    private int walkResult;
    private double weight;
    private String adSlotId;
    private String adSourceList;
    private String appId;
    private int cacheSize;
    private String channelName;
    private String configSource;
    private int configType;
    private String configVersion;
    /**
     * Independent of requestId and requestKey: setRequestId does not update it, so the two ids can
     * differ.
     */
    private String currentRequestId;
    private String customAppId;
    private String customPlatformKey;
    private String extraKey;
    private String fallbackKey;
    private int loadCount;
    private long loadEndTime;
    private int loadState;
    /**
     * Stored as given, not computed from loadStartTime and loadEndTime; it stays 0 until
     * setLoadTime is called, whatever the two ends hold.
     */
    private long loadTime;
    private String pendingKey;
    private String platformKey;
    private int platformType;
    private String recordId;
    private long remainingTime;
    private int requestMode;
    private String requestScene;
    private String requestSource;
    private int requestState;
    private long requestTime;
    private int requestType;
    /**
     * retryCount and retryTimes are separate counters; nothing in this class increments either,
     * they only hold what is stored.
     */
    private int retryCount;
    private int retryTimes;
    private String sessionValue;
    private String sourceText;
    private int statusCode;
    private String statusKey;
    private String statusValue;
    private String timeKey;
    private int timeoutType;

    public String getAdSlotId() {
        return adSlotId;
    }

    public double getAdSourceId() {
        return adSourceId;
    }

    public String getAdSourceList() {
        return adSourceList;
    }

    public String getAppId() {
        return appId;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getConfigSource() {
        return configSource;
    }

    public int getConfigType() {
        return configType;
    }

    public String getConfigVersion() {
        return configVersion;
    }

    public String getCurrentRequestId() {
        return currentRequestId;
    }

    public String getCustomAppId() {
        return customAppId;
    }

    public String getCustomPlatformKey() {
        return customPlatformKey;
    }

    public String getExtraKey() {
        return extraKey;
    }

    public String getFallbackKey() {
        return fallbackKey;
    }

    public Long getFirstLoadTime() {
        return firstLoadTime;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public long getLoadEndTime() {
        return loadEndTime;
    }

    public long getLoadStartTime() {
        return loadStartTime;
    }

    public int getLoadState() {
        return loadState;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public int getMode() {
        return mode;
    }

    public String getPendingKey() {
        return pendingKey;
    }

    public String getPlatformKey() {
        return platformKey;
    }

    public int getPlatformType() {
        return platformType;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRequestKey() {
        return requestKey;
    }

    public int getRequestMode() {
        return requestMode;
    }

    public String getRequestScene() {
        return requestScene;
    }

    public String getRequestSource() {
        return requestSource;
    }

    public int getRequestState() {
        return requestState;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public int getRequestType() {
        return requestType;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getRetryTimes(int key) {
        return retryTimes;
    }

    public String getSessionValue() {
        return sessionValue;
    }

    public Long getSlotKey() {
        return slotKey;
    }

    public String getSourceText() {
        return sourceText;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusKey() {
        return statusKey;
    }

    public String getStatusValue() {
        return statusValue;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public String getStrategyName() {
        return strategyName;
    }

    public String getTimeKey() {
        return timeKey;
    }

    public int getTimeoutType() {
        return timeoutType;
    }

    /**
     * Accepts any double unchecked, including NaN and negative values, which the getter then
     * returns as they are.
     */
    public void setAdSourceId(double value) {
        this.adSourceId = value;
    }

    public void setChainResult(int value) {
        this.chainResult = value;
    }

    public void setCrowdId(String value) {
        this.crowdId = value;
    }

    public void setErrorCode(int value) {
        this.errorCode = value;
    }

    public void setErrorMessage(String value) {
        this.errorMessage = value;
    }

    public void setExtraInfo(String value) {
        this.extraInfo = value;
    }

    /**
     * Passing null clears the stored time, after which getFirstLoadTime returns null again.
     */
    public void setFirstLoadTime(Long value) {
        this.firstLoadTime = value;
    }

    public void setLastPriority(int value) {
        this.lastPriority = value;
    }

    /**
     * Kept separate from requestStartTime; the two are written by different setters and nothing
     * here relates one to the other.
     */
    public void setLoadStartTime(long value) {
        this.loadStartTime = value;
    }

    public void setLoaded(boolean value) {
        this.loaded = value;
    }

    public void setMode(int value) {
        this.mode = value;
    }

    public void setOrigin(String value) {
        this.origin = value;
    }

    public void setPositionId(String value) {
        this.positionId = value;
    }

    public void setPositionName(String value) {
        this.positionName = value;
    }

    public void setPositionType(int value) {
        this.positionType = value;
    }

    public void setPositionTypeName(String value) {
        this.positionTypeName = value;
    }

    public void setRatio(double value) {
        this.ratio = value;
    }

    public void setReady(boolean value) {
        this.ready = value;
    }

    public void setReferenceCode(String value) {
        this.referenceCode = value;
    }

    /**
     * Writes only requestId; currentRequestId and requestKey keep their own values.
     */
    public void setRequestId(String value) {
        this.requestId = value;
    }

    public void setRequestKey(String value) {
        this.requestKey = value;
    }

    public void setRequestStartTime(long value) {
        this.requestStartTime = value;
    }

    public void setResultCode(int value) {
        this.resultCode = value;
    }

    /**
     * Accepts null without a check, which getSlotKey then returns.
     */
    public void setSlotKey(Long value) {
        this.slotKey = value;
    }

    public void setState(int value) {
        this.state = value;
    }

    public void setStatus(int value) {
        this.status = value;
    }

    public void setStrategyId(String value) {
        this.strategyId = value;
    }

    public void setStrategyName(String value) {
        this.strategyName = value;
    }

    public void setStrategyType(int value) {
        this.strategyType = value;
    }

    public void setTimeoutMillis(long value) {
        this.timeoutMillis = value;
    }

    public void setTimeoutValue(int value) {
        this.timeoutValue = value;
    }

    public void setVirtualPositionId(String value) {
        this.virtualPositionId = value;
    }

    public void setVirtualPositionName(String value) {
        this.virtualPositionName = value;
    }

    public void setWalkResult(int value) {
        this.walkResult = value;
    }

    public void setWeight(double value) {
        this.weight = value;
    }
}
