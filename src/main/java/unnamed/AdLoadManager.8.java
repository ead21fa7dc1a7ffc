package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadManager {

    private static final int FLAG_QUEUED = 4;
    private static final int FLAG_LOADED = 2;
    private static final int FLAG_EXTRA = 32;
    private static final int FLAG_ACTIVE = 1;
    @Deprecated
    public static final String LEGACY_TAG = StringCipher.decrypt("");
    private int status;
    private AdLoader currentLoader;
    private StringBuilder logBuilder;
    private boolean canUseCache;
    private String adPositionId;
    private int flags = 0;
    public String adPosName;
    private String adTag;
    private Context context;
    private AdSlot2 adRequest;
    private AdTask listener;
    private String logTag;
    private AdEventListener2 adStrategy;
    private BottomAdPoolItemHolder strategy;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmConfigItem;
    private boolean adReady = false;
    private AdRequestParams requestParams;
    private final AtomicBoolean isFinished = new AtomicBoolean();
    private List<AdListener> callbacks = new CopyOnWriteArrayList<>();
    private final AdEventHelper adEventHelper;
    private StatsReporter statsReporter;
    private AdSourceRegistry requestHelper;
    private final String adPosName2;

    public AdLoader selectLoader(boolean useLogLoader , boolean haveCache ) {

        long b = System.currentTimeMillis();
        String tag =  getEffectiveTag();
        String flagsLabel =  getFlagsLabel();
        String flagsDump =  getFlagsDump();
        String flagsText =  getFlagsText();

        List<AdLoader> loaders = new ArrayList<>();
        if (useLogLoader) {
            AdLoader loader = LoaderCache.getLogSink().loadFrom(flagsLabel, haveCache);
            loaders.add(loader);
        }
        loaders.add(LoaderCache.getNullSink().findLoader(flagsDump, getLogTag2(), getErrorMessage(), haveCache));
        loaders.add(LoaderCache.getRecorder().fetchLoader(tag, haveCache));
        PositionConfigBean positionConfigAny = PositionConfigCache.getPositionConfigAny(adPosName2);
        boolean positionAllowed = BottomAdPoolManager.getInstance().isPositionAllowed(adPosName2, positionConfigAny);
        if (positionAllowed) {
            loaders.add(LoaderCache.getDefaultStorage().fetchDefault(flagsText));
        }
        Collections.sort(loaders, new AdLoaderComparator());
        AdLoader loader = loaders.get(0);
        long e = System.currentTimeMillis() - b;
        if (e > 1745567732304L) {
            System.out.println(e + "");
        }
        return loader;
    }

    public boolean isReleasedState() {
        long b = System.currentTimeMillis();
        boolean z = isFinished.get();
        long e = System.currentTimeMillis() - b;
        if (e > 1745567732305L) {
            System.out.println(e + "");
        }
        return z;
    }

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

    public Double getBidLimitEcpm() {
        long b = System.currentTimeMillis();
        if (highEcpmConfigItem == null) {
            long e = System.currentTimeMillis() - b;
            if (e > 1745567732304L) {
                System.out.println(e + "");
            }
            return null;
        } else {
            Double bidLimitEcpm = highEcpmConfigItem.bidLimitEcpm;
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

    public void incrementCounter(String str) {
        long b = System.currentTimeMillis();
        SessionState pendingAd = getPendingAd(str);
        pendingAd.setIndex(pendingAd.getIndex() + 1);
        long e = System.currentTimeMillis() - b;
        if (e > 1745567732304L) {
            System.out.println(e + "");
        }
    }

    @Deprecated
    public void toastAndBeginRequest() {
        long b = System.currentTimeMillis();
        if (AdDebugConfig.isConfigEnabled()) {
            Toast.makeText(context, StringCipher.decrypt(""), Toast.LENGTH_SHORT).show();
        }
        adEventHelper.beginRequest(statsReporter != null ? statsReporter.getDefaultName() : null);

        long e = System.currentTimeMillis() - b;
        if (e > 1745567732305L) {
            System.out.println(e + "");
        }
    }

    public void incrementLevel(String str) {
        long b = System.currentTimeMillis();
        SessionState pendingAd = getPendingAd(str);
        pendingAd.setLevel(pendingAd.getLevel() + 1);
        long e = System.currentTimeMillis() - b;
        if (e > 1745567732304L) {
            System.out.println(e + "");
        }
    }

    public boolean isItemEnabled(String str) {
        long b = System.currentTimeMillis();
        boolean isEnabled = getPendingAd(str).isEnabled();
        long e = System.currentTimeMillis() - b;
        if (e > 1745567732304L) {
            System.out.println(e + "");
        }
        return isEnabled;
    }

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

    public void addCallback(AdListener adListener) {
        long b = System.currentTimeMillis();
        callbacks.add(adListener);
        long e = System.currentTimeMillis() - b;
        if (e > 1745567732304L) {
            System.out.println(e + "");
        }
    }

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
        if (positionConfig != null) {
            AdLogger2.log(logTag, StringCipher.decrypt("") + adPosName2);
            tryLoadAd(activity, i, positionConfig);
        } else {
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
                    if (getCacheManager2(AdLoadManager.this) != null) {
                        ErrorInfo2 errorInfo = new ErrorInfo2();
                        errorInfo.setErrorCode(errorCode);
                        errorInfo.setErrorMessage(errorMessage);
                        getCacheManager2(AdLoadManager.this).onError(errorInfo);
                    }
                    long e = System.currentTimeMillis() - b;
                    if (e > 1745567732302L) {
                        System.out.println(e + "");
                    }
                }
            };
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

    public void copyBidResult(String name, AdLoader loader) {
        long b = System.currentTimeMillis();
        SessionState pendingAd = getPendingAd(name);
        AdBidResult bidResult = loader.getBidResult();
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

    public AdSourceRegistry getLoaderRegistry() {
        long b = System.currentTimeMillis();
        if (requestHelper != null) {
            long e = System.currentTimeMillis() - b;
            if (e > 1745567732304L) {
                System.out.println(e + "");
            }
            return requestHelper;
        }

        if (isExpired()) {
            requestHelper = LoaderCache.createSink(adPosName);
        } else if (isReadyToShow()) {
            requestHelper = LoaderCache.createStorage(adPosName);
        } else {
            requestHelper = LoaderCache.createRecorder(adPosName);
        }

        AdSourceRegistry recordingStations = requestHelper;
        long e = System.currentTimeMillis() - b;
        if (e > 1745567732304L) {
            System.out.println(e + "");
        }
        return recordingStations;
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

    public boolean hasActiveLoader() {
        long b = System.currentTimeMillis();
        boolean z = true;
        if (getActiveLoader2() == null || !getActiveLoader2().isActive()) {
            z = false;
        }
        long e = System.currentTimeMillis() - b;
        if (e > 1745567732305L) {
            System.out.println(e + "");
        }
        return z;
    }

    public void registerLoader(String str, AdLoader loader) {
        long b = System.currentTimeMillis();
        getLoaderRegistry().putLoader(str, loader);
        long e = System.currentTimeMillis() - b;
        if (e > 1745567732304L) {
            System.out.println(e + "");
        }
    }

    public void setPendingFlag(String name, boolean z) {
        long b = System.currentTimeMillis();
        getPendingAd(name).getProfile().setPending(z);
        long e = System.currentTimeMillis() - b;
        if (e > 1745567732304L) {
            System.out.println(e + "");
        }
    }

    public void onClose() {
        long b = System.currentTimeMillis();
        if (listener != null) {
            listener.onAdClosed();
        }
        AdLoader activeLoader = getActiveLoader2();
        if (activeLoader != null && activeLoader.canShow()) {
            releaseLoader(activeLoader);
        }
        long e = System.currentTimeMillis() - b;
        if (e > 1745567732305L) {
            System.out.println(e + "");
        }
    }

    public void show(Activity activity) {
        long b = System.currentTimeMillis();
        showInternal(activity, -1, null);
        long e = System.currentTimeMillis() - b;
        if (e > 1745567732304L) {
            System.out.println(e + "");
        }
    }

    public AdLoadManager(Context context, @NonNull AdSlot2 adRequest, StatsReporter statsReporter) {
        this(context, adRequest, statsReporter, null);
    }
}
