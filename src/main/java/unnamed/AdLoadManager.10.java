package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadManager {

    private static final int FLAG_ACTIVE = 1 << 0;

    private static final int FLAG_LOADED = 1 << 1;

    private static final int FLAG_BANNER = 1 << 2;

    private static final int FLAG_PAUSED = 1 << 3;

    private static final int FLAG_PRELOADED = 1 << 4;

    private static final int FLAG_CLOSED = 1 << 5;

    private static final int FLAG_TIMED_OUT = 1 << 6;

    private static final int FLAG_FAILED = 1 << 7;

    private static final int FLAG_RETRY = 1 << 9;

    private static final int FLAG_CLICKED = 1 << 8;

    private static final int FLAG_CLICKED2 = 1 << 10;

    private static final int FLAG_CACHE_EXPIRED = 1 << 11;

    @Deprecated
    public static final String EMPTY = StringCipher.decrypt("");

    private long lastLoadTime;

    public static long loadTimeoutMillis = 5000;

    private static final PropertyStore sharedStore = new PropertyStore();

    private List<AdListener> callbacks = new CopyOnWriteArrayList<>();

    private int adState;

    private long requestStartMillis;

    private AbstractAdChain adListener;

    public volatile boolean adLoaded;

    private final AtomicBoolean isFinished = new AtomicBoolean();

    private Context context;

    public String adPosName;

    private long adLong;

    private final String adPosName2;

    /**
     * Receives the ad position config and picks the matching load path for the owning manager.
     */
    public static class AdLoadCallback implements AdEventListener2 {

        private final AdLoadManager outer;

        private final String logTag;

        public AdLoadCallback(String slotTag, AdLoadManager host) {
            this.outer = host;
            this.logTag = slotTag;
        }

        @Override
        public void onAdFailedPositionConfig(PositionConfigBean adPositionInfo) {
            long startTime = System.currentTimeMillis();
            if (outer == null || outer.isReleasedState()) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567732303L){System.out.println(elapsed+"");}
                return;
            }
            if (AdLoadManager.getCallback(outer) != null) {
                AdLoadManager.getCallback(outer).onAdFailedPositionConfig(adPositionInfo);
            }
            AdLoadManager.setAdUnitId(outer, adPositionInfo.getVAdPosId());
            AdLoadManager.setAdState(outer, adPositionInfo.getAdPositionType());
            AdLoadManager.setSourceName(outer, adPositionInfo.getAdPositionTypeName());
            AdLoadManager.getCacheManager(outer).applyPositionInfo(adPositionInfo, logTag);
            if (outer.isExpired() || outer.isReadyToShow()) {
                outer.adPosName = String.valueOf(adPositionInfo.getAdPositionType());
            } else {
                outer.adPosName = outer.getAdDescription();
            }
            if (adPositionInfo.isAutoStrategy()) {
                AdLogger2.logDebug(AdEventReporter.defaultTag, outer.getLogTag2() + StringCipher.decrypt(""));

                AdConfigManager.getInstance().markInitialized();

            } else if (adPositionInfo.isBidStrategy()) {
                AdLogger2.logDebug(AdEventReporter.defaultTag, outer.getLogTag2() + StringCipher.decrypt(""));

                AdConfigManager.getInstance().markInitialized();
            }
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
            if (outer.usesPendingLoader() && AdLoadManager.getPendingLoader(outer) != null) {
                AdLoadManager.callBindLoader(outer, adPositionInfo, AdLoadManager.getPendingLoader(outer));
                AdLogger2.logWarn(AdLoadManager.getLogTag(outer), AdLoadManager.getAdScene(outer) + " " + AdLoadManager.getAdTag(outer) + StringCipher.decrypt(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567732303L){System.out.println(elapsed+"");}
                return;
            }
            if (outer.isStateBit128Set()) {
                  AdLoader adLoader = AdLoadManager.loadAdFor(outer, adPositionInfo, true);
                  if (adLoader != null) {
                      AdLogger2.logError(AdLoadManager.getLogTag(outer), AdLoadManager.getAdScene(outer) + " " + AdLoadManager.getAdTag(outer) + StringCipher.decrypt(""));
                      AdLoadManager.getCacheManager(outer).onAdFailedPositionConfig(adPositionInfo);
                      if (AdLoadManager.getCacheManager2(outer) != null) {
                          AdLoadManager.getCacheManager2(outer).onAdLoaded();
                      }
                      long elapsed = System.currentTimeMillis() - startTime;
                      if (elapsed > 1745567732303L){System.out.println(elapsed+"");}
                      return;
                  }
             }
             AdLoadManager.getCacheManager(outer).applyPositionConfig(adPositionInfo);
            int advertiserId = adPositionInfo.getAdPositionType();
            int positionLevel = AdConfigManager.getInstance().getDetailById(advertiserId).level;
            SessionState adSession = outer.getPendingAd(logTag);
            long duration = adSession.getDuration();
            if (adPositionInfo.isEmpty() && !TextUtils.isEmpty(adPositionInfo.getStgId())) {
                AdPositionConfig adPositionInfo2 = AdPositionConfig.fromBean(adPositionInfo);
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
                if (AdLoadManager.getStatsRecorder(outer) != null) {
                    adPositionInfo2.setExtras(AdLoadManager.getStatsRecorder(outer).getRequestId());
                }
                AdEventReporter.reportAdDetail(adPositionInfo2);
                AdLogger2.logWarn(AdLoadManager.getLogTag(outer), AdLoadManager.getAdScene(outer) + " " + AdLoadManager.getAdTag(outer) + StringCipher.decrypt(""));
                TaskExecutor.execute(() -> {
                    outer.notifyPositionFailure(adPositionInfo);
                });
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567732303L){System.out.println(elapsed+"");}
                return;
            }
            long beginTime = SystemClock.uptimeMillis();
            adSession.setTimestamp(beginTime);
            AdPositionConfig adPositionInfo2 = AdPositionConfig.fromBean(adPositionInfo);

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
            if (AdLoadManager.getStatsRecorder(outer) != null) {
                adPositionInfo2.setExtras(AdLoadManager.getStatsRecorder(outer).getRequestId());
            }
            adPositionInfo2.setScore(outer.getScore());
            AdEventReporter.applyPositionConfig(adPositionInfo2, adPositionInfo);
            adSession.setProfile(adPositionInfo2);
            AdPositionConfig relatedPosConfigInfo = AdPositionConfig.fromBean(adPositionInfo);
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
            if (AdLoadManager.getStatsRecorder(outer) != null) {
                relatedPosConfigInfo.setExtras(AdLoadManager.getStatsRecorder(outer).getRequestId());
            }
            AdEventReporter.reportAdDetail(relatedPosConfigInfo);
            outer.appendLog(StringCipher.decrypt("") + AdLoadManager.getRequestTag(outer));
            outer.appendLog(StringCipher.decrypt("") + AdLoadManager.getAdScene(outer));
            outer.appendLog(StringCipher.decrypt("") + adPositionInfo.getCpAdPosId());
            outer.appendLog(StringCipher.decrypt("") + adPositionInfo.getVAdPosId());
            outer.appendLog(StringCipher.decrypt("") + adPositionInfo.getAdPosName());
            outer.appendLog(StringCipher.decrypt("") + adPositionInfo.getStgId());
              AdLogger2.logError(AdLoadManager.getLogTag(outer), StringCipher.decrypt("") + AdLoadManager.getRequestTag(outer) + StringCipher.decrypt("") + AdLoadManager.getAdScene(outer) + StringCipher.decrypt(""));
            AdLogger2.logError(AdLoadManager.getLogTag(outer), StringCipher.decrypt("") + AdLoadManager.getRequestTag(outer) + StringCipher.decrypt("") + AdLoadManager.getAdScene(outer) + StringCipher.decrypt("") + adPositionInfo.getVAdPosId());
              AdLoadManager.loadAd(outer, logTag, adPositionInfo, new Runnable() {
                  @Override
                  public void run() {
                      outer.retryLoad();
                  }
              });
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732303L){System.out.println(elapsed+"");}
        }
    }

}
