package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadManager {
    private static final int FLAG_FAILED    = 0x80;
    private static final int FLAG_32 = 32;

    private static final PropertyStore sharedStore = new PropertyStore();
    public String adPosName;

    private String adPositionId;
    private final String adPosName2;
    private final String adSceneName;
    private String adSourceId;
    private Context context;
    private long requestStartMillis;
    private String logTag;

    private final AdSlotController adEventHelper;
    private AdSlot2 adRequest;
    private AdCacheHolder listener;
    private AdEventListener2 adStrategy;
    private AbstractAdChain adListener;
    private AdContainer statsReporter;
    private final Handler mainHandler;
    private final AtomicBoolean isReleased;
    private boolean isReady;
    private final Map<String, SessionState> loaderCache = new ConcurrentHashMap<>();

    public static void setSharedProperty(String key, int value) {
        long __enter_ts = System.currentTimeMillis();
        sharedStore.put(key, value);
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

    private void recordEvent(String eventName) {
        long __enter_ts = System.currentTimeMillis();
        AbstractAdChain adBottomPlate = this.adListener;
        boolean isAdLinkedList = (adBottomPlate instanceof AdChainWrapper);
        boolean hasOtherList2 = false;
        boolean hasOtherList3 = false;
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
            adBottomPlate = adBottomPlate.getNext();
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

    private void requestAd(PositionConfigBean configBean, String logTag) {
        long __enter_ts = System.currentTimeMillis();
        loadWithConfig(configBean, logTag);
        long __exit_ts = System.currentTimeMillis();
        long __elapsed = (__exit_ts - __enter_ts);
        if (__elapsed > 1745567732305L) {
            System.out.println(__elapsed + "");
        }
    }

    private void dispatchAdLoad(String logTag, PositionConfigBean configBean, Runnable flagLoaders) {
        long __enter_ts = System.currentTimeMillis();
        if (configBean.getAdConfig() == null && !configBean.isBidStrategy()) {
            long __exit_ts = System.currentTimeMillis();
            long __elapsed = (__exit_ts - __enter_ts);
            if (__elapsed > 1745567732304L) {
                System.out.println(__elapsed + "");
            }
            return;
        }
        if (adListener != null) {
            if (AppCore.isConfigEnabled()) {
                AdLoader activeLoader = getActiveLoader2();
                if (activeLoader != null && !activeLoader.isLoaded() && !isReady) {
                    AdLogger2.logWarning(this.logTag, StringCipher.decrypt(""));
                    AdLogger2.logWarning(this.logTag, StringCipher.decrypt(""));
                    ToastUtils.showShort(StringCipher.decrypt(""));
                }
            }
            isReady = false;
            adListener.destroy();
        }
        long timePassed = SystemClock.uptimeMillis() - requestStartMillis;
        boolean isForceLoad = isFlag2()
                || isFlagFour()
                || isFlag32()
                || isFlagMaxValue()
                || isExpired();
        AdLoaderDispatcher.LoadRequest args = new AdLoaderDispatcher.LoadRequest();
        args.positionId = logTag;
        args.sceneId = adSceneName;
        args.isWaterfall = isForceLoad;
        args.context = context;
        args.slot = this;
        args.config = configBean;
        args.listener = adRequest;
        args.timeout = timePassed;
        Runnable runLoaders = () -> runLoadRequest(args, flagLoaders);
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

    private void showAdInActivity(Activity activityForLoader, int index) {
        long __enter_ts = System.currentTimeMillis();
        if (!isReleasedState() && adListener != null) {
            adEventHelper.recordTiming(this, adPosName2, adListener.getAdUnitId());
            AdEventReporter.reportPair(adPosName2, adListener.getAdUnitId());
            adListener.showAd(activityForLoader, index);
        }
        long __exit_ts = System.currentTimeMillis();
        long __elapsed = (__exit_ts - __enter_ts);
        if (__elapsed > 1745567732305L) {
            System.out.println(__elapsed + "");
        }
    }

    private void dispatchResult(ErrorInfo2 adError) {
        long __enter_ts = System.currentTimeMillis();
        TaskExecutor.execute(() -> deliverError(adError));
        long __exit_ts = System.currentTimeMillis();
        long __elapsed = (__exit_ts - __enter_ts);
        if (__elapsed > 1745567732304L) {
            System.out.println(__elapsed + "");
        }
    }

    private void handleLoadResult(AdLoader adLoader) {
        long __enter_ts = System.currentTimeMillis();
        adEventHelper.onLoadFinished(this);
        if (isReleased.get()) {
            dispatchResult(new ErrorInfo2(500, StringCipher.decrypt("")));
        }
        long __exit_ts = System.currentTimeMillis();
        long __elapsed = (__exit_ts - __enter_ts);
        if (__elapsed > 1745567732305L) {
            System.out.println(__elapsed + "");
        }
    }

    private AdLoader[] loadBestLoaders() {
        long __enter_ts = System.currentTimeMillis();
        AdLoader[] nextLoaders = AdLoaderSelector.selectLoaders(adPosName2, this, null, true, false);
        if (nextLoaders != null && nextLoaders[0] != null) {
            AdLogger2.logInfo(
                    StringCipher.decrypt("") ,
                    StringCipher.decrypt("")
                    + nextLoaders[0].getSourceType() + StringCipher.decrypt("")
                    + nextLoaders[0].getAdPositionId() + StringCipher.decrypt("")
                    + nextLoaders[0].getAdType() + StringCipher.decrypt("")
                    + nextLoaders[0].getPriority() + StringCipher.decrypt("")
                    + nextLoaders[0].getEcpm() + StringCipher.decrypt("")
                    + nextLoaders[0].getWeight() + StringCipher.decrypt("")
                    + nextLoaders[0].getSessionId() + StringCipher.decrypt("")
                    + adPositionId
            );
        }
        if (nextLoaders != null && nextLoaders[1] != null) {
            AdLogger2.logInfo(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                    + nextLoaders[1].getSourceType() + StringCipher.decrypt("")
                    + nextLoaders[1].getAdPositionId() + StringCipher.decrypt("")
                    + nextLoaders[1].getAdType() + StringCipher.decrypt("")
                    + nextLoaders[1].getPriority() + StringCipher.decrypt("")
                    + nextLoaders[1].getEcpm() + StringCipher.decrypt("")
                    + nextLoaders[1].getWeight() + StringCipher.decrypt("")
                    + nextLoaders[1].getSessionId() + StringCipher.decrypt("")
                    + adPositionId
            );
        }
        String flag = getLoaderFlag();
        AdLoader flagLoader = flag != null ? createLoader(flag, adPositionId, 0) : null;
        if (flagLoader != null) {
            AdLogger2.logInfo(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                    + flagLoader.getSourceType() + StringCipher.decrypt("")
                    + flagLoader.getAdPositionId() + StringCipher.decrypt("")
                    + flagLoader.getAdType() + StringCipher.decrypt("")
                    + flagLoader.getPriority() + StringCipher.decrypt("")
                    + flagLoader.getEcpm() + StringCipher.decrypt("")
                    + flagLoader.getWeight() + StringCipher.decrypt("")
                    + flagLoader.getSessionId() + StringCipher.decrypt("")
                    + adPositionId
            );
        }
        AdLoader flagLoader2 = flag != null ? createLoader(flag, adPositionId, 1) : null;
        if (flagLoader2 != null) {
            AdLogger2.logInfo(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                    + flagLoader2.getSourceType() + StringCipher.decrypt("")
                    + flagLoader2.getAdPositionId() + StringCipher.decrypt("")
                    + flagLoader2.getAdType() + StringCipher.decrypt("")
                    + flagLoader2.getPriority() + StringCipher.decrypt("")
                    + flagLoader2.getEcpm() + StringCipher.decrypt("")
                    + flagLoader2.getWeight() + StringCipher.decrypt("")
                    + flagLoader2.getSessionId() + StringCipher.decrypt("")
                    + adPositionId
            );
        }
        // Keep the two highest-ranked loaders, the flag loaders included.
        AdLoader[] loaderArray = new AdLoader[]{nextLoaders[0], nextLoaders[1]};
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
}
