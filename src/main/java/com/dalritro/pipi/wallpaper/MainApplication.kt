/*
 * Sets up the application at startup. attachBaseContext fills AppConfig in every process. onCreate
 * logs a start time, stores the application in the companion field, then, only in the main
 * process, runs a fixed sequence of SDK and manager initializations that ends with routing and
 * refresh-layout setup. The companion accessors all read one lateinit field, while mInstance is a
 * separate nullable copy set partway through that sequence. The header and preload callbacks
 * registered here read FeatureConfig each time they run, so privacy agreement given after startup
 * takes effect without a restart.
 */
package com.dalritro.pipi.wallpaper

import com.dalritro.pipi.wallpaper.base.BannerAdFixedPosFunction
import com.dalritro.pipi.wallpaper.base.BannerAdN21PosFunction
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.pipi.wallpaper.networkv2.NetConfigHelper
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import org.json.JSONObject
import unnamed.AccountManager
import unnamed.AppConfig
import unnamed.AppStartManager
import unnamed.ComponentManager
import unnamed.DebugLog
import unnamed.DecorateManager
import unnamed.FeatureConfig
import unnamed.FullScreenAdLifecycle
import unnamed.HeaderConfig
import unnamed.PackageHelper
import unnamed.PetManager
import unnamed.PreloadConfig
import unnamed.SdkConfig
import unnamed.SensorsAnalytics
import unnamed.StatisticsManager
import unnamed.StringCipher
import unnamed.UserSessionManager

open class MainApplication : Application() {

    companion object {
        /**
         * Renames the JVM getter; otherwise the generated getInstance() would clash with the
         * getInstance() function declared below.
         */
        @get:JvmName("instanceValue")
        lateinit var instance: MainApplication

        /**
         * Nullable twin of instance that is assigned only inside initSdks after the main-process
         * check, so it stays null in other processes and during the initialization calls that run
         * before it.
         */
        var mInstance: MainApplication? = null

        /** The application (set first thing in onCreate). */
        @JvmStatic
        fun getCachedInstance(): MainApplication = instance

        @JvmStatic
        fun getInstance(): MainApplication = instance

        /**
         * Reads the same field as instance; the JvmName avoids a clash with getCachedInstance()
         * declared above.
         */
        val cachedInstance: MainApplication
            @JvmName("cachedInstanceValue") get() = instance
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs before onCreate and in every process, so AppConfig is filled before any code in
        // onCreate reads it.
        initAppConfig()
    }

    override fun onCreate() {
        super.onCreate()
        Tag.log(StringCipher.decrypt("") + System.currentTimeMillis())
        if (AccountManager.isDebug()) {
            DebugLog.setEnabled(true)
        }
        // Must be set before initSdks, because initSdkConfig passes instance to
        // AccountManager.init, and reading the lateinit field before assignment throws
        // UninitializedPropertyAccessException.
        instance = this
        initSdks()
    }

    /**
     * 初始化应用配置
     */
    private fun initAppConfig() {
        AppConfig.setDebug(false)
        // canonicalName is null for local or anonymous classes, in which case the decrypted
        // fallback is used.
        AppConfig.setMainActivityName(MainActivity::class.java?.canonicalName ?: StringCipher.decrypt(""))
        AppConfig.setAppName(StringCipher.decrypt(""))
        AppConfig.setVersionCode(160)
        AppConfig.setVersionName(StringCipher.decrypt(""))
        AppConfig.setChannel(StringCipher.decrypt(""))
        AppConfig.setPackageName(StringCipher.decrypt(""))
        AppConfig.setAppKey("")
        AppConfig.setAppSecret("")
        AppConfig.setProductCode("")
        AppConfig.setSignKey("")
        AppConfig.setPlatformCode("")
        AppConfig.setChannelCode("")
        AppConfig.setServerHost(StringCipher.decrypt(""))
        AppConfig.setBackupServerHost(StringCipher.decrypt(""))
        AppConfig.setStatisticsChannel("")
        AppConfig.setTrackingToken(StringCipher.decrypt(""))
        AppConfig.setTrackingSecret(StringCipher.decrypt(""))

        AppConfig.setDefaultPositionId(StringCipher.decrypt(""))
        AppConfig.setSecondPositionId(StringCipher.decrypt(""))
        AppConfig.setThirdPositionId(StringCipher.decrypt(""))
    }

    /**
     * 初始化第三方Sdk
     */
    private fun initSdks() {
        val processName = PackageHelper.getProcessName(this@MainApplication)
        val packageName = this@MainApplication.packageName
        // The main process is the one named after the package; any other process returns here, so
        // everything below runs only in the main process.
        if (!processName.equals(packageName)) return  // 仅在主进程初始化
        ListDataHelper.defaultFixedPos = BannerAdFixedPosFunction
        ListDataHelper.defaultN21Pos = BannerAdN21PosFunction

        initSdkConfig()  // 初始化SDK配置

        // 初始化网络
        NetConfigHelper.init(this)

        // 初始化神策
        SensorsAnalytics.initSensorsData(this@MainApplication)

        MainActivityAdManage.adEnabled

        AppStartManager.init(this)

        FeatureConfig.init()

        StatisticsManager.init()

        /**
         * 初始化各种manager
         */
        mInstance = this@MainApplication

        // Registered during Application.onCreate, before any activity exists, so the callbacks see
        // every activity of the main process.
        registerActivityLifecycleCallbacks(FullScreenAdLifecycle)

        initHeaderProvider()  // 设置报头

        DownloadHelper.init(this@MainApplication)  // 下载管理

        ChargeManager.attach(this@MainApplication)

        DecorateManager.ensureServiceRunning(this@MainApplication)

        TextLockManager.startTextLockIfEnabled(this@MainApplication)

        ComponentManager.init(this@MainApplication)

        PetManager.init(this@MainApplication)  // 宠物初始化

        DesktopIslandManager.attach(this@MainApplication)
        MyAppWidgetHelper.initWithApplication(this@MainApplication)

        initCallbacks()  // 设置回调

        initARouter()  // 初始化路由

        // Checked once at startup; if privacy is agreed later, this call is not repeated here.
        if (FeatureConfig.isPrivacyAgreed()) {
            NewAppWidgetManager.initial(applicationContext)
        }

        // Sets global defaults for every SmartRefreshLayout; both creators ignore their context
        // argument and build their views with the application context.
        initSmartRefresh()
    }

    /**
     * 设置预加载回调
     */
    private fun initCallbacks() {
        // The preload callback is installed only in debug builds; each canPreload or canSkip call
        // rereads FeatureConfig, so later changes apply.
        if (AccountManager.isDebug()) {
            // 非测试包无需预加载
            PreloadConfig.setPreloadCallback(object : PreloadConfig.Callback {
                override fun canPreload(): Boolean {
                    return FeatureConfig.isPreloadEnabled()
                }

                override fun canSkip(): Boolean {
                    return FeatureConfig.isPrivacyAgreed()
                }
            })
        }
    }

    /**
     * 设置请求报头内的自定义参数
     */
    private fun initHeaderProvider() {
        // getHeaders is evaluated on each call: it returns null until privacy is agreed, then the
        // JSON from UserSessionManager, with no re-registration needed.
        HeaderConfig.setHeaderCallback(object : HeaderConfig.Callback {
            override fun getHeaders(): JSONObject? {
                if (!FeatureConfig.isPrivacyAgreed()) {
                    return null
                }
                return UserSessionManager.buildReportJson()
            }
        })
    }

    /**
     * 初始化局部刷新控件
     */
    private fun initSmartRefresh() {
        /**
         * 设置全局的Header构建器
         */
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            MaterialHeader(this@MainApplication)
        }

        /**
         * 设置全局的Footer构建器
         */
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            ClassicsFooter(this@MainApplication)
        }
    }

    /**
     * 初始化路由服务
     */
    private fun initARouter() {
        // ARouter needs openLog and openDebug to be called before init for them to take effect.
        if (AccountManager.isDebug()) {
            ARouter.openLog()     // 打印日志
            ARouter.openDebug()   // 开启调试模式
            ARouter.printStackTrace()
        }
        // ARouter lookups, including IProvider services, work only after this call.
        ARouter.init(this@MainApplication)
    }

    /**
     * 初始化Sdk配置
     */
    private fun initSdkConfig() {
        val configure =
            SdkConfig.Builder().setEnvironment(1)
                .setProductId(StringCipher.decrypt("")).setChannel("")
                .setAppId(StringCipher.decrypt(""))
                .setExtra("")
                .build()
        AccountManager.init(instance, configure)
    }
}
