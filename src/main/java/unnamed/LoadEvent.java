package unnamed;

/** A load's report record: position, trace, the answering source and the load type (0 network, 1 memory, 2 disk/preload, 3 high eCPM, 4 fill). */
public class LoadEvent {
    private String positionId;
    private String traceId;
    private String adSource;
    private int loadType;
    private final long time = System.currentTimeMillis();

    public String getPositionId() { return positionId; }
    public void setPositionId(String positionId) { this.positionId = positionId; }
    public String getTraceId() { return traceId; }
    public void setTraceId(String traceId) { this.traceId = traceId; }
    public String getAdSource() { return adSource; }
    public void setAdSource(String adSource) { this.adSource = adSource; }
    public int getLoadType() { return loadType; }
    public void setLoadType(int loadType) { this.loadType = loadType; }
    public long getTime() { return time; }
}
