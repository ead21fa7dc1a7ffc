package unnamed;

import android.content.Context;

/** What a load task needs to start one loader for a position: the manager, its chain, the request and its trace. */
public class LoadTaskParams {
    private AdLoadManager manager;
    private String positionId;
    private AbstractAdChain listener;
    private Context context;
    private RequestConfig requestConfig;
    private String stgId;
    private int adPositionType;
    private String traceId;
    /** 0: the loader loads for this request; 1: it comes loaded (cache or preload) and is only bound. */
    private int loadMode;

    public AdLoadManager getManager() { return manager; }
    public void setManager(AdLoadManager manager) { this.manager = manager; }
    public String getPositionId() { return positionId; }
    public void setPositionId(String positionId) { this.positionId = positionId; }
    public AbstractAdChain getListener() { return listener; }
    public void setListener(AbstractAdChain listener) { this.listener = listener; }
    public Context getContext() { return context; }
    public void setContext(Context context) { this.context = context; }
    public RequestConfig getRequestConfig() { return requestConfig; }
    public void setRequestConfig(RequestConfig requestConfig) { this.requestConfig = requestConfig; }
    public String getStgId() { return stgId; }
    public void setStgId(String stgId) { this.stgId = stgId; }
    public int getAdPositionType() { return adPositionType; }
    public void setAdPositionType(int adPositionType) { this.adPositionType = adPositionType; }
    public String getTraceId() { return traceId; }
    public void setTraceId(String traceId) { this.traceId = traceId; }
    public int getLoadMode() { return loadMode; }
    public void setLoadMode(int loadMode) { this.loadMode = loadMode; }
}
