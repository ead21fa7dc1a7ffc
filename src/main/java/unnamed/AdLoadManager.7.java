package unnamed;

import android.app.Activity;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Flag tests and setters, loader and strategy accessors, and a few logging helpers.
public class AdLoadManager {

    private final Map<String, SessionState> loaderCache = new ConcurrentHashMap<>();
    private boolean adReady = false;
    private AdLoader activeLoader = null;
    
    private final String adPosName2;
    private String adPositionId;
    private AbstractAdChain adListener;
    private AdContainer statsReporter;
    private final AdSlotController adEventHelper;
    private String logTag;
    private AdEventListener2 adStrategy;
    private boolean isDestroyed;
    public volatile boolean adLoaded;
    private boolean isReady;
    private AdInfo4 requestParams;
    private StringBuilder logBuilder;
    private AdTask listener;
    private int adState;
    private AdLoader currentLoader;
    private String adTag;
    private long expireTime;
    private BottomAdPoolItemHolder strategy;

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

    public AdLoader getActiveLoader2() {
        long invokeTimeMs = System.currentTimeMillis();
        AdLoader result = null;
        AbstractAdChain pool = adListener;
        if (pool != null) {
            result = pool.getReadyLoader();
        }
        if (adReady && (result == null || result.isStale())) {
            result = getBestLoader();
        }
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
        return result;
    }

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

    public void setStrategy(final BottomAdPoolItemHolder strategy) {
        long invokeTimeMs = System.currentTimeMillis();
        clearFlags();
        this.strategy = strategy;
        addLoadFlag(1024);
        requestAd();
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
    }

    public AdSource getAdResult() {
        long invokeTimeMs = System.currentTimeMillis();
        AdLoader active = getActiveLoader2();
        if (active != null) {
            AdSource result = active.getAdSource();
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

    public AdContainer getListener() {
        long invokeTimeMs = System.currentTimeMillis();
        AdContainer result = statsReporter;
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732305L) {
            System.out.println(execTimeMs + "");
        }
        return result;
    }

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
    
    public String getFlagsDump() {
        long invokeTimeMs = System.currentTimeMillis();
        String result = String.valueOf(adState);
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
        return result;
    }

    public void setFlag16() {
        long invokeTimeMs = System.currentTimeMillis();
        addLoadFlag(16);
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
    }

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

    public SessionState getPendingAd(final String key) {
        long invokeTimeMs = System.currentTimeMillis();
        SessionState meta;
        if (loaderCache.containsKey(key)) {
            meta = loaderCache.get(key);
        } else {
            meta = new SessionState();
            meta.setEnabled(AdConfigManager.getInstance().shouldLoadSource(adPosName2));
            loaderCache.put(key, meta);
        }
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
        return meta;
    }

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
        int result = getPendingAd(key).getLevel();
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
        return result;
    }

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

    public void refreshLoader() {
        long invokeTimeMs = System.currentTimeMillis();
        handleLoadResult(getActiveLoader2());
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732305L) {
            System.out.println(execTimeMs + "");
        }
    }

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
            ecpmLimit = config.getBidEcpmLimit();
        }

        AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + adPosName2
                + StringCipher.decrypt("") + loader.getSourceName() + StringCipher.decrypt("")
                + loader.getEcpm() + StringCipher.decrypt("") + ecpmLimit);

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

    public void showWithListener(Activity activity, AdContainer listener) {
        long invokeTimeMs = System.currentTimeMillis();
        showInternal(activity, -1, listener);
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
    }

    public void showAd(Activity activity, int timeout) {
        long invokeTimeMs = System.currentTimeMillis();
        showInternal(activity, timeout, null);
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
    }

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

    public void routeAdEvent(String posId) {
        long invokeTimeMs = System.currentTimeMillis();
        AdSourceRegistry registry = adEventHelper();
        if (isExpired()) {
            LoaderCache.clearLogSink().registerSource(posId, registry);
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

    public boolean isLoaderInPool(AdLoader loader) {
        long invokeTimeMs = System.currentTimeMillis();
        AbstractAdChain pool = adListener;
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

    public AdLoader createLoader(String source, String posId, int index) {
        long invokeTimeMs = System.currentTimeMillis();
        AdLoader result = adEventHelper().findLoader(source, posId, index);
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
        return result;
    }

    public AbstractAdChain getLoaderPool() {
        long invokeTimeMs = System.currentTimeMillis();
        AbstractAdChain result = adListener;
        long execTimeMs = System.currentTimeMillis() - invokeTimeMs;
        if (execTimeMs > 1745567732304L) {
            System.out.println(execTimeMs + "");
        }
        return result;
    }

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
}
