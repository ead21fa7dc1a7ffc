package unnamed;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.talratra.guang.base.services.function.FunctionInnerBuy;

/** Core of the framework: the application, its services and the WeChat configuration. */
public final class AppCore {
    private static boolean servicesRegistered;

    private AppCore() {
    }

    public static Application getApplication() {
        return Utils.getApp();
    }

    /** Registers the account and pay services once. */
    static synchronized void registerServices() {
        if (servicesRegistered) {
            return;
        }
        servicesRegistered = true;
        Application app = getApplication();
        WxAuthPayHandler wx = new WxAuthPayHandler();
        wx.init(app);
        ServiceLocator.register(WxLoginService.class, wx);
        ServiceLocator.register(UserService.class, new LocalUserService());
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
}
