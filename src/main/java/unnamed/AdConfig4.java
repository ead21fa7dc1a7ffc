/*
 * Holds one app's ad-framework configuration: the many values set through the nested
 * AdConfigBuilder, plus a few switches and session fields that are set only after build(). The
 * builder records each value and, for some fields, a flag saying it was set. build() passes
 * everything in order to the constructor and uses the static default* values for flagged fields
 * that were never set. toBuilder() runs the other way, feeding every builder-backed field into a
 * new builder. Many string getters route through resolveSourceValue, which can replace the stored
 * value with an entry from AdConfigLoader's per-source map and logs the outcome.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;
import com.talratra.guang.base.log.LogConfigE;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each builder-backed field is assigned once in the constructor and read by a getter. Only a few
 * have setters, so most values change after build() only by calling toBuilder(), changing the
 * builder and building again. None of the shown methods synchronize, so a change made through a
 * setter or through getPageSize on one thread has no visibility guarantee on another.
 */
public class AdConfig4 {
    /**
     * Slot type codes. defaultSlotType() returns 1, the same number as TYPE_SPLASH, so a builder
     * that never calls withSlotType produces this splash code. Nothing in this class checks that
     * withSlotType receives one of these two values.
     */
    public static final int TYPE_SPLASH = 1;
    public static final int TYPE_BANNER = 2;
    public static final int MODE_DEFAULT = 1;
    public static final int MODE_NONE = 0;
    /**
     * Holds the builder's value if withSlotType was called, otherwise defaultSlotType(). It has a
     * getter but no setter.
     */
    private int slotType;
    /**
     * The builder keeps no set flag for enabled, so an unset value arrives as false. setEnabled,
     * further down, can change it after construction.
     */
    private boolean enabled;
    private boolean debugMode;
    private String appId;
    private String appKey;
    private String appSecret;
    private String adUnitId;
    private String placementId;
    private String deviceId;
    private String title;
    private String subtitle;
    private String description;
    private String buttonText;
    private String iconUrl;
    /**
     * Assigned from the builder and later overwritten by setCurrentToken. getToken returns
     * whichever value was written last.
     */
    private String token;
    private String defaultText;
    private String sessionId;
    private int timeoutMs;
    private int retryCount;
    private String targetUrl;
    private String redirectUrl;
    private SdkManager.Callback2 callback;
    private String channel;
    private String fileFlag;
    private String downloadUrl;
    private String packageName;
    private String region;
    private String language;
    private String mimeType;
    private String imageUrl;
    private String clickUrl;
    private String closeText;
    private String extraData;
    private String category;
    private boolean autoPlay;
    private String logoUrl;
    private String hint;
    /**
     * The list passed to withTrackingUrls is stored as is, and getTrackingUrls returns that same
     * object. A change made through any holder of the list shows in this config and in every
     * config built from the same builder.
     */
    private List<String> trackingUrls;
    private boolean showSplash;
    private boolean showPopup;
    private String shareUrl;
    private String shareText;
    private String loginHint;
    private String pageTitle;
    private String listTitle;
    private String userName;
    private String fileName;
    private String filePath;
    private String storageKey;
    private String storageValue;
    private boolean loggedIn;
    private boolean connected;
    /**
     * Deprecated, yet still carried through the builder, toBuilder and the constructor. When the
     * builder never sets it, it becomes defaultLegacyFlag(), which is false.
     */
    @Deprecated
    private boolean legacyFlag;
    private String sessionToken;
    private String sessionInfo;
    private String rawJson;
    private String apiKey;
    private String secretKey;
    private boolean initFlag;
    private boolean readyFlag;
    /**
     * An unset maxRetry becomes -1 from maxRetryFallback, not 0. Code reading getMaxRetry
     * therefore sees -1 when the app never called withMaxRetry.
     */
    private int maxRetry;
    private boolean pendingFlag;
    private boolean adEnabled;
    private String pendingMessage;
    private boolean testMode;
    private Class<? extends JsonEventHandler> eventHandlerClass;
    private Class<? extends AdInterstitialActivity> interstitialClass;
    private StatusListener statusListener;
    private AdListener2 adListener;
    private Class<? extends Activity> activityClass;
    private AdSlotConfig slotConfig;
    private String loadUrl;
    private String loadTag;
    private boolean adPopupFlag;
    private boolean splashFlag;
    /**
     * Stays null when the builder never calls withLogConfigs, because logConfigsFallback returns
     * null. Readers of getLogConfigs must handle null.
     */
    private LogConfigE[] logConfigs;
    private boolean cacheFlag;
    private int cacheSize;
    private List<String> blockedList;
    private int maxCount;
    private StringMapResolver resolver;
    private boolean verified;
    /**
     * When the builder leaves it unset, delegatesFallback supplies a new ArrayList for each build,
     * so two configs built without delegates never share a list. A list passed explicitly is
     * shared as passed.
     */
    private List<AdDelegate> delegates;
    private boolean timedOut;
    private boolean ready;
    private AdCallbackInfo callbackInfo;
    /**
     * Holds the raw builder value until getPageSize overwrites it with the clamped value.
     * toBuilder reads the field directly, so it copies either the raw or the clamped number,
     * depending on whether getPageSize ran first.
     */
    private int pageSize;
    private String[] tags;
    /**
     * Defaults to a new empty HashMap, so getCategoryList can call get on it. Only an explicit
     * withCategoryMap(null) leaves it null.
     */
    private Map<String, List<String>> categoryMap;

    /**
     * Parameters are positional, and long runs of them share a type, such as String and boolean.
     * Swapping two in build() still compiles and silently stores values in the wrong fields.
     * build(), this parameter list and the assignments below must therefore stay in the same
     * order. Arguments are stored by reference, with no checks and no copies.
     */
    public AdConfig4(int slotTypeIn, boolean enabledIn, boolean debugModeIn, String appIdIn, String appKeyIn, String appSecretIn, String adUnitIdIn, String placementIdIn, String deviceIdIn, String titleIn, String subtitleIn, String descriptionIn, String buttonTextIn, String iconUrlIn, String tokenIn, String defaultTextIn, String sessionIdIn, int timeoutMsIn, int retryCountIn, String targetUrlIn, String redirectUrlIn, SdkManager.Callback2 callbackIn, String channelIn, String fileFlagIn, String downloadUrlIn, String packageNameIn, String regionIn, String languageIn, String mimeTypeIn, String imageUrlIn, String clickUrlIn, String closeTextIn, String extraDataIn, String categoryIn, boolean autoPlayIn, String logoUrlIn, String hintIn, List<String> trackingUrlsIn, boolean showSplashIn, boolean showPopupIn, String shareUrlIn, String shareTextIn, String loginHintIn, String pageTitleIn, String listTitleIn, String userNameIn, String fileNameIn, String filePathIn, String storageKeyIn, String storageValueIn, boolean loggedInIn, boolean connectedIn, boolean legacyFlagIn, String sessionTokenIn, String sessionInfoIn, String rawJsonIn, String apiKeyIn, String secretKeyIn, boolean initFlagIn, boolean readyFlagIn, int maxRetryIn, boolean pendingFlagIn, boolean adEnabledIn, String pendingMessageIn, boolean testModeIn, Class<? extends JsonEventHandler> eventHandlerClassIn, Class<? extends AdInterstitialActivity> interstitialClassIn, StatusListener statusListenerIn, AdListener2 adListenerIn, Class<? extends Activity> activityClassIn, AdSlotConfig slotConfigIn, String loadUrlIn, String loadTagIn, boolean adPopupFlagIn, boolean splashFlagIn, LogConfigE[] logConfigsIn, boolean cacheFlagIn, int cacheSizeIn, List<String> blockedListIn, int maxCountIn, StringMapResolver resolverIn, boolean verifiedIn, List<AdDelegate> delegatesIn, boolean timedOutIn, boolean readyIn, AdCallbackInfo callbackInfoIn, int pageSizeIn, String[] tagsIn, Map<String, List<String>> categoryMapIn) {
        slotType = slotTypeIn;
        enabled = enabledIn;
        debugMode = debugModeIn;
        appId = appIdIn;
        appKey = appKeyIn;
        appSecret = appSecretIn;
        adUnitId = adUnitIdIn;
        placementId = placementIdIn;
        deviceId = deviceIdIn;
        title = titleIn;
        subtitle = subtitleIn;
        description = descriptionIn;
        buttonText = buttonTextIn;
        iconUrl = iconUrlIn;
        token = tokenIn;
        defaultText = defaultTextIn;
        sessionId = sessionIdIn;
        timeoutMs = timeoutMsIn;
        retryCount = retryCountIn;
        targetUrl = targetUrlIn;
        redirectUrl = redirectUrlIn;
        callback = callbackIn;
        channel = channelIn;
        fileFlag = fileFlagIn;
        downloadUrl = downloadUrlIn;
        packageName = packageNameIn;
        region = regionIn;
        language = languageIn;
        mimeType = mimeTypeIn;
        imageUrl = imageUrlIn;
        clickUrl = clickUrlIn;
        closeText = closeTextIn;
        extraData = extraDataIn;
        category = categoryIn;
        autoPlay = autoPlayIn;
        logoUrl = logoUrlIn;
        hint = hintIn;
        trackingUrls = trackingUrlsIn;
        showSplash = showSplashIn;
        showPopup = showPopupIn;
        shareUrl = shareUrlIn;
        shareText = shareTextIn;
        loginHint = loginHintIn;
        pageTitle = pageTitleIn;
        listTitle = listTitleIn;
        userName = userNameIn;
        fileName = fileNameIn;
        filePath = filePathIn;
        storageKey = storageKeyIn;
        storageValue = storageValueIn;
        loggedIn = loggedInIn;
        connected = connectedIn;
        legacyFlag = legacyFlagIn;
        sessionToken = sessionTokenIn;
        sessionInfo = sessionInfoIn;
        rawJson = rawJsonIn;
        apiKey = apiKeyIn;
        secretKey = secretKeyIn;
        initFlag = initFlagIn;
        readyFlag = readyFlagIn;
        maxRetry = maxRetryIn;
        pendingFlag = pendingFlagIn;
        adEnabled = adEnabledIn;
        pendingMessage = pendingMessageIn;
        testMode = testModeIn;
        eventHandlerClass = eventHandlerClassIn;
        interstitialClass = interstitialClassIn;
        statusListener = statusListenerIn;
        adListener = adListenerIn;
        activityClass = activityClassIn;
        slotConfig = slotConfigIn;
        loadUrl = loadUrlIn;
        loadTag = loadTagIn;
        adPopupFlag = adPopupFlagIn;
        splashFlag = splashFlagIn;
        logConfigs = logConfigsIn;
        cacheFlag = cacheFlagIn;
        cacheSize = cacheSizeIn;
        blockedList = blockedListIn;
        maxCount = maxCountIn;
        resolver = resolverIn;
        verified = verifiedIn;
        delegates = delegatesIn;
        timedOut = timedOutIn;
        ready = readyIn;
        callbackInfo = callbackInfoIn;
        pageSize = pageSizeIn;
        tags = tagsIn;
        categoryMap = categoryMapIn;
    }

    /**
     * Decrypts a stored string again on every call. Each build() made without withHint therefore
     * calls StringCipher once more.
     */
    private static String hintFallback() {
        return StringCipher.decrypt("");
    }

    /**
     * Zero is the default page size. getPageSize keeps 0, because its else branch maps every
     * non-positive value to 0.
     */
    private static int pageSizeFallback() {
        return 0;
    }

    /**
     * The public default* methods wrap the private *Fallback methods. build() calls only these
     * wrappers, and only for fields whose set flag is false.
     */
    public static int defaultMaxCount() {
        return maxCountFallback();
    }

    // Looks up a per-source override from the loaded ad source configs.
    // keyType: 0 = appId, 1 = appKey, 2 = appSecret; -1 skips the lookup.
    private String resolveSourceValue(String fallback, String loadTag, int keyType) {
        // A key type of -1 returns the fallback before loadTag is touched, so this is the only
        // path that tolerates a null tag.
        if (keyType == -1) {
            return fallback;
        }
        // The map comes from the AdConfigLoader singleton on every call and is not cached here. A
        // getter can therefore return different values before and after the loader fills or
        // changes its map.
        Map<String, AdSourceIDConfig> configMap = AdConfigLoader.getInstance().getConfigMap();
        // Map keys must be uppercase to match, because the tag is uppercased before lookup: a tag
        // "abc" looks up "ABC". toUpperCase uses the default locale, and a null tag throws
        // NullPointerException here.
        String key = loadTag.toUpperCase();
        // Together with the null check below, this treats a key mapped to null like a missing key:
        // both fall through to the fallback.
        if (configMap.containsKey(key)) {
            AdSourceIDConfig sourceConfig = configMap.get(key);
            if (sourceConfig != null) {
                String result = null;
                // Key type 0 selects the entry's appId, 1 its appKey and 2 its appSecret. Any
                // other value leaves result null, which the emptiness check sends to the fallback.
                if (keyType != 0) {
                    if (keyType != 1) {
                        if (keyType == 2) {
                            result = sourceConfig.appSecret;
                        }
                    } else {
                        result = sourceConfig.appKey;
                    }
                } else {
                    result = sourceConfig.appId;
                }
                // TextUtils.isEmpty is true for null and for a zero-length string. An entry that
                // exists but is blank therefore does not override the stored value.
                if (!TextUtils.isEmpty(result)) {
                    // Logs the tag and the chosen value. For key type 2 the value is replaced by
                    // three asterisks. Key types 0 and 1 write the value itself into the log.
                    AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + loadTag + StringCipher.decrypt("") + (keyType == 2 ? "***" : result));
                    return result;
                }
            }
        }
        // Reached when the map has no entry for the tag, the entry is null, or the selected field
        // is blank. It logs the fallback under the same masking rule, and the fallback may itself
        // be null when the builder never set that field.
        AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + loadTag + StringCipher.decrypt("") + (keyType == 2 ? "***" : fallback));
        return fallback;
    }

    /**
     * Returns null, which build() stores when withLogConfigs was never called.
     */
    public static LogConfigE[] defaultLogConfigs() {
        return logConfigsFallback();
    }

    /**
     * A fresh builder has every set flag false. build() on it takes each flagged field from its
     * default* method and leaves the unflagged fields at Java defaults: false, 0 or null.
     */
    public static AdConfigBuilder newBuilder() {
        return new AdConfigBuilder();
    }

    /**
     * An unset verified flag ends up true, one of the few defaults here that is not false, 0 or
     * null.
     */
    public static boolean defaultVerified() {
        return verifiedFallback();
    }

    /**
     * Each call returns a new HashMap, typed here as a raw Map. build() passes it where a Map of
     * String to List of String is expected.
     */
    public static Map defaultCategoryMap() {
        return categoryMapFallback();
    }

    /**
     * Ad loading stays off unless the builder calls withAdEnabled(true).
     */
    private static boolean adEnabledFallback() {
        return false;
    }

    public static boolean defaultAdPopupFlag() {
        return adPopupFlagFallback();
    }

    public static boolean defaultTestMode() {
        return testModeFallback();
    }

    /**
     * Test mode stays off unless withTestMode(true) is called.
     */
    private static boolean testModeFallback() {
        return false;
    }

    private static boolean connectedFallback() {
        return false;
    }

    /**
     * Returns 1, the same value as TYPE_SPLASH.
     */
    private static int slotTypeFallback() {
        return 1;
    }

    private static boolean readyFallback() {
        return false;
    }

    private static Map<String, List<String>> categoryMapFallback() {
        return new HashMap<>();
    }

    /**
     * autoPlay defaults to true, so a builder must call withAutoPlay(false) to turn it off. Not
     * calling the setter differs from passing false.
     */
    private static boolean autoPlayFallback() {
        return true;
    }

    public static int defaultPageSize() {
        return pageSizeFallback();
    }

    /**
     * Returns a new list on each call, so the empty default lists of separately built configs are
     * independent of each other.
     */
    private static List<AdDelegate> delegatesFallback() {
        return new ArrayList<>();
    }

    public static boolean defaultReady() {
        return readyFallback();
    }

    public static boolean defaultReadyFlag() {
        return readyFlagFallback();
    }

    /**
     * Decrypts again per call, like hintFallback.
     */
    public static String defaultHint() {
        return hintFallback();
    }

    private static boolean pendingFlagFallback() {
        return false;
    }

    /**
     * Decrypts a stored string each time build() needs a default logo URL.
     */
    private static String logoUrlFallback() {
        return StringCipher.decrypt("");
    }

    private static LogConfigE[] logConfigsFallback() {
        return null;
    }

    public static int defaultSlotType() {
        return slotTypeFallback();
    }

    /**
     * Returns true, so a config is marked verified unless withVerified(false) is called.
     */
    private static boolean verifiedFallback() {
        return true;
    }

    public static int defaultCacheSize() {
        return cacheSizeFallback();
    }

    public static boolean defaultConnected() {
        return connectedFallback();
    }

    private static boolean readyFlagFallback() {
        return false;
    }

    public static boolean defaultTimedOut() {
        return timedOutFallback();
    }

    public static boolean defaultAutoPlay() {
        return autoPlayFallback();
    }

    /**
     * The ad popup flag is off unless withAdPopupFlag(true) is called.
     */
    private static boolean adPopupFlagFallback() {
        return false;
    }

    public static String defaultLogoUrl() {
        return logoUrlFallback();
    }

    /**
     * Raw List wrapper around delegatesFallback, which returns a new empty ArrayList per call.
     */
    public static List defaultDelegates() {
        return delegatesFallback();
    }

    /**
     * An unset cache size is 0.
     */
    private static int cacheSizeFallback() {
        return 0;
    }

    public static int defaultMaxRetry() {
        return maxRetryFallback();
    }

    /**
     * An unset maxCount is 0.
     */
    private static int maxCountFallback() {
        return 0;
    }

    private static boolean timedOutFallback() {
        return false;
    }

    public static boolean defaultLegacyFlag() {
        return legacyFlagFallback();
    }

    private static boolean legacyFlagFallback() {
        return false;
    }

    public static boolean defaultAdEnabled() {
        return adEnabledFallback();
    }

    public static boolean defaultPendingFlag() {
        return pendingFlagFallback();
    }

    /**
     * -1 marks maxRetry as never set by the builder; see the maxRetry field.
     */
    private static int maxRetryFallback() {
        return -1;
    }

    public AdCallbackInfo getCallbackInfo() {
        return callbackInfo;
    }

    /**
     * Plain field read. It reflects the builder value or the false default, and nothing in this
     * class changes it afterwards.
     */
    public boolean isAdEnabled() {
        return adEnabled;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public boolean isPendingFlag() {
        return pendingFlag;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Resolved rather than read directly: an entry in the loader's map for the decrypted tag can
     * replace the stored value on every call. Each call also writes a log line.
     */
    public String getAppSecret() {
        return resolveSourceValue(appSecret, StringCipher.decrypt(""), 0);
    }

    /**
     * Same resolution as getAppSecret, with storageKey as the fallback.
     */
    public String getStorageKey() {
        return resolveSourceValue(storageKey, StringCipher.decrypt(""), 0);
    }

    // Positive values are clamped into [30, 120]; anything else becomes 0.
    public int getPageSize() {
        // The stored value is clamped and written back into the field. For example, 10 becomes 30,
        // 200 becomes 120 and 60 stays 60, while 0 or -5 becomes 0. Every later read, toBuilder
        // included, sees the clamped number.
        if (pageSize > 0) {
            if (pageSize < 30) {
                pageSize = 30;
            } else if (pageSize > 120) {
                pageSize = 120;
            }
        } else {
            // Non-positive values, including the default 0, become 0.
            pageSize = 0;
        }
        return pageSize;
    }

    /**
     * Changes this config in place. A builder obtained earlier through toBuilder keeps the old
     * text.
     */
    public void setButtonText(String text) {
        this.buttonText = text;
    }

    /**
     * Returns the stored list itself. Changes made to it by the caller show in this config.
     */
    public List<String> getBlockedList() {
        return blockedList;
    }

    public String getRawJson() {
        return rawJson;
    }

    public String getShareText() {
        return shareText;
    }

    /**
     * Resolved with key type 0. The stored mimeType is returned only when the loader has no
     * non-blank entry for the decrypted tag.
     */
    public String getMimeType() {
        return resolveSourceValue(mimeType, StringCipher.decrypt(""), 0);
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public List<AdDelegate> getDelegates() {
        return delegates;
    }

    /**
     * Resolved with key type 1, so the chosen value is written to the log unmasked.
     */
    public String getExtraData() {
        return resolveSourceValue(extraData, StringCipher.decrypt(""), 1);
    }

    public AdSlotConfig getSlotConfig() {
        return slotConfig;
    }

    /**
     * Resolved with key type 0. A null filePath passes through when the loader has no matching
     * entry.
     */
    public String getFilePath() {
        return resolveSourceValue(filePath, StringCipher.decrypt(""), 0);
    }

    /**
     * Resolved with key type 0 against the decrypted tag, with the stored channel as the fallback.
     */
    public String getChannel() {
        return resolveSourceValue(channel, StringCipher.decrypt(""), 0);
    }

    /**
     * Replaces the icon URL in this config only. Configs built earlier from the same builder keep
     * theirs.
     */
    public void setIconUrl(String url) {
        this.iconUrl = url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * Resolved with key type 2, so the log shows asterisks in place of the value.
     */
    public String getStorageValue() {
        return resolveSourceValue(storageValue, StringCipher.decrypt(""), 2);
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Replaces the listener set through the builder. A later toBuilder() carries the new listener.
     */
    public void setStatusListener(StatusListener listener) {
        this.statusListener = listener;
    }

    /**
     * Resolved with key type 0, with loginHint as the fallback.
     */
    public String getLoginHint() {
        return resolveSourceValue(loginHint, StringCipher.decrypt(""), 0);
    }

    public boolean isTimedOut() {
        return timedOut;
    }

    public String getDefaultText() {
        return defaultText;
    }

    public boolean isAdPopupFlag() {
        return adPopupFlag;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Uses the caller's source name as the tag instead of a decrypted one, with no stored field
     * behind it. The caller gets the literal fallback passed here when the source has no non-blank
     * entry. A null sourceName throws NullPointerException.
     */
    public String getAppSecretFor(String sourceName) {
        return resolveSourceValue("", sourceName, 2);
    }

    /**
     * Resolved with key type 0, with pageTitle as the fallback.
     */
    public String getPageTitle() {
        return resolveSourceValue(pageTitle, StringCipher.decrypt(""), 0);
    }

    /**
     * Resolved with key type 1, so the value is logged unmasked.
     */
    public String getSecretKey() {
        return resolveSourceValue(secretKey, StringCipher.decrypt(""), 1);
    }

    public String getPendingMessage() {
        return pendingMessage;
    }

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    /**
     * Like the other key-type-0 getters, it returns the stored value only when the loader has no
     * non-blank entry for the decrypted tag.
     */
    public String getFileName() {
        return resolveSourceValue(fileName, StringCipher.decrypt(""), 0);
    }

    /**
     * Resolved with key type 0, with packageName as the fallback.
     */
    public String getPackageName() {
        return resolveSourceValue(packageName, StringCipher.decrypt(""), 0);
    }

    /**
     * Resolved with key type 0, with downloadUrl as the fallback.
     */
    public String getDownloadUrl() {
        return resolveSourceValue(downloadUrl, StringCipher.decrypt(""), 0);
    }

    public boolean isShowPopup() {
        return showPopup;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public String[] getTags() {
        return tags;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Reads the same field that setCurrentToken writes.
     */
    public String getToken() {
        return token;
    }

    /** Where ActivityLifecycleTracker sends the lifecycle; none is configured, so nothing is sent. */
    public String getReporterUrl() {
        return null;
    }

    /** The shuzilm key DeviceIdManager2 asks the OAID with; none is configured, so it asks the MSA SDK (MiitHelper). */
    public String getOaidConfig() {
        return null;
    }

    public StatusListener getStatusListener() {
        return statusListener;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public String getSessionInfo() {
        return sessionInfo;
    }

    /**
     * Resolved with key type 0, with placementId as the fallback.
     */
    public String getPlacementId() {
        return resolveSourceValue(placementId, StringCipher.decrypt(""), 0);
    }

    public AdListener2 getAdListener() {
        return adListener;
    }

    /**
     * Reads static state from SdkManager rather than anything held by this instance.
     */
    public String getSdkConfigValue() {
        return SdkManager.getConfigValue();
    }

    public boolean isReadyFlag() {
        return readyFlag;
    }

    public SdkManager.Callback2 getCallback() {
        return callback;
    }

    /**
     * Resolved with key type 1, so the chosen value is logged unmasked.
     */
    public String getFileFlag() {
        return resolveSourceValue(fileFlag, StringCipher.decrypt(""), 1);
    }

    /**
     * Resolved with key type 1, so the chosen value is logged unmasked.
     */
    public String getDeviceId() {
        return resolveSourceValue(deviceId, StringCipher.decrypt(""), 1);
    }

    public Map<String, List<String>> getCategoryMap() {
        return categoryMap;
    }

    /**
     * Resolved with key type 0, with clickUrl as the fallback.
     */
    public String getClickUrl() {
        return resolveSourceValue(clickUrl, StringCipher.decrypt(""), 0);
    }

    /**
     * Stores the value unchecked. The next getPageSize clamps it, so setPageSize(500) followed by
     * getPageSize() yields 120.
     */
    public void setPageSize(int size) {
        this.pageSize = size;
    }

    /**
     * Stores the array reference given, which getTags and toBuilder then share.
     */
    public void setTags(String[] tags) {
        this.tags = tags;
    }

    /**
     * Plain field read with no loader lookup, unlike getAppIdFor.
     */
    public String getAppId() {
        return appId;
    }

    public Class<? extends AdInterstitialActivity> getInterstitialClass() {
        return interstitialClass;
    }

    /**
     * Returns null for a key that is not present. It throws NullPointerException only when
     * withCategoryMap(null) was used, since the default is an empty HashMap.
     */
    public List<String> getCategoryList(String key) {
        return categoryMap.get(key);
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Calls every with* method, so all set flags in the new builder are true and no default is
     * applied again on build, even for null values. Lists, arrays, maps and listeners are passed
     * by reference, so the new config shares them with this one. Fields that are set after build()
     * and have no builder method are not copied.
     */
    public AdConfigBuilder toBuilder() {
        return new AdConfigBuilder()
                .withSlotType(slotType).withEnabled(enabled)
                .withDebugMode(debugMode)
                .withAppId(appId).withAppKey(appKey)
                .withAppSecret(appSecret)
                .withAdUnitId(adUnitId).withPlacementId(placementId)
                .withDeviceId(deviceId).withTitle(title)
                .withSubtitle(subtitle)
                .withDescription(description)
                .withButtonText(buttonText)
                .withIconUrl(iconUrl).withToken(token)
                .withDefaultText(defaultText)
                .withSessionId(sessionId)
                .withTimeoutMs(timeoutMs).withRetryCount(retryCount)
                .withTargetUrl(targetUrl)
                .withRedirectUrl(redirectUrl)
                .withCallback(callback).withChannel(channel)
                .withFileFlag(fileFlag)
                .withDownloadUrl(downloadUrl).withPackageName(packageName)
                .withRegion(region).withLanguage(language)
                .withMimeType(mimeType).withImageUrl(imageUrl)
                .withClickUrl(clickUrl).withCloseText(closeText)
                .withExtraData(extraData).withCategory(category)
                .withAutoPlay(autoPlay).withLogoUrl(logoUrl)
                .withHint(hint).withTrackingUrls(trackingUrls)
                .withShowSplash(showSplash)
                .withShowPopup(showPopup)
                .withShareUrl(shareUrl).withShareText(shareText)
                .withLoginHint(loginHint).withPageTitle(pageTitle)
                .withListTitle(listTitle).withUserName(userName)
                .withFileName(fileName).withFilePath(filePath)
                .withStorageKey(storageKey).withStorageValue(storageValue)
                .withLoggedIn(loggedIn).withConnected(connected)
                .withLegacyFlag(legacyFlag).withSessionToken(sessionToken)
                .withSessionInfo(sessionInfo).withRawJson(rawJson)
                .withApiKey(apiKey)
                .withSecretKey(secretKey).withInitFlag(initFlag)
                .withReadyFlag(readyFlag).withMaxRetry(maxRetry)
                .withPendingFlag(pendingFlag).withAdEnabled(adEnabled)
                .withPendingMessage(pendingMessage).withTestMode(testMode)
                .withEventHandlerClass(eventHandlerClass)
                .withInterstitialClass(interstitialClass).withStatusListener(statusListener)
                .withAdListener(adListener).withActivityClass(activityClass)
                .withSlotConfig(slotConfig)
                .withLoadUrl(loadUrl).withLoadTag(loadTag)
                .withAdPopupFlag(adPopupFlag).withSplashFlag(splashFlag)
                .withLogConfigs(logConfigs).withCacheFlag(cacheFlag)
                .withCacheSize(cacheSize).withBlockedList(blockedList)
                .withMaxCount(maxCount)
                .withResolver(resolver)
                .withVerified(verified).withDelegates(delegates)
                .withTimedOut(timedOut).withReady(ready)
                .withCallbackInfo(callbackInfo).withPageSize(pageSize)
                .withTags(tags).withCategoryMap(categoryMap);
    }

    /**
     * Returns the same list object that was given to the builder.
     */
    public List<String> getTrackingUrls() {
        return trackingUrls;
    }

    public String getLoadTag() {
        return loadTag;
    }

    /**
     * Changes this config in place. toBuilder() afterwards carries the new value.
     */
    public void setTimedOut(boolean timedOut) {
        this.timedOut = timedOut;
    }

    public String getHint() {
        return hint;
    }

    public String getButtonText() {
        return buttonText;
    }

    /**
     * Resolved with key type 0, with appKey as the fallback.
     */
    public String getAppKey() {
        return resolveSourceValue(appKey, StringCipher.decrypt(""), 0);
    }

    public LogConfigE[] getLogConfigs() {
        return logConfigs;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isSplashFlag() {
        return splashFlag;
    }

    public boolean isInitFlag() {
        return initFlag;
    }

    /**
     * Resolved with key type 0, with adUnitId as the fallback.
     */
    public String getAdUnitId() {
        return resolveSourceValue(adUnitId, StringCipher.decrypt(""), 0);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Resolved with key type 0, with closeText as the fallback.
     */
    public String getCloseText() {
        return resolveSourceValue(closeText, StringCipher.decrypt(""), 0);
    }

    @Deprecated
    public boolean isLegacyFlag() {
        return legacyFlag;
    }

    public boolean isVerified() {
        return verified;
    }

    /**
     * Uses the caller's source name directly as the tag, with key type 1, so the resolved key is
     * logged unmasked. A null name throws NullPointerException.
     */
    public String getAppKeyFor(String sourceName) {
        return resolveSourceValue("", sourceName, 1);
    }

    /**
     * Resolved with key type 0, with userName as the fallback.
     */
    public String getUserName() {
        return resolveSourceValue(userName, StringCipher.decrypt(""), 0);
    }

    public String getLoadUrl() {
        return loadUrl;
    }

    /**
     * Resolved with key type 1, with region as the fallback.
     */
    public String getRegion() {
        return resolveSourceValue(region, StringCipher.decrypt(""), 1);
    }

    public String getListTitle() {
        return listTitle;
    }

    /**
     * A null or zero-length token is replaced by a decrypted fallback string, decrypted again on
     * each call.
     */
    public String getSessionToken() {
        return TextUtils.isEmpty(sessionToken) ? StringCipher.decrypt("") : sessionToken;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public boolean isCacheFlag() {
        return cacheFlag;
    }

    public int getSlotType() {
        return slotType;
    }

    /**
     * Key type 0 lookup by the caller's source name. The literal fallback comes back when the
     * source has no non-blank appId.
     */
    public String getAppIdFor(String sourceName) {
        return resolveSourceValue("", sourceName, 0);
    }

    public Class<? extends JsonEventHandler> getEventHandlerClass() {
        return eventHandlerClass;
    }

    public boolean isShowSplash() {
        return showSplash;
    }

    public boolean isReady() {
        return ready;
    }

    public String getDescription() {
        return description;
    }

    public StringMapResolver getResolver() {
        return resolver;
    }

    /**
     * Replaces the builder-supplied listener in place. toBuilder() afterwards carries the new
     * listener.
     */
    public void setAdListener(AdListener2 listener) {
        this.adListener = listener;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Resolved with key type 0, with apiKey as the fallback.
     */
    public String getApiKey() {
        return resolveSourceValue(apiKey, StringCipher.decrypt(""), 0);
    }

    /**
     * Resolved with key type 1, so the chosen URL is logged unmasked.
     */
    public String getImageUrl() {
        return resolveSourceValue(imageUrl, StringCipher.decrypt(""), 1);
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    // ---- switches the framework reads that the builder does not carry; the app sets them after build() ----

    /** Called when the user revokes the privacy policy, before the logout. */
    public interface RevokeCallback {
        void onRevoke();
    }

    /**
     * No builder method sets these, so a config rebuilt through toBuilder() gets their initial
     * values again: loadAsync false, sdkEnabled true, autoLoadDisabled and reportDisabled false,
     * policyRequired true, accountLockFlag 0, and null lockedTokens and revokeCallback.
     */
    private boolean loadAsync;
    /**
     * Starts true, so the SDK counts as enabled until setSdkEnabled(false) is called.
     */
    private boolean sdkEnabled = true;
    private boolean autoLoadDisabled;
    private boolean reportDisabled;
    /**
     * Starts true, so needPolicy() returns true unless setPolicyRequired(false) is called.
     */
    private boolean policyRequired = true;
    private int accountLockFlag;
    private List<String> lockedTokens;
    private RevokeCallback revokeCallback;
    /**
     * Never null: it starts non-null, and setSdkVersion maps null to the same initial value.
     */
    private String sdkVersion = "";

    /**
     * Overrides the value given through withEnabled. Later reads of isEnabled and toBuilder see
     * this one.
     */
    public void setEnabled(boolean value) { enabled = value; }
    /** The session token the server handed out last (SyncManager). */
    public void setCurrentToken(String value) { token = value; }
    /**
     * Starts false, so loading is not async unless setLoadAsync(true) is called.
     */
    public boolean shouldLoadAsync() { return loadAsync; }
    public void setLoadAsync(boolean value) { loadAsync = value; }
    public boolean isSdkEnabled() { return sdkEnabled; }
    public void setSdkEnabled(boolean value) { sdkEnabled = value; }
    public boolean isAutoLoadDisabled() { return autoLoadDisabled; }
    public void setAutoLoadDisabled(boolean value) { autoLoadDisabled = value; }
    /**
     * Starts false until setReportDisabled(true) is called.
     */
    public boolean isReportDisabled() { return reportDisabled; }
    public void setReportDisabled(boolean value) { reportDisabled = value; }
    /** Whether the launch asks for the privacy policy before it goes on. */
    public boolean needPolicy() { return policyRequired; }
    public void setPolicyRequired(boolean value) { policyRequired = value; }
    /** 0: the server's consent answer decides (PrivacyManager.isAccountLocked); any other value: it does not. */
    public int getAccountLockFlag() { return accountLockFlag; }
    public void setAccountLockFlag(int value) { accountLockFlag = value; }
    /** Tokens whose accounts are never treated as locked. */
    public List<String> getLockedTokens() { return lockedTokens; }
    /**
     * Stores the list reference as given. Later changes to that list show through getLockedTokens.
     */
    public void setLockedTokens(List<String> tokens) { lockedTokens = tokens; }
    public RevokeCallback getRevokeCallback() { return revokeCallback; }
    /**
     * Replaces any earlier callback. Passing null clears it.
     */
    public void setRevokeCallback(RevokeCallback callback) { revokeCallback = callback; }
    public String getSdkVersion() { return sdkVersion; }

    // the session's state as the debug log reports it (AdEventReporter2.logSession)
    private String id = "";
    /**
     * Starts at 0 until setStatus is called.
     */
    private int status;
    private boolean flagged;
    /**
     * Starts true, so the session counts as valid until setValid(false) is called.
     */
    private boolean valid = true;
    private String[] packageNames;

    public String getId() { return id; }
    /**
     * Null is stored as the initial value instead, so getId never returns null.
     */
    public void setId(String value) { id = value == null ? "" : value; }
    /** 1 when the SDK's account is in order. */
    public int getStatus() { return status; }
    public void setStatus(int value) { status = value; }
    public boolean isFlagged() { return flagged; }
    public void setFlagged(boolean value) { flagged = value; }
    public boolean isValid() { return valid; }
    public void setValid(boolean value) { valid = value; }
    /** The packages the app's config names (listed in the debug log); null for none. */
    public String[] getPackageNames() { return packageNames; }
    /**
     * Stores the array reference as given, without a copy.
     */
    public void setPackageNames(String[] value) { packageNames = value; }
    /**
     * Null becomes the initial value, keeping getSdkVersion non-null.
     */
    public void setSdkVersion(String value) { sdkVersion = value == null ? "" : value; }

    /**
     * Mutable builder with chainable with* methods; the last call for a field wins. It can build
     * any number of configs, and the list, map and array references it holds are shared by all of
     * them.
     */
    public static class AdConfigBuilder {
        /**
         * Fields with a companion *Set flag let build() tell "never called" apart from "called
         * with a zero, false or null value". Only unset flagged fields receive a default* value.
         */
        private int slotTypeBuild;
        private boolean slotTypeSet;
        /**
         * Fields without a set flag, such as this one, reach the constructor as their Java default
         * (false, 0 or null) when their with* method is never called.
         */
        private boolean enabledBuild;
        private boolean debugModeBuild;
        private String appIdBuild;
        private String appKeyBuild;
        private String appSecretBuild;
        private String adUnitIdBuild;
        private String placementIdBuild;
        private String deviceIdBuild;
        private String titleBuild;
        private String subtitleBuild;
        private String descriptionBuild;
        private String buttonTextBuild;
        private String iconUrlBuild;
        private String tokenBuild;
        private String defaultTextBuild;
        private String sessionIdBuild;
        private int timeoutMsBuild;
        private int retryCountBuild;
        private String targetUrlBuild;
        private String redirectUrlBuild;
        private SdkManager.Callback2 callbackBuild;
        private String channelBuild;
        private String fileFlagBuild;
        private String downloadUrlBuild;
        private String packageNameBuild;
        private String regionBuild;
        private String languageBuild;
        private String mimeTypeBuild;
        private String imageUrlBuild;
        private String clickUrlBuild;
        private String closeTextBuild;
        private String extraDataBuild;
        private String categoryBuild;
        private boolean autoPlayBuild;
        private boolean autoPlaySet;
        private String logoUrlBuild;
        private boolean logoUrlSet;
        private String hintBuild;
        private boolean hintSet;
        private List<String> trackingUrlsBuild;
        private boolean showSplashBuild;
        private boolean showPopupBuild;
        private String shareUrlBuild;
        private String shareTextBuild;
        private String loginHintBuild;
        private String pageTitleBuild;
        private String listTitleBuild;
        private String userNameBuild;
        private String fileNameBuild;
        private String filePathBuild;
        private String storageKeyBuild;
        private String storageValueBuild;
        private boolean loggedInBuild;
        private boolean connectedBuild;
        private boolean connectedSet;
        private boolean legacyFlagBuild;
        private boolean legacyFlagSet;
        private String sessionTokenBuild;
        private String sessionInfoBuild;
        private String rawJsonBuild;
        private String apiKeyBuild;
        private String secretKeyBuild;
        private boolean initFlagBuild;
        private boolean readyFlagBuild;
        private boolean readyFlagSet;
        private int maxRetryBuild;
        private boolean maxRetrySet;
        private boolean pendingFlagBuild;
        private boolean pendingFlagSet;
        private boolean adEnabledBuild;
        private boolean adEnabledSet;
        private String pendingMessageBuild;
        private boolean testModeBuild;
        private boolean testModeSet;
        private Class<? extends JsonEventHandler> eventHandlerClassBuild;
        private Class<? extends AdInterstitialActivity> interstitialClassBuild;
        private StatusListener statusListenerBuild;
        private AdListener2 adListenerBuild;
        private Class<? extends Activity> activityClassBuild;
        private AdSlotConfig slotConfigBuild;
        private String loadUrlBuild;
        private String loadTagBuild;
        private boolean adPopupFlagBuild;
        private boolean adPopupFlagSet;
        private boolean splashFlagBuild;
        private LogConfigE[] logConfigsBuild;
        private boolean logConfigsSet;
        private boolean cacheFlagBuild;
        private int cacheSizeBuild;
        private boolean cacheSizeSet;
        private List<String> blockedListBuild;
        private int maxCountBuild;
        private boolean maxCountSet;
        private StringMapResolver resolverBuild;
        private boolean verifiedBuild;
        private boolean verifiedSet;
        private List<AdDelegate> delegatesBuild;
        private boolean delegatesSet;
        private boolean timedOutBuild;
        private boolean timedOutSet;
        private boolean readyBuild;
        private boolean readySet;
        private AdCallbackInfo callbackInfoBuild;
        private int pageSizeBuild;
        private boolean pageSizeSet;
        private String[] tagsBuild;
        private Map<String, List<String>> categoryMapBuild;
        private boolean categoryMapSet;

        /**
         * Prints the builder's raw fields, so unset flagged fields show Java defaults rather than
         * what build() would substitute. Arrays go through Arrays.deepToString, so their contents
         * appear instead of an identity hash.
         */
        @Override
        public String toString() {
            return StringCipher.decrypt("") + slotTypeBuild +
                    StringCipher.decrypt("") + enabledBuild + StringCipher.decrypt("") + debugModeBuild +
                    StringCipher.decrypt("") + appIdBuild + StringCipher.decrypt("") + appKeyBuild +
                    StringCipher.decrypt("") + appSecretBuild + StringCipher.decrypt("") + adUnitIdBuild +
                    StringCipher.decrypt("") + placementIdBuild + StringCipher.decrypt("") + deviceIdBuild +
                    StringCipher.decrypt("") + titleBuild + StringCipher.decrypt("") + subtitleBuild +
                    StringCipher.decrypt("") + descriptionBuild + StringCipher.decrypt("") + buttonTextBuild +
                    StringCipher.decrypt("") + iconUrlBuild + StringCipher.decrypt("") + tokenBuild +
                    StringCipher.decrypt("") + defaultTextBuild + StringCipher.decrypt("") + sessionIdBuild +
                    StringCipher.decrypt("") + timeoutMsBuild + StringCipher.decrypt("") + retryCountBuild +
                    StringCipher.decrypt("") + targetUrlBuild + StringCipher.decrypt("") + redirectUrlBuild +
                    StringCipher.decrypt("") + callbackBuild + StringCipher.decrypt("") + channelBuild +
                    StringCipher.decrypt("") + fileFlagBuild + StringCipher.decrypt("") + downloadUrlBuild +
                    StringCipher.decrypt("") + packageNameBuild + StringCipher.decrypt("") + regionBuild +
                    StringCipher.decrypt("") + languageBuild + StringCipher.decrypt("") + mimeTypeBuild +
                    StringCipher.decrypt("") + imageUrlBuild + StringCipher.decrypt("") + clickUrlBuild +
                    StringCipher.decrypt("") + closeTextBuild + StringCipher.decrypt("") + extraDataBuild +
                    StringCipher.decrypt("") + categoryBuild + StringCipher.decrypt("") + autoPlayBuild +
                    StringCipher.decrypt("") + logoUrlBuild + StringCipher.decrypt("") + hintBuild +
                    StringCipher.decrypt("") + trackingUrlsBuild + StringCipher.decrypt("") + showSplashBuild +
                    StringCipher.decrypt("") + showPopupBuild + StringCipher.decrypt("") + shareUrlBuild +
                    StringCipher.decrypt("") + shareTextBuild + StringCipher.decrypt("") + loginHintBuild +
                    StringCipher.decrypt("") + pageTitleBuild + StringCipher.decrypt("") + listTitleBuild +
                    StringCipher.decrypt("") + userNameBuild + StringCipher.decrypt("") + fileNameBuild +
                    StringCipher.decrypt("") + filePathBuild + StringCipher.decrypt("") + storageKeyBuild +
                    StringCipher.decrypt("") + storageValueBuild + StringCipher.decrypt("") + loggedInBuild +
                    StringCipher.decrypt("") + connectedBuild + StringCipher.decrypt("") + legacyFlagBuild +
                    StringCipher.decrypt("") + sessionTokenBuild + StringCipher.decrypt("") + sessionInfoBuild +
                    StringCipher.decrypt("") + rawJsonBuild + StringCipher.decrypt("") + apiKeyBuild +
                    StringCipher.decrypt("") + secretKeyBuild + StringCipher.decrypt("") + initFlagBuild +
                    StringCipher.decrypt("") + readyFlagBuild + StringCipher.decrypt("") + maxRetryBuild +
                    StringCipher.decrypt("") + pendingFlagBuild + StringCipher.decrypt("") + adEnabledBuild +
                    StringCipher.decrypt("") + pendingMessageBuild + StringCipher.decrypt("") + testModeBuild +
                    StringCipher.decrypt("") + eventHandlerClassBuild + StringCipher.decrypt("") + interstitialClassBuild +
                    StringCipher.decrypt("") + statusListenerBuild + StringCipher.decrypt("") + adListenerBuild +
                    StringCipher.decrypt("") + activityClassBuild + StringCipher.decrypt("") + slotConfigBuild +
                    StringCipher.decrypt("") + loadUrlBuild + StringCipher.decrypt("") + loadTagBuild +
                    StringCipher.decrypt("") + adPopupFlagBuild + StringCipher.decrypt("") + splashFlagBuild +
                    StringCipher.decrypt("") + Arrays.deepToString(logConfigsBuild) +
                    StringCipher.decrypt("") + cacheFlagBuild + StringCipher.decrypt("") + cacheSizeBuild +
                    StringCipher.decrypt("") + blockedListBuild + StringCipher.decrypt("") + maxCountBuild +
                    StringCipher.decrypt("") + resolverBuild + StringCipher.decrypt("") + verifiedBuild +
                    StringCipher.decrypt("") + delegatesBuild + StringCipher.decrypt("") + timedOutBuild +
                    StringCipher.decrypt("") + readyBuild + StringCipher.decrypt("") + callbackInfoBuild +
                    StringCipher.decrypt("") + pageSizeBuild +
                    StringCipher.decrypt("") + Arrays.deepToString(tagsBuild) +
                    StringCipher.decrypt("") + categoryMapBuild + StringCipher.decrypt("");
        }

        /**
         * Stores the listener with no set flag. An unset listener arrives in the config as null.
         */
        public AdConfigBuilder withAdListener(AdListener2 adListener) {
            this.adListenerBuild = adListener;
            return this;
        }

        public AdConfigBuilder withSessionInfo(String sessionInfo) {
            this.sessionInfoBuild = sessionInfo;
            return this;
        }

        public AdConfigBuilder withListTitle(String listTitle) {
            this.listTitleBuild = listTitle;
            return this;
        }

        public AdConfigBuilder withDebugMode(boolean debugMode) {
            this.debugModeBuild = debugMode;
            return this;
        }

        public AdConfigBuilder withRegion(String region) {
            this.regionBuild = region;
            return this;
        }

        public AdConfigBuilder withCacheFlag(boolean cacheFlag) {
            this.cacheFlagBuild = cacheFlag;
            return this;
        }

        public AdConfigBuilder withPackageName(String packageName) {
            this.packageNameBuild = packageName;
            return this;
        }

        public AdConfigBuilder withCategory(String category) {
            this.categoryBuild = category;
            return this;
        }

        public AdConfigBuilder withShowPopup(boolean showPopup) {
            this.showPopupBuild = showPopup;
            return this;
        }

        public AdConfigBuilder withResolver(StringMapResolver resolver) {
            this.resolverBuild = resolver;
            return this;
        }

        /**
         * Also sets adPopupFlagSet, so an explicit false is kept rather than replaced by the
         * default.
         */
        public AdConfigBuilder withAdPopupFlag(boolean adPopupFlag) {
            this.adPopupFlagBuild = adPopupFlag;
            this.adPopupFlagSet = true;
            return this;
        }

        public AdConfigBuilder withRetryCount(int retryCount) {
            this.retryCountBuild = retryCount;
            return this;
        }

        public AdConfigBuilder withFileFlag(String flag) {
            this.fileFlagBuild = flag;
            return this;
        }

        public AdConfigBuilder withCallbackInfo(AdCallbackInfo callbackInfo) {
            this.callbackInfoBuild = callbackInfo;
            return this;
        }

        public AdConfigBuilder withSlotConfig(AdSlotConfig slotConfig) {
            this.slotConfigBuild = slotConfig;
            return this;
        }

        public AdConfigBuilder withSubtitle(String subtitle) {
            this.subtitleBuild = subtitle;
            return this;
        }

        /**
         * Marks the logo URL as set even for null, so withLogoUrl(null) stores null instead of the
         * decrypted default.
         */
        public AdConfigBuilder withLogoUrl(String logoUrl) {
            this.logoUrlBuild = logoUrl;
            this.logoUrlSet = true;
            return this;
        }

        /**
         * Setting the flag keeps any number, 0 included, from being replaced by the -1 default.
         */
        public AdConfigBuilder withMaxRetry(int maxRetry) {
            this.maxRetryBuild = maxRetry;
            this.maxRetrySet = true;
            return this;
        }

        public AdConfigBuilder withBlockedList(List<String> blockedList) {
            this.blockedListBuild = blockedList;
            return this;
        }

        /**
         * Marks the cache size as set, so an explicit 0 is kept as given.
         */
        public AdConfigBuilder withCacheSize(int cacheSize) {
            this.cacheSizeBuild = cacheSize;
            this.cacheSizeSet = true;
            return this;
        }

        public AdConfigBuilder withToken(String token) {
            this.tokenBuild = token;
            return this;
        }

        public AdConfigBuilder withPageTitle(String pageTitle) {
            this.pageTitleBuild = pageTitle;
            return this;
        }

        public AdConfigBuilder withTargetUrl(String targetUrl) {
            this.targetUrlBuild = targetUrl;
            return this;
        }

        /**
         * Like withLogoUrl, a null hint counts as set and suppresses the decrypted default.
         */
        public AdConfigBuilder withHint(String hint) {
            this.hintBuild = hint;
            this.hintSet = true;
            return this;
        }

        public AdConfigBuilder withSessionToken(String sessionToken) {
            this.sessionTokenBuild = sessionToken;
            return this;
        }

        /**
         * An explicit null is kept and later makes getCategoryList throw. Only an unset map gets a
         * new HashMap.
         */
        public AdConfigBuilder withCategoryMap(Map<String, List<String>> categoryMap) {
            this.categoryMapBuild = categoryMap;
            this.categoryMapSet = true;
            return this;
        }

        public AdConfigBuilder withTimeoutMs(int timeoutMs) {
            this.timeoutMsBuild = timeoutMs;
            return this;
        }

        public AdConfigBuilder withMaxCount(int maxCount) {
            this.maxCountBuild = maxCount;
            this.maxCountSet = true;
            return this;
        }

        public AdConfigBuilder withUserName(String userName) {
            this.userNameBuild = userName;
            return this;
        }

        public AdConfigBuilder withSecretKey(String secretKey) {
            this.secretKeyBuild = secretKey;
            return this;
        }

        public AdConfigBuilder withExtraData(String extraData) {
            this.extraDataBuild = extraData;
            return this;
        }

        public AdConfigBuilder withReadyFlag(boolean readyFlag) {
            this.readyFlagBuild = readyFlag;
            this.readyFlagSet = true;
            return this;
        }

        public AdConfigBuilder withApiKey(String apiKey) {
            this.apiKeyBuild = apiKey;
            return this;
        }

        /**
         * Needed to get false, because an unset autoPlay becomes true.
         */
        public AdConfigBuilder withAutoPlay(boolean autoPlay) {
            this.autoPlayBuild = autoPlay;
            this.autoPlaySet = true;
            return this;
        }

        public AdConfigBuilder withInitFlag(boolean initFlag) {
            this.initFlagBuild = initFlag;
            return this;
        }

        public AdConfigBuilder withDeviceId(String deviceId) {
            this.deviceIdBuild = deviceId;
            return this;
        }

        public AdConfigBuilder withInterstitialClass(Class<? extends AdInterstitialActivity> activityClass) {
            this.interstitialClassBuild = activityClass;
            return this;
        }

        /**
         * Marks log configs as set. An explicit array, even an empty one, replaces the null
         * default.
         */
        public AdConfigBuilder withLogConfigs(LogConfigE[] logConfig) {
            this.logConfigsBuild = logConfig;
            this.logConfigsSet = true;
            return this;
        }

        public AdConfigBuilder withAdEnabled(boolean adEnabled) {
            this.adEnabledBuild = adEnabled;
            this.adEnabledSet = true;
            return this;
        }

        public AdConfigBuilder withLoginHint(String loginHint) {
            this.loginHintBuild = loginHint;
            return this;
        }

        public AdConfigBuilder withFilePath(String filePath) {
            this.filePathBuild = filePath;
            return this;
        }

        public AdConfigBuilder withDescription(String description) {
            this.descriptionBuild = description;
            return this;
        }

        public AdConfigBuilder withAppId(String appId) {
            this.appIdBuild = appId;
            return this;
        }

        public AdConfigBuilder withSplashFlag(boolean splashFlag) {
            this.splashFlagBuild = splashFlag;
            return this;
        }

        public AdConfigBuilder withMimeType(String mimeType) {
            this.mimeTypeBuild = mimeType;
            return this;
        }

        public AdConfigBuilder withRedirectUrl(String redirectUrl) {
            this.redirectUrlBuild = redirectUrl;
            return this;
        }

        public AdConfigBuilder withChannel(String channel) {
            this.channelBuild = channel;
            return this;
        }

        public AdConfigBuilder withCloseText(String closeText) {
            this.closeTextBuild = closeText;
            return this;
        }

        public AdConfigBuilder withImageUrl(String imageUrl) {
            this.imageUrlBuild = imageUrl;
            return this;
        }

        public AdConfigBuilder withAppKey(String appKey) {
            this.appKeyBuild = appKey;
            return this;
        }

        public AdConfigBuilder withStorageKey(String storageKey) {
            this.storageKeyBuild = storageKey;
            return this;
        }

        public AdConfigBuilder withShareUrl(String shareUrl) {
            this.shareUrlBuild = shareUrl;
            return this;
        }

        public AdConfigBuilder withPendingFlag(boolean pendingFlag) {
            this.pendingFlagBuild = pendingFlag;
            this.pendingFlagSet = true;
            return this;
        }

        public AdConfigBuilder withShowSplash(boolean showSplash) {
            this.showSplashBuild = showSplash;
            return this;
        }

        public AdConfigBuilder withLoadUrl(String loadUrl) {
            this.loadUrlBuild = loadUrl;
            return this;
        }

        public AdConfigBuilder withStatusListener(StatusListener listener) {
            this.statusListenerBuild = listener;
            return this;
        }

        public AdConfigBuilder withEventHandlerClass(Class<? extends JsonEventHandler> handlerClass) {
            this.eventHandlerClassBuild = handlerClass;
            return this;
        }

        /**
         * Stores the array reference. The built config and later configs from this builder share
         * it.
         */
        public AdConfigBuilder withTags(String[] tags) {
            this.tagsBuild = tags;
            return this;
        }

        public AdConfigBuilder withRawJson(String json) {
            this.rawJsonBuild = json;
            return this;
        }

        public AdConfigBuilder withTitle(String title) {
            this.titleBuild = title;
            return this;
        }

        public AdConfigBuilder withPlacementId(String placementId) {
            this.placementIdBuild = placementId;
            return this;
        }

        public AdConfigBuilder withAdUnitId(String adUnitId) {
            this.adUnitIdBuild = adUnitId;
            return this;
        }

        public AdConfigBuilder withActivityClass(Class<? extends Activity> activityClass) {
            this.activityClassBuild = activityClass;
            return this;
        }

        public AdConfigBuilder withLanguage(String language) {
            this.languageBuild = language;
            return this;
        }

        public AdConfigBuilder withSessionId(String sessionId) {
            this.sessionIdBuild = sessionId;
            return this;
        }

        public AdConfigBuilder withTestMode(boolean testMode) {
            this.testModeBuild = testMode;
            this.testModeSet = true;
            return this;
        }

        public AdConfigBuilder withStorageValue(String value) {
            this.storageValueBuild = value;
            return this;
        }

        public AdConfigBuilder withTrackingUrls(List<String> trackingUrls) {
            this.trackingUrlsBuild = trackingUrls;
            return this;
        }

        public AdConfigBuilder withIconUrl(String iconUrl) {
            this.iconUrlBuild = iconUrl;
            return this;
        }

        public AdConfigBuilder withShareText(String shareText) {
            this.shareTextBuild = shareText;
            return this;
        }

        /**
         * Accepts any int. Only when this is never called does build() use 1.
         */
        public AdConfigBuilder withSlotType(int slotTypeValue) {
            this.slotTypeBuild = slotTypeValue;
            this.slotTypeSet = true;
            return this;
        }

        public AdConfigBuilder withTimedOut(boolean timedOut) {
            this.timedOutBuild = timedOut;
            this.timedOutSet = true;
            return this;
        }

        /**
         * An explicit null is kept as null. Only an unset list is replaced by a new empty
         * ArrayList.
         */
        public AdConfigBuilder withDelegates(List<AdDelegate> delegates) {
            this.delegatesBuild = delegates;
            this.delegatesSet = true;
            return this;
        }

        public AdConfigBuilder withButtonText(String buttonText) {
            this.buttonTextBuild = buttonText;
            return this;
        }

        /**
         * Deprecated alongside the field, but still stored and flagged like the other defaulted
         * booleans.
         */
        @Deprecated
        public AdConfigBuilder withLegacyFlag(boolean legacyFlag) {
            this.legacyFlagBuild = legacyFlag;
            this.legacyFlagSet = true;
            return this;
        }

        /**
         * Needed to get false, because an unset verified flag becomes true.
         */
        public AdConfigBuilder withVerified(boolean verified) {
            this.verifiedBuild = verified;
            this.verifiedSet = true;
            return this;
        }

        public AdConfigBuilder withFileName(String fileName) {
            this.fileNameBuild = fileName;
            return this;
        }

        public AdConfigBuilder withLoadTag(String loadTag) {
            this.loadTagBuild = loadTag;
            return this;
        }

        public AdConfigBuilder withLoggedIn(boolean loggedIn) {
            this.loggedInBuild = loggedIn;
            return this;
        }

        public AdConfigBuilder withPendingMessage(String message) {
            this.pendingMessageBuild = message;
            return this;
        }

        /**
         * Creates a new config each time, computing defaults per call, so unset lists and maps are
         * fresh for each config. Values set explicitly are shared between every config built here.
         * Arguments must stay in the constructor's parameter order.
         */
        public AdConfig4 build() {
            return new AdConfig4(
                    slotTypeSet ? slotTypeBuild : AdConfig4.defaultSlotType(),
                    enabledBuild,
                    debugModeBuild,
                    appIdBuild,
                    appKeyBuild,
                    appSecretBuild,
                    adUnitIdBuild,
                    placementIdBuild,
                    deviceIdBuild,
                    titleBuild,
                    subtitleBuild,
                    descriptionBuild,
                    buttonTextBuild,
                    iconUrlBuild,
                    tokenBuild,
                    defaultTextBuild,
                    sessionIdBuild,
                    timeoutMsBuild,
                    retryCountBuild,
                    targetUrlBuild,
                    redirectUrlBuild,
                    callbackBuild,
                    channelBuild,
                    fileFlagBuild,
                    downloadUrlBuild,
                    packageNameBuild,
                    regionBuild,
                    languageBuild,
                    mimeTypeBuild,
                    imageUrlBuild,
                    clickUrlBuild,
                    closeTextBuild,
                    extraDataBuild,
                    categoryBuild,
                    autoPlaySet ? autoPlayBuild : AdConfig4.defaultAutoPlay(),
                    logoUrlSet ? logoUrlBuild : AdConfig4.defaultLogoUrl(),
                    hintSet ? hintBuild : AdConfig4.defaultHint(),
                    trackingUrlsBuild,
                    showSplashBuild,
                    showPopupBuild,
                    shareUrlBuild,
                    shareTextBuild,
                    loginHintBuild,
                    pageTitleBuild,
                    listTitleBuild,
                    userNameBuild,
                    fileNameBuild,
                    filePathBuild,
                    storageKeyBuild,
                    storageValueBuild,
                    loggedInBuild,
                    connectedSet ? connectedBuild : AdConfig4.defaultConnected(),
                    legacyFlagSet ? legacyFlagBuild : AdConfig4.defaultLegacyFlag(),
                    sessionTokenBuild,
                    sessionInfoBuild,
                    rawJsonBuild,
                    apiKeyBuild,
                    secretKeyBuild,
                    initFlagBuild,
                    readyFlagSet ? readyFlagBuild : AdConfig4.defaultReadyFlag(),
                    maxRetrySet ? maxRetryBuild : AdConfig4.defaultMaxRetry(),
                    pendingFlagSet ? pendingFlagBuild : AdConfig4.defaultPendingFlag(),
                    adEnabledSet ? adEnabledBuild : AdConfig4.defaultAdEnabled(),
                    pendingMessageBuild,
                    testModeSet ? testModeBuild : AdConfig4.defaultTestMode(),
                    eventHandlerClassBuild,
                    interstitialClassBuild,
                    statusListenerBuild,
                    adListenerBuild,
                    activityClassBuild,
                    slotConfigBuild,
                    loadUrlBuild,
                    loadTagBuild,
                    adPopupFlagSet ? adPopupFlagBuild : AdConfig4.defaultAdPopupFlag(),
                    splashFlagBuild,
                    logConfigsSet ? logConfigsBuild : AdConfig4.defaultLogConfigs(),
                    cacheFlagBuild,
                    cacheSizeSet ? cacheSizeBuild : AdConfig4.defaultCacheSize(),
                    blockedListBuild,
                    maxCountSet ? maxCountBuild : AdConfig4.defaultMaxCount(),
                    resolverBuild,
                    verifiedSet ? verifiedBuild : AdConfig4.defaultVerified(),
                    delegatesSet ? delegatesBuild : AdConfig4.defaultDelegates(),
                    timedOutSet ? timedOutBuild : AdConfig4.defaultTimedOut(),
                    readySet ? readyBuild : AdConfig4.defaultReady(),
                    callbackInfoBuild,
                    pageSizeSet ? pageSizeBuild : AdConfig4.defaultPageSize(),
                    tagsBuild,
                    categoryMapSet ? categoryMapBuild : AdConfig4.defaultCategoryMap());
        }

        /**
         * Marks ready as set, so an explicit false is kept.
         */
        public AdConfigBuilder withReady(boolean ready) {
            this.readyBuild = ready;
            this.readySet = true;
            return this;
        }

        /**
         * No set flag. An unset callback arrives as null.
         */
        public AdConfigBuilder withCallback(SdkManager.Callback2 callback) {
            this.callbackBuild = callback;
            return this;
        }

        public AdConfigBuilder withDownloadUrl(String downloadUrl) {
            this.downloadUrlBuild = downloadUrl;
            return this;
        }

        public AdConfigBuilder withDefaultText(String defaultText) {
            this.defaultTextBuild = defaultText;
            return this;
        }

        public AdConfigBuilder withConnected(boolean connected) {
            this.connectedBuild = connected;
            this.connectedSet = true;
            return this;
        }

        public AdConfigBuilder withAppSecret(String appSecret) {
            this.appSecretBuild = appSecret;
            return this;
        }

        public AdConfigBuilder withEnabled(boolean enabled) {
            this.enabledBuild = enabled;
            return this;
        }

        public AdConfigBuilder withClickUrl(String clickUrl) {
            this.clickUrlBuild = clickUrl;
            return this;
        }

        /**
         * The value is stored raw and normalized only by getPageSize on the built config.
         */
        public AdConfigBuilder withPageSize(int pageSize) {
            this.pageSizeBuild = pageSize;
            this.pageSizeSet = true;
            return this;
        }
    }

    /** The banner carousel's interval in seconds (0: the network's own). */
    private int slideInterval;

    public int getSlideInterval() {
        return slideInterval;
    }
}
