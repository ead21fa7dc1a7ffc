/*
 * Answers an ad SDK's questions about the host app by forwarding each call to app-level
 * singletons: AppCore with its storage and app config, PrivacyManager, PositionConfigCache,
 * VersionOverride and PackageHelper. The class holds no fields, and most getters are a single
 * lookup. A few methods add logic: the debug-only version override, null-tolerant config reads,
 * the show-limit status check, and the mapping of error JSON onto ErrorInfo. Several getters call
 * methods on AppCore.getAppConfig() without a null check, so the config must be set before they
 * are used. getEnvironment, getAppId and isConfigMissing tolerate a missing config.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import java.util.List;

import org.json.JSONObject;

/**
 * 配置提供者
 */
public class SdkConfigProvider extends BaseLoginPresenter implements AdServiceImpl {

    /**
     * Builds one string by appending a decrypted prefix, then each item followed by a decrypted
     * separator, then a decrypted suffix. A null or empty list yields just the prefix and suffix.
     * Items go through StringBuilder.append, so a null item appears as "null". Only getBlockedList
     * uses it, to build its log line.
     */
    private String joinListToString(List<?> list) {
        long l = System.currentTimeMillis();

        StringBuilder sb = new StringBuilder();
        sb.append(StringCipher.decrypt(""));

        if (list != null && list.size() > 0) {
            for (Object item : list) {
                sb.append(item);
                sb.append(StringCipher.decrypt(""));
            }
        }

        sb.append(StringCipher.decrypt(""));

        String string = sb.toString();
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732390L) {
            System.out.println(elapsed + "");
        }
        return string;
    }

    /**
     * Reads the agreement flag from the PrivacyManager singleton rather than from AppCore.
     */
    @Override
    public boolean isPrivacyAgreed() {
        long l = System.currentTimeMillis();

        boolean agreed = PrivacyManager.getInstance().isAgreed();
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732390L) {
            System.out.println(elapsed + "");
        }
        return agreed;
    }

    @Override
    public int getLoginType() {
        long l = System.currentTimeMillis();

        int loginType = AppCore.getLoginType();
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732390L) {
            System.out.println(elapsed + "");
        }
        return loginType;
    }

    @Override
    public JSONObject getExtraJson() {
        long l = System.currentTimeMillis();
        JSONObject buildDeviceInfo = AppCore.buildDeviceInfo();
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732390L) {
            System.out.println(elapsed + "");
        }
        return buildDeviceInfo;
    }

    @Override
    public boolean isTestMode() {
        long l = System.currentTimeMillis();
        boolean testMode = AppCore.isTestMode();
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732390L) {
            System.out.println(elapsed + "");
        }
        return testMode;
    }

    /**
     * The value returned is AppCore's safe channel for the application. It is not the id that
     * getDeviceUuid returns.
     */
    @Override
    public String getDeviceId() {
        long l = System.currentTimeMillis();

        String channel = AppCore.getSafeChannel(AppCore.getApplication());
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732390L) {
            System.out.println(elapsed + "");
        }
        return channel;
    }

    /**
     * Maps the SDK's error JSON onto an ErrorInfo with a fixed type, then reports it in serialized
     * form. jsonObject must be non-null, since optString is called on it directly.
     */
    @Override
    public void reportErrorInfo(JSONObject jsonObject) {
        long l = System.currentTimeMillis();

        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.type = StringCipher.decrypt("");
        // optString yields an empty string rather than null when a key is absent, so message and
        // detail are never null.
        String errorMsg = jsonObject.optString(StringCipher.decrypt(""));
        String reqUrl = jsonObject.optString(StringCipher.decrypt(""));
        errorInfo.message = errorMsg;
        errorInfo.detail = reqUrl;
        AdEventReporter.reportSerialized(errorInfo);
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732390L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * The storage region is what the SDK receives as its storage key.
     */
    @Override
    public String getStorageKey() {
        long l = System.currentTimeMillis();

        String region = AppCore.getStorage().getRegion();
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732390L) {
            System.out.println(elapsed + "");
        }
        return region;
    }

    @Override
    public String getSecret() {
        long l = System.currentTimeMillis();
        String secretKey = AppCore.getSecretKey();
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732390L) {
            System.out.println(elapsed + "");
        }
        return secretKey;
    }

    /**
     * Hands back the config's app key as the app secret. This throws NullPointerException when no
     * app config is set.
     */
    @Override
    public String getAppSecret() {
        long l = System.currentTimeMillis();
        String appKey = AppCore.getAppConfig().getAppKey();
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732390L) {
            System.out.println(elapsed + "");
        }
        return appKey;
    }

    @Override
    public String getEnvironment() {
        long l = System.currentTimeMillis();

        // Reads the config only when one is present and returns null otherwise, so this getter is
        // usable before the config is set.
        String environment = AppCore.getAppConfig() != null ? AppCore.getAppConfig().getEnvironment() : null;
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732390L) {
            System.out.println(elapsed + "");
        }
        return environment;
    }

    @Override
    public int getAppVersionCode() {
        long l = System.currentTimeMillis();
        Context applicationContext = AppCore.getApplication();

        // In debug mode a positive override version wins; otherwise the installed package's
        // version code is used. For example, an override of "42" returns 42, while "0" or null
        // falls through to PackageHelper. The override must be numeric, because a non-numeric
        // string throws NumberFormatException out of this method.
        if (isDebug()) {
            String localVersion = VersionOverride.getVersion();
            if (localVersion != null && Integer.parseInt(localVersion) > 0) {
                int parseInt = Integer.parseInt(localVersion);
                long elapsed = System.currentTimeMillis() - l;
                if (elapsed > 1745567732390L) {
                    System.out.println(elapsed + "");
                }
                return parseInt;
            }
        }
        int versionCode = PackageHelper.getVersionCode(
                applicationContext, applicationContext.getPackageName()
        );
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732390L) {
            System.out.println(elapsed + "");
        }
        return versionCode;
    }

    @Override
    public int getConfigVersion() {
        long l = System.currentTimeMillis();

        int version = AppCore.getAppConfig().getVersion();
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732390L) {
            System.out.println(elapsed + "");
        }
        return version;
    }

    /**
     * Always returns the fixed constant below; no config is consulted.
     */
    @Override
    public int getSDKVersionCode() {
        long l = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732390L) {
            System.out.println(elapsed + "");
        }
        return 30944;
    }

    /**
     * Returns AppCore's device id, whereas getDeviceId returns a channel.
     */
    @Override
    public String getDeviceUuid() {
        long l = System.currentTimeMillis();

        String deviceId = AppCore.getDeviceId();
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732390L) {
            System.out.println(elapsed + "");
        }
        return deviceId;
    }

    /**
     * Only forwards to the BaseLoginPresenter initialization with the application.
     */
    @Override
    public void init(Application application) {
        long l = System.currentTimeMillis();

        super.init(application);
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732390L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * The token, the user id and the storage key all come from AppCore's storage object.
     */
    @Override
    public String getToken() {
        long l = System.currentTimeMillis();

        String userToken = AppCore.getStorage().getUserToken();
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732390L) {
            System.out.println(elapsed + "");
        }
        return userToken;
    }

    @Override
    public String getMessage() {
        long l = System.currentTimeMillis();
        String pendingMessage = AppCore.getPendingMessage();
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732390L) {
            System.out.println(elapsed + "");
        }
        return pendingMessage;
    }

    /**
     * The home class comes from the app config and is typed to extend JsonEventHandler; the config
     * must be set.
     */
    @Override
    public Class<? extends JsonEventHandler> getHomeClass() {
        long l = System.currentTimeMillis();
        Class<? extends JsonEventHandler> homeClass = AppCore.getAppConfig().getHomeClass();
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732390L) {
            System.out.println(elapsed + "");
        }
        return homeClass;
    }

    /**
     * Returns a decrypted constant, while getDefaultText returns its literal without decryption.
     */
    @Override
    public String getDefaultValue() {
        long l = System.currentTimeMillis();
        String encrypt = StringCipher.decrypt("");
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732390L) {
            System.out.println(elapsed + "");
        }
        return encrypt;
    }
    @Override
    public String getDefaultText() {
        long l = System.currentTimeMillis();
        long currentTimeMillis = System.currentTimeMillis() - l;
        if (currentTimeMillis > 1745567732390L) {
            System.out.println(currentTimeMillis + "");
        }
        return "";
    }

    /**
     * Follows AppCore.isConfigEnabled. getAppVersionCode uses this to decide whether the local
     * version override applies.
     */
    @Override
    public boolean isDebug() {
        long l = System.currentTimeMillis();
        boolean configEnabled = AppCore.isConfigEnabled();
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732390L) {
            System.out.println(elapsed + "");
        }
        return configEnabled;
    }

    @Override
    public String getConfigKey() {
        long l = System.currentTimeMillis();
        String configKey = AppCore.getAppConfig().getConfigKey();
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732390L) {
            System.out.println(elapsed + "");
        }
        return configKey;
    }

    @Override
    public String getAppId() {
        long l = System.currentTimeMillis();
        // Like getEnvironment, this returns null instead of throwing when no app config is set.
        String appId = AppCore.getAppConfig() != null ? AppCore.getAppConfig().getAppId() : null;
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732390L) {
            System.out.println(elapsed + "");
        }
        return appId;
    }

    @Override
    public boolean isFeatureEnabled() {
        long l = System.currentTimeMillis();

        boolean enabled = AppCore.getAppConfig().isEnabled();
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732390L) {
            System.out.println(elapsed + "");
        }
        return enabled;
    }

    /**
     * Loads the show-limit config and logs either its absence or its status. It returns true only
     * when the config exists and its status equals 1; a missing config gives false.
     */
    @Override
    public boolean checkShowLimit() {
        long l = System.currentTimeMillis();

        AdConfig2 showLimitConfig = PositionConfigCache.loadShowLimitConfig();

        if (showLimitConfig == null) {
            AdLogger2.log(null, StringCipher.decrypt(""));
        } else {
            // The branch only chooses which cipher input is decrypted for the log text; it does
            // not affect the result.
            String enable = StringCipher.decrypt(showLimitConfig.status == 1 ? "" : "");
            AdLogger2.log(null, StringCipher.decrypt("") + enable);
        }

        boolean result = showLimitConfig != null && showLimitConfig.status == 1;

        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732390L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * True exactly when the getters that call getAppConfig() without a null check would throw.
     */
    @Override
    public boolean isConfigMissing() {
        long l = System.currentTimeMillis();
        boolean adConfigNull = AppCore.getAppConfig() == null;
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732390L) {
            System.out.println(elapsed + "");
        }
        return adConfigNull;
    }

    @Override
    public List<String> getBlockedList() {
        long l = System.currentTimeMillis();
        // Reads the cached config through getShowLimitConfig, whereas checkShowLimit calls
        // loadShowLimitConfig.
        AdConfig2 showInterceptConfig = PositionConfigCache.getShowLimitConfig();
        List<String> blockedNames = null;
        if (showInterceptConfig == null) {
            AdLogger2.log(null, StringCipher.decrypt(""));
        } else {
            // The config's own blockedNames list is returned as stored and also joined into the
            // log line. With no config the result is null.
            blockedNames = showInterceptConfig.blockedNames;
            AdLogger2.log(null, StringCipher.decrypt("") + joinListToString(blockedNames));
        }
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732390L) {
            System.out.println(elapsed + "");
        }
        return blockedNames;
    }

    @Override
    public boolean isSdkInitializing() {
        long l = System.currentTimeMillis();
        boolean initializing = AppCore.isInitializing();
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732390L) {
            System.out.println(elapsed + "");
        }
        return initializing;
    }

    @Override
    public String getUserId() {
        long l = System.currentTimeMillis();

        String storedUserId = AppCore.getStorage().getStoredUserId();
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732390L) {
            System.out.println(elapsed + "");
        }
        return storedUserId;
    }

    @Override
    public boolean isReleaseBuild() {
        long l = System.currentTimeMillis();
        boolean releaseBuild = AppCore.isReleaseBuild();
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732390L) {
            System.out.println(elapsed + "");
        }
        return releaseBuild;
    }

    /**
     * Forwards the event name and payload unchanged to AdEventReporter.
     */
    @Override
    public void sendEvent(String name, JSONObject data) {
        long l = System.currentTimeMillis();

        AdEventReporter.logEvent(name, data);
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732390L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void launch(Context context, String json) {
        long l = System.currentTimeMillis();

        LaunchHelper.launchFromJson(context, json);
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732390L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns AppCore.getChannel. This is separate from the safe channel that getDeviceId returns.
     */
    @Override
    public String getChannel() {
        long l = System.currentTimeMillis();
        String channel = AppCore.getChannel();
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1745567732390L) {
            System.out.println(elapsed + "");
        }
        return channel;
    }
}
