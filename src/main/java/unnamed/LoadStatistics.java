package unnamed;

import android.os.SystemClock;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** One load manager's load record: the trace and start of the current load, its tag, and the positions it used. */
public class LoadStatistics {
    private String traceId;
    private long startUptime;
    private String loadTag;
    private String vAdPosId;
    private String stgId;
    private int loadCount;
    private int positionCount;

    /** A load starts for the position under the trace id. */
    public void onLoadStart(PositionConfigBean bean, String traceId) {
        this.traceId = traceId;
        this.startUptime = SystemClock.uptimeMillis();
        loadCount++;
        recordPosition(bean);
    }

    public void setLoadTag(String loadTag) {
        this.loadTag = loadTag;
    }

    /** The position (and strategy) the current load goes through. */
    public void recordPosition(PositionConfigBean bean) {
        if (bean == null) {
            return;
        }
        vAdPosId = bean.getVAdPosId();
        stgId = bean.getStgId();
        positionCount++;
    }

    public String getTraceId() { return traceId; }
    public long getStartUptime() { return startUptime; }
    public String getLoadTag() { return loadTag; }
    public String getVAdPosId() { return vAdPosId; }
    public String getStgId() { return stgId; }
    public int getLoadCount() { return loadCount; }
    public int getPositionCount() { return positionCount; }

    @Override
    public String toString() {
        return "loads=" + loadCount + " positions=" + positionCount + " trace=" + traceId + " pos=" + vAdPosId
                + " stg=" + stgId + " tag=" + loadTag;
    }
}
