package unnamed;

import android.os.SystemClock;

/**
 * The parameters a load request starts with (AdLoadManager.setRequestParams): the cached ad it may take over
 * (position, network, price, session, format) and, for a high-eCPM pool, the pool's ids. Its start time is when
 * it was made.
 */
public class AdInfo4 {
    private final long requestStartTime = SystemClock.elapsedRealtime();
    private String positionId;
    private String sourceName;
    private Double ecpm;
    private String sessionId;
    private int adType;
    /** The high-eCPM pool ids; a request taken over from the cache has none. */
    private String highEcpmPositionId;
    private String highEcpmStrategyId;
    private String highEcpmGroupId;
    private String highEcpmBatchId;

    public long getRequestStartTime() {
        return requestStartTime;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /** The price of the ad this request takes over, or null when there is none. */
    public Double getValue() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getHighEcpmPositionId() {
        return highEcpmPositionId;
    }

    public String getHighEcpmStrategyId() {
        return highEcpmStrategyId;
    }

    public String getHighEcpmGroupId() {
        return highEcpmGroupId;
    }

    public String getHighEcpmBatchId() {
        return highEcpmBatchId;
    }
}
