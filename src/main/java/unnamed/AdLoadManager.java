/*
 * Loads and shows ads for one ad position and reports each step. A caller picks a mode by clearing
 * the flags bitmask, setting one or two bits and calling requestAd. requestAd checks SDK
 * initialization, the finished state and the blacklist, then either replays a ready config result
 * on the main thread or looks up the position config and runs loadInternal. loadInternal reuses a
 * pooled or shared loader whose eCPM meets the floor, or else submits a LoadTaskRequest whose
 * AdLoadCallback builds the loader chain through dispatchAdLoad and retries or reports failure.
 * Showing runs through tryLoadAd, showInternal and loadAndShowAd. Shared state includes flags,
 * adState (its decimal string keys several loader pools), per-key SessionState records, isFinished
 * and the loadRequested gate.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.blankj.utilcode.util.ToastUtils;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;

/**
 * 广告位加载管理：持有请求参数、加载器与回调，负责加载结果分发与请求上报。
 */
public class AdLoadManager {

    @Deprecated
    public static final String EMPTY = StringDecoder.decrypt("");

    public static long loadTimeoutMillis = 5000;
    /**
     * Process-wide property store shared by every manager; the static put and remove helpers below
     * write it, and AdControllerProxy reads it out as a map, as JSON or as a has-anything check.
     */
    private static final PropertyStore sharedStore = new PropertyStore();

    /**
     * Cleared at the start of every requestAd; the wrapped listener sets it to true only when
     * onAdFailed receives one particular message.
     */
    public volatile boolean adLoaded;
    /**
     * Set when a loader has been picked for showing. While it is true, getActiveLoader2 falls back
     * to a fresh selection whenever the chain offers no loader or an expired one. Closing the ad
     * (setRequestPending) and each requestAd clear it.
     */
    private boolean adReady = false;
    private String adSourceId;
    /**
     * When true, tryLoadAd shows the chain's ready loader straight away, and showAdIfReady fails
     * at once with code 701 if the position config is not cached; resetState2 sets it and
     * retryLoad clears it.
     */
    private boolean canUseCache;
    /**
     * Extra listeners handed to the AdTask wrapper; a copy-on-write list lets addCallback add
     * entries while other threads read the list.
     */
    private List<AdListener> callbacks = new CopyOnWriteArrayList<>();
    /**
     * 标记广告加载是否完成
     */
    private final AtomicBoolean isFinished = new AtomicBoolean();
    /**
     * Handler on the main looper. retryLoad posts the delayed refresh on it, and both retryLoad
     * and resetState2 first drop every pending message on it, so at most one such refresh stays
     * queued.
     */
    private final Handler mainHandler;
    /**
     * The slot key when AdConfigManager knows it, otherwise null; sent as the scene id in every
     * LoadTaskRequest and loader request.
     */
    private final String adSceneName;
    /**
     * Position id this manager loads for. It keys the config lookup, the blacklist check, session
     * enablement and most log lines, and getEffectiveTag falls back to it.
     */
    private final String adPosName2;
    /**
     * Container from the constructor or from showWithListener; loadAdFromSources reads its enabled
     * switch, the reports read its position id, cache key and extras. finishLoad sets it to null.
     */
    private AdContainer statsReporter;
    /**
     * Slot data from the constructor; dispatchAdLoad passes it to the loader factory and
     * cloneForRetry reuses it.
     */
    private AdSlot2 adRequest;
    private Context context;
    private final AdSlotController adEventHelper;
    public String adPosName;
    /**
     * Set by setRequestParams; loadAndShowAd reads its request start time for the winner's load
     * time and its high-eCPM ids, and getRequestValue returns its value.
     */
    private AdInfo4 requestParams;
    /**
     * Per-key session records created on first use by getPendingAd; keys are trace ids or ad unit
     * ids, and a record holds the profile, timestamps and counters reported later.
     */
    private final Map<String, SessionState> sessionStates = new ConcurrentHashMap<>();
    private long requestStartMillis;
    private String adPositionId;
    /**
     * A non-null value switches on high-eCPM mode: isHighEcpmEnabled turns true and
     * getBidLimitEcpm returns its eCPM limit as the bid floor.
     */
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmConfigItem;
    private StringBuilder logBuilder;
    /**
     * Loader picked for showing by tryLoadAd; loadAndShowAd prefers it over currentLoader for the
     * same position when its eCPM is higher.
     */
    private AdLoader activeLoader;
    /**
     * Set by setStrategy; dispatchRewardResult reads its item to decide between the config-ready
     * and failure paths.
     */
    private BottomAdPoolItemHolder loadResult;
    /**
     * Loader handed over by replaceLoader; in cached loader mode loadInternal and
     * onPositionConfigReady bind it into a new chain.
     */
    private AdLoader currentLoader = null;
    /**
     * The AdTask built by setAdListener around the caller's listener; most success and failure
     * paths report through it, and it may be null-checked by callers.
     */
    private AdTask listener;
    /**
     * Optional outside listener; AdLoadCallback forwards every config-ready and failure event to
     * it before its own handling, and showAdIfReady installs one to wait for a config.
     */
    private AdEventListener2 adStrategy;
    private boolean isDestroyed;
    /**
     * Created on first use by getLoaderRegistry and kept afterwards, so the flags at that first
     * call decide which kind of registry it is.
     */
    private AdSourceRegistry loaderRegistry;
    /**
     * Set by setHighEcpmConfig; dispatchLoadResult stores it as the session's duration value.
     */
    private long timeoutMillis;
    private long lastRecordMillis;
    /**
     * Position type from the last config applied. Its decimal string is the key for the position,
     * matching and bottom loader pools, e.g. type 3 gives the key "3" for all three.
     */
    private int adState;
    /**
     * Set by setHighEcpmConfig; failure and config reports use it as the start time while bit 64
     * is set.
     */
    private long expireTime;
    /**
     * V-position id from the last config; getEffectiveTag prefers it over adPosName2 when it is
     * not empty.
     */
    private String adTag;
    /**
     * Loader chain of the current request. buildAdRequest and runWithAd replace it, dispatchAdLoad
     * destroys the old one first, and most show and readiness checks read it.
     */
    private AbstractAdChain adChain;
    /**
     * Written by setReady; dispatchAdLoad reads it for its warning and then clears it before
     * destroying the old chain.
     */
    private boolean isReady;
    /**
     * Log tag of this manager: the constructor sets a fixed prefix plus adPosName2, and
     * setRequestId overwrites it.
     */
    private String logTag;

    /**
     * Bit values for flags. Each public mode method clears flags, sets one or two bits and calls
     * requestAd, and the isFlag and isStateBit getters test single bits.
     */
    private static final int FLAG_ACTIVE = 1;
    private static final int FLAG_LOADED = 1 << 1;
    private static final int FLAG_BANNER = 1 << 2;
    private static final int FLAG_PAUSED = 1 << 3;
    private static final int FLAG_CLOSED = 1 << 5;
    private static final int FLAG_TIMED_OUT = 1 << 6;

    private static final int FLAG_FAILED = 1 << 7;
    private static final int FLAG_CLICKED = 1 << 8;
    private static final int FLAG_RETRY = 1 << 9;
    private static final int FLAG_CLICKED2 = 1 << 10;

    private static final int FLAG_PRELOADED = 1 << 4;
    private static final int FLAG_CACHE_EXPIRED = 1 << 11;
    /**
     * Bitmask of the current request mode. Zero means no mode has been started; tryLoadAd and
     * showAdIfReady then do nothing.
     */
    private int flags = 0;


    /**
     * Delegates with no container and no listener, so the AdTask wraps a null callback.
     */
    public AdLoadManager(Context context, @NonNull AdSlot2 adRequest) {
        this(context, adRequest, null, null);
    }

    /**
     * Static entry to tryLoadAd; the listener that showAdIfReady creates calls it once the
     * position config arrives.
     */
    public static void callShowAd(AdLoadManager manager, Activity activity, int i, PositionConfigBean bean) { long a = System.currentTimeMillis(); manager.tryLoadAd(activity, i, bean); long b = System.currentTimeMillis() - a; if (b > 1745567732305L) System.out.println(b + ""); }

    public static String getLogTag(AdLoadManager manager) { long a = System.currentTimeMillis(); String l = manager.logTag; long b = System.currentTimeMillis() - a; if (b > 1745567732305L) System.out.println(b + ""); return l; }

    /**
     * Writes adState and returns the same value, so a changed position type also changes the pool
     * keys.
     */
    public static int setAdState(AdLoadManager manager, int state) { long a = System.currentTimeMillis(); manager.adState = state; long b = System.currentTimeMillis() - a; if (b > 1745567732305L) System.out.println(b + ""); return state; }

    /**
     * Cancels the loader, then releases it; a null loader is ignored.
     */
    private void releaseLoader(AdLoader loader) { long a = System.currentTimeMillis();
        if (loader == null) { long c = System.currentTimeMillis() - a; if (c > 1745567732305L) System.out.println(c + ""); return; }
        loader.cancel();
        loader.release();
    long b = System.currentTimeMillis() - a; if (b > 1745567732305L) System.out.println(b + ""); }

    public static String getAdTag(AdLoadManager manager) { long a = System.currentTimeMillis(); String t = manager.adTag; long b = System.currentTimeMillis() - a; if (b > 1745567732305L) System.out.println(b + ""); return t; }

    /**
     * Runs dispatchRewardResult on the main thread.
     */
    private void scheduleMainTask() { long a = System.currentTimeMillis(); MainThread2.runOnMain(this::dispatchRewardResult); long b = System.currentTimeMillis() - a; if (b > 1745567732304L) System.out.println(b + ""); }

    /**
     * Writes adSourceId and returns the same value.
     */
    public static String setSourceName(AdLoadManager manager, String sourceName) { long a = System.currentTimeMillis(); manager.adSourceId = sourceName; long b = System.currentTimeMillis() - a; if (b > 1745567732305L) System.out.println(b + ""); return sourceName; }

    /**
     * Static entry to buildAdRequest, used by AdLoadCallback in cached loader mode.
     */
    public static void callBindLoader(AdLoadManager manager, PositionConfigBean b, AdLoader loader) { long a = System.currentTimeMillis(); manager.buildAdRequest(b, loader); long c = System.currentTimeMillis() - a; if (c > 1745567732305L) System.out.println(c + ""); }

    /**
     * Builds a fresh manager for the same slot. The context falls back to the application context
     * because finishLoad sets context to null, and the container is copied when present. The clone
     * starts with zero flags and a wrapper around a null listener, so a mode must be started on it
     * before it loads.
     */
    public static AdLoadManager cloneForRetry(AdLoadManager manager) { long a = System.currentTimeMillis(); Context ctx = manager.context != null ? manager.context : AppContext.getApplication(); AdContainer pl = manager.statsReporter != null ? manager.statsReporter.copy() : null; AdLoadManager t = new AdLoadManager(ctx, manager.adRequest, pl); long b = System.currentTimeMillis() - a; if (b > 1745567732304L) System.out.println(b + ""); return t; }

    public static AdEventListener2 getCallback(AdLoadManager manager) { long a = System.currentTimeMillis(); AdEventListener2 cb = manager.adStrategy; long b = System.currentTimeMillis() - a; if (b > 1745567732305L) System.out.println(b + ""); return cb; }

    public static AdSlotController getAdEventHelper(AdLoadManager manager) { long a = System.currentTimeMillis(); AdSlotController cm = manager.adEventHelper; long b = System.currentTimeMillis() - a; if (b > 1745567732305L) System.out.println(b + ""); return cm; }

    /**
     * Moves the chain hand-off onto TaskExecutor; runWithAd there installs the chain before
     * running the follow-up, so the follow-up always sees the new chain.
     */
    private void postWithCallback(Runnable r, AbstractAdChain ak) { long a = System.currentTimeMillis(); TaskExecutor.execute(() -> runWithAd(ak, r), false); long b = System.currentTimeMillis() - a; if (b > 1745567732305L) System.out.println(b + ""); }

    /**
     * Static entry to startSharedLoader, used by AdLoadCallback when a pooled loader is found.
     */
    public static void callLoadAd(AdLoadManager manager, PositionConfigBean bean, AdLoader loader, String traceId) { long a = System.currentTimeMillis(); manager.startSharedLoader(bean, loader, traceId); long c = System.currentTimeMillis() - a; if (c > 1745567732305L) System.out.println(c + ""); }

    /**
     * First step of every mode method, so only the bits set right after it stay active.
     */
    private void clearFlags() { long a = System.currentTimeMillis(); flags = 0; long b = System.currentTimeMillis() - a; if (b > 1745567732304L) System.out.println(b + ""); }

    public static void applySharedFlag(String key, boolean value) { long a = System.currentTimeMillis(); sharedStore.putBoolean(key, value); long b = System.currentTimeMillis() - a; if (b > 1745567732305L) System.out.println(b + ""); }

    /**
     * Returns expireTime, which reports use as the start time while bit 64 is set.
     */
    public static long getLastLoadTimeMillis(AdLoadManager manager) { long a = System.currentTimeMillis(); long t = manager.expireTime; long b = System.currentTimeMillis() - a; if (b > 1745567732305L) System.out.println(b + ""); return t; }

    /**
     * 分发加载结果
     */
    private void dispatchLoadResult() { long a = System.currentTimeMillis();
        // With a high-eCPM item the stored config is replayed through a new AdLoadCallback, as if
        // the config had just arrived from a load request.
        if (highEcpmConfigItem != null) {
            String uid = AdEventReporter.getId();
            // A fresh id keys a new session, and its duration value is set to the stored timeout
            // before the callback reads it.
            SessionState callback = getPendingAd(uid);
            callback.setDuration(timeoutMillis);
            // A successful item goes through the full config-ready path; otherwise the failure
            // path runs with code -1 and the item's error message.
            if (highEcpmConfigItem.isSuccess()) {
                new AdLoadCallback(this, uid).onPositionConfigReady(highEcpmConfigItem);
            } else {
                new AdLoadCallback(this, uid).onAdFailed2(-1, highEcpmConfigItem.errorMsg);
            }
        } else {
            // Without an item there is nothing to replay, so only the listener hears a failure.
            AdTask ai = listener;
            if (ai != null) {
                ai.onAdFailed(StringDecoder.decrypt(""));
            }
        }
        long b = System.currentTimeMillis() - a; if (b > 1745567732305L) System.out.println(b + "");
    }

    public static void invokeRelease(AdLoadManager manager) { long a = System.currentTimeMillis(); manager.resetState2(); long b = System.currentTimeMillis() - a; if (b > 1745567732305L) System.out.println(b + ""); }

    /**
     * 在主线程按当前广告位配置发起请求
     */
    private void loadWithBean() { long a = System.currentTimeMillis();
        // The config may be null here; loadInternal then skips the reuse paths and submits a plain
        // scheduler request.
        PositionConfigBean bean = PositionConfigCache.getPositionConfigAny(adPosName2);
        // The fresh id becomes the trace id of the load and keys its session.
        String uid = AdEventReporter.getId();
        MainThread2.runOnMain(() -> requestAd(bean, uid)); long b = System.currentTimeMillis() - a; if (b > 1745567732305L) System.out.println(b + ""); }

    /**
     * Marks the load finished, tells the listener the ad loaded, and may release the chain's
     * loader. After this, requestAd refuses new work and the context and container are gone.
     */
    private void finishLoad() { long a = System.currentTimeMillis();
        AdLogger2.log(logTag, this + StringDecoder.decrypt(""));

        isFinished.set(true);  // 标记广告加载完成
        AdTask ai = listener;
        if (ai != null) {
            ai.onAdLoaded(); // 直接通知上游
        }
        // The loader is released only when AdCacheManager allows it for this manager and the
        // loader is still valid; otherwise it stays alive.
        AdLoader loader = getActiveLoader2();
        if (loader != null) {
            if (!AdCacheManager.getInstance().isAllowed(this)) {
                AdLogger2.log(logTag,
                        this + StringDecoder.decrypt(""));
            } else {
                if (loader.isValid()) {
                    AdLogger2.log(logTag,
                            this + StringDecoder.decrypt("") + loader);
                    releaseLoader(loader);
                }
            }
        }
        // Dropping these references means later calls that need a context get null; cloneForRetry
        // handles that by using the application context.
        context = null;
        statsReporter = null;
    long b = System.currentTimeMillis() - a; if (b > 1745567732305L) System.out.println(b + ""); }

    /**
     * Same flow as dispatchLoadResult, but the item comes from the holder set by setStrategy and
     * the session duration is the current uptime.
     */
    private void dispatchRewardResult() { long a = System.currentTimeMillis();
        AdLogger2.log(logTag,
                StringDecoder.decrypt(""));
        if (loadResult != null && loadResult.getItem() != null) {
            String uid = AdEventReporter.getId();
            SessionState callback = getPendingAd(uid);
            callback.setDuration(SystemClock.uptimeMillis());
            if (loadResult.getItem().isSuccess()) {
                new AdLoadCallback(this, uid).onPositionConfigReady(loadResult.getItem());
            } else {
                new AdLoadCallback(this, uid).onAdFailed2(-1, loadResult.getItem().errorMsg);
            }
        } else {
            AdTask ai = listener;
            if (ai != null) {
                ai.onAdFailed(StringDecoder.decrypt(""));
            }
        }
    long b = System.currentTimeMillis() - a; if (b > 1745567732305L) System.out.println(b + ""); }

    private void scheduleDispatch() { long a = System.currentTimeMillis(); MainThread2.runOnMain(this::dispatchLoadResult); long b = System.currentTimeMillis() - a; if (b > 1745567732304L) System.out.println(b + ""); }

    /**
     * Builds and reports the record for a show that found no loader: container fields first, then
     * the position config fields, with code as the slot index string, under event code 701.
     */
    private void reportAdRequest(PositionConfigBean bean, int code) { long a = System.currentTimeMillis();
        AdBidResult build = new AdBidResult();
        // 填充基础配置信息
        if (statsReporter != null) {
            build.setPositionId(statsReporter.getPositionId());
            build.setAdPosName2(adPosName2);
            build.setAlias(statsReporter.getPositionId());
            build.setCacheKey(statsReporter.getCacheKey());
        }
        // A missing argument falls back to the cached config; if that is null too, only the
        // container fields are reported.
        if (bean == null) {
            bean = PositionConfigCache.getPositionConfigAny(adPosName2);
        }
        if (bean != null) {
            build.setCpAdPosId(bean.getCpAdPosId());
            build.setVAdPosId(bean.getVAdPosId());
            build.setVadPosName(bean.getVadPosName());
            build.setAdPosName(bean.getAdPosName());
            build.setAdPositionType(bean.getAdPositionType());
            build.setAdPositionTypeName(bean.getAdPositionTypeName());

            // 广告状态参数
            build.setCaption(StringDecoder.decrypt(""));
            build.setSlotIndex(String.valueOf(code));
            build.setComment(StringDecoder.decrypt(""));

            // 策略与模块信息
            build.setLabel2(bean.getStgId());
            build.setSourceName(bean.getStgName());
            build.setSecret2(bean.getCrowdId());
            build.setToken2(bean.getModuleId());
            build.setSymbol(bean.getModuleName());
            build.setMaxCount(bean.getEcpmLimit());
            build.setAdPosId(adPositionId);
        }

        // 发送上报请求
        AdEventReporter.reportAdResult(build, getConfigProvider(), 701, StringDecoder.decrypt(""));
    long b = System.currentTimeMillis() - a; if (b > 1745567732304L) System.out.println(b + ""); }

    public static boolean isBidding(AdLoadManager manager) { long a = System.currentTimeMillis(); boolean b = manager.canUseCache; long c = System.currentTimeMillis() - a; if (c > 1745567732305L) System.out.println(c + ""); return b; }

    /**
     * True only when every bit of the argument is set. Example: flags 66 (64 + 2) gives true for
     * 64 and for 66, but false for 68 because bit 4 is clear.
     */
    private boolean hasFlag(int flag) { long a = System.currentTimeMillis(); boolean r = (flags & flag) == flag; long b = System.currentTimeMillis() - a; if (b > 1745567732304L) System.out.println(b + ""); return r; }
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
    /**
     * Copied from the config on each load; the fallback request sends 0 when there is no config.
     */
    private int adPositionType;
    private long lastEventTime;
    /**
     * Task created and started by startSharedLoader.
     */
    private LoadTask loadTask;
    private long requestTime;
    /**
     * Random UUID made per load in shared and cached loader modes; config reports send it as
     * extras.
     */
    public String requestId;
    private String lastTraceId;
    private String adPositionTypeName;
    private long loadStartUptime;
    private LoadStatistics positionStats;
    /**
     * Set by startSharedLoader on this manager and on the manager that owns the reused loader.
     */
    private boolean loadStarted;
    private String vAdPosId;
    /**
     * Caller's request options: the force-refresh switch and the load tag.
     */
    private RequestConfig requestConfig;
    private LoadTask worker;
    /**
     * One-shot gate for shared mode: the first load sets it, later loads stop early until
     * setRequestPending(true) runs when the ad is closed.
     */
    private final AtomicBoolean loadRequested = new AtomicBoolean();
    /**
     * Statistics of this manager's loads; onLoadStart, recordPosition and setLoadTag feed it, and
     * onLoadFinished logs it.
     */
    private final LoadStatistics loadStatistics;

    /**
     * Starts loading for the given position: reuses a shared or already loaded loader where
     * possible, otherwise submits a new load request to the scheduler.
     */
    private void loadInternal(@Nullable PositionConfigBean bean, String traceId) {
        long currentTimeMillis = System.currentTimeMillis();
        // Uptime at the start of the load.
        loadStartUptime = SystemClock.uptimeMillis();
        // Without a config the strategy type is 0; it goes into the log line, the scheduler
        // request and the parallel-strategy check.
        int bidStrategyType;
        if (bean != null) {
            bidStrategyType = bean.getBidStrategyType();
        } else {
            bidStrategyType = 0;
        }
        AdLogger2.info(logTag,
                StringDecoder.decode("") + getAdPosName()
                + StringDecoder.decode("")
                + LoadTaskRequest.strategyName(bidStrategyType));
        // Kept for later steps that need this load's trace id.
        lastTraceId = traceId;
        // Shared mode tries to answer from another manager's work or an existing loader before any
        // new load task starts.
        if (isSharedLoadMode()) {
            LoadEvent event = new LoadEvent();
            event.setPositionId(adPosName2);
            event.setTraceId(traceId);
            LoadEventReporter.report(event);
            // Fills the position fields, starts the statistics and makes a new request id before
            // the reuse checks.
            if (bean != null) {
                vAdPosId = bean.getVAdPosId();
                adPositionType = bean.getAdPositionType();
                adPositionTypeName = bean.getAdPositionTypeName();
                loadStatistics.onLoadStart(bean, traceId);
                requestId = createRequestId();
                // When the v-position is set and AdCacheManager allows this manager for it, the
                // call ends here without loading; the outcome arrives through whatever holds that
                // v-position.
                if (!TextUtils.isEmpty(vAdPosId)) {
                    if (AdCacheManager.getInstance().isAllowedFor(vAdPosId, this)) {
                        AdLogger2.debug(logTag,
                                adPosName2 + " " + vAdPosId
                                + StringDecoder.decode(""));
                        long l = System.currentTimeMillis() - currentTimeMillis;
                        if (l > 1745567732304L) {
                            System.out.println(l + "");
                        }
                        return;
                    }
                    AdLogger2.debug(logTag,
                            adPosName2 + " " + vAdPosId
                            + StringDecoder.decode(""));
                }
            }
            // Only the first load after a reset passes. Example: two quick calls in a row; the
            // first swaps false to true and goes on, the second sees true and returns.
            if (!loadRequested.compareAndSet(false, true)) {
                AdLogger2.warn(logTag,
                        StringDecoder.decode(""));
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1745567732304L) {
                    System.out.println(l + "");
                }
                return;
            }
            // Unless force refresh was asked for, a live chain loader that has not failed, meets
            // the eCPM floor and has not been shown is reused; the chain is told the load finished
            // and nothing new starts.
            if (!isForceReload()) {
                AdLoader loader = getActiveLoader2();
                if (loader != null && !loader.isFailed() && !shouldLoadByEcpm(bean, loader)
                        && !loader.isShown()) {
                    AdLogger2.warn(logTag,
                            StringDecoder.decode(""));
                    AbstractAdChain listener = adChain;
                    if (listener != null) {
                        listener.onLoadFinished();
                    }
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1745567732304L) {
                        System.out.println(l + "");
                    }
                    return;
                }
            }
            // The load tag from the request config goes into the statistics; it is null when there
            // is no config.
            String loadTag = getRequestConfig() != null ? getRequestConfig().getLoadTag()
                    : null;
            loadStatistics.setLoadTag(loadTag);
            if (bean != null) {
                vAdPosId = bean.getVAdPosId();
                adPositionType = bean.getAdPositionType();
                adPositionTypeName = bean.getAdPositionTypeName();
                // Searches the pools for a ready loader; false marks the winner as used.
                AdLoader loader = loadAdFromSources(bean, false);
                // A pooled loader that meets the floor is started as a shared load. Unless the
                // strategy is parallel, a scheduler request without a callback is also submitted
                // beside it. Without a config, or when no pooled loader passes, control falls
                // through to the other modes.
                if (loader != null && !shouldLoadByEcpm(bean, loader)) {
                    startSharedLoader(bean, loader, traceId);
                    if (!LoadTaskRequest.isParallelStrategy(bidStrategyType)) {
                        LoadTaskRequest request = LoadTaskRequest.newBuilder().sceneId(adSceneName)
                                .positionId(adPosName2)
                                .adPositionType(adPositionType).traceId(traceId)
                                .ecpmThreshold(getBidLimitEcpm())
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
        // Cached loader mode binds the handed-over loader into a new chain; the call returns even
        // when there is no such loader.
        if (isCachedLoaderMode() && bean != null) {
            vAdPosId = bean.getVAdPosId();
            adPositionType = bean.getAdPositionType();
            adPositionTypeName = bean.getAdPositionTypeName();
            requestId = createRequestId();
            AdLoader loader = currentLoader;
            if (loader != null) {
                buildAdRequest(bean, loader);
                AdLogger2.debug(logTag,
                        adPosName2 + " " + vAdPosId
                        + StringDecoder.decode(""));
            }
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1745567732304L) {
                System.out.println(l + "");
            }
            return;
        }
        // Preload mode answers at once with a loader already in a pool. true leaves the loader
        // unmarked, and no load task starts; when nothing passes the floor, control falls through.
        if (isPreloadMode() && bean != null) {
            vAdPosId = bean.getVAdPosId();
            AdLoader loader = loadAdFromSources(bean, true);
            if (loader != null && !shouldLoadByEcpm(bean, loader)) {
                AdLogger2.info(logTag,
                        adPosName2 + " " + vAdPosId
                        + StringDecoder.decode(""));
                loadStatistics.recordPosition(bean);
                AbstractAdChain listener = adChain;
                if (listener != null) {
                    listener.onLoadFinished();
                }
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1745567732304L) {
                    System.out.println(l + "");
                }
                return;
            }
        }
        // Fallback for every mode: a scheduler request with a callback.
        AdLogger2.debug(logTag,
                StringDecoder.decode("") + adPosName2
                + StringDecoder.decode(""));
        // The session's timestamp marks when this request began; loadAndShowAd measures the
        // first-ad cost from it.
        getPendingAd(traceId).setTimestamp(SystemClock.uptimeMillis());
        if (bean != null) {
            adPositionType = bean.getAdPositionType();
        } else {
            adPositionType = 0;
        }
        // The callback carries the trace id, so the config or failure lands in the same session
        // record.
        LoadTaskRequest.Builder builder = LoadTaskRequest.newBuilder()
                .sceneId(adSceneName).positionId(adPosName2)
                .adPositionType(adPositionType).traceId(traceId)
                .ecpmThreshold(getBidLimitEcpm())
                .loadCount(getLoadCount())
                .bidStrategyType(bidStrategyType)
                .callback(new AdLoadCallback(this, traceId));
        RequestConfig config = requestConfig;
        // Force refresh comes from the request config and is false when there is none.
        LoadTaskRequest request = builder.forceRefresh(config != null && config.isForceRefresh()).build();
        LoadScheduler.getInstance(context).submit(request);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567732304L) {
            System.out.println(l + "");
        }
    }

    public static String accessSceneId(AdLoadManager manager) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = manager.adSceneName;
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

    /**
     * Starts a load task for an already loaded pooled loader, tagging its statistics by the owning
     * manager's mode, then records the position and starts the task.
     */
    private void startSharedLoader(PositionConfigBean bean, AdLoader loader, String traceId) {
        long currentTimeMillis = System.currentTimeMillis();
        LoadTaskParams params = new LoadTaskParams();
        params.setManager(this);
        params.setPositionId(adPosName2);
        params.setListener(adChain);
        params.setContext(context);
        params.setRequestConfig(requestConfig);
        params.setStgId(bean.getStgId());
        params.setAdPositionType(bean.getAdPositionType());
        params.setTraceId(traceId);
        // Mode 0 for loaders of the normal load type, 1 for every other type.
        params.setLoadMode(loader.getLoadType() == AdLoader.LOAD_NORMAL ? 0 : 1);
        // The loader may belong to another manager; that owner is marked started, and its mode
        // decides how the loader's statistics are tagged.
        AdLoadManager owner = loader.getLoadManager();
        if (owner != null) {
            owner.loadStarted = true;
            // Neither high-eCPM nor fill: the cache source label depends on whether the config
            // came from the local cache.
            if (!owner.isHighEcpmEnabled() && !owner.isFillLoad()) {
                if (bean.isLocalCacheConfig()) {
                    loader.getStatistics()
                            .setCacheSource(StringDecoder.decode(""));
                } else {
                    loader.getStatistics()
                            .setCacheSource(StringDecoder.decode(""));
                }
            } else if (owner.isFillLoad()) {
                loader.getStatistics().setModuleId(bean.getModuleId());
                loader.getStatistics().setModuleName(bean.getModuleName());
                loader.getStatistics().setAdPosName(bean.getAdPosName());
                loader.getStatistics().setAdPositionType(bean.getAdPositionType());
                loader.getStatistics().setAdPositionTypeName(bean.getAdPositionTypeName());
            }
        }
        // The task is created before the log lines and started only after the position is
        // recorded, so the statistics already hold the position when results come.
        loadTask = LoadTaskFactory.create(params, loader);
        loadStarted = true;
        appendLog(StringDecoder.decode("")
                + loader.getAdConfig().getName());
        appendLog(StringDecoder.decode("")
                + loader.getLoadType());
        appendLog(StringDecoder.decode("")
                + loader.getPriority());
        appendLog(StringDecoder.decode(""));
        appendLog(StringDecoder.decode("")
                + loader.getEcpm());
        loadStatistics.recordPosition(bean);
        loadTask.start();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1745567732304L) {
            System.out.println(l + "");
        }
    }

    /** Sets the event's load type from this manager's current load mode. */
    private void applyLoadType(LoadEvent event, AdBidResult response) {
        long currentTimeMillis = System.currentTimeMillis();
        event.setAdSource(response.getAdSource());
        // The first matching check wins: high-eCPM 3, fill 4, a mode that is neither cache nor
        // preload 0, then by the shown loader or config: memory pool 1, stored config 2, preloaded
        // 2, otherwise 0.
        if (isHighEcpmEnabled()) {
            event.setLoadType(3);
        } else if (isFillLoad()) {
            event.setLoadType(4);
        } else if (!isCacheLoad() && !isPreloadMode()) {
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

    /**
     * Starts false; resetState2 and resetPendingLoad set it back from true to false, and
     * handleLoadResult reports a 500 error while it is true.
     */
    private final AtomicBoolean isReleased;

    /**
     * Entry point of every mode method. The guards run in order: SDK not initialized fails through
     * the listener; a finished manager only logs; a blacklisted position fails through the
     * listener. After that the mode bits pick the path.
     */
    private void requestAd() {
        long startTime = System.currentTimeMillis();
        if (!AppCore.isInitialized()) {
            if (listener != null) {
                String noAdData = StringCipher.decrypt("");
                listener.onAdFailed(noAdData);
            }

            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1745567732304L) {
                System.out.println(cost + "");
            }
            return;
        }

        // Reads isFinished; after finishLoad or loadAndShowAd has run, every later request stops
        // here.
        if (isReleasedState()) {
            String errorTip = StringCipher.decrypt("");
            AdLogger2.error(logTag, errorTip);

            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1745567732304L) {
                System.out.println(cost + "");
            }
            return;
        }

        // 检查黑名单
        adLoaded = false;
        // Both ready markers are cleared before the blacklist check, so even a blocked request
        // leaves them false.
        adReady = false;

        AdConfig2 config = PositionConfigCache.getShowLimitConfig();
        List<String> blackList;

        if (config != null) {
            blackList = config.blacklist;
        } else {
            blackList = null;
        }

        // The blacklist is the show-limit config's list; an empty or missing list blocks nothing.
        if (blackList != null && blackList.size() > 0 && blackList.contains(adPosName2)) {
            StringCipher.decrypt("");
            String warnMsg = StringCipher.decrypt("");
            AdLogger2.warn(logTag, warnMsg);

            if (listener != null) {
                listener.onAdFailed(StringCipher.decrypt(""));
            }

            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1745567732304L) {
                System.out.println(cost + "");
            }
            return;
        }

        // The slot controller is reset only for requests that pass the guards.
        adEventHelper.reset();

        // Bit 64 replays the stored high-eCPM config; this check comes before bit 1024, so with
        // both set the high-eCPM path wins.
        if (isExpired()) {
            String warnMsg = StringCipher.decrypt("") + adPosName2;
            AdLogger2.info(logTag, warnMsg);
            MainThread2.getInstance().post(() -> scheduleDispatch());

            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1745567732304L) {
                System.out.println(cost + "");
            }
            return;
        }

        // Bit 1024 replays the holder given to setStrategy.
        if (isReadyToShow()) {
            String warnMsg = StringCipher.decrypt("") + adPosName2;
            AdLogger2.info(logTag, warnMsg);
            MainThread2.getInstance().post(() -> scheduleMainTask());

            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1745567732304L) {
                System.out.println(cost + "");
            }
            return;
        }

        // Every other mode reads the position config and runs loadInternal on the main thread.
        MainThread2.runOnMain(() -> loadWithBean());

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1745567732304L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Shows a loaded ad for the given config. The int passes through to showAd and on to the
     * chain's showAd.
     */
    private void tryLoadAd(Activity activity,
                           int adCount,
                           PositionConfigBean bean) {
        long startTime = System.currentTimeMillis();
        String logTag = StringCipher.decrypt("");
        AdLogger2.debug(logTag, StringCipher.decrypt("") + adPosName2 + StringCipher.decrypt("") + (adChain != null) + StringCipher.decrypt("") + canUseCache + StringCipher.decrypt("") + this);

        // Needs an unfinished manager, a started mode and a config; otherwise nothing happens and
        // no callback fires.
        if (!isReleasedState() && flags != 0 && bean != null) {
            AdLoader cachedLoader = getActiveLoader2();
            // With canUseCache on, the chain's ready loader is shown directly and no selection or
            // report runs.
            if (canUseCache && cachedLoader != null) {
                adReady = true;
                activeLoader = cachedLoader;
                showAd(activity, adCount);

                long cost = System.currentTimeMillis() - startTime;
                if (cost > 1745567732304L) {
                    System.out.println(cost + "");
                }
                return;
            }

            // Position fields from the config; changing adState also changes the pool keys the
            // selection uses.
            adTag = bean.getVAdPosId();
            adState = bean.getAdPositionType();
            adSourceId = bean.getAdPositionTypeName();

            // Index 0 is the best loader and index 1 the runner-up.
            AdLoader[] adData = loadBestLoaders();
            AdLoader fetchAd = adData[0];

            logTag = StringCipher.decrypt("");
            AdLogger2.debug(logTag, StringCipher.decrypt("") + fetchAd);

            // A loader already shown or below the eCPM floor is not used; the failure report below
            // runs instead.
            if (fetchAd != null && !fetchAd.isShown() && !shouldLoadByEcpm(bean, fetchAd)) {
                AdLogger2.debug(StringCipher.decrypt(""), StringCipher.decrypt("") + fetchAd.getSourceName() + StringCipher.decrypt("") + fetchAd.getAdId() + StringCipher.decrypt("") + fetchAd.getState() + StringCipher.decrypt("") + fetchAd.needsRebind() + StringCipher.decrypt("") + fetchAd.getEcpm() + StringCipher.decrypt("") + fetchAd.getLoadTime() + StringCipher.decrypt("") + fetchAd.getSessionId() + StringCipher.decrypt("") + adPositionId);

                // A loader that needs rebinding is cloned for this activity and manager and given
                // this manager's chain; the clone may be null, which also leads to the failure
                // report.
                if (fetchAd.needsRebind()) {
                    fetchAd = fetchAd.cloneFor(activity, this, statsReporter, adPositionId, listener);
                    if (fetchAd != null && adChain != null) {
                        fetchAd.setAdChain(adChain);
                    }
                }

                if (fetchAd != null) {
                    adEventHelper.recordTiming(this, adPosName2, adPositionId);
                    adReady = true;
                    activeLoader = fetchAd;

                    // The chain's unit id when there is a chain, else the position id; it is used
                    // for the report and the session lookup.
                    String advertUnitId;
                    if (adChain != null) {
                        advertUnitId = adChain.getAdUnitId();
                    } else {
                        advertUnitId = getAdPositionId();
                    }

                    AdEventReporter.reportMessage(adPosName2, advertUnitId);

                    // For one particular source name, the fallback helper also gets the runner-up
                    // loader.
                    if (fetchAd.getAdConfig() != null && StringCipher.decrypt("").equals(fetchAd.getAdConfig().getName())) {
                        LoaderShowHelper.showAdWithFallback(fetchAd, fetchAd, adData[1]);
                    }

                    AdLoader adLoader = fetchAd;
                    adLoader.show(activity);
                    // When the session for this unit is already active, the next ad for the
                    // position is requested right after this show.
                    SessionState sessionStats = getPendingAd(advertUnitId);

                    if (sessionStats != null && sessionStats.isActive()) {
                        handlePendingAd(bean);
                    }

                    long cost = System.currentTimeMillis() - startTime;
                    if (cost > 1745567732304L) {
                        System.out.println(cost + "");
                    }
                    return;
                }
            }

            // No usable loader: the request is reported and the listener gets a show error with
            // code 701.
            reportAdRequest(bean, adCount);

            if (listener != null) {
                ErrorInfo2 adError = new ErrorInfo2();
                adError.setErrorCode(701);
                String errorMessage = StringCipher.decrypt("");
                adError.setErrorMessage(errorMessage);
                listener.onAdShowError(adError);
            }

            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1745567732304L) {
                System.out.println(cost + "");
            }
            return;
        }

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1745567732304L) {
            System.out.println(cost + "");
        }
    }

    public static AdLoader loadAdFor(AdLoadManager manager, PositionConfigBean bean, boolean fromRequest) {
        long startTime = System.currentTimeMillis();
        AdLoader loader = manager.loadAdFromSources(bean, fromRequest);

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1745567732305L) {
            System.out.println(cost + "");
        }
        return loader;
    }

    /**
     * Asks up to three pools for a ready loader and keeps the one with the highest eCPM: the
     * position pool (key adState), the matching pool (key adState plus name and channel) and, when
     * the config allows caching, the cache pool (key adPositionId).
     */
    private AdLoader loadAdFromSources(PositionConfigBean bean, boolean isAutoRequest) {
        long startTime = System.currentTimeMillis();
        String adListKey = getAdPositionId();
        String adKey = getFlagsLabel();
        String adInfoKey = getFlagsDump();

        // An enabled container marks an overflow slot, which skips the position pool.
        boolean isOverFlowSlot = getListener() != null && getListener().isEnabled();
        AdLoader adData = null;
        AdLoader adLoader = null;
        AdLoader listenerAd = null;

        if (!isOverFlowSlot) {
            if (PositionConfigManager.getInstance().canShowPosition(adPosName2, bean)) {
                AdLogger2.debug(logTag, StringCipher.decrypt(""));
                // The position pool is asked only when PositionConfigManager allows the position;
                // an empty answer starts a prefetch for the key.
                adLoader = LoaderCache.getLogSink().fetchLoader(adKey, false);
                if (adLoader != null) {
                    adLoader.setPool(AdLoader.POOL_POSITION);
                    AdLogger2.debug(logTag, StringCipher.decrypt("") + adLoader.getAdId());
                    AdLogger2.debug(logTag, StringCipher.decrypt("") + adLoader.getEcpm());
                } else {
                    AdLogger2.debug(logTag, StringCipher.decrypt(""));
                    PositionConfigManager.getInstance().prefetchPosition(adKey);
                }
            } else {
                AdLogger2.debug(logTag, StringCipher.decrypt(""));
            }
        } else {
            AdLogger2.debug(logTag, StringCipher.decrypt(""));
        }

        // The matching pool is asked on every call; its has-loader answer is read after the poll
        // and is used below.
        listenerAd = LoaderCache.getNullSink().pollLoader(adInfoKey, getAdPosName(), getErrorMessage(), false);
        boolean loadStatus = LoaderCache.getNullSink().hasLoader(adListKey, adInfoKey);
        if (listenerAd != null) {
            listenerAd.setPool(AdLoader.POOL_MATCHING);
            AdLogger2.debug(logTag, StringCipher.decrypt("") + listenerAd.getAdId());
            AdLogger2.debug(logTag, StringCipher.decrypt("") + listenerAd.getEcpm());
        } else {
            AdLogger2.debug(logTag, StringCipher.decrypt(""));
        }

        // The cache pool is used only when the config enables caching.
        if (bean.isEnableCache()) {
            AdLogger2.debug(logTag, StringCipher.decrypt(""));
            adData = LoaderCache.getRecorder().takeLoader(adListKey, null, null);
            if (adData != null) {
                AdLogger2.debug(logTag, StringCipher.decrypt("") + adData.getAdId());
                AdLogger2.debug(logTag, StringCipher.decrypt("") + adData.getEcpm());
            } else {
                AdLogger2.debug(logTag, StringCipher.decrypt(""));
            }
        } else {
            AdLogger2.debug(logTag, StringCipher.decrypt(""));
        }

        // Ties keep the earlier argument: the position loader beats the matching one at equal
        // eCPM, and the cache loader beats both.
        AdLoader bestLoader = pickBetterLoader(adData, pickBetterLoader(adLoader, listenerAd));
        // When neither the position nor the cache pool gave a loader and the matching pool reports
        // none for the keys, the result is dropped.
        if (adLoader == null && adData == null) {
            if (!loadStatus) {
                AdLogger2.info(logTag, StringCipher.decrypt(""));
                bestLoader = null;
            }
        }

        if (bestLoader != null) {
            // When a position loader lost, its filter tracker records its own eCPM as bottom and
            // the winner's as top. Example: position 5.0, cache 7.5 gives bottom 5.0 and top 7.5.
            if (adLoader != null && bestLoader != adLoader) {
                AdFilterTracker adFilterTracker = adLoader.getFilterTracker();
                double btmEcpm = adLoader.getEcpm();
                adFilterTracker.setBottomEcpm(btmEcpm);

                double topEcpm = bestLoader.getEcpm();
                adFilterTracker = adLoader.getFilterTracker();
                adFilterTracker.setTopEcpm(topEcpm);
            }

            AdLogger2.debug(logTag, StringCipher.decrypt("") + bestLoader.getAdId());
            // Preload callers pass true and leave the loader unmarked, so it stays available to
            // others.
            if (!isAutoRequest) {
                bestLoader.markUsed();
            }

            // 广告位参数回填
            if (bestLoader.isFromPositionPool()) {
                // adPosName records the key of the pool the winner came from; onAdLoaded caches
                // under it and getLoaderRegistry creates its registry with it.
                adPosName = adKey;
            } else if (bestLoader.isFromMatchingPool()) {
                adPosName = adInfoKey;
            } else {
                adPosName = adListKey;
            }

            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1745567732304L) {
                System.out.println(cost + "");
            }
            return bestLoader;
        }

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1745567732304L) {
            System.out.println(cost + "");
        }
        return null;
    }

    private void addLoadFlag(int flag) {
        long startTime = System.currentTimeMillis();
        flags |= flag;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1745567732304L) {
            System.out.println(cost + "");
        }
    }

    private void removeLoadFlag(int flag) {
        long startTime = System.currentTimeMillis();
        flags &= ~flag;

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1745567732304L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Runs after the retry delay. With canUseCache off, which retryLoad has just set, the manager
     * is also unregistered from AdCacheManager.
     */
    private void resetPendingLoad() {
        long startTime = System.currentTimeMillis();
        isReleased.compareAndSet(true, false);

        if (!canUseCache) {
            AdCacheManager cacheManager = AdCacheManager.getInstance();
            cacheManager.unregister(this);
        }

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1745567732304L) {
            System.out.println(cost + "");
        }
    }

    public static void setSharedProperty(String key, int value) {
        long __enter_ts = System.currentTimeMillis();
        sharedStore.putInt(key, value);
        long __exit_ts = System.currentTimeMillis();
        long __elapsed = (__exit_ts - __enter_ts);
        if (__elapsed > 1745567732305L) {
            System.out.println(__elapsed + "");
        }
    }

    public static Handler getMainHandler(AdLoadManager manager) {
        long __enter_ts = System.currentTimeMillis();
        Handler handler = manager.mainHandler;
        long __exit_ts = System.currentTimeMillis();
        long __elapsed = (__exit_ts - __enter_ts);
        if (__elapsed > 1745567732305L) {
            System.out.println(__elapsed + "");
        }
        return handler;
    }

    public static PropertyStore getSharedStore() {
        long __enter_ts = System.currentTimeMillis();
        PropertyStore store = sharedStore;
        long __exit_ts = System.currentTimeMillis();
        long __elapsed = (__exit_ts - __enter_ts);
        if (__elapsed > 1745567732305L) {
            System.out.println(__elapsed + "");
        }
        return store;
    }

    public static AdContainer getStatsReporter(AdLoadManager manager) {
        long __enter_ts = System.currentTimeMillis();
        AdContainer reporter = manager.statsReporter;
        long __exit_ts = System.currentTimeMillis();
        long __elapsed = (__exit_ts - __enter_ts);
        if (__elapsed > 1745567732305L) {
            System.out.println(__elapsed + "");
        }
        return reporter;
    }

    public static boolean setReady(AdLoadManager manager, boolean ready) {
        long __enter_ts = System.currentTimeMillis();
        manager.isReady = ready;
        long __exit_ts = System.currentTimeMillis();
        long __elapsed = (__exit_ts - __enter_ts);
        if (__elapsed > 1745567732305L) {
            System.out.println(__elapsed + "");
        }
        return ready;
    }

    public static AdEventListener2 getAdStrategy(AdLoadManager manager) {
        long __enter_ts = System.currentTimeMillis();
        AdEventListener2 strategy = manager.adStrategy;
        long __exit_ts = System.currentTimeMillis();
        long __elapsed = (__exit_ts - __enter_ts);
        if (__elapsed > 1745567732305L) {
            System.out.println(__elapsed + "");
        }
        return strategy;
    }

    /**
     * Records the chain's shape as the session title. The walk goes up through the parents: one
     * marker is set when some node has fewer than two queued ads, the other when some node has two
     * or more. Together with whether the head is an AdQueueManager this picks one of four labels.
     */
    private void recordEvent(String eventName) {
        long __enter_ts = System.currentTimeMillis();
        AbstractAdChain adBottomPlate = this.adChain;
        boolean isAdLinkedList = (adBottomPlate instanceof AdQueueManager);
        boolean hasOtherList2 = false;
        boolean hasOtherList3 = false;
        // The walk stops early once both markers are set, since no further node can change the
        // label.
        while (adBottomPlate != null) {
            if (adBottomPlate.getQueueSize() < 2) {
                if (!hasOtherList2) {
                    hasOtherList2 = true;
                }
            } else if (!hasOtherList3) {
                hasOtherList3 = true;
            }
            if (hasOtherList2 && hasOtherList3) {
                break;
            }
            adBottomPlate = adBottomPlate.getParent();
        }
        String whichPlate;
        if (hasOtherList3) {
            if (isAdLinkedList) {
                whichPlate = StringCipher.decrypt("");
            } else {
                whichPlate = StringCipher.decrypt("");
            }
        } else {
            if (isAdLinkedList) {
                whichPlate = StringCipher.decrypt("");
            } else {
                whichPlate = StringCipher.decrypt("");
            }
        }
        getPendingAd(eventName).setTitle(whichPlate);
        long __exit_ts = System.currentTimeMillis();
        long __elapsed = (__exit_ts - __enter_ts);
        if (__elapsed > 1745567732304L) {
            System.out.println(__elapsed + "");
        }
    }

    /**
     * Runs the whole pair selection again on each call and keeps only the best.
     */
    private AdLoader getBestLoader() {
        long __enter_ts = System.currentTimeMillis();
        AdLoader[] v = loadBestLoaders();
        long __exit_ts = System.currentTimeMillis();
        long __elapsed = (__exit_ts - __enter_ts);
        if (__elapsed > 1745567732304L) {
            System.out.println(__elapsed + "");
        }
        return v[0];
    }

    /**
     * Runs loadInternal with the given id as the trace id, without requestAd's guards.
     */
    private void requestAd(PositionConfigBean configBean, String logTag) {
        long __enter_ts = System.currentTimeMillis();
        loadInternal(configBean, logTag);
        long __exit_ts = System.currentTimeMillis();
        long __elapsed = (__exit_ts - __enter_ts);
        if (__elapsed > 1745567732305L) {
            System.out.println(__elapsed + "");
        }
    }

    /**
     * Builds the loader chain for a config. The old chain is destroyed first, the request is
     * filled from this manager, and the factory's chain is then installed and the follow-up run on
     * a background task.
     */
    private void dispatchAdLoad(String logTag, PositionConfigBean configBean, Runnable flagLoaders) {
        long __enter_ts = System.currentTimeMillis();
        // A config with no ad config that is not a bid strategy has nothing to load, and the
        // follow-up never runs.
        if (configBean.getAdConfig() == null && !configBean.isBidStrategy()) {
            long __exit_ts = System.currentTimeMillis();
            long __elapsed = (__exit_ts - __enter_ts);
            if (__elapsed > 1745567732304L) {
                System.out.println(__elapsed + "");
            }
            return;
        }
        // In config-enabled mode a warning and a toast appear when a live, uncached loader is
        // dropped while isReady is false; the chain is destroyed either way.
        if (adChain != null) {
            if (AppCore.isConfigEnabled()) {
                AdLoader activeLoader = getActiveLoader2();
                if (activeLoader != null && !activeLoader.isCached() && !isReady) {
                    AdLogger2.logWarning(this.logTag, StringCipher.decrypt(""));
                    AdLogger2.logWarning(this.logTag, StringCipher.decrypt(""));
                    ToastUtils.showShort(StringCipher.decrypt(""));
                }
            }
            isReady = false;
            adChain.destroy();
        }
        long timePassed = SystemClock.uptimeMillis() - requestStartMillis;
        // Modes 2, 4, 32, 2048 and 64 load as a waterfall. Example: resetMainFlags sets 256 and
        // 32, which gives true through bit 32.
        boolean isForceLoad = isFlag2()
                || isFlagFour()
                || isFlag32()
                || isFlag2048()
                || isExpired();
        AdLoaderFactory2.LoadRequest args = new AdLoaderFactory2.LoadRequest();
        args.positionId = logTag;
        args.sceneId = adSceneName;
        args.isWaterfall = isForceLoad;
        args.context = context;
        args.slot = this;
        args.config = configBean;
        args.adSlot = adRequest;
        args.timeout = timePassed;
        // The app config chooses between posting the load to the main thread and running it
        // inline.
        Runnable runLoaders = () -> dispatchAdRequest(args, flagLoaders);
        if (AppCore.getAppConfig().shouldLoadAsync()) {
            MainThread2.post(runLoaders);
        } else {
            runLoaders.run();
        }
        long __exit_ts = System.currentTimeMillis();
        long __elapsed = (__exit_ts - __enter_ts);
        if (__elapsed > 1745567732304L) {
            System.out.println(__elapsed + "");
        }
    }

    /**
     * Records timing and reports the unit before the chain shows; a finished manager or a missing
     * chain shows nothing.
     */
    private void showAdInActivity(Activity activityForLoader, int index) {
        long __enter_ts = System.currentTimeMillis();
        if (!isReleasedState() && adChain != null) {
            adEventHelper.recordTiming(this, adPosName2, adChain.getAdUnitId());
            AdEventReporter.reportMessage(adPosName2, adChain.getAdUnitId());
            adChain.showAd(activityForLoader, index);
        }
        long __exit_ts = System.currentTimeMillis();
        long __elapsed = (__exit_ts - __enter_ts);
        if (__elapsed > 1745567732305L) {
            System.out.println(__elapsed + "");
        }
    }

    /**
     * The error is handed to the slot controller on a background task.
     */
    private void dispatchResult(ErrorInfo2 adError) {
        long __enter_ts = System.currentTimeMillis();
        TaskExecutor.execute(() -> reportResult(adError));
        long __exit_ts = System.currentTimeMillis();
        long __elapsed = (__exit_ts - __enter_ts);
        if (__elapsed > 1745567732304L) {
            System.out.println(__elapsed + "");
        }
    }

    /**
     * Lets the slot controller run its load step, then reports a 500 error when the released
     * marker is set.
     */
    private void handleLoadResult(AdLoader adLoader) {
        long __enter_ts = System.currentTimeMillis();
        adEventHelper.doLoadAd(this);
        if (isReleased.get()) {
            dispatchResult(new ErrorInfo2(500, StringCipher.decrypt("")));
        }
        long __exit_ts = System.currentTimeMillis();
        long __elapsed = (__exit_ts - __enter_ts);
        if (__elapsed > 1745567732305L) {
            System.out.println(__elapsed + "");
        }
    }

    /**
     * Returns the two best loaders: the selector's pair merged with up to two loaders the registry
     * holds under the effective tag, ranked by eCPM.
     */
    private AdLoader[] loadBestLoaders() {
        long __enter_ts = System.currentTimeMillis();
        AdLoader[] nextLoaders = AdLoaderSelector.chooseLoaderPair(adPosName2, this, null, true, false);
        if (nextLoaders != null && nextLoaders[0] != null) {
            AdLogger2.logInfo(
                    StringCipher.decrypt("") ,
                    StringCipher.decrypt("")
                    + nextLoaders[0].getSourceName() + StringCipher.decrypt("")
                    + nextLoaders[0].getAdPositionId() + StringCipher.decrypt("")
                    + nextLoaders[0].getAdType() + StringCipher.decrypt("")
                    + nextLoaders[0].getPriority() + StringCipher.decrypt("")
                    + nextLoaders[0].getEcpm() + StringCipher.decrypt("")
                    + nextLoaders[0].getEcpm() + StringCipher.decrypt("")
                    + nextLoaders[0].getSessionId() + StringCipher.decrypt("")
                    + adPositionId
            );
        }
        if (nextLoaders != null && nextLoaders[1] != null) {
            AdLogger2.logInfo(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                    + nextLoaders[1].getSourceName() + StringCipher.decrypt("")
                    + nextLoaders[1].getAdPositionId() + StringCipher.decrypt("")
                    + nextLoaders[1].getAdType() + StringCipher.decrypt("")
                    + nextLoaders[1].getPriority() + StringCipher.decrypt("")
                    + nextLoaders[1].getEcpm() + StringCipher.decrypt("")
                    + nextLoaders[1].getEcpm() + StringCipher.decrypt("")
                    + nextLoaders[1].getSessionId() + StringCipher.decrypt("")
                    + adPositionId
            );
        }
        // The tag is adTag, or adPosName2 when adTag is empty; the two registry lookups use
        // indices 0 and 1.
        String flag = getEffectiveTag();
        AdLoader flagLoader = flag != null ? createLoader(flag, adPositionId, 0) : null;
        if (flagLoader != null) {
            AdLogger2.logInfo(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                    + flagLoader.getSourceName() + StringCipher.decrypt("")
                    + flagLoader.getAdPositionId() + StringCipher.decrypt("")
                    + flagLoader.getAdType() + StringCipher.decrypt("")
                    + flagLoader.getPriority() + StringCipher.decrypt("")
                    + flagLoader.getEcpm() + StringCipher.decrypt("")
                    + flagLoader.getEcpm() + StringCipher.decrypt("")
                    + flagLoader.getSessionId() + StringCipher.decrypt("")
                    + adPositionId
            );
        }
        AdLoader flagLoader2 = flag != null ? createLoader(flag, adPositionId, 1) : null;
        if (flagLoader2 != null) {
            AdLogger2.logInfo(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                    + flagLoader2.getSourceName() + StringCipher.decrypt("")
                    + flagLoader2.getAdPositionId() + StringCipher.decrypt("")
                    + flagLoader2.getAdType() + StringCipher.decrypt("")
                    + flagLoader2.getPriority() + StringCipher.decrypt("")
                    + flagLoader2.getEcpm() + StringCipher.decrypt("")
                    + flagLoader2.getEcpm() + StringCipher.decrypt("")
                    + flagLoader2.getSessionId() + StringCipher.decrypt("")
                    + adPositionId
            );
        }
        // Keep the two highest-ranked loaders, the flag loaders included.
        AdLoader[] loaderArray = new AdLoader[]{nextLoaders[0], nextLoaders[1]};
        // Merge step: a loader that beats or ties the best takes first place and pushes the old
        // best to second; a lower one replaces second only when second is empty or not higher.
        // Example: pair (9, 6) and a flag loader at 7 gives (9, 7); at 10 it gives (10, 9).
        if (loaderArray[0] != null) {
            if (flagLoader != null) {
                if (flagLoader.getEcpm() < loaderArray[0].getEcpm()) {
                    if (loaderArray[1] == null || flagLoader.getEcpm() >= loaderArray[1].getEcpm()) {
                        loaderArray[1] = flagLoader;
                    }
                } else {
                    loaderArray[1] = loaderArray[0];
                    loaderArray[0] = flagLoader;
                }
            }
        } else {
            loaderArray[0] = flagLoader;
        }
        // The second registry loader is merged the same way, so the loser of the two merges is
        // dropped.
        if (loaderArray[0] != null) {
            if (flagLoader2 != null) {
                if (flagLoader2.getEcpm() < loaderArray[0].getEcpm()) {
                    if (loaderArray[1] == null || flagLoader2.getEcpm() >= loaderArray[1].getEcpm()) {
                        loaderArray[1] = flagLoader2;
                    }
                } else {
                    loaderArray[1] = loaderArray[0];
                    loaderArray[0] = flagLoader2;
                }
            }
        } else {
            loaderArray[0] = flagLoader2;
        }
        long __exit_ts = System.currentTimeMillis();
        long __elapsed = (__exit_ts - __enter_ts);
        if (__elapsed > 1745567732305L) {
            System.out.println(__elapsed + "");
        }
        return loaderArray;
    }
    /**
     * Builds a chain around a given loader through AdChainLoader, logs the loader details, hands
     * the config to the slot controller and tells the new chain its config changed.
     */
    private void buildAdRequest(PositionConfigBean positionConfig, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        ConfigSnapshot adRequest = new ConfigSnapshot();
        adRequest.setSettings(this);
        adRequest.setTitle(adPosName2);
        adRequest.setTracker(listener);
        adRequest.setContext(context);
        adRequest.setSource(statsReporter);
        adRequest.setSummary(positionConfig.getStgId());
        adRequest.setIndex(positionConfig.getAdPositionType());
        // Offset 0 for normal loaders, 1 for every other load type.
        adRequest.setOffset(loader.getLoadType() == AdLoader.LOAD_NORMAL ? 0 : 1);
        adRequest.setNote(loader.getNote());

        // The previous chain is replaced without being destroyed here.
        adChain = AdChainLoader.createAndLoad(adRequest, loader);

        appendLog(StringDecoder.decode("") + loader.getAdConfig().getName());
        appendLog(StringDecoder.decode("") + loader.getLoadType());
        appendLog(StringDecoder.decode("") + loader.getPositionId());
        appendLog(StringDecoder.decode(""));
        appendLog(StringDecoder.decode("") + loader.getState());
        adEventHelper.applyPositionConfig(positionConfig);

        adChain.onConfigChanged();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732304L){System.out.println(elapsed+ "");}
    }
    /**
     * Drops all pending handler work, including a queued retry refresh, resets the released marker
     * and switches canUseCache on.
     */
    private void resetState2() {
        long startTime = System.currentTimeMillis();
        mainHandler.removeCallbacksAndMessages(null);
        isReleased.compareAndSet(true, false);
        canUseCache = true;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732305L){System.out.println(elapsed+ "");}

    }
    /**
     * Writes adTag and returns the value.
     */
    public static String setAdUnitId(AdLoadManager manager, String value) {
        long startTime = System.currentTimeMillis();
        manager.adTag = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732305L){System.out.println(elapsed+ "");}
        return value;
    }

    public static String getAdScene(AdLoadManager manager) {
        long startTime = System.currentTimeMillis();
        String fieldVal = manager.adPosName2;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732305L){System.out.println(elapsed+ "");}
        return fieldVal;
    }
    /**
     * The factory answers with a chain; postWithCallback installs it and then runs the follow-up
     * off the caller's thread.
     */
    private void dispatchAdRequest(AdLoaderFactory2.LoadRequest request, Runnable runnable) {
        long startTime = System.currentTimeMillis();
        AdLoaderFactory2.loadAds(
                request,
                chain -> postWithCallback(runnable, chain)
        );
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732305L){System.out.println(elapsed+ "");}
    }
    public static void forwardResult(AdLoadManager manager, ErrorInfo2 result) {
        long startTime = System.currentTimeMillis();
        manager.dispatchResult(result);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732305L){System.out.println(elapsed+ "");}
    }
    /**
     * The chain is set before the follow-up runs, so retryLoad finds it through getCurrentAd.
     */
    private void runWithAd(AbstractAdChain chain, Runnable runnable) {
        long startTime = System.currentTimeMillis();
        adChain = chain;
        runnable.run();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732305L){System.out.println(elapsed+ "");}
    }
    /**
     * Writes canUseCache and returns the value.
     */
    public static boolean setReleased(AdLoadManager manager, boolean value) {
        long startTime = System.currentTimeMillis();
        manager.canUseCache = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732305L){System.out.println(elapsed+ "");}
        return value;
    }
    public static void logEvent(AdLoadManager manager, String value) {
        long startTime = System.currentTimeMillis();
        manager.recordEvent(value);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732305L){System.out.println(elapsed+ "");}
    }
    public static void logPair(String key, String value) {
        long startTime = System.currentTimeMillis();
        sharedStore.putString(key, value);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732305L){System.out.println(elapsed+ "");}
    }
    /**
     * Binds the chain to activeLoader and shows it in the Activity that owns the loader's
     * container view. When either is missing, or the container's context is not an Activity, only
     * a warning is logged.
     */
    private void showAd(PositionConfigBean positionConfig) {
        long startTime = System.currentTimeMillis();
        if (activeLoader != null && adChain != null) {
            activeLoader.setAdChain(adChain);
            android.view.ViewGroup holder = activeLoader.getAdContainer() != null ? activeLoader.getAdContainer().getContainerView() : null;
            if (holder != null && holder.getContext() instanceof Activity) {
                activeLoader.show((Activity) holder.getContext());
            } else {
                AdLogger2.logWarning(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        } else {
            AdLogger2.logWarning(StringDecoder.decode(""),
                    StringDecoder.decode("") + activeLoader + StringDecoder.decode("") + adChain);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732304L){System.out.println(elapsed+ "");}
    }
    public static AbstractAdChain getCurrentAd(AdLoadManager manager) {
        long startTime = System.currentTimeMillis();
        AbstractAdChain fieldVal = manager.adChain;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732305L){System.out.println(elapsed+ "");}
        return fieldVal;
    }
    public static AdLoader getPendingLoader(AdLoadManager manager) {
        long startTime = System.currentTimeMillis();
        AdLoader fieldVal = manager.currentLoader;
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
    public static void refresh(AdLoadManager manager) {
        long startTime = System.currentTimeMillis();
        manager.resetPendingLoad();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732305L){System.out.println(elapsed+ "");}
    }
    /**
     * Returns the loader with the higher eCPM, the first on a tie, and whichever is non-null when
     * one is null. Example: 4.2 against 4.2 returns first; null against 3.0 returns the 3.0
     * loader.
     */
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

            better = (first.getEcpm() >= second.getEcpm())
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
    /**
     * Passes the chain's current loader with the error to the slot controller.
     */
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
    /**
     * Static entry to dispatchAdLoad, used by AdLoadCallback with retryLoad as the follow-up.
     */
    public static void loadAd(AdLoadManager manager, String loaderAdId, PositionConfigBean positionConfig, Runnable runnable) {
        long startTime = System.currentTimeMillis();
        manager.dispatchAdLoad(
                loaderAdId,
                positionConfig,
                runnable
        );
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732305L){System.out.println(elapsed+ "");}
    }

    /**
     * Maps the mode bits to a state code; the first true check decides. Bit 4 gives 2, bit 256
     * gives 4, bit 512 gives 5, bit 1024 gives 6, bit 2048 gives 7, and anything else gives -1.
     * Example: restartWithFlags sets 512 and 2, which gives 5.
     */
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
    /**
     * High-eCPM mode: bit 64 plus the stored item, timeout and expiry, so requestAd replays the
     * item through dispatchLoadResult.
     */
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
    /**
     * Writes logTag, which the log lines then use.
     */
    public void setRequestId(String requestId) {
        long startTime = System.currentTimeMillis();
        this.logTag = requestId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1745567732304L){System.out.println(elapsed+ "");}
    }
    /**
     * Wraps the caller's listener so load, failure, show and close events first update this
     * manager and then reach the caller and the extra callbacks.
     */
    public void setAdListener(AdListener callback) {
        long startTime = System.currentTimeMillis();
        this.listener = new AdTask(callback, callbacks) {

            // After a show the slot controller preloads the next ad on a background task.
            @Override
            public void onAdShowed() {
                long shownStart = System.currentTimeMillis();
                AdStatsTracker.logScene(getAdScene(AdLoadManager.this));
                TaskExecutor.execute(() -> preloadAd());
                super.onAdShowed();
                long shownElapsed = System.currentTimeMillis() - shownStart;
                if (shownElapsed>1745567732302L){System.out.println(shownElapsed+ "");}
            }

            // A loaded ad below the eCPM floor is turned into a failure before the caller hears of
            // it. Otherwise the handler and cache state are reset, the caller is told, and a
            // finished manager keeps an unshown, valid, non-normal loader for later.
            @Override
            public void onAdLoaded() {
                long loadedStart = System.currentTimeMillis();
                AdLoader adLoader1 = getActiveLoader2();
                adEventHelper.preload(AdLoadManager.this, adLoader1);

                AdLogger2.logInfo(
                        getLogTag(AdLoadManager.this),
                        AdLoadManager.this +
                                StringDecoder.decode("") +
                                (adLoader1 != null ? adLoader1.getState() : -1)
                );

                // The floor check has no config here, so it uses the cached position config, or no
                // floor at all when that is missing.
                if (shouldLoadByEcpm(null, adLoader1)) {
                    onAdFailed(StringDecoder.decode(""));
                    long loadedElapsed = System.currentTimeMillis() - loadedStart;
                    if (loadedElapsed>1745567732302L){System.out.println(loadedElapsed+ "");}
                    return;
                }

                if (isStateBit1Set()) {
                    AdStatsTracker.logLoader(getAdScene(AdLoadManager.this), getActiveLoader2());
                }

                // resetState2 drops a queued retry refresh and switches canUseCache on before the
                // caller hears the result.
                invokeRelease(AdLoadManager.this);
                super.onAdLoaded();

                if (isReleasedState()) {
                    if (adLoader1 != null
                            && !adLoader1.isShown()
                            && adLoader1.isValid()
                            && adLoader1.getLoadType() != AdLoader.LOAD_NORMAL) {

                        // Under bit 64 the loader goes to the position pool, otherwise to the
                        // cache pool, both under adPosName.
                        if (isExpired()) {
                            LoaderCache.getLogSink().putLoader(adPosName, adLoader1);
                        } else {
                            LoaderCache.getRecorder().
                                    cacheLoader(adPosName, adLoader1);
                        }
                    }
                }
                long loadedElapsed = System.currentTimeMillis() - loadedStart;
                if (loadedElapsed>1745567732302L){System.out.println(loadedElapsed+ "");}
            }
            private void  preloadAd(){
                long preloadStart = System.currentTimeMillis();
                getAdEventHelper(AdLoadManager.this).preload(
                        AdLoadManager.this,
                        getActiveLoader2()
                );
                long preloadElapsed = System.currentTimeMillis() - preloadStart;
                if (preloadElapsed>1745567732302L){System.out.println(preloadElapsed+ "");}
            }

            // Failures also reset the handler and cache state before the caller hears them.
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

                // Only one particular failure message marks adLoaded as true.
                if (StringDecoder.decode("").equals(message)) {
                    adLoaded = true;
                }

                super.onAdFailed(message);
                long failedElapsed = System.currentTimeMillis() - failedStart;
                if (failedElapsed>1745567732302L){System.out.println(failedElapsed+ "");}
            }

            // Show errors are logged and passed to the slot controller before the caller hears
            // them.
            @Override
            public void onAdShowError(ErrorInfo2 result) {
                long resultStart = System.currentTimeMillis();
                AdStatsTracker.logResult(getAdScene(AdLoadManager.this), result);
                forwardResult(AdLoadManager.this, result);
                super.onAdShowError(result);
                long resultElapsed = System.currentTimeMillis() - resultStart;
                if (resultElapsed>1745567732302L){System.out.println(resultElapsed+ "");}
            }

            // Closing clears adReady and reopens the shared-mode gate, so the next load can start.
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
    }

    public boolean isStateBit8Set() {
        return hasFlag(8);
    }

    /**
     * Cancels both loaders first so late answers are ignored, clears bits 256 and 2, then releases
     * the loaders.
     */
    public void resetState() {
        cancelLoading();
        removeLoadFlag(256);
        removeLoadFlag(2);
        releaseLoaders();
    }

    /** Stops waiting for the loaders' answers (a late answer is then ignored). */
    private void cancelLoading() {
        if (activeLoader != null) {
            activeLoader.cancel();
        }
        if (currentLoader != null && currentLoader != activeLoader) {
            currentLoader.cancel();
        }
    }

    /** Releases this manager's loaders and forgets them. */
    private void releaseLoaders() {
        // The fields are cleared before the release calls, and a loader held in both fields is
        // released only once.
        AdLoader active = activeLoader;
        AdLoader current = currentLoader;
        activeLoader = null;
        currentLoader = null;
        releaseLoader(active);
        if (current != active) {
            releaseLoader(current);
        }
    }

    public boolean isStateBit128Set() {
        return hasFlag(128);
    }

    /** True when the caller's request config asks for a fresh load instead of reusing a loaded ad. */
    private boolean isForceReload() {
        return requestConfig != null && requestConfig.isForceRefresh();
    }

    /** A fresh id for one load request, tying its load, show and report events together. */
    private String createRequestId() {
        return java.util.UUID.randomUUID().toString();
    }

    /**
     * Loads with the cached config on a background task, without requestAd's guards.
     */
    public void runInBackground() {
        TaskExecutor.execute(this::loadWithBean, false);
    }

    public long getStatDuration(String key) {
        return adEventHelper.getStartUptime(key);
    }

    /**
     * True when there is no chain or no node from the head up is destroyed.
     */
    public boolean allChainNodesValid() {
        AbstractAdChain current = adChain;
        if (current == null) {
            return true;
        }
        while (current != null) {
            if (current.isDestroyed()) return false;
            current = current.getParent();
        }
        return true;
    }

    public AdLoader getActiveLoader() {
        return activeLoader;
    }

    public AdLoader getCurrentLoader() {
        return currentLoader;
    }

    public RequestConfig getRequestConfig() {
        return requestConfig;
    }

    /**
     * 获取当前的广告信息
     */
    public AdConfig getActiveAdInfo() {
        // Reads currentLoader, not the chain's loader; null when no loader was handed over.
        AdLoader prevLoader = getCurrentLoader();
        if (prevLoader != null) {
            return prevLoader.getAdConfig();
        }
        return null;
    }

    /**
     * Finishes one session: picks the loader to show, fills and reports the bid result, marks the
     * session handled, ends the load and shows. Synchronized so two calls for one session cannot
     * both pass the handled check.
     */
    public synchronized void loadAndShowAd(String targetAdName) {
        SessionState adSession = getPendingAd(targetAdName);
        boolean handled = adSession.isActive();
        int requestIndex = adSession.getIndex();
        int existingRequestCount = adSession.getCount();
        int retryCount = adSession.getLevel();
        String requestSource = adSession.getTitle();
        AdBidResult resultConfig = adSession.getProfile();

        int count = resultConfig.getLoadCount();
        boolean isCached = resultConfig.isCached();
        String sessionId = resultConfig.getSessionId();

        // The slot controller's record id goes on the session profile before it is reported.
        resultConfig.setCacheInfo(adEventHelper.getRecordId());

        // the pending ad is shown only when this session had not been handled yet
        boolean showPending;
        // A session already handled skips the report and the show, but the load is still marked
        // finished.
        if (!handled) {
            AdLoader bidResult = getCurrentLoader();
            long configStartTime = resultConfig.getStartTime();

            long startTime = SystemClock.uptimeMillis();
            // The chosen loader wins over the handed-over one only for the same position and a
            // strictly higher eCPM, or when there is no handed-over loader.
            if (activeLoader != null && activeLoader.getPositionId().equals(targetAdName)) {
                if (bidResult == null || bidResult.getEcpm() < activeLoader.getEcpm()) {
                    bidResult = activeLoader;
                    AdLogger2.info(StringDecoder.decode("") + logTag,
                            StringDecoder.decode("") + bidResult.getAdId());
                }
            }

            //广告已准备好
            if (bidResult != null) {
                AdBidResult resultConfig2;
                boolean isExistingRelated = bidResult.isShared();

                // A shared loader of another position is reported with the session's own profile,
                // and the winner fields come from that profile.
                if (isExistingRelated && !bidResult.getPositionId().equals(targetAdName)) {
                    StringDecoder.decode("");
                    AdLogger2.warn(StringDecoder.decode("") + logTag, StringDecoder.decode(""));
                    if (isHighEcpmEnabled()) {
                        resultConfig.setWinnerSourceId(resultConfig.getSourceKey());
                        resultConfig.setWinnerSourceType(resultConfig.getSourceType());
                        resultConfig.setWinnerEcpm(resultConfig.getPositionEcpm());
                        resultConfig.setWinnerAdType(bidResult.getAdType());
                        resultConfig.setWinnerLoadTime(SystemClock.elapsedRealtime() - requestParams.getRequestStartTime());
                    }
                    resultConfig2 = resultConfig;

                } else {
                    // Otherwise the loader's own statistics carry the report, with the winner
                    // fields taken from the loader.
                    resultConfig2 = bidResult.getStatistics();

                    resultConfig2.setSourceKey(bidResult.getAdId());
                    if (isHighEcpmEnabled()) {
                        resultConfig2.setWinnerSourceId(bidResult.getAdId());
                        resultConfig2.setWinnerSourceType(bidResult.getAdSourceType().ordinal());
                        resultConfig2.setWinnerEcpm(bidResult.getEcpm());
                        resultConfig2.setWinnerAdType(bidResult.getPositionConfig().getAdType());
                        resultConfig2.setWinnerLoadTime(bidResult.getLoadedTime() - requestParams.getRequestStartTime());
                    }
                }

                String pricingInfo = StringDecoder.decode("") + resultConfig2.getSourceKey() +
                        StringDecoder.decode("") + resultConfig2.getPositionCode() +
                        StringDecoder.decode("") + resultConfig2.getPositionEcpm();
                AdLogger2.info(StringDecoder.decode("") + logTag, pricingInfo);

                // Record id, session id when missing, and load start time from the slot
                // controller.
                applyConfig(resultConfig2, getConfigProvider());

                // The load state follows the first true check: high-eCPM, bit 64, bit 1024, bit
                // 256, bit 512, bit 2048; when none holds it is left as it was.
                if (isHighEcpmEnabled()) {
                    resultConfig2.setLoadState(StringDecoder.decode(""));
                    resultConfig2.setHighEcpmPositionId(requestParams.getHighEcpmPositionId());
                    resultConfig2.setHighEcpmStrategyId(requestParams.getHighEcpmStrategyId());
                    resultConfig2.setHighEcpmGroupId(requestParams.getHighEcpmGroupId());
                    resultConfig2.setHighEcpmBatchId(requestParams.getHighEcpmBatchId());
                } else if (isExpired()) {
                    resultConfig2.setLoadState(StringDecoder.decode(""));
                } else if (isReadyToShow()) {
                    resultConfig2.setLoadState(StringDecoder.decode(""));
                } else if (isFlag256()) {
                    resultConfig2.setLoadState(StringDecoder.decode(""));
                } else if (isAdReady()) {
                    resultConfig2.setLoadState(StringDecoder.decode(""));
                } else if (isFlag2048()) {
                    resultConfig2.setLoadState(StringDecoder.decode(""));
                }

                if (bidResult.getAdChain() != null) {
                    resultConfig2.setOwnerHash(bidResult.getAdChain().hashCode());
                }
                // Session counters and the profile's load count, cache marker and session id are
                // copied onto the reported result.
                resultConfig2.setLaunchTime(resultConfig.getLaunchTime());
                resultConfig2.setRequestIndex(requestIndex);
                resultConfig2.setExistingRequestCount(existingRequestCount);
                resultConfig2.setRetryCount(retryCount);
                resultConfig2.setRequestSource(requestSource);
                resultConfig2.setLoadCount(count);
                resultConfig2.setCached(isCached);
                resultConfig2.setSessionId(sessionId);

                // Cost of the first ad since the session began. Example: session timestamp 1000,
                // start 1450 gives 450 ms; when that is zero or negative it is measured again
                // against the current uptime.
                long sessionStartTime = adSession.getTimestamp();
                long firstAdCostMs = startTime - sessionStartTime;
                if (firstAdCostMs <= 0) {
                    firstAdCostMs = SystemClock.uptimeMillis() - sessionStartTime;
                }
                adEventHelper.recordLoadCost(firstAdCostMs);

                AdLogger2.info(StringDecoder.decode(""), StringDecoder.decode(""));
                String logMessage = StringDecoder.decode("") +
                        resultConfig2.getSourceKey() +
                        StringDecoder.decode("") +
                        firstAdCostMs;
                AdLogger2.info(StringDecoder.decode(""), logMessage);
                AdLogger2.info(StringDecoder.decode(""), StringDecoder.decode(""));

                // After the report the session is marked handled, and a visible session is hidden
                // and the chain notified once.
                AdEventReporter.reportAdComplete(resultConfig2, sessionStartTime, startTime, firstAdCostMs);
                adSession.setActive(true);
                if (adSession.isVisible()) {
                    adSession.setVisible(false);
                    adEventHelper.onAdLoaded(adChain);
                }

                AdBidResult resultConfig3 = bidResult.getStatistics();
                AdShowRecorder.getInstance().recordShow(true, resultConfig3.getPositionType(), bidResult.getSourceName(), resultConfig3.getPositionCode(), bidResult.getAdId(), bidResult.getAdId(), resultConfig3.getPositionName(), resultConfig3.getSourceType(), false, System.currentTimeMillis());
            } else {
                // Without any loader the session's own profile is reported, with its own cost
                // time.
                applyConfig(resultConfig, getConfigProvider());
                if (isHighEcpmEnabled()) {
                    resultConfig.setLoadState(StringDecoder.decode(""));
                } else if (isExpired()) {
                    resultConfig.setLoadState(StringDecoder.decode(""));
                } else if (isReadyToShow()) {
                    resultConfig.setLoadState(StringDecoder.decode(""));
                } else if (isFlag256()) {
                    resultConfig.setLoadState(StringDecoder.decode(""));
                } else if (isAdReady()) {
                    resultConfig.setLoadState(StringDecoder.decode(""));
                } else if (isFlag2048()) {
                    resultConfig.setLoadState(StringDecoder.decode(""));
                }

                resultConfig.setOwnerHash(hashCode());
                resultConfig.setRequestIndex(requestIndex);
                resultConfig.setExistingRequestCount(existingRequestCount);
                resultConfig.setRetryCount(retryCount);
                resultConfig.setRequestSource(requestSource);

                resultConfig.setEndTime(SystemClock.uptimeMillis());

                AdEventReporter.reportAdComplete(resultConfig, configStartTime, startTime, resultConfig.getCostTime());
                AdLogger2.info(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger2.info(StringDecoder.decode(""), StringDecoder.decode("") + logTag + StringDecoder.decode("") + resultConfig.getCostTime());
                AdLogger2.info(StringDecoder.decode(""), StringDecoder.decode(""));

                adEventHelper.recordLoadCost(resultConfig.getCostTime());
                adSession.setActive(true);
                if (adSession.isVisible()) {
                    adSession.setVisible(false);
                    adEventHelper.onAdLoaded(adChain);
                }
            }
            // Only a session handled in this call goes on to the show.
            showPending = true;
        } else {
            AdLogger2.info(StringDecoder.decode("") + logTag, StringDecoder.decode(""));
            showPending = false;
        }

        // Sets isFinished, so later requestAd calls stop early.
        onLoadFinished(adPosName);

        if (showPending) {
            showAd(null);
        }
    }

    /**
     * Ready only when a chain exists, reports itself ready and the handed-over loader passes the
     * floor; a missing handed-over loader counts as passing.
     */
    public boolean isChainReady() {
        if (adChain != null) {
            if (!adChain.isReady()) {
                return false;
            }
            return !shouldLoadByEcpm(null, getCurrentLoader());
        }
        return false;
    }

    /**
     * Returns the text gathered by appendLog, creating the builder when missing.
     */
    public String getLog() {
        if (logBuilder == null) {
            logBuilder = new StringBuilder("");
        }
        return logBuilder.toString();
    }

    public boolean isStateBit1Set() {
        return hasFlag(1);
    }

    /**
     * Counts the chain from its head up through the parents; a queue manager is measured from its
     * current ad. No head counts as 1. Example: head, parent and grandparent give 3.
     */
    public int getChainLength() {
        AbstractAdChain head = adChain;
        if (head instanceof AdQueueManager) {
            head = ((AdQueueManager) head).getCurrentAd();
        }
        int length = 0;
        if (head == null) {
            return 1;
        }

        while (head != null) {
            head = head.getParent();
            length = length + 1;
        }

        return length;
    }

    /**
     * Binary form of the mode bits for reports, e.g. 66 gives "1000010".
     */
    public String getFlagsBinaryString() {
        return Integer.toBinaryString(flags);
    }

    public String getLogTag() {
        return logTag;
    }

    public boolean isReadyToShow() {
        return hasFlag(1024);
    }
    private BottomAdPoolItemHolder strategy;

    /**
     * Stores a count on the key's session, creating the session when missing.
     */
    public void updateSlotState(String position, int count) {
        long invokeTimeMs = System.currentTimeMillis();
        getPendingAd(position).setCount(count);
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
    }

    public boolean isFlagFour() {
        long invokeTimeMs = System.currentTimeMillis();
        boolean result = hasFlag(4);
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
        return result;
    }

    /**
     * Mode 8 with the given loader as currentLoader, then requestAd.
     */
    public void replaceLoader(final AdLoader source) {
        long invokeTimeMs = System.currentTimeMillis();
        clearFlags();
        addLoadFlag(8);
        currentLoader = source;
        requestAd();
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
    }

    public boolean isFlagSixteen() {
        long invokeTimeMs = System.currentTimeMillis();
        boolean result = hasFlag(16);
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
        return result;
    }

    /**
     * The chain's ready loader, or, once a loader was picked for showing, a fresh best selection
     * when the chain has none or only an expired one.
     */
    public AdLoader getActiveLoader2() {
        long invokeTimeMs = System.currentTimeMillis();
        AdLoader result = null;
        AbstractAdChain pool = adChain;
        if (pool != null) {
            result = pool.getReadyLoader();
        }
        if (adReady && (result == null || result.isExpired())) {
            result = getBestLoader();
        }
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
        return result;
    }

    /**
     * Modes 512 and 32, then requestAd.
     */
    public void clearRetryFlags() {
        long invokeTimeMs = System.currentTimeMillis();
        clearFlags();
        addLoadFlag(512);
        addLoadFlag(32);
        requestAd();
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
    }

    public boolean isFlag2048() {
        long invokeTimeMs = System.currentTimeMillis();
        boolean result = hasFlag(2048);
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
        return result;
    }

    /**
     * Mode 1024 with the holder stored, so requestAd replays its item through
     * dispatchRewardResult.
     */
    public void setStrategy(final BottomAdPoolItemHolder strategy) {
        long invokeTimeMs = System.currentTimeMillis();
        clearFlags();
        this.strategy = strategy;
        this.loadResult = strategy;
        addLoadFlag(1024);
        requestAd();
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
    }

    /**
     * The ad config of the current best loader, or null when there is none.
     */
    public AdSource getAdResult() {
        long invokeTimeMs = System.currentTimeMillis();
        AdLoader active = getActiveLoader2();
        if (active != null) {
            AdSource result = active.getAdConfig();
            long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
            if (execTimeMs > 1745567732305L) {
                System.out.println(execTimeMs + "");
            }
            return result;
        }
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732305L) {
            System.out.println(execTimeMs + "");
        }
        return null;
    }

    /**
     * Modes 2048 and 2, then requestAd.
     */
    public void resetSecondaryFlags() {
        long invokeTimeMs = System.currentTimeMillis();
        clearFlags();
        addLoadFlag(2048);
        addLoadFlag(2);
        requestAd();
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
    }

    /**
     * Returns the container, which loadAdFromSources reads for the overflow switch.
     */
    public AdContainer getListener() {
        long invokeTimeMs = System.currentTimeMillis();
        AdContainer result = statsReporter;
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732305L) {
            System.out.println(execTimeMs + "");
        }
        return result;
    }

    /**
     * Whether the key's session has already been handled.
     */
    public boolean isSlotReady(String key) {
        long invokeTimeMs = System.currentTimeMillis();
        boolean result = getPendingAd(key).isActive();
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
        return result;
    }
    
    public boolean isFlagFourChecked() {
        long invokeTimeMs = System.currentTimeMillis();
        boolean result = hasFlag(4);
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
        return result;
    }

    /**
     * The position type as text; it is the key of the bottom pool.
     */
    public String getFlagsText() {
        long invokeTimeMs = System.currentTimeMillis();
        String result = String.valueOf(adState);
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
        return result;
    }

    public boolean isPaused() {
        long invokeTimeMs = System.currentTimeMillis();
        boolean result = isDestroyed;
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
        return result;
    }
    
    /**
     * The position type as text; it is the key of the matching pool.
     */
    public String getFlagsDump() {
        long invokeTimeMs = System.currentTimeMillis();
        String result = String.valueOf(adState);
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
        return result;
    }

    /**
     * Sets bit 16 without clearing other bits or starting a request.
     */
    public void setFlag16() {
        long invokeTimeMs = System.currentTimeMillis();
        addLoadFlag(16);
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
    }

    /**
     * Modes 256 and 32, then requestAd.
     */
    public void resetMainFlags() {
        long invokeTimeMs = System.currentTimeMillis();
        clearFlags();
        addLoadFlag(256);
        addLoadFlag(32);
        requestAd();
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
    }

    /**
     * Session record for a key, created on first use; a new one is enabled by whether
     * AdConfigManager loads sources for this position.
     */
    public SessionState getPendingAd(final String key) {
        long invokeTimeMs = System.currentTimeMillis();
        SessionState meta;
        if (sessionStates.containsKey(key)) {
            meta = sessionStates.get(key);
        } else {
            meta = new SessionState();
            meta.setEnabled(AdConfigManager.getInstance().shouldLoadSource(adPosName2));
            sessionStates.put(key, meta);
        }
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
        return meta;
    }

    /**
     * Returns adState, not the mode bits.
     */
    public int getFlags() {
        long invokeTimeMs = System.currentTimeMillis();
        int result = adState;
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
        return result;
    }

    public boolean isFlag32() {
        long invokeTimeMs = System.currentTimeMillis();
        boolean result = hasFlag(32);
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
        return result;
    }

    public int getSlotStatusCode(String key) {
        long invokeTimeMs = System.currentTimeMillis();
        // The session's level, which incrementLevel raises.
        int result = getPendingAd(key).getLevel();
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
        return result;
    }

    /**
     * Bit 64, the high-eCPM mode set by setHighEcpmConfig.
     */
    public boolean isExpired() {
        long invokeTimeMs = System.currentTimeMillis();
        boolean result = hasFlag(64);
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
        return result;
    }

    public AdConfigProvider getConfigProvider() {
        long invokeTimeMs = System.currentTimeMillis();
        AdConfigProvider result = adEventHelper.getAdRecord();
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
        return result;
    }

    /**
     * Runs the slot controller's load step with the current best loader.
     */
    public void refreshLoader() {
        long invokeTimeMs = System.currentTimeMillis();
        handleLoadResult(getActiveLoader2());
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732305L) {
            System.out.println(execTimeMs + "");
        }
    }

    /**
     * True means the loader is below the eCPM floor and should not be used. A null or unavailable
     * loader returns false, and a missing config sets the floor to -1.
     */
    public boolean shouldLoadByEcpm(PositionConfigBean config, AdLoader loader) {
        long invokeTimeMs = System.currentTimeMillis();
        boolean result = false;
        if (loader == null || !loader.isAvailable()) {
            long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
            if (execTimeMs > 1745567732305L) {
                System.out.println(execTimeMs + "");
            }
            return false;
        }
        if (config == null) {
            config = PositionConfigCache.getPositionConfigAny(adPosName2);
        }

        double ecpmLimit = -1;
        if (config != null) {
            ecpmLimit = config.getEcpmLimit();
        }

        AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + adPosName2
                + StringCipher.decrypt("") + loader.getSourceName() + StringCipher.decrypt("")
                + loader.getEcpm() + StringCipher.decrypt("") + ecpmLimit);

        // Example: eCPM 8.0 with a floor of 10.0 gives true, so the loader is rejected; with no
        // config the floor is -1 and any non-negative eCPM passes.
        result = loader.getEcpm() < ecpmLimit;
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732305L) {
            System.out.println(execTimeMs + "");
        }
        return result;
    }

    public String getSlotMessage(String key) {
        long invokeTimeMs = System.currentTimeMillis();
        String result = getPendingAd(key).getTitle();
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
        return result;
    }

    /**
     * Shows with a new container, which replaces the stored one before the show.
     */
    public void showWithListener(Activity activity, AdContainer listener) {
        long invokeTimeMs = System.currentTimeMillis();
        showInternal(activity, -1, listener);
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
    }

    /**
     * The int goes on to the chain's showAd.
     */
    public void showAd(Activity activity, int timeout) {
        long invokeTimeMs = System.currentTimeMillis();
        showInternal(activity, timeout, null);
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
    }

    /**
     * Adds a line to the log only in config-enabled mode; otherwise a fixed text is returned and
     * nothing is kept.
     */
    public String appendLog(String entry) {
        long invokeTimeMs = System.currentTimeMillis();
        if (!AppCore.isConfigEnabled()) {
            String result = StringCipher.decrypt("");
            long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
            if (execTimeMs > 1745567732304L) {
                System.out.println(execTimeMs + "");
            }
            return result;
        }
        if (logBuilder == null) {
            logBuilder = new StringBuilder("");
        }
        logBuilder.append(entry)
                .append("\n");
        String result = logBuilder.toString();
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
        return result;
    }

    public String clearListeners() {
        long invokeTimeMs = System.currentTimeMillis();
        String result = logTag;
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
        return result;
    }

    /**
     * Returns adPositionId; it is the channel parameter of the matching pool.
     */
    public String getErrorMessage() {
        long invokeTimeMs = System.currentTimeMillis();
        String result = adPositionId;
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
        return result;
    }

    public boolean isAdReady() {
        long invokeTimeMs = System.currentTimeMillis();
        boolean result = hasFlag(512);
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
        return result;
    }

    /**
     * Registers this manager's registry for a position id in the position pool under bit 64, the
     * bottom pool under bit 1024, and the cache pool otherwise.
     */
    public void routeAdEvent(String posId) {
        long invokeTimeMs = System.currentTimeMillis();
        AdSourceRegistry registry = getLoaderRegistry();
        if (isExpired()) {
            LoaderCache.getLogSink().registerSource(posId, registry);
        } else if (isReadyToShow()) {
            LoaderCache.getDefaultStorage().registerSource(posId, registry);
        } else {
            LoaderCache.getRecorder().registerSource(posId, registry);
        }
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
    }

    /**
     * False when there is no chain.
     */
    public boolean isLoaderInPool(AdLoader loader) {
        long invokeTimeMs = System.currentTimeMillis();
        AbstractAdChain pool = adChain;
        if (pool != null) {
            boolean result = pool.hasLoader(loader);
            long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
            if (execTimeMs > 1745567732304L) {
                System.out.println(execTimeMs + "");
            }
            return result;
        }
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
        return false;
    }

    public boolean isFlag256() {
        long invokeTimeMs = System.currentTimeMillis();
        boolean result = hasFlag(256);
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
        return result;
    }

    /**
     * Looks up a loader by source, position id and index in this manager's registry.
     */
    public AdLoader createLoader(String source, String posId, int index) {
        long invokeTimeMs = System.currentTimeMillis();
        AdLoader result = getLoaderRegistry().findLoader(source, posId, index);
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
        return result;
    }

    public AbstractAdChain getLoaderPool() {
        long invokeTimeMs = System.currentTimeMillis();
        AbstractAdChain result = adChain;
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
        return result;
    }

    /**
     * Mode 4 with the given parameters stored, then requestAd.
     */
    public void setRequestParams(AdInfo4 idManager) {
        long invokeTimeMs = System.currentTimeMillis();
        clearFlags();
        addLoadFlag(4);
        requestParams = idManager;
        requestAd();
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
    }

    /**
     * Modes 2 and 128, then requestAd; onPositionConfigReady answers bit 128 from a pool when it
     * can.
     */
    public void setFlags2And128() {
        long invokeTimeMs = System.currentTimeMillis();
        clearFlags();
        addLoadFlag(2);
        addLoadFlag(128);
        requestAd();
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
    }

    public String getFlagsLabel() {
        long invokeTimeMs = System.currentTimeMillis();
        String result = String.valueOf(adState);
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
        return result;
    }
    
    public boolean isFlag2() {
        long invokeTimeMs = System.currentTimeMillis();
        boolean result = hasFlag(2);
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
        return result;
    }

    public AdErrorCallback getCallbackHolder() {
        long invokeTimeMs = System.currentTimeMillis();
        AdErrorCallback result = listener;
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
        return result;
    }

    /**
     * Shows on a background task; a non-null container replaces the stored one first.
     */
    public void showInternal(Activity activity, int timeout, AdContainer listener) {
        long invokeTimeMs = System.currentTimeMillis();
        if (listener != null) {
            this.statsReporter = listener;
        }
        TaskExecutor.execute(() -> showAdInActivity(activity, timeout));
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
    }

    /**
     * Mode 32 alone, then requestAd.
     */
    public void resetFlags32() {
        long invokeTimeMs = System.currentTimeMillis();
        clearFlags();
        addLoadFlag(32);
        requestAd();
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
    }

    private static final int FLAG_QUEUED = 4;
    private static final int FLAG_EXTRA = 32;
    private int status;

    /**
     * Collects one candidate from each pool, the position pool only when asked and the bottom pool
     * only when BottomAdPoolManager allows the position, sorts them with AdLoaderComparator and
     * returns the first.
     */
    public AdLoader selectLoader(boolean useLogLoader , boolean haveCache ) {

        long b = System.currentTimeMillis();
        String tag =  getEffectiveTag();
        String flagsLabel =  getFlagsLabel();
        String flagsDump =  getFlagsDump();
        String flagsText =  getFlagsText();

        List<AdLoader> loaders = new ArrayList<>();
        if (useLogLoader) {
            AdLoader loader = LoaderCache.getLogSink().fetchLoader(flagsLabel, haveCache);
            loaders.add(loader);
        }
        loaders.add(LoaderCache.getNullSink().pollLoader(flagsDump, getAdPosName(), getErrorMessage(), haveCache));
        loaders.add(LoaderCache.getRecorder().pollLoader(tag, null, null, haveCache));
        PositionConfigBean positionConfigAny = PositionConfigCache.getPositionConfigAny(adPosName2);
        boolean positionAllowed = BottomAdPoolManager.getInstance().isPositionAllowed(adPosName2, positionConfigAny);
        if (positionAllowed) {
            loaders.add(LoaderCache.getDefaultStorage().getLoader(flagsText));
        }
        Collections.sort(loaders, new AdLoaderComparator());
        AdLoader loader = loaders.get(0);
        long e = System.currentTimeMillis() - b;
        if (e > 1745567732304L) {
            System.out.println(e + "");
        }
        return loader;
    }

    /**
     * Reads isFinished: true once finishLoad or loadAndShowAd has run.
     */
    public boolean isReleasedState() {
        long b = System.currentTimeMillis();
        boolean finished = isFinished.get();
        long e = System.currentTimeMillis() - b;
        if (e > 1745567732305L) {
            System.out.println(e + "");
        }
        return finished;
    }

    /**
     * The tag under which registry loaders are looked up: adTag, or adPosName2 when adTag is
     * empty.
     */
    public String getEffectiveTag() {
        long b = System.currentTimeMillis();
        if (TextUtils.isEmpty(adTag)) {
            String str = adPosName2;
            long e = System.currentTimeMillis() - b;
            if (e > 1745567732304L) {
                System.out.println(e + "");
            }
            return str;
        } else {
            String str = adTag;
            long e = System.currentTimeMillis() - b;
            if (e > 1745567732304L) {
                System.out.println(e + "");
            }
            return str;
        }
    }

    /**
     * The high-eCPM floor as a Double, or null outside high-eCPM mode. Example: a limit of 12
     * gives 12.0.
     */
    public Double getBidLimitEcpm() {
        long b = System.currentTimeMillis();
        if (highEcpmConfigItem == null) {
            long e = System.currentTimeMillis() - b;
            if (e > 1745567732304L) {
                System.out.println(e + "");
            }
            return null;
        } else {
            Double bidLimitEcpm = (double) highEcpmConfigItem.getEcpmLimit();
            long e = System.currentTimeMillis() - b;
            if (e > 1745567732304L) {
                System.out.println(e + "");
            }
            return bidLimitEcpm;
        }
    }

    public String getAdPosName() {
        long b = System.currentTimeMillis();
        String str = adPosName;
        long e = System.currentTimeMillis() - b;
        if (e > 1745567732304L) {
            System.out.println(e + "");
        }
        return str;
    }

    /**
     * Raises the session's index by one; loadAndShowAd reports it as the request index.
     */
    public void incrementCounter(String adUnitId) {
        long b = System.currentTimeMillis();
        SessionState pendingAd = getPendingAd(adUnitId);
        pendingAd.setIndex(pendingAd.getIndex() + 1);
        long e = System.currentTimeMillis() - b;
        if (e > 1745567732304L) {
            System.out.println(e + "");
        }
    }

    /**
     * Shows a toast in config-enabled mode, then starts a request in the slot controller under the
     * container's name, or null without a container.
     */
    @Deprecated
    public void toastAndBeginRequest() {
        long b = System.currentTimeMillis();
        if (AppCore.isConfigEnabled()) {
            Toast.makeText(context, StringCipher.decrypt(""), Toast.LENGTH_SHORT).show();
        }
        adEventHelper.beginRequest(statsReporter != null ? statsReporter.getDefaultName() : null);

        long e = System.currentTimeMillis() - b;
        if (e > 1745567732305L) {
            System.out.println(e + "");
        }
    }

    public void incrementLevel(String adUnitId) {
        long b = System.currentTimeMillis();
        SessionState pendingAd = getPendingAd(adUnitId);
        pendingAd.setLevel(pendingAd.getLevel() + 1);
        long e = System.currentTimeMillis() - b;
        if (e > 1745567732304L) {
            System.out.println(e + "");
        }
    }

    public boolean isItemEnabled(String adUnitId) {
        long b = System.currentTimeMillis();
        boolean isEnabled = getPendingAd(adUnitId).isEnabled();
        long e = System.currentTimeMillis() - b;
        if (e > 1745567732304L) {
            System.out.println(e + "");
        }
        return isEnabled;
    }

    /**
     * The stored parameters' value, or null when setRequestParams has not run.
     */
    public Double getRequestValue() {
        long b = System.currentTimeMillis();
        if (requestParams == null) {
            long e = System.currentTimeMillis() - b;
            if (e > 1745567732304L) {
                System.out.println(e + "");
            }
            return null;
        } else {
            Double value = requestParams.getValue();
            long e = System.currentTimeMillis() - b;
            if (e > 1745567732304L) {
                System.out.println(e + "");
            }
            return value;
        }
    }

    /**
     * Puts the page details on the session profile; a null page info leaves it unchanged.
     */
    public void applyPageInfo(String name, PageLookup.PageInfo pageInfo) {
        long b = System.currentTimeMillis();
        if (pageInfo == null) {
            long e = System.currentTimeMillis() - b;
            if (e > 1745567732304L) {
                System.out.println(e + "");
            }
            return;
        }
        SessionState pendingAd = getPendingAd(name);
        AdBidResult profile = pendingAd.getProfile();
        if (profile != null) {
            profile.setHint(pageInfo.label);
            profile.setAlias(pageInfo.tag);
            profile.setAmount(pageInfo.offset);
            profile.setScale(pageInfo.minValue);
            profile.setConfigKey(pageInfo.key);
            // The count ends as the profile's mode when that is positive, else 2. Example: mode 3
            // gives 3, mode 0 gives 2.
            profile.setCount(2);
            if (profile.getMode() > 0) {
                profile.setCount(profile.getMode());
            } else {
                profile.setCount(2);
            }
            if (pageInfo.group != null) {
                profile.setQuantity(pageInfo.group.getCount());
                profile.setSortInfo(pageInfo.group.getOrder(), pageInfo.group.getPriority());
            }
        }
        long e = System.currentTimeMillis() - b;
        if (e > 1745567732304L) {
            System.out.println(e + "");
        }
    }

    /**
     * Adds a listener that the AdTask wrapper also informs.
     */
    public void addCallback(AdListener adListener) {
        long b = System.currentTimeMillis();
        callbacks.add(adListener);
        long e = System.currentTimeMillis() - b;
        if (e > 1745567732304L) {
            System.out.println(e + "");
        }
    }

    /**
     * Shows once the position config is known. A finished manager, or one with no mode started,
     * does nothing.
     */
    public void showAdIfReady(final Activity activity, final int i) {
        long b = System.currentTimeMillis();
        if (isReleasedState() || flags == 0) {
            long e = System.currentTimeMillis() - b;
            if (e > 1745567732304L) {
                System.out.println(e + "");
            }
            return;
        }
        PositionConfigBean positionConfig = PositionConfigCache.getPositionConfigAny(adPosName2);
        // With a cached config the show runs at once.
        if (positionConfig != null) {
            AdLogger2.log(logTag, StringCipher.decrypt("") + adPosName2);
            tryLoadAd(activity, i, positionConfig);
        } else {
            // Without a config a listener is installed that shows when the config arrives or
            // passes the failure to the callback holder.
            adStrategy = new AdEventListener2() {
                @Override
                public void onPositionConfigReady(PositionConfigBean positionConfig) {
                    long b = System.currentTimeMillis();
                    callShowAd(AdLoadManager.this, activity, i, positionConfig);
                    long e = System.currentTimeMillis() - b;
                    if (e > 1745567732302L) {
                        System.out.println(e + "");
                    }
                }

                @Override
                public void onAdFailed2(int errorCode, String errorMessage) {
                    long b = System.currentTimeMillis();
                    if (getCallbackHolder() != null) {
                        ErrorInfo2 errorInfo = new ErrorInfo2();
                        errorInfo.setErrorCode(errorCode);
                        errorInfo.setErrorMessage(errorMessage);
                        getCallbackHolder().onError(errorInfo);
                    }
                    long e = System.currentTimeMillis() - b;
                    if (e > 1745567732302L) {
                        System.out.println(e + "");
                    }
                }
            };
            // With canUseCache on, the waiting listener fails at once with code 701 instead of
            // waiting.
            if (canUseCache) {
                AdLogger2.log(logTag, StringCipher.decrypt("") + adPosName2);
                adStrategy.onAdFailed2(701, StringCipher.decrypt(""));
            } else {
                AdLogger2.log(logTag, StringCipher.decrypt("") + adPosName2);
            }
        }
        long e = System.currentTimeMillis() - b;
        if (e > 1745567732304L) {
            System.out.println(e + "");
        }
    }

    /**
     * Mode 2 alone, then requestAd.
     */
    public void restartLoad() {
        long b = System.currentTimeMillis();
        clearFlags();
        addLoadFlag(FLAG_LOADED);
        requestAd();
        long e = System.currentTimeMillis() - b;
        if (e > 1745567732304L) {
            System.out.println(e + "");
        }
    }

    /**
     * Modes 512 and 2, then requestAd.
     */
    public void restartWithFlags() {
        long b = System.currentTimeMillis();
        clearFlags();
        addLoadFlag(256 << 1);
        addLoadFlag(FLAG_LOADED);
        requestAd();
        long e = System.currentTimeMillis() - b;
        if (e > 1745567732304L) {
            System.out.println(e + "");
        }
    }

    /**
     * Copies the loader's bid details onto the session profile; a session without a profile is
     * left unchanged.
     */
    public void copyBidResult(String name, AdLoader loader) {
        long b = System.currentTimeMillis();
        SessionState pendingAd = getPendingAd(name);
        AdBidResult bidResult = loader.getStatistics();
        AdBidResult profile = pendingAd.getProfile();
        if (profile != null) {
            profile.setLegacyName(bidResult.getGroupLabel());
            profile.setRemark(bidResult.getMimeType());
            profile.setInstrumentId(bidResult.getRegion2());
            profile.setNameTag(bidResult.getTracker());
            profile.setRatio(bidResult.getScore());
            profile.setWeight(bidResult.getScoreOrDefault());
            profile.setEnabled(bidResult.isEnabled2());
        }
        long e = System.currentTimeMillis() - b;
        if (e > 1745567732304L) {
            System.out.println(e + "");
        }
    }

    /**
     * The registry is made once: under bit 64 a position-pool registry, under bit 1024 a
     * bottom-pool one, otherwise a cache-pool one, all named by adPosName. The same object is
     * returned afterwards, even when the flags change.
     */
    public AdSourceRegistry getLoaderRegistry() {
        long b = System.currentTimeMillis();
        if (loaderRegistry != null) {
            long e = System.currentTimeMillis() - b;
            if (e > 1745567732304L) {
                System.out.println(e + "");
            }
            return loaderRegistry;
        }

        if (isExpired()) {
            loaderRegistry = LoaderCache.createSink(adPosName);
        } else if (isReadyToShow()) {
            loaderRegistry = LoaderCache.createStorage(adPosName);
        } else {
            loaderRegistry = LoaderCache.createRecorder(adPosName);
        }

        AdSourceRegistry registry = loaderRegistry;
        long e = System.currentTimeMillis() - b;
        if (e > 1745567732304L) {
            System.out.println(e + "");
        }
        return registry;
    }

    public String getAdPositionId() {
        long b = System.currentTimeMillis();
        String str = adPositionId;
        long e = System.currentTimeMillis() - b;
        if (e > 1745567732305L) {
            System.out.println(e + "");
        }
        return str;
    }

    /**
     * Mode 1 alone, then requestAd; onPositionConfigReady and onAdLoaded treat bit 1 specially.
     */
    public void resetLoad() {
        long b = System.currentTimeMillis();
        AdLogger2.log(logTag, this + StringCipher.decrypt(""));
        clearFlags();
        addLoadFlag(FLAG_ACTIVE);
        requestAd();
        long e = System.currentTimeMillis() - b;
        if (e > 1745567732304L) {
            System.out.println(e + "");
        }
    }

    /**
     * True when the current best loader exists and is available.
     */
    public boolean hasActiveLoader() {
        long b = System.currentTimeMillis();
        boolean active = true;
        if (getActiveLoader2() == null || !getActiveLoader2().isAvailable()) {
            active = false;
        }
        long e = System.currentTimeMillis() - b;
        if (e > 1745567732305L) {
            System.out.println(e + "");
        }
        return active;
    }

    /**
     * Stores a loader in this manager's registry under the given id.
     */
    public void registerLoader(String adId, AdLoader loader) {
        long b = System.currentTimeMillis();
        getLoaderRegistry().putLoader(adId, loader);
        long e = System.currentTimeMillis() - b;
        if (e > 1745567732304L) {
            System.out.println(e + "");
        }
    }

    /**
     * Sets the pending marker on the session profile.
     */
    public void setPendingFlag(String adUnitId, boolean pending) {
        long b = System.currentTimeMillis();
        getPendingAd(adUnitId).getProfile().setPending(pending);
        long e = System.currentTimeMillis() - b;
        if (e > 1745567732304L) {
            System.out.println(e + "");
        }
    }

    /**
     * The listener hears the close first, which reopens loading; then a loader that reports ready
     * is released.
     */
    public void onClose() {
        long b = System.currentTimeMillis();
        if (listener != null) {
            listener.onAdClosed();
        }
        AdLoader activeLoader = getActiveLoader2();
        if (activeLoader != null && activeLoader.isReady()) {
            releaseLoader(activeLoader);
        }
        long e = System.currentTimeMillis() - b;
        if (e > 1745567732305L) {
            System.out.println(e + "");
        }
    }

    /**
     * Shows with no new container and the int -1 for the chain.
     */
    public void show(Activity activity) {
        long b = System.currentTimeMillis();
        showInternal(activity, -1, null);
        long e = System.currentTimeMillis() - b;
        if (e > 1745567732304L) {
            System.out.println(e + "");
        }
    }

    /**
     * Delegates with no listener.
     */
    public AdLoadManager(Context context, @NonNull AdSlot2 adRequest, AdContainer statsReporter) {
        this(context, adRequest, statsReporter, null);
    }
    private String adTag2;
    /**
     * 构造广告加载控制器。
     *
     * @param adSlot 广告位请求数据，不能为空
     */
    public AdLoadManager(Context context, @NonNull AdSlot2 adSlot, AdContainer statsReporter, AdListener adListener) {
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // A slot key known to AdConfigManager is a scene, and the position comes from its mapping;
        // any other key is the position itself.
        if (AdConfigManager.getInstance().containsKey(adSlot.getSlotKey())) {
            this.adSceneName = adSlot.getSlotKey();
            this.adPosName2 = AdConfigManager.getInstance().getPositionId(adSceneName);
        } else {
            this.adSceneName = null;
            this.adPosName2 = adSlot.getSlotKey();
        }
        this.statsReporter = statsReporter;
        // The wrapper is built before the slot controller exists; its handlers reach the
        // controller only when events arrive later.
        setAdListener(adListener);
        this.adRequest = adSlot;
        this.logTag = StringCipher.decrypt("") + adPosName2;
        // The released marker must exist before any event can reach handleLoadResult or
        // resetState2.
        this.isReleased = new AtomicBoolean(false);
        // One slot controller per manager, keyed by the position.
        this.adEventHelper = new AdSlotController(adPosName2);
        this.loadStatistics = new LoadStatistics();
        this.adLoaded = false;
    }

    /**
     * 内部类AdControllerProxy，用于代理AdLoadManager的控制逻辑。
     */
    public static final class AdControllerProxy {
        /**
         * AdLoadManager对象，用于与AdLoadManager进行交互。
         */
        private final AdLoadManager manager;

        /**
         * AdControllerProxy构造方法，初始化AdLoadManager对象。
         *
         * @param manager AdLoadManager对象，用于与AdLoadManager进行交互。
         */
        public AdControllerProxy(AdLoadManager manager) {
            // Keeps the manager whose slot controller and sessions the instance methods use.
            this.manager = manager;
        }

        /**
         * The shared store's properties as a map.
         */
        public static Map<String, String> collectStats() {
            long startTs = System.currentTimeMillis();
            Map<String, String> properties = AdLoadManager.getSharedStore().getProperties();
            long dt = System.currentTimeMillis() - startTs;
            if (dt > 1745567732302L) {
                System.out.println(dt + "");
            }
            return properties;
        }

        /**
         * 将共享属性写入传入的JSONObject。
         *
         * @param jsonObject 目标JSONObject对象
         */
        public static void reportJson(JSONObject jsonObject) {
            long t = System.currentTimeMillis();
            AdLoadManager.getSharedStore().addToJson(jsonObject);
            long d = System.currentTimeMillis() - t;
            if (d > 1745567732302L) {
                System.out.println(d + "");
            }
        }

        /**
         * Whether the shared store holds any property.
         */
        public static boolean hasPendingAd() {
            long start = System.currentTimeMillis();
            boolean properties = AdLoadManager.getSharedStore().hasProperties();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1745567732302L) {
                System.out.println(elapsed + "");
            }
            return properties;
        }

        /**
         * Marks the slot controller ready.
         */
        public void flushStats() {
            long startTime = System.currentTimeMillis();
            AdLoadManager.getAdEventHelper(manager).setStateReady();
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1745567732302L) {
                System.out.println(duration + "");
            }
        }

        /**
         * 将数值和标签写入指定广告的记录。
         *
         * @param scale       数值
         * @param rewardLabel 标签
         * @param rewardId    用于查找记录的标识
         */
        public void updateRevenue(double scale, String rewardLabel, String rewardId) {
            // The same value goes into both scale and amount, and the same label into both alias
            // and hint; a session without a profile is left unchanged.
            long startTime = System.currentTimeMillis();
            AdBidResult profile = manager.getPendingAd(rewardId).getProfile();
            if (profile != null) {
                profile.setScale(scale);
                profile.setAmount(scale);
                profile.setAlias(rewardLabel);
                profile.setHint(rewardLabel);
            }
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1745567732302L) {
                System.out.println(duration + "");
            }
        }

        /**
         * Marks the slot controller empty.
         */
        public void refreshAd() {
            long startTime = System.currentTimeMillis();
            AdLoadManager.getAdEventHelper(manager).setStateEmpty();
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1745567732302L) {
                System.out.println(duration + "");
            }
        }

        /**
         * Returns the manager's canUseCache setting.
         */
        public boolean isPaused() {
            long start = System.currentTimeMillis();
            boolean bidding = AdLoadManager.isBidding(manager);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1745567732302L) {
                System.out.println(elapsed + "");
            }
            return bidding;
        }

        /**
         * Passes the page details to the slot controller's request id update.
         */
        public void handleEvent(PageLookup.PageInfo pageInfo) {
            long startTime = System.currentTimeMillis();
            AdLoadManager.getAdEventHelper(manager).updateRequestId(pageInfo);
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1745567732302L) {
                System.out.println(duration + "");
            }
        }

    }

    /**
     * 广告加载失败回调的实现类。
     */
    public static class AdLoadCallback implements AdEventListener2 {

        /**
         * Trace id of the request; it keys the session this callback reads and writes.
         */
        private final String logTag;
        /**
         * 所属的加载控制器
         */
        private final AdLoadManager outer;

        /**
         * 构造广告加载回调对象。
         *
         * @param manager     所属的加载控制器
         * @param logTag 标识
         */
        public AdLoadCallback(AdLoadManager manager, String logTag) {
            super();
            this.logTag = logTag;
            this.outer = manager;
        }

        /**
         * 若当前广告节点为空，则回调失败；否则重置状态并延迟刷新
         */
        private void retryLoad() {
            // Follow-up after the chain is built. With no chain the failure is reported on a
            // background task. Otherwise the chain's shape is recorded, canUseCache is switched
            // off, the chain's listeners are cleared and one delayed refresh is scheduled.
            long start = System.currentTimeMillis();
            if (AdLoadManager.getCurrentAd(outer) == null) {
                AdLogger2.logWarn(AdLoadManager.getLogTag(outer), StringCipher.decrypt("")
                        + AdLoadManager.getAdTag(outer) + StringCipher.decrypt("") + AdLoadManager.getAdScene(outer) + StringCipher.decrypt(""));
                TaskExecutor.execute(this::notifyFailure);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1745567732303L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            // Stores the chain's shape as the session title.
            AdLoadManager.logEvent(outer, logTag);
            AdLogger2.logInfo(AdLoadManager.getLogTag(outer), StringCipher.decrypt("") + AdLoadManager.getAdScene(outer));
            AdLoadManager.setReleased(outer, false);
            AdLoadManager.getCurrentAd(outer).clearListeners();
            // Measured before the handler is cleared; the delay is the chain's timeout times its
            // length. Example: a 2000 ms timeout and 3 nodes give 6000 ms.
            int chainLength = outer.getChainLength();
            // Removing earlier messages keeps a single refresh queued.
            AdLoadManager.getMainHandler(outer).removeCallbacksAndMessages(null);
            AdLoadManager.getMainHandler(outer).postDelayed(() -> {
                long t = System.currentTimeMillis();
                AdLoadManager.refresh(outer);
                long d = System.currentTimeMillis() - t;
                if (d > 1745567732303L) {
                    System.out.println(d + "");
                }
            }, AdLoadManager.getCurrentAd(outer).getTimeout() * chainLength);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1745567732303L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * 满足条件时重新加载广告，并调用失败回调
         */
        private void notifyFailure() {
            // Under bit 4 the session is finished and shown first; then the listener hears the
            // failure.
            long start = System.currentTimeMillis();
            if (outer.isFlagFour()) {
                AdLogger2.logError(AdLoadManager.getLogTag(outer), StringCipher.decrypt(""));
                outer.loadAndShowAd(logTag);
            }
            if (outer.listener != null) {
                outer.listener.onAdFailed(StringCipher.decrypt("") + AdLoadManager.getAdTag(outer)
                        + StringCipher.decrypt("") + AdLoadManager.getAdScene(outer) + StringCipher.decrypt(""));
            }
            long dt = System.currentTimeMillis() - start;
            if (dt > 1745567732303L) {
                System.out.println(dt + "");
            }
        }

        /**
         * 通知错误回调，记录错误信息，并调用失败回调
         * */
        private void notifyError(String message) {
            // Logs the message and passes it to the listener.
            long start = System.currentTimeMillis();
            outer.appendLog(message);
            if (outer.listener != null) {
                outer.listener.onAdFailed(message);
            }
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1745567732303L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * 通知广告位失败回调，记录广告位名称，并调用失败回调
         * */
        private void notifyPositionFailure(PositionConfigBean loadConfig) {
            // Logs the position name and fails the listener with it.
            long start = System.currentTimeMillis();
            outer.appendLog(loadConfig.getAdPosName());
            if (outer.listener != null) {
                outer.listener.onAdFailed(loadConfig.getAdPosName() + StringCipher.decrypt(""));
            }
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1745567732303L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * 广告加载失败回调，记录失败原因，上报失败事件，并调用监听器
         */
        @Override
        public void onAdFailed2(int errorCode, String errorMsg) {
            long apiStartTime = System.currentTimeMillis();
            // 控制器为空或不可用时只记录耗时
            if (outer == null || outer.isReleasedState()) {
                long apiCostMs = System.currentTimeMillis() - apiStartTime;
                if (apiCostMs > 1745567732303L) {
                    System.out.println(apiCostMs + "");
                }
                return;
            }
            // 如果设置了回调，则转发给它
            if (AdLoadManager.getCallback(outer) != null) {
                AdLoadManager.getCallback(outer).onAdFailed2(errorCode, errorMsg);
            }
            // Session value set before the load; the logged duration is the current uptime minus
            // it.
            long requestStartTime = outer.getPendingAd(logTag).getDuration();
            // Code -2 logs a longer warning block; other codes a single line.
            if (errorCode == -2) {
                AdLogger2.logWarn(null, StringCipher.decrypt(""));

                AdLogger2.logWarn(null, StringCipher.decrypt("") + AdLoadManager.getAdScene(outer)
                        + StringCipher.decrypt("") + errorCode + " " + errorMsg + StringCipher.decrypt(""));
                AdLogger2.logWarn(null, StringCipher.decrypt(""));
                AdLogger2.logWarn(null, StringCipher.decrypt(""));
                AdLogger2.logWarn(null, StringCipher.decrypt(""));
                AdLogger2.logWarn(null, StringCipher.decrypt(""));
            } else{
                // 输出警告日志，包含错误码和错误消息
                AdLogger2.logWarn(null, AdLoadManager.getAdScene(outer) + StringCipher.decrypt("") + errorCode
                        + " " + errorMsg);
            }
            // 记录请求耗时
            long currentTime = SystemClock.uptimeMillis();
            long requestDuration = currentTime - requestStartTime;
            AdLogger2.logError(null, StringCipher.decrypt("") + AdLoadManager.getAdScene(outer)
                    + StringCipher.decrypt("") + requestDuration);
            // 组装失败记录
            AdBidResult log = new AdBidResult();
            // The failure record carries the manager's hash, the trace id and position, then a
            // start time taken from expireTime under bit 64 or the current uptime otherwise.
            log.setLevel(outer.hashCode());
            log.setTag(logTag);
            log.setPosName(AdLoadManager.getAdScene(outer));
            log.setTimestamp2(requestStartTime);
            if (outer.isExpired()) {
                log.setStartTime(AdLoadManager.getLastLoadTimeMillis(outer));
            } else {
                log.setStartTime(SystemClock.uptimeMillis());
            }
            // The comment follows the first true check: bit 4, 64, 1024, 256, 512, 2048, and a
            // default.
            if (outer.isFlagFour()) {
                log.setComment(StringCipher.decrypt(""));
            } else if (outer.isExpired()) {
                log.setComment(StringCipher.decrypt(""));
            } else if (outer.isReadyToShow()) {
                log.setComment(StringCipher.decrypt(""));
            } else if (outer.isFlag256()) {
                log.setComment(StringCipher.decrypt(""));
            } else if (outer.isAdReady()) {
                log.setComment(StringCipher.decrypt(""));
            } else if (outer.isFlag2048()) {
                log.setComment(StringCipher.decrypt(""));
            } else {
                log.setComment(StringCipher.decrypt(""));
            }
            log.setCursor(errorCode);
            log.setHeadline(errorMsg);
            log.setSourceTag(outer.getFlagsBinaryString());
            if (AdLoadManager.getStatsReporter(outer) != null) {
                log.setExtras(AdLoadManager.getStatsReporter(outer).getExtras());
            }

            // Reported to two sinks; the listener hears it afterwards on a background task.
            AdEventReporter.reportAdDetail(log);
            EventReporter5.getInstance(AdLoadManager.accessContext(outer)).reportEventDetail(3, AdLoadManager.getAdScene(outer), "", "", errorMsg);
            TaskExecutor.execute(() -> this.notifyError(errorMsg));
            long apiCostMs = System.currentTimeMillis() - apiStartTime;
            if (apiCostMs > 1745567732303L) {
                System.out.println(apiCostMs + "");
            }
        }


        @Override
        public void onPositionConfigReady(PositionConfigBean adPositionInfo) {
            long startTime = System.currentTimeMillis();
            // A missing or finished manager ignores the config.
            if (outer == null || outer.isReleasedState()) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567732303L){System.out.println(elapsed+"");}
                return;
            }
            if (AdLoadManager.getCallback(outer) != null) {
                AdLoadManager.getCallback(outer).onPositionConfigReady(adPositionInfo);
            }
            // Position fields from the config; the new adState changes the pool keys used below.
            AdLoadManager.setAdUnitId(outer, adPositionInfo.getVAdPosId());
            AdLoadManager.setAdState(outer, adPositionInfo.getAdPositionType());
            AdLoadManager.setSourceName(outer, adPositionInfo.getAdPositionTypeName());
            AdLoadManager.getAdEventHelper(outer).fillPositionInfo(adPositionInfo, logTag);
            // Under bit 64 or 1024 adPosName becomes the position type as text; otherwise the
            // container's name or the position id.
            if (outer.isExpired() || outer.isReadyToShow()) {
                outer.adPosName = String.valueOf(adPositionInfo.getAdPositionType());
            } else {
                outer.adPosName = outer.getAdDescription();
            }
            // Algorithm and bid strategies mark the config manager initialized.
            if (adPositionInfo.isAlgStrategy()) {
                AdLogger2.logDebug(AdEventReporter.defaultTag, outer.getAdPosName() + StringCipher.decrypt(""));

                AdConfigManager.getInstance().markInitialized();

            } else if (adPositionInfo.isBidStrategy()) {
                AdLogger2.logDebug(AdEventReporter.defaultTag, outer.getAdPosName() + StringCipher.decrypt(""));

                AdConfigManager.getInstance().markInitialized();
            }
            // Mode 1 first tries to reuse. When the v-position is allowed by AdCacheManager it
            // stops here; otherwise a pooled loader that marks as used is started as a shared
            // load.
            if (outer.isStateBit1Set()) {
                if (!TextUtils.isEmpty(AdLoadManager.getAdTag(outer))) {
                    if (AdCacheManager.getInstance().isAllowedFor(AdLoadManager.getAdTag(outer), outer)) {
                        AdLogger2.logWarn(AdLoadManager.getLogTag(outer), StringCipher.decrypt("") + AdLoadManager.getAdScene(outer) + StringCipher.decrypt("") + AdLoadManager.getAdTag(outer) + StringCipher.decrypt(""));
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1745567732303L){System.out.println(elapsed+"");}
                        return;
                    } else {
                        AdLogger2.logWarn(AdLoadManager.getLogTag(outer), StringCipher.decrypt("") + AdLoadManager.getAdScene(outer) + StringCipher.decrypt("") + AdLoadManager.getAdTag(outer) + StringCipher.decrypt(""));

                    }
                }
                AdLoader adLoader = AdLoadManager.loadAdFor(outer, adPositionInfo, false);
                if (adLoader != null) {
                    AdLoadManager.callLoadAd(outer, adPositionInfo, adLoader, logTag);
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1745567732303L){System.out.println(elapsed+"");}
                    return;
                }
            }
            // Cached loader mode binds the handed-over loader and stops.
            if (outer.isCachedLoaderMode() && AdLoadManager.getPendingLoader(outer) != null) {
                AdLoadManager.callBindLoader(outer, adPositionInfo, AdLoadManager.getPendingLoader(outer));
                AdLogger2.logWarn(AdLoadManager.getLogTag(outer), AdLoadManager.getAdScene(outer) + " " + AdLoadManager.getAdTag(outer) + StringCipher.decrypt(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567732303L){System.out.println(elapsed+"");}
                return;
            }
            // Mode 128 answers from a pool without marking the loader used, and tells the listener
            // the ad loaded.
            if (outer.isStateBit128Set()) {
                  AdLoader adLoader = AdLoadManager.loadAdFor(outer, adPositionInfo, true);
                  if (adLoader != null) {
                      AdLogger2.logError(AdLoadManager.getLogTag(outer), AdLoadManager.getAdScene(outer) + " " + AdLoadManager.getAdTag(outer) + StringCipher.decrypt(""));
                      AdLoadManager.getAdEventHelper(outer).applyConfigWithMode(adPositionInfo);
                      if (outer.listener != null) {
                          outer.listener.onAdLoaded();
                      }
                      long elapsed = System.currentTimeMillis() - startTime;
                      if (elapsed > 1745567732303L){System.out.println(elapsed+"");}
                      return;
                  }
             }
             AdLoadManager.getAdEventHelper(outer).applyPositionConfig(adPositionInfo);
            int advertiserId = adPositionInfo.getAdPositionType();
            // The level of the config detail for the position type; the reports carry it as their
            // timestamp field.
            int positionLevel = AdConfigManager.getInstance().getDetailById(advertiserId).level;
            SessionState adSession = outer.getPendingAd(logTag);
            long duration = adSession.getDuration();
            // A config with a strategy id but no ads is reported as a failure with cursor 0, and
            // the listener fails on a background task.
            if (adPositionInfo.isEmpty() && !TextUtils.isEmpty(adPositionInfo.getStgId())) {
                AdBidResult adPositionInfo2 = AdBidResult.fromBean(adPositionInfo);
                adPositionInfo2.setLevel(outer.hashCode());
                AdEventReporter.applyPositionConfig(adPositionInfo2, adPositionInfo);
                adPositionInfo2.setSlotTag(logTag);
                adPositionInfo2.setConfigTag(AdLoadManager.getAdScene(outer));
                adPositionInfo2.setTimestamp2(SystemClock.uptimeMillis());
                if (outer.isFlagFour()) {
                    adPositionInfo2.setComment(StringCipher.decrypt(""));
                } else if (outer.isExpired()) {
                    adPositionInfo2.setComment(StringCipher.decrypt(""));
                } else if (outer.isReadyToShow()) {
                    adPositionInfo2.setComment(StringCipher.decrypt(""));
                } else if (outer.isFlag256()) {
                    adPositionInfo2.setComment(StringCipher.decrypt(""));
                } else if (outer.isAdReady()) {
                    adPositionInfo2.setComment(StringCipher.decrypt(""));
                } else if (outer.isFlag2048()) {
                    adPositionInfo2.setComment(StringCipher.decrypt(""));
                } else {
                    adPositionInfo2.setComment(adPositionInfo.isConfigFromCache() ? StringCipher.decrypt("") : StringCipher.decrypt(""));
                }
                adPositionInfo2.setLocked2(adPositionInfo.isConfigFromCache());
                if (outer.isExpired()) {
                    adPositionInfo2.setStartTime(AdLoadManager.getLastLoadTimeMillis(outer));
                } else {
                    adPositionInfo2.setStartTime(SystemClock.uptimeMillis());
                }
                adPositionInfo2.setCursor(0);
                adPositionInfo2.setTimestamp(positionLevel);
                adPositionInfo2.setSourceTag(outer.getFlagsBinaryString());
                if (AdLoadManager.getStatsReporter(outer) != null) {
                    adPositionInfo2.setExtras(outer.requestId);
                }
                AdEventReporter.reportAdDetail(adPositionInfo2);
                AdLogger2.logWarn(AdLoadManager.getLogTag(outer), AdLoadManager.getAdScene(outer) + " " + AdLoadManager.getAdTag(outer) + StringCipher.decrypt(""));
                TaskExecutor.execute(() -> {
                    notifyPositionFailure(adPositionInfo);
                });
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567732303L){System.out.println(elapsed+"");}
                return;
            }
            // The session timestamp is reset to now; loadAndShowAd measures the first-ad cost from
            // here.
            long beginTime = SystemClock.uptimeMillis();
            adSession.setTimestamp(beginTime);
            AdBidResult adPositionInfo2 = AdBidResult.fromBean(adPositionInfo);

            adPositionInfo2.setSlotTag(logTag);
            adPositionInfo2.setConfigTag(AdLoadManager.getAdScene(outer));
            adPositionInfo2.setBatchSize(adPositionInfo.getFillAdTargetNum());
            adPositionInfo2.setTimestamp2(beginTime);
            if (outer.isFlagFour()) {
                adPositionInfo2.setComment(StringCipher.decrypt(""));
            } else if (outer.isExpired()) {
                adPositionInfo2.setComment(StringCipher.decrypt(""));
            } else if (outer.isReadyToShow()) {
                adPositionInfo2.setComment(StringCipher.decrypt(""));
            } else if (outer.isFlag256()) {
                adPositionInfo2.setComment(StringCipher.decrypt(""));
            } else if (outer.isAdReady()) {
                adPositionInfo2.setComment(StringCipher.decrypt(""));
            } else if (outer.isFlag2048()) {
                adPositionInfo2.setComment(StringCipher.decrypt(""));
            } else {
                adPositionInfo2.setComment(adPositionInfo.isConfigFromCache() ? StringCipher.decrypt("") : StringCipher.decrypt(""));
            }
            adPositionInfo2.setTimestamp(positionLevel);
            adPositionInfo2.setLocked2(adPositionInfo.isConfigFromCache());
            adPositionInfo2.setActive(adPositionInfo.isUsePresetCache());
            adPositionInfo2.setTargetName(adPositionInfo.getUseLocalStgReason());
            adPositionInfo2.setSourceTag(outer.getFlagsBinaryString());
            if (AdLoadManager.getStatsReporter(outer) != null) {
                adPositionInfo2.setExtras(outer.requestId);
            }
            // The stored parameters' value, or 0 when none.
            adPositionInfo2.setScore(outer.getRequestValue() != null ? outer.getRequestValue() : 0d);
            AdEventReporter.applyPositionConfig(adPositionInfo2, adPositionInfo);
            // The profile stays on the session for loadAndShowAd and the page and revenue updates.
            adSession.setProfile(adPositionInfo2);
            // A second record, carrying the earlier session duration, is reported at once.
            AdBidResult relatedPosConfigInfo = AdBidResult.fromBean(adPositionInfo);
            AdEventReporter.applyPositionConfig(relatedPosConfigInfo, adPositionInfo);
            relatedPosConfigInfo.setSlotTag(logTag);
            relatedPosConfigInfo.setLevel(outer.hashCode());
            relatedPosConfigInfo.setConfigTag(AdLoadManager.getAdScene(outer));
            relatedPosConfigInfo.setTimestamp2(duration);
            if (outer.isFlagFour()) {
                relatedPosConfigInfo.setComment(StringCipher.decrypt(""));
            } else if (outer.isExpired()) {
                relatedPosConfigInfo.setComment(StringCipher.decrypt(""));
            } else if (outer.isReadyToShow()) {
                relatedPosConfigInfo.setComment(StringCipher.decrypt(""));
            } else if (outer.isFlag256()) {
                relatedPosConfigInfo.setComment(StringCipher.decrypt(""));
            } else if (outer.isAdReady()) {
                relatedPosConfigInfo.setComment(StringCipher.decrypt(""));
            } else if (outer.isFlag2048()) {
                relatedPosConfigInfo.setComment(StringCipher.decrypt(""));
            } else {
                relatedPosConfigInfo.setComment(adPositionInfo.isConfigFromCache() ? StringCipher.decrypt("") : StringCipher.decrypt(""));
            }
            relatedPosConfigInfo.setLocked2(adPositionInfo.isConfigFromCache());
              relatedPosConfigInfo.setTargetName(adPositionInfo.getUseLocalStgReason());
            if (outer.isExpired()) {
                relatedPosConfigInfo.setStartTime(AdLoadManager.getLastLoadTimeMillis(outer));
            } else {
                relatedPosConfigInfo.setStartTime(SystemClock.uptimeMillis());
            }
            relatedPosConfigInfo.setCursor(0);
            relatedPosConfigInfo.setTimestamp(positionLevel);
            relatedPosConfigInfo.setSourceTag(outer.getFlagsBinaryString());
            if (AdLoadManager.getStatsReporter(outer) != null) {
                relatedPosConfigInfo.setExtras(outer.requestId);
            }
            AdEventReporter.reportAdDetail(relatedPosConfigInfo);
            outer.appendLog(StringCipher.decrypt("") + AdLoadManager.getAdTag(outer));
            outer.appendLog(StringCipher.decrypt("") + AdLoadManager.getAdScene(outer));
            outer.appendLog(StringCipher.decrypt("") + adPositionInfo.getCpAdPosId());
            outer.appendLog(StringCipher.decrypt("") + adPositionInfo.getVAdPosId());
            outer.appendLog(StringCipher.decrypt("") + adPositionInfo.getAdPosName());
            outer.appendLog(StringCipher.decrypt("") + adPositionInfo.getStgId());
              AdLogger2.logError(AdLoadManager.getLogTag(outer), StringCipher.decrypt("") + AdLoadManager.getAdTag(outer) + StringCipher.decrypt("") + AdLoadManager.getAdScene(outer) + StringCipher.decrypt(""));
            AdLogger2.logError(AdLoadManager.getLogTag(outer), StringCipher.decrypt("") + AdLoadManager.getAdTag(outer) + StringCipher.decrypt("") + AdLoadManager.getAdScene(outer) + StringCipher.decrypt("") + adPositionInfo.getVAdPosId());
              // The chain is built next, and retryLoad runs once the factory answers.
              AdLoadManager.loadAd(outer, logTag, adPositionInfo, new Runnable() {
                  @Override
                  public void run() {
                      retryLoad();
                  }
              });
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732303L){System.out.println(elapsed+"");}
        }
    }

    private long lastLoadTime;

    private long adLong;

    /** Whether this request runs against a high-eCPM pool configuration (with its bid floor, getBidLimitEcpm). */
    /** How this manager loads (set by its caller before the load). */
    public static final int LOAD_MODE_NORMAL = 0;
    /** Shares the load of another manager of the same v-position. */
    public static final int LOAD_MODE_SHARED = 1;
    /** Loads through the loader it was given beforehand (its pending loader). */
    public static final int LOAD_MODE_CACHED_LOADER = 2;
    /** Preloads: a loader already loaded for the position answers at once. */
    public static final int LOAD_MODE_PRELOAD = 3;
    /** Refills a pool with the position's fill target of ads. */
    public static final int LOAD_MODE_FILL = 4;
    /** Takes only ads that wait in the caches. */
    public static final int LOAD_MODE_CACHE = 5;
    /**
     * Chosen by the caller before the load; the default loads without reuse.
     */
    private int loadMode = LOAD_MODE_NORMAL;

    /**
     * Takes effect for the next load; loadInternal, startSharedLoader and applyLoadType read it.
     */
    public void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }

    public int getLoadMode() {
        return loadMode;
    }

    private boolean isSharedLoadMode() {
        return loadMode == LOAD_MODE_SHARED;
    }

    public boolean isCachedLoaderMode() {
        return loadMode == LOAD_MODE_CACHED_LOADER;
    }

    private boolean isPreloadMode() {
        return loadMode == LOAD_MODE_PRELOAD;
    }

    public boolean isFillLoad() {
        return loadMode == LOAD_MODE_FILL;
    }

    private boolean isCacheLoad() {
        return loadMode == LOAD_MODE_CACHE;
    }

    /** The ad shown came from a loader pool in memory. */
    private boolean isMemoryCacheHit() {
        // A loader from a memory pool has the cache load type.
        AdLoader loader = getActiveLoader2();
        return loader != null && loader.getLoadType() == AdLoader.LOAD_CACHE;
    }

    /** The position's config came from the stored (disk) copy. */
    private boolean isDiskCacheHit() {
        // A missing config counts as no hit.
        PositionConfigBean bean = PositionConfigCache.getPositionConfigAny(adPosName2);
        return bean != null && bean.isConfigFromCache();
    }

    /** The ad shown was preloaded. */
    private boolean isPreloadHit() {
        AdLoader loader = getActiveLoader2();
        return loader != null && loader.getLoadType() == AdLoader.LOAD_PRELOAD;
    }

    /** How many ads one request loads: a fill load loads the position's fill target, any other load one. */
    private int getLoadCount() {
        // Example: a fill load with a target of 4 loads 4; a target of 0, no config or any other
        // mode loads 1.
        if (isFillLoad()) {
            PositionConfigBean bean = PositionConfigCache.getPositionConfigAny(adPosName2);
            if (bean != null && bean.getFillAdTargetNum() > 0) {
                return bean.getFillAdTargetNum();
            }
        }
        return 1;
    }

    /** A shown ad's session was still pending: the position loads its next ad now, for the next show. */
    private void handlePendingAd(PositionConfigBean bean) {
        // Clears bit 2 and runs loadInternal directly with logTag as the trace id, without
        // requestAd's guards.
        removeLoadFlag(FLAG_LOADED);
        requestAd(bean, logTag);
    }

    /** The shown ad was closed: a new request is pending, so the next load may start again. */
    private static void setRequestPending(AdLoadManager manager, boolean pending) {
        // Only true has an effect: adReady is cleared and the shared-mode gate reopened.
        if (pending) {
            manager.adReady = false;
            manager.loadRequested.set(false);
        }
    }

    /** Puts the slot record's details on the result before it is reported. */
    private void applyConfig(AdBidResult result, AdConfigProvider provider) {
        // Either argument missing leaves the result unchanged; an existing session id is kept.
        if (result == null || provider == null) {
            return;
        }
        result.setCacheInfo(provider.getRecordId());
        if (TextUtils.isEmpty(result.getSessionId())) {
            result.setSessionId(provider.getRequestId());
        }
        result.setUptime(provider.getLoadStartTime());
    }

    /** The load of the position has its answer: the pending session ends and the statistics are logged. */
    private void onLoadFinished(String positionName) {
        // From here requestAd stops early for this manager.
        isFinished.set(true);
        AdLogger2.info(logTag, positionName + " " + loadStatistics);
    }

    /** The request's description: the container's name for the ad, else the position id. */
    public String getAdDescription() {
        // An empty name counts as missing.
        if (statsReporter != null && !TextUtils.isEmpty(statsReporter.getDefaultName())) {
            return statsReporter.getDefaultName();
        }
        return adPosName2;
    }

    // The keys this request's loaders are pooled under (the selectors search the pools by them; loadAdFromSources
    // and selectLoader use the same keys).

    /** The SDK pool's key. */
    public String getNormalPositionId() {
        // adState as text.
        return getFlagsLabel();
    }

    /** The high-eCPM (v) pool's key. */
    public String getHighEcpmPositionId() {
        // adState as text, like the normal key.
        return getFlagsDump();
    }

    /** The v pool's channel parameter. */
    public String getVChannelParam() {
        // adPositionId.
        return getErrorMessage();
    }

    /** The cache pool's key. */
    public String getCachePositionId() {
        // adPositionId.
        return getAdPositionId();
    }

    /** The bottom pool's key. */
    public String getBottomPositionId() {
        // adState as text.
        return getFlagsText();
    }

    /** The tag the request's loaders are registered under. */
    public String getSlotTag() {
        // adTag, or adPosName2 when adTag is empty.
        return getEffectiveTag();
    }

    /**
     * Set by setHighEcpmConfig.
     */
    public boolean isHighEcpmEnabled() {
        return highEcpmConfigItem != null;
    }

    /** The ad position this manager loads for: the slot's key, or the position its AdTag code maps to. */
    public String getLoadedAdId() {
        // Returns adPosName2.
        return adPosName2;
    }

    /** Starts loading the position's ad; the listener hears whether it loaded. */
    public void preload() {
        // Mode 1 through resetLoad.
        resetLoad();
    }
}
