package com.talratra.guang.adcore.ad.material.repo.db;

import java.util.Calendar;

/**
 * One ad creative that was shown: which creative (sourceId) of which ad position (placementId) in which session,
 * and when, so that the same creative is not shown twice in a day.
 */
public class MaterialInfo {
    public int id;
    public String sessionId;
    public String sourceId;
    public String requestId;
    public String placementId;
    public long insertTime;
    public long insertDayInYear;

    /** The key of one ad position's session: one creative record per key. */
    public static String getSessionId(String placementId, String sessionId) {
        return placementId + "_" + sessionId;
    }

    public static MaterialInfo createInstance(String sessionId, String sourceId, String placementId) {
        return createInstance(sessionId, sourceId, placementId, System.currentTimeMillis());
    }

    public static MaterialInfo createInstance(String sessionId, String sourceId, String placementId, long insertTime) {
        MaterialInfo info = new MaterialInfo();
        info.sessionId = sessionId;
        info.sourceId = sourceId;
        info.placementId = placementId;
        info.requestId = getSessionId(placementId, sessionId);
        info.insertTime = insertTime;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(insertTime);
        info.insertDayInYear = calendar.get(Calendar.DAY_OF_YEAR);
        return info;
    }

    public String getUniqueId() {
        return getSessionId(placementId, sessionId);
    }

    public String getRequestId() {
        return requestId;
    }
}
