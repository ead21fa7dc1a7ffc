package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告位加载管理：持有请求参数、加载器与回调，负责加载结果分发与请求上报。
 */
public class AdLoadManager {

    @Deprecated
    public static final String EMPTY = StringDecoder.decrypt("");

    public static long loadTimeoutMillis = 5000;
    private static final AdCacheStore sharedStore = new AdCacheStore();

    public volatile boolean adLoaded;
    private boolean adReady = false;
    private String adSourceId;
    private boolean canUseCache;
    private List<AdListener> callbacks = new CopyOnWriteArrayList<>();
    /**
     * 标记广告加载是否完成
     */
    private final AtomicBoolean isFinished = new AtomicBoolean();
    private final Handler mainHandler;
    private final String adSceneName;
    private final String adPosName2;
    private AdCacheHolder2 statsReporter;
    private AdEventListener adRequest;
    private Context context;
    private final AdCache adEventHelper;
    public String adPosName;
    private AdBidResultRequestParams requestParams;
    private final Map<String, AdCacheItem> loaderCache = new ConcurrentHashMap<>();
    private long requestStartMillis;
    private String adPositionId;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmConfigItem;
    private StringBuilder logBuilder;
    private AdLoader activeLoader;
    private AdLoadResult loadResult;
    private AdLoader currentLoader = null;
    private AdCacheHolder listener;
    private AdCallback adStrategy;
    private boolean isDestroyed;
    private AdLoaderFactory3 requestHelper;
    private long timeoutMillis;
    private long lastRecordMillis;
    private int adState;
    private long expireTime;
    private String adTag;
    private AdChainNode adListener;
    private boolean isReady;
    private String logTag;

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
    private int flags = 0;

    private final AtomicBoolean isReleased2;

    public AdLoadManager(Context context, @NonNull AdEventListener j) {
        this(context, j, null, null);
    }

    public static void callShowAd(AdLoadManager lr, Activity activity, int i, PositionConfigBean bean) { long a = System.currentTimeMillis(); lr.tryLoadAd(activity, i, bean); long b = System.currentTimeMillis() - a; if (b > 1745567732305L) System.out.println(b + ""); }

    public static String getLogTag(AdLoadManager lr) { long a = System.currentTimeMillis(); String l = lr.logTag; long b = System.currentTimeMillis() - a; if (b > 1745567732305L) System.out.println(b + ""); return l; }

    public static int setAdState(AdLoadManager lr, int i) { long a = System.currentTimeMillis(); lr.adState = i; long b = System.currentTimeMillis() - a; if (b > 1745567732305L) System.out.println(b + ""); return i; }

    private void releaseLoader(AdLoader loader) { long a = System.currentTimeMillis();
        if (loader == null) { long c = System.currentTimeMillis() - a; if (c > 1745567732305L) System.out.println(c + ""); return; }
        loader.cancelLoad();
        loader.release();
    long b = System.currentTimeMillis() - a; if (b > 1745567732305L) System.out.println(b + ""); }

    public static String getAdTag(AdLoadManager lr) { long a = System.currentTimeMillis(); String t = lr.adTag; long b = System.currentTimeMillis() - a; if (b > 1745567732305L) System.out.println(b + ""); return t; }

    private void scheduleMainTask() { long a = System.currentTimeMillis(); AdMainExecutor.runOnMain(this::dispatchRewardResult); long b = System.currentTimeMillis() - a; if (b > 1745567732304L) System.out.println(b + ""); }

    public static String setSourceName(AdLoadManager lr, String n) { long a = System.currentTimeMillis(); lr.adSourceId = n; long b = System.currentTimeMillis() - a; if (b > 1745567732305L) System.out.println(b + ""); return n; }

    public static void callBindLoader(AdLoadManager lr, PositionConfigBean b, AdLoader loader) { long a = System.currentTimeMillis(); lr.buildAdRequest(b, loader); long c = System.currentTimeMillis() - a; if (c > 1745567732305L) System.out.println(c + ""); }

    public static AdLoadManager cloneForRetry(AdLoadManager lr) { long a = System.currentTimeMillis(); Context ctx = lr.context != null ? lr.context : AppContext.getApplication(); AdCacheHolder2 pl = lr.statsReporter != null ? lr.statsReporter.copy() : null; AdLoadManager t = new AdLoadManager(ctx, lr.adRequest, pl); long b = System.currentTimeMillis() - a; if (b > 1745567732304L) System.out.println(b + ""); return t; }

    public static AdCallback getCallback(AdLoadManager lr) { long a = System.currentTimeMillis(); AdCallback cb = lr.adStrategy; long b = System.currentTimeMillis() - a; if (b > 1745567732305L) System.out.println(b + ""); return cb; }

    public static AdCache getCacheManager(AdLoadManager lr) { long a = System.currentTimeMillis(); AdCache cm = lr.adEventHelper; long b = System.currentTimeMillis() - a; if (b > 1745567732305L) System.out.println(b + ""); return cm; }

    private void postWithCallback(Runnable r, AdChainNode ak) { long a = System.currentTimeMillis(); AdMainExecutor.execute(() -> runWithAd(ak, r), false); long b = System.currentTimeMillis() - a; if (b > 1745567732305L) System.out.println(b + ""); }

    public static void callLoadAd(AdLoadManager lr, PositionConfigBean bean, AdLoader loader, String s) { long a = System.currentTimeMillis(); lr.startLoadAd(bean, loader, s); long c = System.currentTimeMillis() - a; if (c > 1745567732305L) System.out.println(c + ""); }

    private void clearFlags() { long a = System.currentTimeMillis(); flags = 0; long b = System.currentTimeMillis() - a; if (b > 1745567732304L) System.out.println(b + ""); }

    public static void applySharedFlag(String k, boolean v) { long a = System.currentTimeMillis(); sharedStore.putBoolean(k, v); long b = System.currentTimeMillis() - a; if (b > 1745567732305L) System.out.println(b + ""); }

    public static long getLastLoadTimeMillis(AdLoadManager lr) { long a = System.currentTimeMillis(); long t = lr.expireTime; long b = System.currentTimeMillis() - a; if (b > 1745567732305L) System.out.println(b + ""); return t; }

    /**
     * 分发加载结果
     */
    private void dispatchLoadResult() { long a = System.currentTimeMillis();
        if (highEcpmConfigItem != null) {
            String uid = AdEventReporter.getRequestId();
            AdCacheItem callback = getPendingAd(uid);
            callback.setDuration(timeoutMillis);
            if (highEcpmConfigItem.isSuccess()) {
                new AdLoadCallback(this, uid).onPositionConfigReady(highEcpmConfigItem);
            } else {
                new AdLoadCallback(this, uid).onAdFailed2(-1, highEcpmConfigItem.errorMsg);
            }
        } else {
            AdCacheHolder ai = listener;
            if (ai != null) {
                ai.onAdFailed(StringDecoder.decrypt(""));
            }
        }
        long b = System.currentTimeMillis() - a; if (b > 1745567732305L) System.out.println(b + "");
    }

    public static void invokeRelease(AdLoadManager lr) { long a = System.currentTimeMillis(); lr.resetState2(); long b = System.currentTimeMillis() - a; if (b > 1745567732305L) System.out.println(b + ""); }

    /**
     * 在主线程按当前广告位配置发起请求
     */
    private void loadWithBean() { long a = System.currentTimeMillis();
        PositionConfigBean bean = PositionConfigCache.getPositionConfigAny(adPosName2);
        String uid = AdEventReporter.getRequestId();
        AdMainExecutor.runOnMain(() -> requestAd(bean, uid)); long b = System.currentTimeMillis() - a; if (b > 1745567732305L) System.out.println(b + ""); }

    private void finishLoad() { long a = System.currentTimeMillis();
        Logger2.log(logTag, this + StringDecoder.decrypt(""));

        isFinished.set(true);  // 标记广告加载完成
        AdCacheHolder ai = listener;
        if (ai != null) {
            ai.onAdReady(null); // 直接通知上游
        }
        AdLoader loader = getActiveLoader2();
        if (loader != null) {
            if (!AdCacheManager.getInstance().isAllowed(this)) {
                Logger2.log(logTag,
                        this + StringDecoder.decrypt(""));
            } else {
                if (loader.isValid()) {
                    Logger2.log(logTag,
                            this + StringDecoder.decrypt("") + loader);
                    releaseLoader(loader);
                }
            }
        }
        context = null;
        statsReporter = null;
    long b = System.currentTimeMillis() - a; if (b > 1745567732305L) System.out.println(b + ""); }

    private void dispatchRewardResult() { long a = System.currentTimeMillis();
        Logger2.log(logTag,
                StringDecoder.decrypt(""));
        if (loadResult != null && loadResult.getItem() != null) {
            String uid = AdEventReporter.getRequestId();
            AdCacheItem callback = getPendingAd(uid);
            callback.setDuration(SystemClock.uptimeMillis());
            if (loadResult.getItem().isSuccess()) {
                new AdLoadCallback(this, uid).onPositionConfigReady(loadResult.getItem());
            } else {
                new AdLoadCallback(this, uid).onAdFailed2(-1, loadResult.getItem().errorMsg);
            }
        } else {
            AdCacheHolder ai = listener;
            if (ai != null) {
                ai.onAdFailed(StringDecoder.decrypt(""));
            }
        }
    long b = System.currentTimeMillis() - a; if (b > 1745567732305L) System.out.println(b + ""); }

    private void scheduleDispatch() { long a = System.currentTimeMillis(); AdMainExecutor.runOnMain(this::dispatchLoadResult); long b = System.currentTimeMillis() - a; if (b > 1745567732304L) System.out.println(b + ""); }

    private void reportAdRequest(PositionConfigBean bean, int code) { long a = System.currentTimeMillis();
        AdBidResult build = new AdBidResult();
        // 填充基础配置信息
        if (statsReporter != null) {
            build.setPositionId(statsReporter.getPositionId());
            build.setAdPosName2(adPosName2);
            build.setAlias(statsReporter.getPositionId());
            build.setCacheKey(statsReporter.getCacheKey());
        }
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

    public static boolean isBidding(AdLoadManager lr) { long a = System.currentTimeMillis(); boolean b = lr.canUseCache; long c = System.currentTimeMillis() - a; if (c > 1745567732305L) System.out.println(c + ""); return b; }

    private boolean hasFlag(int f) { long a = System.currentTimeMillis(); boolean r = (flags & f) == f; long b = System.currentTimeMillis() - a; if (b > 1745567732304L) System.out.println(b + ""); return r; }
}
