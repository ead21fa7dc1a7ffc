package unnamed;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import androidx.annotation.Nullable;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadManager {
    private static final int FLAG_16 = 16;
    private static final int FLAG_4 = 4;
    private static final int FLAG_64 = 64;
    private static final int FLAG_2048 = 2048;
    private static final int FLAG_256 = 256;
    private static final int FLAG_1024 = 1024;
    private static final int FLAG_2 = 2;
    private static final int FLAG_128 = 128;
    private static final int FLAG_32 = 32;
    private static final int FLAG_1 = 1;
    private static final int FLAG_8 = 8;
    private static final int FLAG_512 = 512;
    @Deprecated
    public static final String LEGACY_TAG = StringDecoder.decode("");
    public static long defaultTimeoutMs = 5000L;
    private static final LoadQueue LOAD_QUEUE = new LoadQueue();
    private int adPositionType;
    private long lastEventTime;
    private LoadTask loadTask;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmConfigItem;
    private AdLoader currentLoader;
    private long requestTime;
    public String requestId;
    private String lastTraceId;
    private String adPositionTypeName;
    private long loadStartUptime;
    private AdLoadListener adListener;
    private PositionStats positionStats;
    private boolean loadStarted;
    private String vAdPosId;
    private final AtomicBoolean finished = new AtomicBoolean();
    private Context context;
    private final String sceneId;
    private final String positionId;
    private RequestConfig requestConfig;
    private AdWorker worker;
    private String logTag;
    private final AtomicBoolean loadRequested;
    private final LoadStatistics loadStatistics;

    /**
     * Starts loading for the given position: reuses a shared or already loaded loader where
     * possible, otherwise submits a new load request to the scheduler.
     */
    private void loadInternal(@Nullable PositionConfigBean bean, String traceId) {
        long currentTimeMillis = System.currentTimeMillis();
        loadStartUptime = SystemClock.uptimeMillis();
        boolean z = false;
        int bidStrategyType;
        if (bean != null) {
            bidStrategyType = bean.getBidStrategyType();
        } else {
            bidStrategyType = 0;
        }
        AdLog.info(logTag,
                StringDecoder.decode("") + getDisplayName()
                + StringDecoder.decode("")
                + LoadTaskRequest.strategyName(bidStrategyType));
        lastTraceId = traceId;
        if (isSharedLoadMode()) {
            LoadEvent event = new LoadEvent();
            event.setPositionId(positionId);
            event.setTraceId(traceId);
            LoadEventReporter.report(event);
            if (bean != null) {
                vAdPosId = bean.getVAdPosId();
                adPositionType = bean.getAdPositionType();
                adPositionTypeName = bean.getAdPositionTypeName();
                loadStatistics.onLoadStart(bean, traceId);
                requestId = createRequestId();
                if (!TextUtils.isEmpty(vAdPosId)) {
                    if (SharedLoadRegistry.getInstance().joinPending(vAdPosId, this)) {
                        AdLog.debug(logTag,
                                positionId + " " + vAdPosId
                                + StringDecoder.decode(""));
                        long l = System.currentTimeMillis() - currentTimeMillis;
                        if (l > 1745567732304L) {
                            System.out.println(l + "");
                        }
                        return;
                    }
                    AdLog.debug(logTag,
                            positionId + " " + vAdPosId
                            + StringDecoder.decode(""));
                }
            }
            if (!loadRequested.compareAndSet(false, true)) {
                AdLog.warn(logTag,
                        StringDecoder.decode(""));
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1745567732304L) {
                    System.out.println(l + "");
                }
                return;
            }
            if (!isForceReload()) {
                AdLoader loader = getLoadedLoader();
                if (loader != null && !loader.isLoadFailed() && !isLoaderInvalid(bean, loader)
                        && !LoaderChecks.isConsumed(loader)) {
                    AdLog.warn(logTag,
                            StringDecoder.decode(""));
                    AdLoadListener listener = adListener;
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1745567732304L) {
                        System.out.println(l + "");
                    }
                    return;
                }
            }
            String loadTag = getRequestConfig() != null ? getRequestConfig().getLoadTag()
                    : null;
            loadStatistics.setLoadTag(loadTag);
            if (bean != null) {
                vAdPosId = bean.getVAdPosId();
                adPositionType = bean.getAdPositionType();
                adPositionTypeName = bean.getAdPositionTypeName();
                AdLoader loader = findCachedLoader(bean, false);
                if (loader != null && !isLoaderInvalid(bean, loader)) {
                    startSharedLoader(bean, loader, traceId);
                    if (!LoadTaskRequest.isParallelStrategy(bidStrategyType)) {
                        LoadTaskRequest request = LoadTaskRequest.newBuilder().sceneId(sceneId)
                                .positionId(positionId)
                                .adPositionType(adPositionType).traceId(traceId)
                                .ecpmThreshold(getEcpmThreshold())
                                .loadCount(getLoadCount())
                                .bidStrategyType(bidStrategyType).build();
                        LoadScheduler.getInstance(context).submit(request);
                    }
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1745567732304L) {
                        System.out.println(l + "");
                    }
                    return;
                }
            }
        }
        if (isCachedLoaderMode() && bean != null) {
            vAdPosId = bean.getVAdPosId();
            adPositionType = bean.getAdPositionType();
            adPositionTypeName = bean.getAdPositionTypeName();
            requestId = createRequestId();
            AdLoader loader = currentLoader;
            if (loader != null) {
                attachLoader(bean, loader);
                AdLog.debug(logTag,
                        positionId + " " + vAdPosId
                        + StringDecoder.decode(""));
            }
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1745567732304L) {
                System.out.println(l + "");
            }
            return;
        }
        if (isPreloadMode() && bean != null) {
            vAdPosId = bean.getVAdPosId();
            AdLoader loader = findCachedLoader(bean, true);
            if (loader != null && !isLoaderInvalid(bean, loader)) {
                AdLog.info(logTag,
                        positionId + " " + vAdPosId
                        + StringDecoder.decode(""));
                loadStatistics.recordPosition(bean);
                AdLoadListener listener = adListener;
                if (listener != null) {
                    listener.onAdLoaded();
                }
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1745567732304L) {
                    System.out.println(l + "");
                }
                return;
            }
        }
        AdLog.debug(logTag,
                StringDecoder.decode("") + positionId
                + StringDecoder.decode(""));
        getLoadRecord(traceId).setStartTime(SystemClock.uptimeMillis());
        if (bean != null) {
            adPositionType = bean.getAdPositionType();
        } else {
            adPositionType = 0;
        }
        LoadTaskRequest.Builder builder = LoadTaskRequest.newBuilder()
                .sceneId(sceneId).positionId(positionId)
                .adPositionType(adPositionType).traceId(traceId)
                .ecpmThreshold(getEcpmThreshold())
                .loadCount(getLoadCount())
                .bidStrategyType(bidStrategyType)
                .callback(new LoadCallback(this, traceId));
        RequestConfig config = requestConfig;
        LoadTaskRequest request = builder.forceRefresh(config != null && config.isForceRefresh() ? true
                : z).build();
        LoadScheduler.getInstance(context).submit(request);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567732304L) {
            System.out.println(l + "");
        }
    }

    public static String accessSceneId(AdLoadManager manager) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = manager.sceneId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567732305L) {
            System.out.println(l + "");
        }
        return s;
    }

    public static Context accessContext(AdLoadManager manager) {
        long currentTimeMillis = System.currentTimeMillis();
        Context context = manager.context;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567732305L) {
            System.out.println(l + "");
        }
        return context;
    }

    private void startSharedLoader(PositionConfigBean bean, AdLoader loader, String traceId) {
        long currentTimeMillis = System.currentTimeMillis();
        LoadTaskParams params = new LoadTaskParams();
        params.setManager(this);
        params.setPositionId(positionId);
        params.setListener(adListener);
        params.setContext(context);
        params.setRequestConfig(requestConfig);
        params.setStgId(bean.getStgId());
        params.setAdPositionType(bean.getAdPositionType());
        params.setTraceId(traceId);
        params.setLoadMode(loader.getLoadMode() == 0 ? 0 : 1);
        AdLoadManager owner = loader.getOwnerManager();
        if (owner != null) {
            owner.loadStarted = true;
            if (!owner.isHighEcpmLoad() && !owner.isFillLoad()) {
                if (bean.isLocalCacheConfig()) {
                    loader.getStatBean()
                            .setCacheSource(StringDecoder.decode(""));
                } else {
                    loader.getStatBean()
                            .setCacheSource(StringDecoder.decode(""));
                }
            } else if (owner.isFillLoad()) {
                loader.getStatBean().setModuleId(bean.getModuleId());
                loader.getStatBean().setModuleName(bean.getModuleName());
                loader.getStatBean().setAdPosName(bean.getAdPosName());
                loader.getStatBean().setAdPositionType(bean.getAdPositionType());
                loader.getStatBean().setAdPositionTypeName(bean.getAdPositionTypeName());
            }
        }
        loadTask = LoadTaskFactory.create(params, loader);
        loadStarted = true;
        appendTrace(StringDecoder.decode("")
                + loader.getSource().getSourceType());
        appendTrace(StringDecoder.decode("")
                + loader.getLoadMode());
        appendTrace(StringDecoder.decode("")
                + loader.getPriority());
        appendTrace(StringDecoder.decode(""));
        appendTrace(StringDecoder.decode("")
                + loader.getWeight());
        loadStatistics.recordPosition(bean);
        loadTask.start();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567732304L) {
            System.out.println(l + "");
        }
    }

    /** Sets the event's load type from this manager's current load mode. */
    private void applyLoadType(LoadEvent event, ResponseInfo response) {
        long currentTimeMillis = System.currentTimeMillis();
        event.setAdSource(response.getAdSource());
        if (isHighEcpmLoad()) {
            event.setLoadType(3);
        } else if (isFillLoad()) {
            event.setLoadType(4);
        } else if (!isCacheLoad() && !isPreload()) {
            event.setLoadType(0);
        } else if (isMemoryCacheHit()) {
            event.setLoadType(1);
        } else if (isDiskCacheHit()) {
            event.setLoadType(2);
        } else if (isPreloadHit()) {
            event.setLoadType(2);
        } else {
            event.setLoadType(0);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567732304L) {
            System.out.println(l + "");
        }
    }
}
