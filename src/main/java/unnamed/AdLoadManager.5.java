package unnamed;
import android.content.Context;
import android.os.Handler;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadManager {

    @Deprecated
    public static final String EMPTY = StringDecoder.decode("");

    public static long loadTimeoutMillis = 5_000L;

    private static final int FLAG_BANNER = 1 << 2;
    private static final int FLAG_FAILED = 1 << 7;
    private static final int FLAG_RETRY = 1 << 9;
    private static final int FLAG_CLOSED = 1 << 5;
    private static final int FLAG_LOADED = 1 << 1;

    private static final int FLAG_PAUSED = 1 << 3;
    private static final int FLAG_ACTIVE = 1 << 0;

    private AdLoader currentLoader;
    private AbstractAdChain adListener;

    private AdEventListener2 adStrategy;

    private final AdSlotController adEventHelper;
    private final Handler mainHandler;
    private final AtomicBoolean isReleased;

    private AdContainer statsReporter;
    private long timeoutMillis;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmConfigItem;

    private long requestStartMillis;
    private long expireTime;
    private final String adPosName2;

    private AdTask listener;

    private String adPositionId;
    private AdLoader activeLoader = null;

    public String adPosName;

    private boolean canUseCache;

    private String adTag;
    private final Map<String, SessionState> loaderCache = new ConcurrentHashMap<>();

    private String logTag;
    private static final PropertyStore sharedStore = new PropertyStore();

    private List<AdListener> callbacks = new CopyOnWriteArrayList<>();
    private Context context;

    public volatile boolean adLoaded;
    private static final int FLAG_CACHE_EXPIRED = 1 << 11;
    private static final int FLAG_CLICKED2 = 1 << 10;
    private boolean isDestroyed;
    private void buildAdRequest(PositionConfigBean positionConfig, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        ConfigSnapshot adRequest = new ConfigSnapshot();
        adRequest.setManager(this);
        adRequest.setTitle(adPosName2);
        adRequest.setListener(listener);
        adRequest.setContext(context);
        adRequest.setStatsReporter(statsReporter);
        adRequest.setSummary(positionConfig.getStgId());
        adRequest.setIndex(positionConfig.getAdPositionType());
        adRequest.setOffset(loader.getLoadType() == 0 ? 0 : 1);
        adRequest.setNote(loader.getNote());

        adListener = AdChainLoader.createAndLoad(adRequest, loader);

        appendLog(StringDecoder.decode("") + loader.getAdSource().getSourceName());
        appendLog(StringDecoder.decode("") + loader.getLoadType());
        appendLog(StringDecoder.decode("") + loader.getPositionId());
        appendLog(StringDecoder.decode(""));
        appendLog(StringDecoder.decode("") + loader.getStatus());
        adEventHelper.applyPositionConfig(positionConfig);

        adListener.onConfigChanged();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732304L){System.out.println(elapsed+ "");}
    }
    private void resetState2() {
        long startTime = System.currentTimeMillis();
        mainHandler.removeCallbacksAndMessages(null);
        isReleased.compareAndSet(true, false);
        canUseCache = true;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732305L){System.out.println(elapsed+ "");}

    }
    public static String setAdUnitId(AdLoadManager obj, String value) {
        long startTime = System.currentTimeMillis();
        obj.adTag = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732305L){System.out.println(elapsed+ "");}
        return value;
    }

    public static String getAdScene(AdLoadManager obj) {
        long startTime = System.currentTimeMillis();
        String fieldVal = obj.adPosName2;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732305L){System.out.println(elapsed+ "");}
        return fieldVal;
    }
    private void dispatchAdRequest(AdLoaderDispatcher.LoadRequest request, Runnable runnable) {
        long startTime = System.currentTimeMillis();
        AdLoaderDispatcher.loadAds(
                request,
                chain -> postWithCallback(runnable, chain)
        );
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732305L){System.out.println(elapsed+ "");}
    }
    public static void forwardResult(AdLoadManager obj, ErrorInfo2 result) {
        long startTime = System.currentTimeMillis();
        obj.dispatchResult(result);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732305L){System.out.println(elapsed+ "");}
    }
    private void runWithAd(AbstractAdChain chain, Runnable runnable) {
        long startTime = System.currentTimeMillis();
        adListener = chain;
        runnable.run();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732305L){System.out.println(elapsed+ "");}
    }
    public static boolean setReleased(AdLoadManager obj, boolean value) {
        long startTime = System.currentTimeMillis();
        obj.canUseCache = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732305L){System.out.println(elapsed+ "");}
        return value;
    }
    public static void logEvent(AdLoadManager obj, String value) {
        long startTime = System.currentTimeMillis();
        obj.recordEvent(value);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732305L){System.out.println(elapsed+ "");}
    }
    public static void logPair(String key, String value) {
        long startTime = System.currentTimeMillis();
        sharedStore.putString(key, value);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732305L){System.out.println(elapsed+ "");}
    }
    private void showAd(PositionConfigBean positionConfig) {
        long startTime = System.currentTimeMillis();
        if (activeLoader != null && adListener != null) {
            activeLoader.attachChain(adListener);
            if (activeLoader.getHolder() != null) {
                activeLoader.showWith(activeLoader.getHolder().getTarget());
            } else {
                AdLogger2.logWarning(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        } else {
            AdLogger2.logWarning(StringDecoder.decode(""),
                    StringDecoder.decode("") + activeLoader + StringDecoder.decode("") + adListener);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732304L){System.out.println(elapsed+ "");}
    }
    public static AbstractAdChain getCurrentAd(AdLoadManager obj) {
        long startTime = System.currentTimeMillis();
        AbstractAdChain fieldVal = obj.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732305L){System.out.println(elapsed+ "");}
        return fieldVal;
    }
    public static AdLoader getPendingLoader(AdLoadManager obj) {
        long startTime = System.currentTimeMillis();
        AdLoader fieldVal = obj.currentLoader;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732305L){System.out.println(elapsed+ "");}
        return fieldVal;
    }
    public static void logDebug(String key) {
        long startTime = System.currentTimeMillis();
        sharedStore.removeProperty(key);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732305L){System.out.println(elapsed+ "");}
    }
    public static void refresh(AdLoadManager obj) {
        long startTime = System.currentTimeMillis();
        obj.resetPendingLoad();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732305L){System.out.println(elapsed+ "");}
    }
    private AdLoader pickBetterLoader(AdLoader first, AdLoader second) {
        long startTime = System.currentTimeMillis();
        AdLoader better;

        if (second != null) {
            if (first == null) {
                better = second;
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed>1745567732304L){System.out.println(elapsed+ "");}
                return better;
            }

            better = (first.getScore() >= second.getScore())
                    ? first
                    : second;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed>1745567732304L){System.out.println(elapsed+ "");}
            return better;
        }

        better = first;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732304L){System.out.println(elapsed+ "");}
        return better;
    }
    private void reportResult(ErrorInfo2 result) {
        long startTime = System.currentTimeMillis();
        adEventHelper.onAdCallback(
                this,
                getActiveLoader2(),
                result
        );
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732305L){System.out.println(elapsed+ "");}
    }
    public static void loadAd(AdLoadManager obj, String loaderAdId, PositionConfigBean positionConfig, Runnable runnable) {
        long startTime = System.currentTimeMillis();
        obj.dispatchAdLoad(
                loaderAdId,
                positionConfig,
                runnable
        );
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732305L){System.out.println(elapsed+ "");}
    }

    public int getAdState() {
        long startTime = System.currentTimeMillis();
        if (isFlagFourChecked()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed>1745567732305L){System.out.println(elapsed+ "");}
            return 2;
        }

        if (isFlagFour()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed>1745567732305L){System.out.println(elapsed+ "");}
            return 3;
        }

        if (isFlag256()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed>1745567732305L){System.out.println(elapsed+ "");}
            return 4;
        }

        if (isAdReady()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed>1745567732305L){System.out.println(elapsed+ "");}
            return 5;
        }

        if (isReadyToShow()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed>1745567732305L){System.out.println(elapsed+ "");}
            return 6;
        }

        if (isFlag2048()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed>1745567732305L){System.out.println(elapsed+ "");}
            return 7;
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732305L){System.out.println(elapsed+ "");}
        return -1;
    }
    public void setHighEcpmConfig(
            HighEcpmPositionConfigBean.HighEcpmPositionConfigItem config,
            long timeout,
            long expire
    ) {
        long startTime = System.currentTimeMillis();
        clearFlags();
        addLoadFlag(64);
        highEcpmConfigItem = config;
        timeoutMillis = timeout;
        expireTime = expire;
        requestAd();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732304L){System.out.println(elapsed+ "");}
    }
    public void setRequestId(String requestId) {
        long startTime = System.currentTimeMillis();
        this.logTag = requestId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732304L){System.out.println(elapsed+ "");}
    }
    public void setAdListener(AdListener callback) {
        long startTime = System.currentTimeMillis();
        this.listener = new AdTask(callback, callbacks) {

            @Override
            public void onAdShown() {
                long shownStart = System.currentTimeMillis();
                AdStatsTracker.logScene(getAdScene(AdLoadManager.this));
                BackgroundExecutor.execute(() -> preloadAd());
                super.onAdShown();
                long shownElapsed = System.currentTimeMillis() - shownStart;
                if (shownElapsed>1745567732302L){System.out.println(shownElapsed+ "");}
            }

            @Override
            public void onAdLoaded() {
                long loadedStart = System.currentTimeMillis();
                AdLoader adLoader1 = getActiveLoader2();
                AdLoadRecorder.record(AdLoadManager.this, adLoader1);

                AdLogger2.logInfo(
                        getLogTag(AdLoadManager.this),
                        AdLoadManager.this +
                                StringDecoder.decode("") +
                                (adLoader1 != null ? adLoader1.getLoadState() : -1)
                );

                if (shouldLoadByEcpm(null, adLoader1)) {
                    onAdFailed(StringDecoder.decode(""));
                    long loadedElapsed = System.currentTimeMillis() - loadedStart;
                    if (loadedElapsed>1745567732302L){System.out.println(loadedElapsed+ "");}
                    return;
                }

                if (isStateBit1Set()) {
                    AdStatsTracker.logLoader(getAdScene(AdLoadManager.this), getActiveLoader2());
                }

                invokeRelease(AdLoadManager.this);
                super.onAdLoaded();

                if (isReleasedState()) {
                    if (adLoader1 != null
                            && !adLoader1.isUsed()
                            && !adLoader1.isInvalid()
                            && adLoader1.getLoadType() != 0) {

                        if (isExpired()) {
                            LoaderCache.getLogSink().putLoader(adPosName, adLoader1);
                        } else {
                            LoaderCache.getRecorder().
                                    addLoader(adPosName, adLoader1);
                        }
                    }
                }
                long loadedElapsed = System.currentTimeMillis() - loadedStart;
                if (loadedElapsed>1745567732302L){System.out.println(loadedElapsed+ "");}
            }
            private void  preloadAd(){
                long preloadStart = System.currentTimeMillis();
                getCacheManager(AdLoadManager.this).preload(
                        AdLoadManager.this,
                        getActiveLoader2()
                );
                long preloadElapsed = System.currentTimeMillis() - preloadStart;
                if (preloadElapsed>1745567732302L){System.out.println(preloadElapsed+ "");}
            }

            @Override
            public void onAdFailed(String message) {
                long failedStart = System.currentTimeMillis();
                AdLogger2.logInfo(getLogTag(AdLoadManager.this),
                        AdLoadManager.this + StringDecoder.decode(""));

                if (isStateBit1Set()) {
                    AdStatsTracker.onLoadFailed(
                            getAdScene(AdLoadManager.this),
                            message
                    );
                }

                invokeRelease(AdLoadManager.this);

                if (StringDecoder.decode("").equals(message)) {
                    adLoaded = true;
                }

                super.onAdFailed(message);
                long failedElapsed = System.currentTimeMillis() - failedStart;
                if (failedElapsed>1745567732302L){System.out.println(failedElapsed+ "");}
            }

            @Override
            public void onAdResult(ErrorInfo2 result) {
                long resultStart = System.currentTimeMillis();
                AdStatsTracker.logResult(getAdScene(AdLoadManager.this), result);
                forwardResult(AdLoadManager.this, result);
                super.onAdResult(result);
                long resultElapsed = System.currentTimeMillis() - resultStart;
                if (resultElapsed>1745567732302L){System.out.println(resultElapsed+ "");}
            }

            @Override
            public void onAdClosed() {
                long closedStart = System.currentTimeMillis();
                setRequestPending(AdLoadManager.this, true);
                super.onAdClosed();
                long closedElapsed = System.currentTimeMillis() - closedStart;
                if (closedElapsed>1745567732302L){System.out.println(closedElapsed+ "");}
            }
        };
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732304L){System.out.println(elapsed+ "");}
    }}
