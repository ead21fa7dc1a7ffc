package unnamed;

import lombok.Data;

/**
 * 广告会话状态
 */
@Data
public class SessionState {
    private long timestamp;
    private long duration;
    private int index;
    private int level;
    private String title;
    private AdBidResult profile = new AdBidResult();
    private volatile boolean active;
    private boolean enabled;
    private boolean visible;
    private int count;
    /** Whether the session's result was already taken (shown or reported) once. */
    private boolean handled;
    /** Whether the chain's report is still owed when the result is handled. */
    private boolean chainReportPending = true;

    /** Uptime (ms) at which the session's request started. */
    public void setStartTime(long uptime) {
        timestamp = uptime;
    }

    public long getStartUptime() {
        return timestamp;
    }

    /** How many requests this session has made (AdLoadManager.incrementCounter). */
    public int getRequestIndex() {
        return index;
    }

    /** How many retries this session has made (AdLoadManager.incrementLevel). */
    public int getRetryCount() {
        return level;
    }

    /** How many requests were already under way for the slot (AdLoadManager.updateSlotState). */
    public int getExistingRequestCount() {
        return count;
    }

    /** Which list (plate) the request was served from. */
    public String getRequestSource() {
        return title;
    }

    /** The session's bid/report record. */
    public AdBidResult getPositionConfig() {
        return profile;
    }

    public boolean needsChainReport() {
        return chainReportPending;
    }

    public void setNeedsChainReport(boolean pending) {
        chainReportPending = pending;
    }
}
