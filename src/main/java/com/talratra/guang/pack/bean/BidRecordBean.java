package com.talratra.guang.pack.bean;

/**
 * The best bid a network's ad template got in a session: kept a day, and sent with the next bid request of that
 * template (price and whether it was shown).
 */
public class BidRecordBean {
    public String sessionId;
    public String sourceSessionId;
    public String sourceType;
    public String requestId;
    public int templateId;
    public double ecpm;
    public String biddingToken;
    public boolean isOptimize;
    public long requestTime;
    public boolean isShowed;

    public BidRecordBean() {
    }

    public BidRecordBean(String sessionId, String sourceSessionId, String sourceType, String requestId, int templateId,
                         double ecpm, String biddingToken, boolean isOptimize, long requestTime) {
        this.sessionId = sessionId;
        this.sourceSessionId = sourceSessionId;
        this.sourceType = sourceType;
        this.requestId = requestId;
        this.templateId = templateId;
        this.ecpm = ecpm;
        this.biddingToken = biddingToken;
        this.isOptimize = isOptimize;
        this.requestTime = requestTime;
    }
}
