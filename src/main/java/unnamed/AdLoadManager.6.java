package unnamed;

import android.os.Handler;
import android.os.SystemClock;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdLoadManager {

    public String adPosName;
    private final String logTag;
    private final AdSlotController adEventHelper;
    private AdLoader currentLoader;
    /**
     * 广告加载器链
     */
    private AbstractAdChain adListener;
    private int flags = 0;
    private boolean canUseCache;
    private long timeoutMillis;
    private StringBuilder logBuilder;
    private AdLoader activeLoader = null;

    private final Handler mainHandler;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmConfigItem;
    private HighEcpmRequest requestParams;
    private boolean isDestroyed;

    public boolean isStateBit8Set() {
        return hasFlag(8);
    }

    public void resetState() {
        cancelLoading();
        removeFlag(256);
        removeFlag(2);
        releaseLoaders();
    }

    public boolean isStateBit128Set() {
        return hasFlag(128);
    }

    public void runInBackground() {
        TaskRunner.run(this::executeLoad, false);
    }

    public long getStatDuration(String key) {
        return adEventHelper.getDuration(key);
    }

    public boolean allChainNodesValid() {
        AbstractAdChain current = adListener;
        if (current == null) {
            return true;
        }
        while (current != null) {
            if (!current.isValid()) return false;
            current = current.getNext();
        }
        return true;
    }

    public AdLoader getActiveLoader() {
        return activeLoader;
    }

    /**
     * 获取当前的广告信息
     */
    public AdConfig getActiveAdInfo() {
        AdLoader prevLoader = getCurrentLoader();
        if (prevLoader != null) {
            return prevLoader.getAdConfig();
        }
        return null;
    }

    public synchronized void loadAndShowAd(String targetAdName) {
        SessionState adSession = getSession(targetAdName);
        boolean handled = adSession.isHandled();
        int requestIndex = adSession.getRequestIndex();
        int existingRequestCount = adSession.getExistingRequestCount();
        int retryCount = adSession.getRetryCount();
        String requestSource = adSession.getRequestSource();
        AdPositionConfig resultConfig = adSession.getPositionConfig();

        int count = resultConfig.getLoadCount();
        boolean isCached = resultConfig.isCached();
        String sessionId = resultConfig.getSessionId();

        resultConfig.setCacheInfo(adEventHelper.getCacheInfo());

        // the pending ad is shown only when this session had not been handled yet
        boolean showPending;
        if (!handled) {
            AdLoader bidResult = getCurrentLoader();
            long configStartTime = resultConfig.getStartTime();

            long startTime = SystemClock.uptimeMillis();
            if (activeLoader != null && activeLoader.getPositionId().equals(targetAdName)) {
                if (bidResult == null || bidResult.getEcpm() < activeLoader.getEcpm()) {
                    bidResult = activeLoader;
                    AdLogger.info(StringDecoder.decode("") + logTag,
                            StringDecoder.decode("") + bidResult.getSourceId());
                }
            }

            //广告已准备好
            if (bidResult != null) {
                AdPositionConfig resultConfig2;
                boolean isExistingRelated = bidResult.isShared();

                if (isExistingRelated && !bidResult.getPositionId().equals(targetAdName)) {
                    StringDecoder.decode("");
                    AdLogger.warn(StringDecoder.decode("") + logTag, StringDecoder.decode(""));
                    if (isHighEcpmEnabled()) {
                        resultConfig.setWinnerSourceId(resultConfig.getSourceKey());
                        resultConfig.setWinnerSourceType(resultConfig.getSourceType());
                        resultConfig.setWinnerEcpm(resultConfig.getPositionEcpm());
                        resultConfig.setWinnerAdType(resultConfig.getAdType());
                        resultConfig.setWinnerLoadTime(SystemClock.elapsedRealtime() - requestParams.getRequestStartTime());
                    }
                    resultConfig2 = resultConfig;

                } else {
                    resultConfig2 = bidResult.getAdPositionConfig();

                    resultConfig2.setSourceKey(bidResult.getSourceId());
                    if (isHighEcpmEnabled()) {
                        resultConfig2.setWinnerSourceId(bidResult.getSourceId());
                        resultConfig2.setWinnerSourceType(bidResult.getAdConfig().getAdSourceType());
                        resultConfig2.setWinnerEcpm(bidResult.getEcpm());
                        resultConfig2.setWinnerAdType(bidResult.getAdPositionConfig().getAdType());
                        resultConfig2.setWinnerLoadTime(bidResult.getLoadedTime() - requestParams.getRequestStartTime());
                    }
                }

                String pricingInfo = StringDecoder.decode("") + resultConfig2.getSourceKey() +
                        StringDecoder.decode("") + resultConfig2.getPositionCode() +
                        StringDecoder.decode("") + resultConfig2.getPositionEcpm();
                AdLogger.info(StringDecoder.decode("") + logTag, pricingInfo);

                applyConfig(resultConfig2, getConfigProvider());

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

                if (bidResult.getOwner() != null) {
                    resultConfig2.setOwnerHash(bidResult.getOwner().hashCode());
                }
                resultConfig2.setLaunchTime(resultConfig.getLaunchTime());
                resultConfig2.setRequestIndex(requestIndex);
                resultConfig2.setExistingRequestCount(existingRequestCount);
                resultConfig2.setRetryCount(retryCount);
                resultConfig2.setRequestSource(requestSource);
                resultConfig2.setLoadCount(count);
                resultConfig2.setCached(isCached);
                resultConfig2.setSessionId(sessionId);

                long sessionStartTime = adSession.getStartUptime();
                long firstAdCostMs = startTime - sessionStartTime;
                if (firstAdCostMs <= 0) {
                    firstAdCostMs = SystemClock.uptimeMillis() - sessionStartTime;
                }
                adEventHelper.recordLoadCost(firstAdCostMs);

                AdLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
                String logMessage = StringDecoder.decode("") +
                        resultConfig2.getSourceKey() +
                        StringDecoder.decode("") +
                        firstAdCostMs;
                AdLogger.info(StringDecoder.decode(""), logMessage);
                AdLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));

                LoadCostReporter.report(resultConfig2, sessionStartTime, startTime, firstAdCostMs);
                adSession.setHandled(true);
                if (adSession.needsChainReport()) {
                    adSession.setNeedsChainReport(false);
                    adEventHelper.reportChain(adListener);
                }

                AdPositionConfig resultConfig3 = bidResult.getAdPositionConfig();
                AdShowRecorder.getInstance().recordShow(true, resultConfig3.getPositionType(), bidResult.getSourceName(), resultConfig3.getPositionCode(), bidResult.getSourceId(), bidResult.getAdId(), resultConfig3.getPositionName(), resultConfig3.getSourceType(), false, System.currentTimeMillis());
            } else {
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

                LoadCostReporter.report(resultConfig, configStartTime, startTime, resultConfig.getCostTime());
                AdLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + logTag + StringDecoder.decode("") + resultConfig.getCostTime());
                AdLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));

                adEventHelper.recordLoadCost(resultConfig.getCostTime());
                adSession.setHandled(true);
                if (adSession.needsChainReport()) {
                    adSession.setNeedsChainReport(false);
                    adEventHelper.reportChain(adListener);
                }
            }
            showPending = true;
        } else {
            AdLogger.info(StringDecoder.decode("") + logTag, StringDecoder.decode(""));
            showPending = false;
        }

        onLoadFinished(adPosName);

        if (showPending) {
            showAd(null);
        }
    }

    public boolean isChainReady() {
        if (adListener != null) {
            if (!adListener.isReady()) {
                return false;
            }
            return !shouldLoadByEcpm(null, getCurrentLoader());
        }
        return false;
    }

    public String getLog() {
        if (logBuilder == null) {
            logBuilder = new StringBuilder("");
        }
        return logBuilder.toString();
    }

    public boolean isStateBit1Set() {
        return hasFlag(1);
    }

    public int getChainLength() {
        AbstractAdChain head = adListener;
        if (head instanceof AdQueueManager) {
            head = ((AdQueueManager) head).getHead();
        }
        int length = 0;
        if (head == null) {
            return 1;
        }

        while (head != null) {
            head = head.getNext();
            length = length + 1;
        }

        return length;
    }

    public String getFlagsBinaryString() {
        return Integer.toBinaryString(flags);
    }

    public String getLogTag() {
        return logTag;
    }

    public boolean isReadyToShow() {
        return hasFlag(1024);
    }

}
