package unnamed;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 广告位加载控制器，负责广告位的加载、状态维护和失败回调处理。
 */
public class AdLoadManager {

    @Deprecated
    public static final String EMPTY = StringCipher.decrypt("");

    /**
     * 默认为 5000 毫秒。
     */
    public static long loadTimeoutMillis = 5000;
    private final AdSlotController adEventHelper;
    /**
     * 全局共享的属性存储对象。
     */
    private static final PropertyStore sharedStore = new PropertyStore();

    // 状态标志位
    private static final int FLAG_ACTIVE = 1;

    private static final int FLAG_LOADED = 2;

    private static final int FLAG_BANNER = 4;

    private static final int FLAG_PAUSED = 8;

    private static final int FLAG_PRELOADED = 0x10;

    private static final int FLAG_CLOSED = 0x20;

    private static final int FLAG_TIMED_OUT = 0x40;

    private static final int FLAG_FAILED = 0x80;

    private static final int FLAG_CLICKED = 0x100;

    private static final int FLAG_CLICKED2 = 0x400;

    private static final int FLAG_CACHE_EXPIRED = 0x800;

    private AdChainNode adListener;

    private boolean canUseCache;

    private int adState;

    /**
     * 上下文对象，用于获取 Android 系统资源和服务。
     */
    private Context context;
    public String adPosName;
    private final String adSceneName;
    private String adTag;
    private final String adPosName2;
    private long expireTime;
    /**
     * 主线程的 Handler。
     */
    private final Handler mainHandler;
    private final AtomicBoolean isReleased;
    public volatile boolean adLoaded;

    private AdContainer statsReporter;

    /**
     * 回调监听器列表。
     */
    private List<AdListener> callbacks = new CopyOnWriteArrayList<>();
    private String adTag2;
    private final AtomicBoolean isFinished = new AtomicBoolean();
    private AdSlot2 adRequest;
    private String logTag;
    /**
     * 构造广告加载控制器。
     *
     * @param adSlot 广告位请求数据，不能为空
     */
    public AdLoadManager(Context context, @NonNull AdSlot2 adSlot, AdContainer statsReporter, AdListener adListener) {
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        if (AdPositionRegistry.getInstance().containsKey(adSlot.getSlotKey())) {
            this.adSceneName = adSlot.getSlotKey();
            this.adPosName2 = AdPositionRegistry.getInstance().getPositionId(adSceneName);
        } else {
            this.adSceneName = null;
            this.adPosName2 = adSlot.getSlotKey();
        }
        this.statsReporter = statsReporter;
        setAdListener(adListener);
        this.adRequest = adSlot;
        this.logTag = StringCipher.decrypt("") + adPosName2;
        this.isReleased = new AtomicBoolean(false);
        this.adEventHelper = new AdSlotController(adPosName2);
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
         * @param lr AdLoadManager对象，用于与AdLoadManager进行交互。
         */
        public AdControllerProxy(AdLoadManager lr) {
            this.manager = lr;
        }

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

        public static boolean hasPendingAd() {
            long start = System.currentTimeMillis();
            boolean properties = AdLoadManager.getSharedStore().hasProperties();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1745567732302L) {
                System.out.println(elapsed + "");
            }
            return properties;
        }

        public void flushStats() {
            long startTime = System.currentTimeMillis();
            AdLoadManager.getCacheManager(manager).setStateReady();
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

        public void refreshAd() {
            long startTime = System.currentTimeMillis();
            AdLoadManager.getCacheManager(manager).markFailed();
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1745567732302L) {
                System.out.println(duration + "");
            }
        }

        public boolean isPaused() {
            long start = System.currentTimeMillis();
            boolean bidding = AdLoadManager.isBidding(manager);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1745567732302L) {
                System.out.println(elapsed + "");
            }
            return bidding;
        }

        public void handleEvent(PageLookup.PageInfo pageInfo) {
            long startTime = System.currentTimeMillis();
            AdLoadManager.getCacheManager(manager).updateRequestId(pageInfo);
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1745567732302L) {
                System.out.println(duration + "");
            }
        }

    }

    /**
     * 广告加载失败回调的实现类。
     */
    public static class AdLoadCallbackImpl implements AdLoadCallback {

        private final String logTag;
        /**
         * 所属的加载控制器
         */
        private final AdLoadManager outer;

        /**
         * 构造广告加载回调对象。
         *
         * @param lr     所属的加载控制器
         * @param logTag 标识
         */
        public AdLoadCallbackImpl(AdLoadManager lr, String logTag) {
            super();
            this.logTag = logTag;
            this.outer = lr;
        }

        /**
         * 若当前广告节点为空，则回调失败；否则重置状态并延迟刷新
         */
        private void retryLoad() {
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
            AdLoadManager.logEvent(outer, logTag);
            AdLogger2.logInfo(AdLoadManager.getLogTag(outer), StringCipher.decrypt("") + AdLoadManager.getAdScene(outer));
            AdLoadManager.setReleased(outer, false);
            AdLoadManager.getCurrentAd(outer).clearListeners();
            int chainLength = outer.getChainLength();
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
            long start = System.currentTimeMillis();
            if (outer.isFlagFour()) {
                AdLogger2.logError(AdLoadManager.getLogTag(outer), StringCipher.decrypt(""));
                outer.loadAndShowAd(logTag);
            }
            if (AdLoadManager.getCacheManager2(outer) != null) {
                AdLoadManager.getCacheManager2(outer).onAdFailed(StringCipher.decrypt("") + AdLoadManager.getAdTag(outer)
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
            long start = System.currentTimeMillis();
            outer.appendLog(message);
            if (AdLoadManager.getCacheManager2(outer) != null) {
                AdLoadManager.getCacheManager2(outer).onAdFailed(message);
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
            long start = System.currentTimeMillis();
            outer.appendLog(loadConfig.getAdPosName());
            if (AdLoadManager.getCacheManager2(outer) != null) {
                AdLoadManager.getCacheManager2(outer).onAdFailed(loadConfig.getAdPosName() + StringCipher.decrypt(""));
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
            long requestStartTime = outer.getPendingAd(logTag).getDuration();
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
            log.setLevel(outer.hashCode());
            log.setTag(logTag);
            log.setPosName(AdLoadManager.getAdScene(outer));
            log.setTimestamp2(requestStartTime);
            if (outer.isExpired()) {
                log.setStartTime(AdLoadManager.getLastLoadTimeMillis(outer));
            } else {
                log.setStartTime(SystemClock.uptimeMillis());
            }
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
            if (AdLoadManager.getStatsRecorder(outer) != null) {
                log.setExtras(AdLoadManager.getStatsRecorder(outer).getExtras());
            }

            AdEventReporter.reportAdDetail(log);
            EventReporter5.getInstance(AdLoadManager.getContext(outer)).reportEventDetail(3, AdLoadManager.getAdScene(outer), "", "", errorMsg);
            TaskExecutor.execute(() -> this.notifyError(errorMsg));
            long apiCostMs = System.currentTimeMillis() - apiStartTime;
            if (apiCostMs > 1745567732303L) {
                System.out.println(apiCostMs + "");
            }
        }
    }
}
