package unnamed;

import android.app.Activity;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadManager {

    private static final int FLAG_ACTIVE = 1;
    private static final int FLAG_LOADED = 2;
    private static final int FLAG_BANNER = 4;
    private static final int FLAG_CLOSED = 32;
    private static final int FLAG_CLICKED = 256;

    public static long loadTimeoutMillis = 5000L;
    @Deprecated
    public static final String EMPTY = StringCipher.decrypt("");

    public String adPosName;
    private final String adPosName2;
    private String adPositionId;
    private String adTag;
    private int adState;
    private String adSourceId;

    private AdTask listener;
    private AbstractAdChain adListener;

    private final AtomicBoolean isReleased;
    public volatile boolean adLoaded;
    private String logTag;
    private boolean isDestroyed;
    private int flags = 0;
    private boolean adReady = false;

    private final AdSlotController adEventHelper;
    private boolean canUseCache;
    private AdContainer statsReporter;
    private AdLoader currentLoader;
    private AdLoader activeLoader = null;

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
        adReady = false;

        AdConfig2 config = AdConfigStore.getLoadShowLimitConfigSafe();
        List<String> blackList;

        if (config != null) {
            blackList = config.blacklist;
        } else {
            blackList = null;
        }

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

        adEventHelper.reset();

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

        MainThread2.runOnMain(() -> loadWithBean());

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1745567732304L) {
            System.out.println(cost + "");
        }
    }

    private void tryLoadAd(Activity activity,
                           int adCount,
                           PositionConfigBean bean) {
        long startTime = System.currentTimeMillis();
        String logTag = StringCipher.decrypt("");
        AdLogger2.debug(logTag, StringCipher.decrypt("") + adPosName2 + StringCipher.decrypt("") + (adListener != null) + StringCipher.decrypt("") + canUseCache + StringCipher.decrypt("") + this);

        if (!isReleasedState() && flags != 0 && bean != null) {
            AdLoader adDataCache = getActiveLoader2();
            if (canUseCache && adDataCache != null) {
                adReady = true;
                activeLoader = adDataCache;
                showAd(activity, adCount);

                long cost = System.currentTimeMillis() - startTime;
                if (cost > 1745567732304L) {
                    System.out.println(cost + "");
                }
                return;
            }

            adTag = bean.getVAdPosId();
            adState = bean.getAdPositionType();
            adSourceId = bean.getAdPositionTypeName();

            AdLoader[] adData = loadBestLoaders();
            AdLoader fetchAd = adData[0];

            logTag = StringCipher.decrypt("");
            AdLogger2.debug(logTag, StringCipher.decrypt("") + fetchAd);

            if (fetchAd != null && !fetchAd.isConsumed() && !shouldLoadByEcpm(bean, fetchAd)) {
                AdLogger2.debug(StringCipher.decrypt(""), StringCipher.decrypt("") + fetchAd.getSourceInfo() + StringCipher.decrypt("") + fetchAd.getSourceId() + StringCipher.decrypt("") + fetchAd.getLoadState() + StringCipher.decrypt("") + fetchAd.needsRebind() + StringCipher.decrypt("") + fetchAd.getEcpm() + StringCipher.decrypt("") + fetchAd.getLoadTime() + StringCipher.decrypt("") + fetchAd.getRequestId() + StringCipher.decrypt("") + adPositionId);

                if (fetchAd.needsRebind()) {
                    fetchAd = fetchAd.rebind(activity, this, statsReporter, adPositionId, listener);
                    if (fetchAd != null && adListener != null) {
                        fetchAd.setAdChain(adListener);
                    }
                }

                if (fetchAd != null) {
                    adEventHelper.recordTiming(this, adPosName2, adPositionId);
                    adReady = true;
                    activeLoader = fetchAd;

                    String advertUnitId;
                    if (adListener != null) {
                        advertUnitId = adListener.getAdUnitId();
                    } else {
                        advertUnitId = getAdUnitKey();
                    }

                    AdEventReporter.reportPair(adPosName2, advertUnitId);

                    if (fetchAd.getSourceInfo() != null && StringCipher.decrypt("").equals(fetchAd.getSourceInfo().getSourceType())) {
                        LoaderShowHelper.showAdWithFallback(fetchAd, fetchAd, adData[1]);
                    }

                    AdLoader adLoader = fetchAd;
                    adLoader.show(activity, adCount, true);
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

            reportAdRequest(bean, adCount);

            if (listener != null) {
                ErrorInfo2 adError = new ErrorInfo2();
                adError.setErrorCode(701);
                String errorMessage = StringCipher.decrypt("");
                adError.setErrorMessage(errorMessage);
                listener.onError(adError);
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

    private AdLoader loadAdFromSources(PositionConfigBean bean, boolean isAutoRequest) {
        long startTime = System.currentTimeMillis();
        String adListKey = getAdPositionKey();
        String adKey = getFlagsLabel();
        String adInfoKey = getFlagsDump();

        boolean isOverFlowSlot = getListener() != null && getListener().isEnabled();
        AdLoader adData = null;
        AdLoader adLoader = null;
        AdLoader listenerAd = null;

        if (!isOverFlowSlot) {
            if (PositionConfigManager.getInstance().canShowPosition(adPosName2, bean)) {
                AdLogger2.debug(logTag, StringCipher.decrypt(""));
                adLoader = LoaderCache.getLogSink().findLoader(adKey, false);
                if (adLoader != null) {
                    AdLogger2.debug(logTag, StringCipher.decrypt("") + adLoader.getSourceId());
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

        listenerAd = LoaderCache.getNullSink().findMatchingLoader(adInfoKey, getLogTag2(), getErrorMessage(), false);
        boolean loadStatus = LoaderCache.getNullSink().containsLoader(adListKey, adInfoKey);
        if (listenerAd != null) {
            AdLogger2.debug(logTag, StringCipher.decrypt("") + listenerAd.getSourceId());
            AdLogger2.debug(logTag, StringCipher.decrypt("") + listenerAd.getEcpm());
        } else {
            AdLogger2.debug(logTag, StringCipher.decrypt(""));
        }

        if (bean.isEnableCache()) {
            AdLogger2.debug(logTag, StringCipher.decrypt(""));
            adData = LoaderCache.getRecorder().getCachedLoader(adListKey);
            if (adData != null) {
                AdLogger2.debug(logTag, StringCipher.decrypt("") + adData.getSourceId());
                AdLogger2.debug(logTag, StringCipher.decrypt("") + adData.getEcpm());
            } else {
                AdLogger2.debug(logTag, StringCipher.decrypt(""));
            }
        } else {
            AdLogger2.debug(logTag, StringCipher.decrypt(""));
        }

        AdLoader bestLoader = pickBetterLoader(adData, pickBetterLoader(adLoader, listenerAd));
        if (adLoader == null && adData == null) {
            if (!loadStatus) {
                AdLogger2.info(logTag, StringCipher.decrypt(""));
                bestLoader = null;
            }
        }

        if (bestLoader != null) {
            if (adLoader != null && bestLoader != adLoader) {
                AdFilterTracker adFilterTracker = adLoader.getFilterTracker();
                double btmEcpm = adLoader.getEcpm();
                adFilterTracker.setBottomEcpm(btmEcpm);

                double topEcpm = bestLoader.getEcpm();
                adFilterTracker = adLoader.getFilterTracker();
                adFilterTracker.setTopEcpm(topEcpm);
            }

            AdLogger2.debug(logTag, StringCipher.decrypt("") + bestLoader.getSourceId());
            if (!isAutoRequest) {
                bestLoader.markUsed();
            }

            // 广告位参数回填
            if (bestLoader.isFromPositionPool()) {
                adPosName = adKey;
            }

            if (bestLoader.isFromMatchingPool()) {
                adPosName = adInfoKey;
            }

            adPosName = adListKey;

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

}
