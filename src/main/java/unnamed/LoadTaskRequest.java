package unnamed;

/** One request to load a position's ad config: who asks (scene, position), how (strategy, threshold, count), and whom to answer. */
public final class LoadTaskRequest {
    private final String sceneId;
    private final String positionId;
    private final int adPositionType;
    private final String traceId;
    private final double ecpmThreshold;
    private final int loadCount;
    private final int bidStrategyType;
    private final boolean forceRefresh;
    private final AdEventListener2 callback;

    private LoadTaskRequest(Builder b) {
        sceneId = b.sceneId;
        positionId = b.positionId;
        adPositionType = b.adPositionType;
        traceId = b.traceId;
        ecpmThreshold = b.ecpmThreshold;
        loadCount = b.loadCount;
        bidStrategyType = b.bidStrategyType;
        forceRefresh = b.forceRefresh;
        callback = b.callback;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** The strategy's name for the log (same table as AppConfig3's types). */
    public static String strategyName(int bidStrategyType) {
        return AppConfig3.labelForType(bidStrategyType);
    }

    /** Strategy 1 loads the bidding sources in parallel with the waterfall. */
    public static boolean isParallelStrategy(int bidStrategyType) {
        return AppConfig3.isTypeOneValue(bidStrategyType);
    }

    public String getSceneId() { return sceneId; }
    public String getPositionId() { return positionId; }
    public int getAdPositionType() { return adPositionType; }
    public String getTraceId() { return traceId; }
    public double getEcpmThreshold() { return ecpmThreshold; }
    public int getLoadCount() { return loadCount; }
    public int getBidStrategyType() { return bidStrategyType; }
    public boolean isForceRefresh() { return forceRefresh; }
    public AdEventListener2 getCallback() { return callback; }

    public static final class Builder {
        private String sceneId;
        private String positionId;
        private int adPositionType;
        private String traceId;
        private double ecpmThreshold;
        private int loadCount = 1;
        private int bidStrategyType;
        private boolean forceRefresh;
        private AdEventListener2 callback;

        private Builder() {
        }

        public Builder sceneId(String v) { sceneId = v; return this; }
        public Builder positionId(String v) { positionId = v; return this; }
        public Builder adPositionType(int v) { adPositionType = v; return this; }
        public Builder traceId(String v) { traceId = v; return this; }
        public Builder ecpmThreshold(Double v) { ecpmThreshold = v != null ? v : 0; return this; }
        public Builder loadCount(int v) { loadCount = v; return this; }
        public Builder bidStrategyType(int v) { bidStrategyType = v; return this; }
        public Builder forceRefresh(boolean v) { forceRefresh = v; return this; }
        public Builder callback(AdEventListener2 v) { callback = v; return this; }

        public LoadTaskRequest build() {
            return new LoadTaskRequest(this);
        }
    }
}
