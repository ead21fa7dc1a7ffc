/*
 * Reloads cached ad loaders whose platforms appear on a server-provided risk list. requestAds is
 * the public entry point. It first checks a static running flag and an eCPM threshold. It then
 * posts a request for risk-platform parameters and turns the reply into a map keyed by lowercased
 * platform name. filterLoaders scans four LoaderCache containers against that map, marks each
 * matching loader and collects it under a unique key. loadAll then restarts loading for each
 * collected loader that shouldLoad accepts. The work after the request runs asynchronously in the
 * fetch callback, which also clears the running flag.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adcore.ad.data.AbnormalParamResp;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;
import com.android.volley.DefaultRetryPolicy;

public class RiskAdFilter {

    /**
     * Shared by every call to requestAds. It is set before the threshold check and reset when that
     * check fails or when the fetch callback finishes, so a request made while a fetch is pending
     * is logged and dropped.
     */
    private static final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * 过滤容器中的广告加载器
     *
     * @param containers 一组SortedSet容器
     * @param riskMap    风险平台映射
     * @param filtered   输出结果的容器
     * @param logPrefix  日志中使用的容器标记
     */
    private static void filterLoaders(
            Collection<? extends SortedSet<CachedLoader>> containers,
            ArrayMap<String, AbnormalParamResp.AbnormalParam> riskMap,
            ArrayMap<String, AdLoader> filtered,
            String logPrefix) {
        long methodStartTime = System.currentTimeMillis();
        // A null or empty collection only logs and returns, leaving filtered untouched.
        if (containers == null || containers.isEmpty()) {
            AdLogger2.log(StringCipher.decrypt(""),
                    StringCipher.decrypt("") + logPrefix + StringCipher.decrypt(""));

            long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
            if (methodExecutionTime > 1745567732256L) {
                System.out.println(methodExecutionTime + "");
            }
            return;
        }

        for (SortedSet<CachedLoader> set : containers) {
            // Null sets, null entries and entries without a loader are skipped without logging.
            if (set == null) continue;
            for (CachedLoader cached : set) {
                if (cached == null || cached.loader == null) continue;

                AdLoader loader = cached.loader;
                AdLogger2.log(StringCipher.decrypt(""),
                        StringCipher.decrypt("") + logPrefix + StringCipher.decrypt("") + cached.toString());

                // A loader without a config gets a fixed fallback platform name. That name is
                // still looked up, so it only passes if the map holds a key for it.
                String platform = loader.getAdConfig() != null ?
                        loader.getAdConfig().getName() : StringCipher.decrypt("");
                // The name is lowercased because buildPlatformMap stores lowercased keys, so a
                // config name "Foo" matches the key "foo". A platform absent from the map is
                // logged with the map's keys and skipped.
                if (!riskMap.containsKey(platform.toLowerCase())) {
                    AdLogger2.log(StringCipher.decrypt(""),
                            StringCipher.decrypt("") + logPrefix + StringCipher.decrypt("") + platform + StringCipher.decrypt("") + riskMap.keySet().toString());
                    continue;
                }

                AbnormalParamResp.AbnormalParam param = riskMap.get(platform.toLowerCase());
                // Guards against a null value stored under an existing key.
                if (param == null) continue;

                // 检查广告ID匹配
                boolean adIdMatch = param.getAdIds().contains(StringCipher.decrypt("")) ||
                        param.getAdIds().contains(loader.getAdId());
                // The loader passes this check when the param's ad id list contains either a fixed
                // marker string or the loader's own ad id.
                if (!adIdMatch) {
                    AdLogger2.log(StringCipher.decrypt(""),
                            StringCipher.decrypt("") + logPrefix + StringCipher.decrypt("") + loader.getAdId());
                    continue;
                }

                // 检查广告位类型
                boolean posTypeMatch = param.getAdPosTypes().contains(-99) ||
                        param.getAdPosTypes().contains(loader.getAdType());
                // An entry of -99 in the position types accepts any ad type. For example, the
                // types [1, -99] accept a loader of type 7, while [1, 3] reject it.
                if (!posTypeMatch) {
                    AdLogger2.log(StringCipher.decrypt(""),
                            StringCipher.decrypt("") + logPrefix + StringCipher.decrypt("") + loader.getAdType());
                    continue;
                }

                // 检查价格阈值
                if (param.getEcpm() >= loader.getEcpm()) {
                    // Reached when the param eCPM is at or above the loader's eCPM, so only
                    // strictly higher loader prices go on. A param of 300 skips a loader at 300
                    // and passes one at 301.
                    AdLogger2.log(StringCipher.decrypt(""),
                            StringCipher.decrypt("") + logPrefix + StringCipher.decrypt("") +
                                    loader.getEcpm() + StringCipher.decrypt("") + param.getEcpm());
                    continue;
                }

                // 检查是否包含竞价广告
                boolean shouldContinue = !param.isIncludeBid() && (loader.isBiddingEnabled() || loader.isTmax());
                // When the param excludes bids, loaders with bidding enabled or tmax set are
                // dropped. When includeBid is true, this check passes every loader that reaches
                // it.
                if (shouldContinue) {
                    AdLogger2.log(StringCipher.decrypt(""),
                            StringCipher.decrypt("") + logPrefix + StringCipher.decrypt(""));
                    continue;
                }

                // 生成唯一键
                String uniqueKey = TextUtils.isEmpty(loader.getLoaderKey())
                        ? loader.getAdId() : loader.getLoaderKey();
                // The key is the loader key, or the ad id when the loader key is null or empty. A
                // loader found again with the same key, in this or a later container, overwrites
                // the earlier entry, so loadAll sees each key once.
                AdLogger2.log(StringCipher.decrypt(""),
                        StringCipher.decrypt("") + logPrefix + StringCipher.decrypt("") + uniqueKey);

                // 标记并添加到过滤结果中
                loader.setAssigned(true);
                // The loader object itself is marked assigned and given flag 2, so the change is
                // visible wherever the caches reference it, even if shouldLoad later rejects it.
                loader.addFlags(2);
                filtered.put(uniqueKey, loader);
            }
        }
        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1745567732256L) {
            System.out.println(methodExecutionTime + "");
        }
    }

    /**
     * A later entry for the same platform replaces the earlier one. A null list, a null entry or a
     * null platform name throws rather than being skipped.
     */
    private static ArrayMap<String, AbnormalParamResp.AbnormalParam> buildPlatformMap(List<AbnormalParamResp.AbnormalParam> platforms) {
        long methodStartTime = System.currentTimeMillis();
        ArrayMap<String, AbnormalParamResp.AbnormalParam> map = new ArrayMap<>();
        for (AbnormalParamResp.AbnormalParam param : platforms) {
            map.put(param.getPlatform().toLowerCase(), param);
        }
        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1745567732256L) {
            System.out.println(methodExecutionTime + "");
        }
        return map;
    }

    /**
     * A null or empty map is a no-op. Otherwise every non-null loader is passed through shouldLoad
     * and, if accepted, restarted.
     */
    private static void loadAll(Context context, ArrayMap<String, AdLoader> loaders) {
        long methodStartTime = System.currentTimeMillis();
        if (loaders == null || loaders.isEmpty()) {
            long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
            if (methodExecutionTime > 1745567732256L) {
                System.out.println(methodExecutionTime + "");
            }
            return;
        }
        for (String key : loaders.keySet()) {
            AdLoader loader = loaders.get(key);
            if (loader == null) continue;
            if (shouldLoad(loader)) {
                startLoader(context, loader);
            }
        }
        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1745567732256L) {
            System.out.println(methodExecutionTime + "");
        }
    }

    /**
     * Method 1 is Volley's POST. The retry policy uses a 15000 ms initial timeout, 3 retries and a
     * backoff multiplier of 1. The callback receives the parsed list, or null when the reply is
     * null, parses to null or the request fails.
     */
    private static void fetchRiskPlatforms(Observer<List<AbnormalParamResp.AbnormalParam>> callback) {
        long methodStartTime = System.currentTimeMillis();
        // The environment string passed to the signed-URL builder depends only on whether the ad
        // service status is 0.
        String env = ServiceLocator.get(AdServiceImpl.class).getStatus() == 0 ? StringCipher.decrypt("") : StringCipher.decrypt("");
        String url = DeviceInfo2.buildSignedToken(
                env, StringCipher.decrypt(""), StringCipher.decrypt(""));

        ((JsonApiRequest) ApiJsonRequest.createBuilder(AppCore.getApplication())
                .setUrl(url)
                .setSuccessListener(results -> {
                    long methodStartTime2 = System.currentTimeMillis();
                    List<AbnormalParamResp.AbnormalParam> params = null;
                    if (results != null) {
                        // The raw reply is logged only when the config flag is enabled.
                        if (AppCore.isConfigEnabled()) {
                            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + results.toString());
                        }
                        // A null parse result leaves params null. getRiskPlatforms may itself
                        // return null or an empty list, and requestAds treats both the same way.
                        AbnormalParamResp resp = JSON.parseObject(results.toString(), AbnormalParamResp.class);
                        if (resp != null) {
                            params = resp.getRiskPlatforms();
                        }
                    }
                    if (callback != null) {
                        // The callback is invoked even when params is null, because requestAds
                        // relies on it to clear its running flag.
                        callback.onChanged(params);
                    }

                    long methodExecutionTime2 = System.currentTimeMillis() - methodStartTime2;
                    if (methodExecutionTime2 > 1745567732256L) {
                        System.out.println(methodExecutionTime2 + "");
                    }
                })
                .setErrorListener(error -> {
                    long methodStartTime2 = System.currentTimeMillis();
                    // Errors are reported as null so that the caller takes its "no platforms"
                    // path.
                    if (callback != null) callback.onChanged(null);
                    long methodExecutionTime2 = System.currentTimeMillis() - methodStartTime2;
                    if (methodExecutionTime2 > 1745567732256L) {
                        System.out.println(methodExecutionTime2 + "");
                    }
                })
                .setMethod(1)
                .setRetryPolicy(new DefaultRetryPolicy(15000, 3, 1f))
                .build()).submit();
        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1745567732256L) {
            System.out.println(methodExecutionTime + "");
        }
    }

    /**
     * A null context or loader does nothing.
     */
    private static void startLoader(Context context, AdLoader loader) {
        long methodStartTime = System.currentTimeMillis();
        if (context == null || loader == null) {
            long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
            if (methodExecutionTime > 1745567732256L) {
                System.out.println(methodExecutionTime + "");
            }
            return;
        }
        AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + loader.getAdId() + StringCipher.decrypt(""));
        // A new slot built from the ad id and a fresh AdLoadManager are used instead of the
        // loader's existing manager, so restartLoad runs on the new manager.
        AdSlot2 slot = new AdSlot2(loader.getAdId());
        AdLoadManager loadManager = new AdLoadManager(context, slot);
        loadManager.restartLoad();
        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1745567732256L) {
            System.out.println(methodExecutionTime + "");
        }
    }

    /**
     * Returns as soon as the fetch is submitted. Filtering and loading happen later in the
     * callback, and running stays true until then.
     */
    public static void requestAds(Context context, double ecpm) {
        long methodStartTime = System.currentTimeMillis();
        if (running.get()) {
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));

            long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
            if (methodExecutionTime > 1745567732256L) {
                System.out.println(methodExecutionTime + "");
            }
            return;
        }
        running.set(true);
        AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));

        // The default of 500 applies when no extra config exists. With no extra config, an eCPM of
        // 450 stops here; with an extra threshold of 400, the same eCPM proceeds.
        double threshold = 500;
        AdConfig2.ExtraConfig extra = AdConfigManager.getInstance().getExtraConfig();
        if (extra != null) {
            threshold = extra.threshold;
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + threshold);
        }

        // The comparison is strict, so an eCPM equal to the threshold proceeds.
        if (ecpm < threshold) {
            AdLogger2.log(StringCipher.decrypt(""),
                    StringCipher.decrypt("") + ecpm + StringCipher.decrypt("") + threshold);

            running.set(false);
            long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
            if (methodExecutionTime > 1745567732256L) {
                System.out.println(methodExecutionTime + "");
            }
            return;
        }

        fetchRiskPlatforms(platforms -> {
            long methodStartTime2 = System.currentTimeMillis();
            // A null or empty list ends the run and resets the flag so a later call can start
            // again.
            if (platforms == null || platforms.size() < 1) {
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
                running.set(false);

                long methodExecutionTime2 = System.currentTimeMillis() - methodStartTime2;
                if (methodExecutionTime2 > 1745567732256L) {
                    System.out.println(methodExecutionTime2 + "");
                }
                return;
            }

            ArrayMap<String, AbnormalParamResp.AbnormalParam> riskMap = buildPlatformMap(platforms);
            if (AppCore.isConfigEnabled()) {
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + JSON.toJSONString(riskMap));
            }

            ArrayMap<String, AdLoader> filtered = new ArrayMap<>();

            // 处理各个缓存容器
            filterLoaders(LoaderCache.getRecorder().getAllSources(), riskMap, filtered, StringCipher.decrypt(""));
            filterLoaders(LoaderCache.getLogSink().getAllSources(), riskMap, filtered, StringCipher.decrypt(""));
            filterLoaders(LoaderCache.getNullSink().getAllSources(), riskMap, filtered, StringCipher.decrypt(""));
            filterLoaders(LoaderCache.getDefaultStorage().getAllSources(), riskMap, filtered, StringCipher.decrypt(""));

            // 启动符合条件的广告加载
            loadAll(context, filtered);
            // The flag is reset on the normal path only after the loads have been started.
            running.set(false);

            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));

            long methodExecutionTime2 = System.currentTimeMillis() - methodStartTime2;
            if (methodExecutionTime2 > 1745567732256L) {
                System.out.println(methodExecutionTime2 + "");
            }
        });

        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1745567732256L) {
            System.out.println(methodExecutionTime + "");
        }
    }

    /**
     * 判断广告加载器是否应重新加载
     *
     * @param loader 待检查的加载器
     * @return true=所有检查通过，false=加载器为空或任一检查未通过
     */
    private static boolean shouldLoad(AdLoader loader) {
        long methodStartTime = System.currentTimeMillis();
        // A loader without a load manager cannot be checked and is never reloaded.
        if (loader == null || loader.getLoadManager() == null) {
            long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
            if (methodExecutionTime > 1745567732256L) {
                System.out.println(methodExecutionTime + "");
            }
            return false;
        }

        AdLoadManager manager = loader.getLoadManager();

        // 检查1：广告是否已过期
        if (manager.isExpired()) {
            // An expired manager is not reloaded.
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + loader.getAdId() + StringCipher.decrypt("") + loader.getAdId() + StringCipher.decrypt(""));

            long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
            if (methodExecutionTime > 1745567732256L) {
                System.out.println(methodExecutionTime + "");
            }
            return false;
        }

        // 检查2：广告是否已准备就绪
        if (manager.isReadyToShow()) {
            // A manager whose ad is already ready to show is left alone.
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + loader.getAdId() + StringCipher.decrypt("") + loader.getAdId() + StringCipher.decrypt(""));

            long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
            if (methodExecutionTime > 1745567732256L) {
                System.out.println(methodExecutionTime + "");
            }
            return false;
        }

        // 检查3：状态标记
        if (manager.isFlag256()) {
            // A manager that reports isFlag256 is rejected.
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + loader.getAdId() + StringCipher.decrypt("") + loader.getAdId() + StringCipher.decrypt(""));

            long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
            if (methodExecutionTime > 1745567732256L) {
                System.out.println(methodExecutionTime + "");
            }
            return false;
        }

        // 检查4：记录容器中是否已存在
        boolean existsInRecorder = LoaderCache.getRecorder().pollLoader(manager.getEffectiveTag(), null, null, true) != null;
        // A non-null result from the recorder cache for the manager's effective tag blocks the
        // reload.
        if (existsInRecorder) {
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + loader.getAdId() + StringCipher.decrypt("") + loader.getAdId() + StringCipher.decrypt(""));

            long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
            if (methodExecutionTime > 1745567732256L) {
                System.out.println(methodExecutionTime + "");
            }
            return false;
        }

        // 检查5：未点击时，日志容器中是否已存在
        boolean isClicked = manager.getListener() != null && manager.getListener().isBlocked();
        // The log-sink lookup by flags label only runs when the listener is absent or not blocked.
        // A blocked listener skips this check entirely.
        if (!isClicked) {
            boolean existsInClickMemo = LoaderCache.getLogSink().peekLoader(manager.getFlagsLabel()) != null;
            if (existsInClickMemo) {
                AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + loader.getAdId() + StringCipher.decrypt("") + loader.getAdId() + StringCipher.decrypt(""));

                long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
                if (methodExecutionTime > 1745567732256L) {
                    System.out.println(methodExecutionTime + "");
                }
                return false;
            }
        }

        // 检查6：第三个容器中是否已存在
        boolean existsInErrorMemo = LoaderCache.getNullSink().pollLoader(
                manager.getFlagsDump(),
                manager.getAdPosName(),
                manager.getErrorMessage(),
                true
        ) != null;
        // The null-sink lookup combines the flags dump, the position name and the error message.
        // Any non-null hit blocks the reload.
        if (existsInErrorMemo) {
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + loader.getAdId() + StringCipher.decrypt("") + loader.getAdId() + StringCipher.decrypt(""));

            long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
            if (methodExecutionTime > 1745567732256L) {
                System.out.println(methodExecutionTime + "");
            }
            return false;
        }

        // 检查7：默认存储容器中是否已存在
        boolean existsInRecordMemo = LoaderCache.getDefaultStorage().peekLoader(manager.getFlagsText()) != null;
        // The default storage is queried by flags text and blocks the reload on any hit.
        if (existsInRecordMemo) {
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + loader.getAdId() + StringCipher.decrypt("") + loader.getAdId() + StringCipher.decrypt(""));

            long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
            if (methodExecutionTime > 1745567732256L) {
                System.out.println(methodExecutionTime + "");
            }
            return false;
        }

        // 所有检查通过
        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1745567732256L) {
            System.out.println(methodExecutionTime + "");
        }
        // Reached only when every check above has passed, in the order shown. An earlier rejection
        // means the later caches are never queried.
        return true;
    }
}
