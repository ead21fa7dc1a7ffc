package unnamed;

/** Per-request options of a load: a tag for the statistics and whether cached results may be reused. */
public class RequestConfig {
    private String loadTag;
    private boolean forceRefresh;

    public RequestConfig() {
    }

    public RequestConfig(String loadTag, boolean forceRefresh) {
        this.loadTag = loadTag;
        this.forceRefresh = forceRefresh;
    }

    public String getLoadTag() { return loadTag; }
    public void setLoadTag(String loadTag) { this.loadTag = loadTag; }
    public boolean isForceRefresh() { return forceRefresh; }
    public void setForceRefresh(boolean forceRefresh) { this.forceRefresh = forceRefresh; }
}
