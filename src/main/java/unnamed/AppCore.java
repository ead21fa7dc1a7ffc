package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.dalritro.pipi.wallpaper.R;
import com.talratra.guang.base.services.function.FunctionInnerBuy;

/** Core of the app's SDK: the application, the privacy gate and the WeChat configuration. */
public class AppCore {
    /** State of {@link DialogCallback#onStateChanged} when the user refuses the privacy policy. */
    public static final int STATE_REFUSED = 2;

    protected AppCore() {
    }

    public static Application getApplication() {
        return Utils.getApp();
    }

    private static String processName = "";

    /** The package a launch link asked to run as (LaunchHelper); empty when none did. */
    public static void setProcessName(String name) {
        processName = name == null ? "" : name;
    }

    public static String getProcessName() {
        return processName;
    }

    /**
     * The privacy gate of the launch: answers {@link DialogCallback#onReady} at once when the user agreed before,
     * else shows the privacy dialog; agreeing records it and answers onReady, refusing answers
     * onStateChanged({@link #STATE_REFUSED}).
     */
    public static void showAd(Activity activity, DialogCallback callback) {
        if (FeatureConfig.isPrivacyAgreed()) {
            callback.onReady();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_agree, (dialog, which) -> {
                    FeatureConfig.setPrivacyAgreed(true);
                    callback.onReady();
                })
                .setNegativeButton(R.string.privacy_refuse, (dialog, which) -> callback.onStateChanged(STATE_REFUSED))
                .show();
    }

    /** The launch interstitial: the ad SDKs have no fill here, so nothing is shown and the launch goes on. */
    public static void showInterstitial(Activity activity, LoadListener listener) {
        listener.onResult(false);
    }

    /** Whether the SDK logs its settings and steps (test environments). */
    public static boolean isConfigEnabled() {
        return AccountManager.isDebug();
    }

    public static boolean isDebug() {
        return AccountManager.isDebug();
    }

    public static boolean isTestMode() {
        return AccountManager.isDebug();
    }

    public static boolean isReleaseBuild() {
        return !AccountManager.isDebug();
    }

    public static String getChannel() {
        return AppConfig.getChannel();
    }

    /** The channel, or the package name when no channel is set. */
    public static String getSafeChannel(Application app) {
        String channel = getChannel();
        return TextUtils.isEmpty(channel) ? app.getPackageName() : channel;
    }

    public static String getDeviceId() {
        return AccountManager.getAccountId();
    }

    private static AppStorage storage;

    /** The ids the SDK keeps on the device. */
    public static synchronized AppStorage getStorage() {
        if (storage == null) {
            storage = new AppStorage(getApplication());
        }
        return storage;
    }

    public static String getLoginType() {
        return AccountManager.getLoginType();
    }

    public static int getBuildNumber() {
        return AppConfig.getVersionCode();
    }

    /** The text as it goes into a URL query (UTF-8, URL-encoded); "" for none. */
    public static String encodeText(String text) {
        if (TextUtils.isEmpty(text)) return "";
        try {
            return java.net.URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return text;
        }
    }

    public static WxConfig getWxConfig() {
        return WxConfig.INSTANCE;
    }

    /** WeChat's app id, as the app configures it (AppConfig.setAppKey). */
    public static final class WxConfig {
        static final WxConfig INSTANCE = new WxConfig();
        private String appId = "";

        public String getAppId() { return appId; }
        public void setAppId(String appId) { this.appId = appId == null ? "" : appId; }
    }

    // ---- the account and pay services ----

    private static boolean servicesRegistered;
    private static FunctionInnerBuy innerBuyService;

    /** Registers the account and pay services once (ServiceLocator asks for them on the first lookup of a missing service). */
    static synchronized void registerServices() {
        if (servicesRegistered) {
            return;
        }
        servicesRegistered = true;
        Application app = getApplication();
        WxAuthPayHandler wx = new WxAuthPayHandler();
        wx.init(app);
        ServiceLocator.register(WxLoginService.class, wx);
        AlipayAuthHelper alipay = new AlipayAuthHelper();
        alipay.init(app);
        ServiceLocator.register(AlipayAuthApi.class, alipay);
        ServiceLocator.register(UserService.class, new LocalUserService());
        ServiceLocator.register(Analytics2.class, new AppAnalytics());
        ServiceLocator.register(ReportStats.class, new ReportStats());
    }

    /** The in-app purchase service, or null when none could be set up. */
    public static synchronized FunctionInnerBuy getInnerBuyService() {
        if (innerBuyService == null && getApplication() != null) {
            innerBuyService = new InnerBuyService(getApplication());
        }
        return innerBuyService;
    }

    /** Starts a WeChat login; the result comes to the callback (onAuthResult). */
    public static void startWxLogin(Context context, WxLoginCallback callback) {
        ServiceLocator.get(WxLoginService.class).startLogin(context, 0, callback);
    }

    // ---- the ad framework's config (AdConfig4) and its start state ----

    private static final AppCore INSTANCE = new AppCore();
    private static AdConfig4 appConfig;
    private static volatile boolean initializing;
    private static volatile boolean initialized;

    public static AppCore getInstance() {
        return INSTANCE;
    }

    /** Sets the ad framework's config; the framework counts as initialized from then on. */
    public static synchronized void init(AdConfig4 config) {
        appConfig = config;
        initializing = false;
        initialized = config != null;
    }

    /** Marks the start of the framework's setup (before {@link #init(AdConfig4)} completes it). */
    public static void setInitializing(boolean value) {
        initializing = value;
    }

    /** The ad framework's config; until the app sets one, the builder's defaults (ads off). */
    public static synchronized AdConfig4 getAppConfig() {
        if (appConfig == null) {
            appConfig = AdConfig4.newBuilder().build();
        }
        return appConfig;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isInitializing() {
        return initializing;
    }

    /** The folder prefix for the framework's cached files: the config's, else the app's files folder. */
    public static String getPendingMessage() {
        String dir = getAppConfig().getPendingMessage();
        if (TextUtils.isEmpty(dir)) {
            dir = getApplication().getFilesDir().getAbsolutePath() + java.io.File.separator;
        }
        return dir;
    }

    public static String getSecretKey() {
        return getAppConfig().getSecretKey();
    }

    /** Whether ads load off the caller's thread (the config's shouldLoadAsync). */
    public boolean isAsyncLoadEnabled() {
        return getAppConfig().shouldLoadAsync();
    }
}
