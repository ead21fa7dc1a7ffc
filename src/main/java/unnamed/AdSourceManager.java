/*
 * Builds and holds one shared set of ad source objects, keyed by name, and initializes them on
 * request. getOrCreate runs the constructor once. It first instantiates each class registered
 * through the static registerSource, but only when the provider supplies non-empty credentials for
 * it. If app config is present and not expired, it then initializes the default sources, and
 * finally adds sources found in SourceRegistry through createSource. loadedNames keeps upper-cased
 * names so later passes (loadFromRegistry, loadAdSourceConfigs) skip what is already loaded. Each
 * name activated in initSources must be registered via registerSource before getOrCreate, or
 * construction throws.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 广告源管理类
 * 负责统一管理所有广告SDK源，包括初始化、配置、调度等核心功能
 */
public class AdSourceManager {

    // 单例实例
    private static AdSourceManager instance;

    // 广告源参数提供者
    private AdConfig4 provider;

    // 当前已创建的广告源集合，key为广告源名称
    private Map<String, AdConfig> sources;

    // 需要默认初始化的广告平台列表
    private final String[] defaultSourceNames = {StringCipher.decrypt("")};

    // 标记是否已完成所有默认广告源的初始化
    private boolean initialized = false;

    /**
     * 已成功加載的廣告源名稱緩存集合
     * 用於記錄已被正確加載的廣告源，避免重覆加載
     * 存儲格式爲廣告源名稱的大寫形式
     */
    private Set<String> loadedNames;

    // 所有支持的广告源类映射表，key为广告源简称，value为实现了AdConfig接口的类型
    private static final Map<String, Class<? extends AdConfig>> sourceClasses = new HashMap<>();

    // 存储各类型广告单元的配置信息，key为广告单元名称，value为对应的AdConfigItem对象
    private static final Map<String, AdConfigItem> unitConfigs = new HashMap<>();

    /**
     * 私有构造函数，初始化广告源管理器实例
     * 设置广告源提供者，初始化加载的广告源名称集合，并注册所有广告源
     */
    private AdSourceManager(AdConfig4 provider) {
        // The provider and loadedNames must be set before initSources, which reads credentials
        // from the provider and adds to loadedNames.
        this.provider = provider;
        loadedNames = new HashSet<>();
        initSources();
    }

    /**
     * 注册单个广告源到sources映射表中
     * 通过反射实例化指定类型的广告源并添加到映射表中
     *
     * @param className 广告源名称（记录到已加载集合）
     * @param clazz     广告源类型
     */
    private void instantiateSource(String className, Class<? extends AdConfig> clazz) {
        // Stays null when newInstance throws, for example when the class has no accessible
        // no-argument constructor; the error is only printed.
        AdConfig source = null;
        try {
            // 反射实例化目标广告源
            source = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The map key is the source's own getName() while loadedNames gets the upper-cased
        // className, so the two entries need not match.
        if (source != null) {
            // 将广告源添加到管理映射表
            sources.put(source.getName(), source);
            // 记录已加载的广告源名称（在广告源初始化失败时不会执行）
            loadedNames.add(className.toUpperCase());
        }
    }

    /**
     * Static bridge the anonymous InitCallback in loadSourceWithCallback uses to hand its result
     * to deliverResult.
     */
    public static void dispatchResult(AdSourceManager adSourceManager, StateCallback callback, boolean success, String errorMessage) {
        adSourceManager.deliverResult(callback, success, errorMessage);
    }

    /**
     * 缓存广告源对象到sources映射表中
     * 通过createSource方法创建指定名称的广告源并缓存，判断是否为占位符源
     *
     * @param name 广告源名称
     * @return true表示成功创建了真实广告源，false表示创建了占位符源
     */
    private boolean cacheSource(String name) {
        // createSource never returns null, so a name is always stored here, even when the stored
        // object is a PlaceholderSource; getSource(name) is then non-null.
        AdConfig source = createSource(name);
        sources.put(name, source);
        // 若为占位符广告源返回false，否则返回true
        return !(source instanceof PlaceholderSource);
    }

    /**
     * 激活指定名称的广告源，参数缺失时仅记录警告
     *
     * @param name 广告源名称
     * @param ids     广告源参数数组
     */
    private void activateSource(String name, String... ids) {
        // 根据广告源名称获取对应的广告源类
        Class<? extends AdConfig> adSourceClass = sourceClasses.get(name);
        // An unregistered name throws here, and when reached from the constructor this aborts
        // getOrCreate.
        if (adSourceClass == null) {
            throw new IllegalArgumentException(StringCipher.decrypt(""));
        }

        AdConfig adSource = null;
        // 参数有效则实例化对应广告源，否则仅记录警告
        if (!anyEmpty(ids)) {
            // A reflection failure is logged and swallowed, leaving adSource null so nothing is
            // stored or recorded.
            try {
                adSource = adSourceClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                AdLogger2.warn(null, adSourceClass.getSimpleName() + StringCipher.decrypt(""));
            }
            // Stored under adSource.getName() but recorded in loadedNames as the upper-cased name
            // argument; getSource(name) finds it only if the two agree.
            if (adSource != null) {
                // 将成功创建的广告源添加到管理映射并记录到缓存集合
                sources.put(adSource.getName(), adSource);
                loadedNames.add(name.toUpperCase());
                AdLogger2.info(null, StringCipher.decrypt("") + adSource.getClass().getSimpleName());
            }
        } else {
            // A skipped source is absent from both sources and loadedNames, so a later
            // loadAdSourceConfigs pass can still add it.
            AdLogger2.warn(null, StringCipher.decrypt("") + adSourceClass.getSimpleName() + StringCipher.decrypt(""));
        }
    }

    /**
     * 检查字符串数组中是否包含空字符串
     *
     * @param strings 待检查的字符串数组
     * @return true表示数组中包含空字符串，false表示数组均不为空
     */
    private boolean anyEmpty(String... strings) {
        // 空数组或null数组直接返回false
        if (strings == null || strings.length == 0) {
            // Null or zero-length input counts as having no empty entry, so a call with no ids
            // still goes ahead.
            return false;
        }

        // Null and "" both count as empty; for {"a", ""} the loop stops at the second item and
        // returns true.
        boolean anyEmpty = false;

        // 遍历数组中的每个字符串，检查是否为空或null
        for (String string : strings) {
            if (TextUtils.isEmpty(string)) {
                anyEmpty = true;
                break;
            }
        }

        return anyEmpty;
    }

    /**
     * Throws until getOrCreate has created the instance.
     */
    public static AdSourceManager getInstance() {
        if (instance == null) {
            throw new RuntimeException(StringCipher.decrypt(""));
        }

        return instance;
    }

    /**
     * 回调返回请求结果，便于外部获取操作执行状态
     * 该方法用于在广告源加载或初始化完成后通知调用方结果
     * 
     * @param callback 状态回调接口，用于通知操作结果
     * @param success 操作是否成功完成
     * @param errorMessage 操作完成时的消息，通常为错误信息或结果描述
     */
    private void deliverResult(StateCallback callback, boolean success, String errorMessage) {
        // 回调不为空时通知结果
        if (callback != null) {
            // With a null callback the result is dropped without any signal.
            callback.onResult(success, errorMessage);
        }
    }

    /**
     * 通过SourceRegistry加载广告源
     */
    private void loadFromRegistry() {
        // Names are compared upper-cased against loadedNames, so sources already added by
        // initSources are not loaded a second time.
        for (AdDelegate value : SourceRegistry.getAll()) {
            String name = value.getSourceName();
            if (!TextUtils.isEmpty(name)) {
                // 是否尚未加载
                if (!loadedNames.contains(name.toUpperCase())) {
                    // Loads through loadSource with one fixed id argument, so the source object
                    // comes from createSource rather than from a registered class.
                    loadSource(name, StringCipher.decrypt(""));
                } else {
                    // Already loaded: only a warning is logged.
                    AdLogger2.warn(StringCipher.decrypt(""), "");
                }
            } else {
                // A delegate without a source name is skipped, and its class name is logged.
                AdLogger2.warn(StringCipher.decrypt(""), StringCipher.decrypt("") + value.getClass().getCanonicalName() + StringCipher.decrypt(""));
            }
        }
    }

    /**
     * 检查广告平台的SDK版本是否满足要求
     * 
     * @param platform 广告平台
     * @return 始终返回true，版本校验失败时抛出异常
     */
    private boolean checkVersion(String platform) {
        // Versions are checked only when AppCore.isConfigEnabled(); otherwise the method returns
        // true at once.
        if (AppCore.isConfigEnabled()) {
            AdVersionRegistry.TargetInfo activeTarget = AdVersionRegistry.findTargetInfo(platform);
            AdVersionRegistry.TargetInfo configTarget = AdVersionRegistry.getTargetInfo(platform);
            // Example: active target code 3 and configured code 5 gives 3 < 5, so it throws a
            // RuntimeException naming the platform and the required target. A null active target
            // passes.
            if (activeTarget != null && activeTarget.getTargetCode() < configTarget.getTargetCode()) {
                throw new RuntimeException(StringCipher.decrypt("") + platform 
                            + StringCipher.decrypt("") + configTarget.getTargetName());
            }
        }
        // 校验通过或无需校验，返回true
        return true;
    }

    /**
     * 检查是否可以进行广告源初始化
     * 
     * @return true表示满足初始化条件，false表示不满足初始化条件
     */
    private boolean canInit() {
        // 应用配置数据为空或已过期则不满足初始化条件
        return !(AppCore.getAppConfig() == null || SyncManager.getInstance().isExpired());
    }


    /**
     * 获取或创建AdSourceManager实例
     * 实现线程安全的单例模式
     */
    public static AdSourceManager getOrCreate(AdConfig4 provider) {
        // The first call's provider is kept for good; later calls get the existing instance and
        // their provider is not used.
        if (instance == null) {
            synchronized (AdSourceManager.class) {
                // Checked a second time inside the lock so two threads that both saw null do not
                // each build a manager.
                if (instance == null) {
                    instance = new AdSourceManager(provider);
                }
            }
        }
        return instance;
    }

    /**
     * 注册广告单元配置到内部映射表
     *
     * @param config 广告单元配置信息，包含单元名称及其他配置参数
     */
    public static void registerSource(AdConfigItem config) {
        // A missing name is filled from the adapter class's simple name before validation.
        if (config != null && TextUtils.isEmpty(config.name) && config.adapterClass != null) {
            // an initializer names its network by its adapter: the name that adapter answers (AdConfig.getName)
            config.name = config.adapterClass.getSimpleName();
        }
        // A null config, or one still without a name, is ignored.
        if (config == null || TextUtils.isEmpty(config.name)) {
            return;
        }
        // Registering the same name again replaces the earlier config, and also the class when it
        // qualifies.
        unitConfigs.put(config.name, config);
        // Only adapters implementing AdConfig enter sourceClasses; any other config is kept only
        // for getConfig, and activateSource with its name throws.
        if (config.adapterClass != null && AdConfig.class.isAssignableFrom(config.adapterClass)) {
            sourceClasses.put(config.name, config.adapterClass.asSubclass(AdConfig.class));
        }
    }

    /**
     * 根据广告单元名称获取对应的配置信息
     *
     * @param name 广告单元名称
     * @return 广告单元配置对象，未找到时返回null
     */
    @Nullable
    public static AdConfigItem getConfig(String name) {
        // Returns null for unregistered names; lookup is case-sensitive.
        return unitConfigs.get(name);
    }

    /**
     * 初始化并添加广告源到管理映射表中
     *
     * @param name    广告源名称
     * @param ids        广告源参数列表
     * @return true表示创建真实广告源，false表示创建占位符源或参数缺失
     */
    private boolean loadSource(String name, String... ids) {
        // 参数缺失时直接返回false
        if (anyEmpty(ids)) {
            // Any empty id rejects the load before anything is created or stored.
            return false;
        }

        // 缓存广告源，判断是否为真实广告源
        boolean cached = cacheSource(name);

        // Only real sources are recorded in loadedNames. A placeholder stays in sources but is not
        // recorded, so later passes may retry it. checkVersion either returns true or throws after
        // the source is already cached.
        if (cached && checkVersion(name)) {
            loadedNames.add(name.toUpperCase());
        }

        return cached;
    }

    /**
     * 初始化所有支持的广告源
     */
    private void initSources() {
        // 初始化或清空广告源映射表
        if (sources == null) {
            // sources is built here when first created, and emptied if this runs on an existing
            // map.
            sources = new HashMap<>();
        } else {
            sources.clear();
        }

        // Activation comes first so the default sources are in the map when initAllSources looks
        // them up, and before loadFromRegistry so its loadedNames check skips them.
        activateSource(StringCipher.decrypt(""),
                provider.getAppKey());
        activateSource(StringCipher.decrypt(""),
                provider.getAppSecret());
        activateSource(StringCipher.decrypt(""),
                provider.getAdUnitId());
        // Sources given two values are activated only if both are non-empty.
        activateSource(StringCipher.decrypt(""),
                provider.getPlacementId(), provider.getDeviceId());
        activateSource(StringCipher.decrypt(""),
                provider.getDownloadUrl());
        activateSource(StringCipher.decrypt(""),
                provider.getPackageName(), provider.getRegion());
        activateSource(StringCipher.decrypt(""),
                provider.getMimeType());
        activateSource(StringCipher.decrypt(""),
                provider.getClickUrl());
        activateSource(StringCipher.decrypt(""),
                provider.getCloseText());
        activateSource(StringCipher.decrypt(""),
                provider.getUserName(), provider.getImageUrl());
        activateSource(StringCipher.decrypt(""),
                provider.getFileName());
        activateSource(StringCipher.decrypt(""),
                provider.getFilePath());

        // This source is given a fixed string instead of a provider value.
        activateSource(StringCipher.decrypt(""),
                StringCipher.decrypt(""));
        activateSource(StringCipher.decrypt(""),
                provider.getStorageKey());
        activateSource(StringCipher.decrypt(""),
                provider.getApiKey());
        activateSource(StringCipher.decrypt(""),
                provider.getChannel(), provider.getExtraData());

        activateSource(StringCipher.decrypt(""),
                provider.getLoginHint());
        activateSource(StringCipher.decrypt(""),
                provider.getPageTitle());
        activateSource(StringCipher.decrypt(""),
                provider.getFileFlag(), provider.getSecretKey());

        // 满足初始化条件时初始化默认广告源
        if (canInit()) {
            // When canInit is false the default sources stay uninitialized until initAllSources is
            // called later.
            initAllSources();
        }

        // 从注册表加载广告源
        loadFromRegistry();
    }

    /**
     * 加载广告源配置，基于外部配置加载广告源信息
     */
    public void loadAdSourceConfigs() {
        // 通过配置加载器获取所有广告源id
        Map<String, AdSourceIDConfig> sourceConfigs = AdConfigLoader.getInstance().getSourceIdConfigs();
        // 循环遍历广告源id
        for (String sourceName : sourceConfigs.keySet()) {
            // 尚未添加的广告源id信息
            AdSourceIDConfig sourceConfig = sourceConfigs.get(sourceName);
            // The key is compared as given, while loadedNames holds upper-case names, so only
            // upper-case keys are matched as already loaded.
            if (!loadedNames.contains(sourceName) && sourceConfig != null) {
                // Ids are collected in the order appId, appKey, appSecret, with empty ones
                // dropped: appId "x", appKey "" and appSecret "z" give {"x", "z"}. So anyEmpty
                // never rejects them, and all-empty fields give a zero-length array that still
                // passes.
                List<String> appIds = new ArrayList<>();
                if (!TextUtils.isEmpty(sourceConfig.appId)) {
                    appIds.add(sourceConfig.appId);
                }
                if (!TextUtils.isEmpty(sourceConfig.appKey)) {
                    appIds.add(sourceConfig.appKey);
                }
                if (!TextUtils.isEmpty(sourceConfig.appSecret)) {
                    appIds.add(sourceConfig.appSecret);
                }
                String[] ids = appIds.toArray(new String[0]);
                // These debug lines are written only when AppCore.isConfigEnabled().
                if (AppCore.isConfigEnabled()) {
                    AdLogger2.debug(StringCipher.decrypt(""), StringCipher.decrypt("") + sourceName + " " + sourceConfig.toString());
                    // 只记录参数个数，不输出密钥内容
                    AdLogger2.debug(StringCipher.decrypt(""), StringCipher.decrypt("") + sourceName + " " + ids.length);
                }
                // The branch is chosen by the config key, but both calls use
                // sourceConfig.platform; if that platform is not registered, activateSource throws
                // IllegalArgumentException.
                if (sourceClasses.containsKey(sourceName)) {
                    AdLogger2.debug(StringCipher.decrypt(""), StringCipher.decrypt(""));
                    activateSource(sourceConfig.platform, ids);
                } else {
                    AdLogger2.debug(StringCipher.decrypt(""), StringCipher.decrypt(""));
                    // Unregistered keys go through loadSource, which gets a cached,
                    // registry-backed or placeholder source from createSource.
                    loadSource(sourceConfig.platform, ids);
                }
            } else {
                // Keys already loaded, or with a null config, are logged and skipped.
                AdLogger2.debug(StringCipher.decrypt(""), StringCipher.decrypt("") + sourceName + StringCipher.decrypt(""));
            }
        }
    }


    /**
     * 初始化指定的广告源
     * @param sourceName 广告源名称
     */
    public void initSource(String sourceName) {
        // 广告源与广告源初始化状态
        AdConfig source = getSource(sourceName);
        // An unknown name, or one that is already initialized, does nothing.
        if (source != null && !source.isInitialized()) {
            // Locks on the name string object itself; the re-check inside keeps a caller that
            // waited on the same object from calling init again.
            synchronized (sourceName) {
                if (!source.isInitialized()) {
                    source.init(AppCore.getApplication(), AppCore.getAppConfig());
                }
            }
        }
    }

    /**
     * 创建广告源处理器
     *
     * @param name 渠道ID
     * @return 广告源实例
     */
    public AdConfig createSource(String name) {
        // Lookup order is SourceCache, then a SourceRegistry delegate wrapped in PendingAdLoader,
        // then a PlaceholderSource; each branch gives a non-null result. The result is returned,
        // not stored.
        AdConfig source;
        // 从缓存中获取已创建的广告源实例
        AdConfig cachedSource = SourceCache.get(name);
        if (cachedSource != null) {
            source = cachedSource;
            AdLogger2.info(StringCipher.decrypt(""), StringCipher.decrypt("") + name);
        } else {
            AdDelegate delegate = SourceRegistry.find(name);
            if (delegate != null) {
                // 使用真实广告源
                AdLogger2.info(StringCipher.decrypt(""), StringCipher.decrypt("") + name);
                source = new PendingAdLoader(delegate);
            } else {
                // 无法找到对应的广告源实现，使用占位实现
                AdLogger2.error(StringCipher.decrypt(""), 
                        StringCipher.decrypt("") + name
                                + StringCipher.decrypt("") + name
                                + StringCipher.decrypt("") + name
                                + StringCipher.decrypt(""));
                source = new PlaceholderSource(name);
            }
        }
        return source;
    }

    /**
     * 获取所有广告源
     *
     * @return 广告源列表
     */
    public List<AdConfig> getAllSources() {
        // Returns a copy of the map's values: changing the list does not change the map, but the
        // source objects are shared.
        return new ArrayList<>(sources.values());
    }

    /**
     * 更新所有广告源配置
     * 
     * @param async 传给各广告源的标志
     */
    public void updateAllSources(boolean async) {
        if (sources == null) {
            AdLogger2.warn(null, StringCipher.decrypt(""));
            return;
        }

        // Every stored source gets the flag, placeholders included.
        for (AdConfig source : sources.values()) {
            source.updateConfig(async);
        }
    }

    /**
     * 初始化所有默认广告源
     */
    public void initAllSources() {
        // Runs once; later calls return at once even if a default source was missing or failed to
        // initialize the first time.
        if (initialized) {
            return;
        }

        for (String sourceName : defaultSourceNames) {
            // 广告源与广告源初始化状态
            AdConfig source = getSource(sourceName);
            if (source != null && !source.isInitialized()) {
                synchronized (sourceName) {
                    // Sources that report isReady are also left alone.
                    if (!source.isInitialized() && !source.isReady()) {
                        source.init(AppCore.getApplication(), AppCore.getAppConfig());
                    }
                }
            }
        }
        initialized = true;
    }

    /**
     * 初始化并加载指定广告源
     * 
     * @param sourceName 广告渠道ID
     * @param callback 初始化完成后的回调接口
     */
    public void loadSourceWithCallback(String sourceName, final StateCallback callback) {
        // A missing name fails at once; an initialized source succeeds at once with an empty
        // message; otherwise loadAd is started and its callback result is forwarded.
        AdConfig source = getSource(sourceName);
        if (source == null) {
            // 当前请流程中无该广告源，直接返回初始化失败
            deliverResult(callback, false, StringCipher.decrypt(""));
        } else {
            if (source.isInitialized()) {
                // 广告源已初始化，直接回调初始化结果
                deliverResult(callback, true, "");
            } else {
                // Only starting loadAd is held under the lock; the result arrives later through
                // the callback.
                synchronized (sourceName) {
                    if (!source.isInitialized()) {
                        // 广告源尚未初始化，开始初始化广告源
                        source.loadAd(AppCore.getApplication(), AppCore.getAppConfig(), new AdConfig.InitCallback() {
                            @Override
                            public void onResult(boolean success, String err) {
                                // Forwards loadAd's outcome unchanged to the caller's callback,
                                // which may be null.
                                dispatchResult(AdSourceManager.this, callback, success, err);
                            }
                        });
                    } else {
                        // 初始化成功
                        deliverResult(callback, true, "");
                    }
                }
            }
        }
    }

    /**
     * 获取已加载的广告源名称集合
     * 返回不可修改的广告源名称集合，用于查询当前已加载的广告源
     *
     * @return 广告源名称集合
     */
    public Set<String> getSourceNames() {
        // Read-only view over the live set, so later additions show up; the names are stored
        // upper-cased.
        return Collections.unmodifiableSet(loadedNames);
    }

    /**
     * 获取指定名称的广告源实例
     * 从广告源映射表中查询并返回指定名称的广告源实例
     *
     * @param name 广告源名称
     * @return 广告源实例，不存在时返回null
     */
    public AdConfig getSource(String name) {
        // The key is getName() for activated sources and the name passed in for sources added via
        // cacheSource; lookup is case-sensitive and gives null when absent.
        return sources.get(name);
    }
}
