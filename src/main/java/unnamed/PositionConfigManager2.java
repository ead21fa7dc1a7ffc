/*
 * Fetches ad position configuration through AdConfigRequester2 and hands it to the listener
 * carried by an AppConfig3, falling back to locally held configs when the request fails.
 * requestPositionAd either uses a preset config from AdPositionManager or starts an async request.
 * Results go through loadWithPreStrategy and failures through handleLoadError, and both reach
 * deliverBean, which copies position-level fields onto every config item before notifying the
 * listener. Separate fetch methods parse high-eCPM pool configs, preload settings and
 * product-to-position mappings with fastjson and report to a ResultCallback3. One lazily created
 * instance holds the application context and the loader.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.PreLoadBean;
import com.talratra.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.talratra.guang.base.net.YGServerError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PositionConfigManager2 {

    private static final String EMPTY_TEXT = StringCipher.decrypt("");

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    private volatile static PositionConfigManager2 instance;
    private final Context appContext;
    private final AdConfigRequester2 configLoader;
    private final BottomAdPoolConfigLoader cacheStore;

    private PositionConfigManager2(Context context) {
        // Keeps the application context, so the long-lived singleton does not hold on to a
        // shorter-lived context such as an Activity.
        this.appContext = context.getApplicationContext();
        configLoader = new AdConfigRequester2(appContext);
        cacheStore = new BottomAdPoolConfigLoader();
    }

    /**
     * Static bridge called from the anonymous listener in loadWithPreStrategy; true means the
     * config may be saved through savePositionConfig rather than kept in memory only.
     */
    public static boolean shouldProceed(PositionConfigManager2 positionConfigManager, AppConfig3 appConfig, PositionConfigBean positionConfig) {
        return positionConfigManager.passesStrategyCheck(appConfig, positionConfig);
    }

    /**
     * Pool entries have no position of their own, so the pool id serves as both position ids and
     * the pool name as the position name. Their items then get a null product id. A null list is
     * ignored.
     */
    private void applyPoolDefaults(List<? extends PositionConfigBean> poolConfigs) {
        if (poolConfigs != null) {
            for (PositionConfigBean pool : poolConfigs) {
                pool.setCpAdPosId(pool.getAdPoolId());
                pool.setVAdPosId(pool.getAdPoolId());
                pool.setAdPosName(pool.getAdPoolName());
                propagateConfigItems(null, pool.getAdPoolId(), pool, pool.getAdConfig());
                propagateConfigItems(null, pool.getAdPoolId(), pool, pool.getBidConfigs());
            }
        }
    }

    /**
     * Overwrites each item's context fields with the owning position's values, so an item can be
     * used without its parent. The position's show limit becomes the item's max show count. A null
     * list is a no-op, and an empty one changes nothing.
     */
    private void propagateConfigItems(String productId, String positionId, PositionConfigBean positionConfig, ArrayList<PositionConfigBean.PositionConfigItem> configItems) {
        if (configItems == null) {
            return;
        }
        for (PositionConfigBean.PositionConfigItem item : configItems) {
            item.setVAdPosId(positionConfig.getVAdPosId());
            item.setVadPosName(positionConfig.getVadPosName());
            item.setAdProductID(productId);
            item.setAdPositionID(positionId);
            item.setStgId(positionConfig.getStgId());
            item.setStgName(positionConfig.getStgName());
            item.setCrowdId(positionConfig.getCrowdId());
            item.setModuleId(positionConfig.getModuleId());
            item.setModuleName(positionConfig.getModuleName());
            item.setCpAdPosId(positionConfig.getCpAdPosId());
            item.setAdPosName(positionConfig.getAdPosName());
            item.setAdPositionType(positionConfig.getAdPositionType());
            item.setAdPositionTypeName(positionConfig.getAdPositionTypeName());
            item.setMaxShowCount(positionConfig.getShowLimit());
            item.setEcpmLimit(positionConfig.getEcpmLimit());
            item.setMuted(positionConfig.getMuted());
            item.setIp(positionConfig.getIp());
            item.setAutoStrategyId(positionConfig.getAutoStrategyId());
            item.setAutoStrategyType(positionConfig.getAutoStrategyType());
            item.setBidStrategyType(positionConfig.getBidStrategyType());
            item.setUsePresetCache(positionConfig.isUsePresetCache());
            item.setUseLocalStgReason(positionConfig.getUseLocalStgReason());
        }
    }

    /**
     * Only the first call's context is used; the context passed to later calls is ignored once the
     * instance exists.
     */
    public static PositionConfigManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (PositionConfigManager2.class) {
                if (instance == null) {
                    instance = new PositionConfigManager2(context);
                }
            }
        }
        return instance;
    }

    /**
     * Parsing is moved onto the main thread, while parseHighEcpmConfig later hands the result to
     * TaskExecutor for the callback.
     */
    private void dispatchHighEcpmConfig(ResultCallback3<HighEcpmPositionConfigBean> callback, JSONObject object) {
        MainThread2.post(() -> parseHighEcpmConfig(object, callback));
    }

    /**
     * A NoConnectionError skips every fallback, so the listener gets failure code -500. Other
     * errors try fallbacks only when the AppConfig3 has no entries: first the PositionConfigCache
     * entry for the name, then the AdPositionManager value at index 0. With entries present the
     * error is only logged.
     */
    private void handleLoadError(AppConfig3 appConfig, VolleyError error) {
        PositionConfigBean positionConfig = null;
        if (!(error instanceof NoConnectionError)) {
            if (!appConfig.hasEntries()) {
                positionConfig = PositionConfigCache.getPositionConfig(appConfig.getName());
                if (positionConfig == null) {
                    AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + error.getClass().getSimpleName());
                    positionConfig = AdPositionManager.getInstance().getValue(appConfig.getName(), 0).getConfig();
                    if (positionConfig == null) {
                        AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + appConfig.getName() + StringCipher.decrypt(""));
                    }
                } else {
                    AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
                }
            } else {
                AdLogger2.logError(StringCipher.decrypt(""), StringCipher.decrypt("") + error);
            }
        }
        // Mapped even when a fallback exists, because the fallback's local-strategy reason is
        // built from this code and message.
        Pair<Integer, String> errorPair = mapErrorToPair(error);
        // A fallback config is flagged as local cache, delivered like a fresh result and stored in
        // the memory cache under the position name.
        if (positionConfig != null) {
            positionConfig.setLocalCacheConfig(true);
            positionConfig.setUseLocalStgReason(errorPair.first + StringCipher.decrypt("") + errorPair.second);
            deliverBean(appConfig, appConfig.getConfig(), positionConfig);
            PositionConfigCache.putPositionConfigMemory(appConfig.getName(), positionConfig);
        } else {
            if (appConfig.getConfig() != null) {
                appConfig.getConfig().onAdFailed2(errorPair.first, errorPair.second);
            }
        }
    }

    /**
     * YGServerError keeps the server's own code and gets a prefixed message. ParseError gives -500
     * and appends every stack frame. TimeoutError gives 500 with a fixed message, and
     * NoConnectionError gives -500. Any other error gives -1 with its class name and message. For
     * example, a TimeoutError yields (500, fixed text).
     */
    private Pair<Integer, String> mapErrorToPair(VolleyError error) {
        int errorCode = -1;
        String errorMsg = error.getClass().getSimpleName() + StringCipher.decrypt("") + error.getMessage();
        if (error instanceof YGServerError) {
            errorMsg = StringCipher.decrypt("") + errorMsg;
            errorCode = ((YGServerError) error).getErrorCode();
        } else if (error instanceof ParseError) {
            errorCode = -500;
            StringBuilder builder = new StringBuilder();
            builder.append(StringCipher.decrypt(""));
            for (StackTraceElement element : error.getStackTrace()) {
                builder.append(StringCipher.decrypt("")).append(element.toString());
            }
            errorMsg += builder.toString();
        } else if (error instanceof TimeoutError) {
            errorCode = 500;
            errorMsg = StringCipher.decrypt("");
        } else if (error instanceof NoConnectionError) {
            errorCode = -500;
            errorMsg = StringCipher.decrypt("");
        }
        return new Pair<>(errorCode, errorMsg);
    }

    /**
     * Local handling is forced when the pre-strategy or preset cache flag is set, or when bid
     * strategy is on and entries are null or empty. Example: bid strategy with an empty entry list
     * gives strategyFlag true, so this returns false. Debug logging covers only the first two
     * reasons.
     */
    private boolean passesStrategyCheck(AppConfig3 appConfig, PositionConfigBean positionConfig) {
        boolean strategyFlag = positionConfig.isBidStrategy() && (appConfig.getEntries() == null || appConfig.getEntries().size() == 0);
        boolean preStrategyFlag = positionConfig.isUsePreStg();
        boolean presetCacheFlag = positionConfig.isUsePresetCache();
        boolean forceLocal = preStrategyFlag || strategyFlag || presetCacheFlag;
        if (AdLogger2.isDebugEnabled() && forceLocal) {
            if (preStrategyFlag) {
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + appConfig.getName() + StringCipher.decrypt(""));
            } else if (strategyFlag) {
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + appConfig.getName() + StringCipher.decrypt(""));
            }
        }
        return !forceLocal;
    }

    /**
     * An algorithm-strategy config triggers fetchConfig even when there is no listener to notify.
     * A null or empty config reports failure code -1.
     */
    private void deliverBean(AppConfig3 appConfig, AdEventListener2 listener, PositionConfigBean positionConfig) {
        if (positionConfig != null && positionConfig.isAlgStrategy()) {
            AdSessionState.getInstance().fetchConfig();
        }
        if (listener == null) {
            return;
        }
        if (positionConfig != null && !positionConfig.isEmpty()) {
            // A missing IP is filled in before propagation, so the items receive the filled value
            // too.
            if (TextUtils.isEmpty(positionConfig.getIp())) {
                positionConfig.setIp(AdConfigManager.getInstance().getConfigString());
            }
            // Items get the AppConfig3 tag as product id and its name as position id, unlike pool
            // items, which get a null product id.
            propagateConfigItems(appConfig.getTag(), appConfig.getName(), positionConfig, positionConfig.getAdConfig());
            propagateConfigItems(appConfig.getTag(), appConfig.getName(), positionConfig, positionConfig.getBidConfigs());
            listener.onPositionConfigReady(positionConfig);
        } else {
            listener.onAdFailed2(-1, StringCipher.decrypt(""));
        }
    }

    private void parseHighEcpmConfig(JSONObject object, ResultCallback3<HighEcpmPositionConfigBean> callback) {
        // fastjson may return null here; the callback is still called through onSuccess, with
        // null.
        HighEcpmPositionConfigBean positionConfig = JSON.parseObject(object.toString(), HighEcpmPositionConfigBean.class);
        if (positionConfig != null) {
            applyPoolDefaults(positionConfig.poolConfigs);
            applyPoolDefaults(positionConfig.errorPoolConfigs);
            applyPoolDefaults(positionConfig.bottomAdPoolConfigs);
            applyPoolDefaults(positionConfig.errorBottomAdPoolConfigs);
        }
        TaskExecutor.execute(() -> callback.onSuccess(positionConfig));
    }

    private void loadWithPreStrategy(AppConfig3 appConfig, PositionConfigBean positionConfig) {
        // The position name is blacklisted and a positive position type is recorded before
        // delivery, whatever the outcome.
        PositionConfigCache.addBlacklist(appConfig.getName());
        if (positionConfig.getAdPositionType() > 0) {
            SyncSetStore.addInt(positionConfig.getAdPositionType());
        }
        // Fresh results are not local cache. When pre-strategy is on, a cached config for the same
        // name replaces the fresh one and gets a local-strategy reason.
        positionConfig.setLocalCacheConfig(false);
        PositionConfigBean bestCandidate = null;
        if (positionConfig.isUsePreStg()) {
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + appConfig.getName());
            bestCandidate = PositionConfigCache.getPositionConfig(appConfig.getName());
            if (bestCandidate != null) {
                if (AppCore.isConfigEnabled()) {
                    AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + JSON.toJSONString(bestCandidate));
                }
                bestCandidate.setUseLocalStgReason(StringCipher.decrypt(""));
            }
        }
        // Wraps the AppConfig3 listener: a config that passes the strategy check is saved, and any
        // other is kept in memory only; both cases are then forwarded. Failures are forwarded
        // unchanged.
        deliverBean(appConfig, new AdEventListener2() {
            @Override
            public void onPositionConfigReady(PositionConfigBean config) {
                if (config != null) {
                    if (shouldProceed(PositionConfigManager2.this, appConfig, config)) {
                        AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + appConfig.getName() + StringCipher.decrypt(""));
                        PositionConfigCache.savePositionConfig(appConfig.getName(), config);
                    } else {
                        PositionConfigCache.putPositionConfigMemory(appConfig.getName(), config);
                    }
                }
                if (appConfig.getConfig() != null) {
                    appConfig.getConfig().onPositionConfigReady(config);
                }
            }

            @Override
            public void onAdFailed2(int code, String msg) {
                if (appConfig.getConfig() != null) {
                    appConfig.getConfig().onAdFailed2(code, msg);
                }
            }
        }, bestCandidate != null ? bestCandidate : positionConfig);
    }

    public void fetchAdProdIdMappings(ResultCallback3<List<AdProdID2PosAdIDBean>> callback) {
        // A response without the expected array, and any request error, both report onFail with a
        // null message.
        configLoader.postRequest(response -> {
            JSONArray array = response.optJSONArray(StringCipher.decrypt(""));
            if (array == null) {
                callback.onFail(null);
                return;
            }
            callback.onSuccess(JSON.parseArray(array.toString(), AdProdID2PosAdIDBean.class));
        }, errors -> {
            callback.onFail(null);
        });
    }

    public void fetchHighEcpmConfig(ResultCallback3<HighEcpmPositionConfigBean> callback) {
        // The high-eCPM response is parsed on the main thread; errors pass only their message to
        // the callback.
        configLoader.postJsonRequest(response -> dispatchHighEcpmConfig(callback, response), error -> {
            callback.onFail(error.getMessage());
        });
    }

    public void fetchPreLoadConfig(ResultCallback3<PreLoadBean> callback) {
        // Parses on the main thread and then calls back on TaskExecutor, reporting failure when
        // fastjson yields null.
        configLoader.postPlainRequest(object -> MainThread2.post(() -> {
            PreLoadBean bean = JSON.parseObject(object.toString(), PreLoadBean.class);
            TaskExecutor.execute(() -> {
                if (bean != null) {
                    callback.onSuccess(bean);
                } else {
                    callback.onFail(StringCipher.decrypt(""));
                }
            });
        }), error -> {
            callback.onFail(error.getMessage());
        });
    }

    /**
     * With preset cache enabled and a preset config present, no network request is made and the
     * preset goes straight through the success path. Marking it usePresetCache makes
     * passesStrategyCheck return false, so it is kept in memory only, never saved.
     */
    public void requestPositionAd(AppConfig3 appConfig) {
        Listeners.SuccessListener<PositionConfigBean> successListener = bean -> loadWithPreStrategy(appConfig, bean);
        Listeners.ErrorListener errorListener = error -> handleLoadError(appConfig, error);
        AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
        PositionConfigHolder holder = AdPositionManager.getInstance().getFlagValue(appConfig.getName(), appConfig.isEnabled());
        if (holder.presetCacheEnabled) {
            PositionConfigBean preset = holder.getConfig();
            if (preset != null) {
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + appConfig.getName() + StringCipher.decrypt(""));
                preset.setUseLocalStgReason(StringCipher.decrypt(""));
                preset.setUsePresetCache(true);
                successListener.onSuccess(preset);
                return;
            }
        }
        // Asynchronous: the config arrives later through loadWithPreStrategy or handleLoadError,
        // not from this method.
        configLoader.requestAdConfigAsync(appConfig, successListener, errorListener);
    }
}
