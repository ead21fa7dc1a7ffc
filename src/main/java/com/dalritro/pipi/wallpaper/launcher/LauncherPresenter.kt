/*
 * Runs the launch screen's startup as a fixed chain of steps. Each step is posted as a
 * LaunchMessage code to a main-looper Handler, so each step begins on the main thread. Every
 * step's async callback posts the next code on success and on error alike, so a failed request
 * moves launch forward instead of halting it. The order is INIT, AB codes, main tabs with
 * post-launch work, ad switch, app config, platform info, user info, video ringtone, and then
 * navigateNext. navigateNext opens the VIP page, a splash ad or the next screen, and the
 * vipGrantShown flag lets only one of the two guarded exits run.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABEnum
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.bean.AdBean
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.appconfig.VideoRingtoneConfig
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.vip.GrantVipAct
import com.dalritro.pipi.wallpaper.vip.GrantVipForLaunchAct
import com.dalritro.pipi.wallpaper.widget.Widget4DynamicWallpaperManager
import com.dalritro.pipi.wallpaper.widget.WidgetPopHelper
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import unnamed.AdCallback2
import unnamed.AdContainer
import unnamed.AdController2
import unnamed.AdError2
import unnamed.AdFrequencyLimiter
import unnamed.ApiResponseHandler
import unnamed.AppCore
import unnamed.Callback2
import unnamed.DeepLinkRouter
import unnamed.ErrorCallback
import unnamed.ErrorHandler
import unnamed.EventReporter2
import unnamed.ExperimentConfigCache
import unnamed.FeatureConfig
import unnamed.LaunchFlags
import unnamed.LaunchIntentHandler
import unnamed.LaunchSession
import unnamed.LoadListener
import unnamed.PageRouter
import unnamed.PostLaunchTasks
import unnamed.PushRegister
import unnamed.PushRouter
import unnamed.SensorsAnalytics
import unnamed.SourceTracker
import unnamed.StartupTasks
import unnamed.StringCipher
import unnamed.UserSessionManager
import unnamed.WallpaperSource

// 启动页面逻辑处理类
class LauncherPresenter(mActivity: MyLauncherActivity) {

    /**
     * Read and set by both openMainScreen and showGrantVipForLaunch, so whichever runs first
     * blocks the other and any repeat call.
     */
    private var vipGrantShown = false // 标识是否已经跳转离开启动页

    /**
     * Every intent check, view lookup, startActivity and finish call goes through this reference,
     * so it must be the live launcher activity.
     */
    var activity = mActivity

    /**
     * Dispatches on msg.what alone. Codes not matched are ignored, and the order of the branches
     * has no effect because each message carries one code.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                LaunchMessage.INIT.code -> initApp()
                LaunchMessage.REQUEST_AB_CODE.code -> requestMainTabs()
                // runPostLaunch completes before loadAdSwitch sends its request. Only
                // loadAdSwitch's callbacks continue the chain.
                LaunchMessage.REQUEST_MAIN_TAB.code -> {
                    runPostLaunch()
                    loadAdSwitch()
                }
                LaunchMessage.REQUEST_AD_SWITCH.code -> loadAdConfig()
                LaunchMessage.REQUEST_APP_CONFIG.code -> requestAppConfig()
                LaunchMessage.REQUEST_PLATFORM_INFO.code -> requestPlatformInfo()
                LaunchMessage.REQUEST_USER_INFO.code -> loadUserInfo()
                LaunchMessage.REQUEST_VIDEO_RINGTONE_INFO.code -> loadVideoRingtone()
                // Pay info is initialised before navigateNext, so it is in place before the VIP
                // page or the next screen is opened.
                LaunchMessage.EXECUTE_AD_AND_GO.code -> {
                    PayManager.initPayInfo()
                    navigateNext()
                }
            }
        }
    }

    /**
     * 加载用户信息
     * */
    private fun loadUserInfo() {
        val userSessionManager = UserSessionManager
        // The promo result is only logged. The chain waits for the wallpaper source to finish
        // loading, so later hasWallPapers checks in navigateNext and openMainScreen see the loaded
        // data.
        userSessionManager.requestPromoList(object : UserSessionManager.ResultCallback {
            override fun onResult(result: Int) {
                Tag.fallbackTag(StringCipher.decrypt("") + result)
                WallpaperSource.loadWithFinishCallback(object : WallpaperSource.FinishCallback {
                    override fun onFinish() {
                        sendLaunchMessage(LaunchMessage.REQUEST_VIDEO_RINGTONE_INFO)
                    }
                })
            }
        })
    }

    /**
     * 获取主导航配置
     */
    private fun loadAdSwitch() {
        // Parses the response into a MainTabBean and stores it in UserSessionManager.mainTab. Both
        // callbacks post REQUEST_AD_SWITCH, so this request cannot stop launch.
        EventReporter2().reportDefaultEvent(object : ApiResponseHandler.JsonCallback {
            override fun onError(response: org.json.JSONObject?) {
                Tag.fallbackTag(StringCipher.decrypt(""))
                sendLaunchMessage(LaunchMessage.REQUEST_AD_SWITCH)
            }

            override fun onSuccess(response: org.json.JSONObject?) {
                // A null response leaves tabBean null, and that null is still written to mainTab.
                // An error leaves the earlier mainTab untouched.
                var tabBean: MainTabBean? = null
                if (response != null) {
                    val data = response.optString(StringCipher.decrypt(""))
                    tabBean = GsonUtils.fromJson(data, MainTabBean::class.java)
                }

                Tag.fallbackTag(StringCipher.decrypt(""))
                val userSessionManager = UserSessionManager
                userSessionManager.mainTab = tabBean
                sendLaunchMessage(LaunchMessage.REQUEST_AD_SWITCH)
            }
        })
    }

    /**
     * 根据会员状态决定展示开屏广告、会员页或直接进入下一页
     * */
    private fun navigateNext() {
        // The session is started before any branch, so it begins whether the user goes straight
        // in, sees an ad or gets the VIP page.
        LaunchSession.start(activity)
        val userSessionManager = UserSessionManager
        // A basic VIP skips both the splash ad and the VIP page.
        if (userSessionManager.hasBasicVip()) {
            // 直接进去首页
            openMainScreen()
            return
        }

        when {
            userSessionManager.isUserLoggedIn() ->
                // 已登录，展示开屏广告后进去首页
                showSplashAd { openMainScreen() }

            // The VIP page needs all of these: not shown before, shouldShowDayRecommend true, no
            // VIP of any kind, and IAP mode or IAA mode past the first day. For example, a plain
            // first launch with no wallpapers in IAA mode on day one fails the last test and gets
            // a splash ad. The same user in IAP mode gets the VIP page.
            !LaunchFlags.isShown() && shouldShowDayRecommend() && !userSessionManager.hasAnyVip() && (userSessionManager.isIapMode() || (userSessionManager.isIaaMode() && !userSessionManager.isFirstDay())) ->
                // 冷启动行为，弹出会员界面
                showGrantVipForLaunch()

            else ->
                // 展示开屏广告后进去首页
                showSplashAd {
                    openMainScreen()
                }
        }

    }

    /**
     * 首次启动配置参数
     *
     * 初始化应用级别的组件，配置加载完成后经 requestPermissions 回调继续请求 AB 配置
     * */
    private fun initApp() {
        MainActivityAdManage.adEnabled = false
        Widget4DynamicWallpaperManager.restoreWidgets(activity)

        AdFrequencyLimiter.reset()
        SensorsAnalytics.initSensorsData(activity.application)

        StartupTasks.initialize()

        PushRegister.register(activity.applicationContext)

        LaunchIntentHandler.handle(activity.intent)

        // A missing extra becomes an empty string, so SourceTracker always receives a non-null
        // source.
        var channelName = activity.intent.getStringExtra(StringCipher.decrypt(""))
        if (channelName == null) {
            channelName = ""
        }
        SourceTracker.setSource(channelName)

        // The chain continues only from this callback, not from the end of initApp. The int it
        // passes is not used to pick a path.
        FeatureConfig.fetch(object : Callback2<Int> {
            override fun call(arg: Int) {
                onConfigLoaded((arg as Number).toInt())
            }
            
            fun onConfigLoaded(@Suppress("UNUSED_PARAMETER") currentCertState: Int) {
                requestPermissions(
                    // 回调完成后执行
                    {
                        PayManager.loadSinglePayProducts() // 加载付款单品商品ID

                        sendLaunchMessage(LaunchMessage.REQUEST_AB_CODE)
                    }
                )
            }
        })

        // 异常处理
        ErrorHandler.setErrorCallback(object : ErrorCallback {
            // Ad errors are only logged with their code and message. They do not change the launch
            // chain.
            override fun onError(error: AdError2) {
                Tag.fallbackTag(StringCipher.decrypt("") + error.code + StringCipher.decrypt("") + error.message)
            }
        })
        PiPiABManager.postAB(PiPiABEnum.All)
        NewAppWidgetManager.initial(activity.applicationContext)
    }

    /**
     * 开屏广告
     * @param onFinish 最终处理：加载下一页
     * */
    private fun showSplashAd(onFinish: () -> Unit) {

        // Builds a splash controller for AD_11001. onFinish can be reached from onAdLoaded,
        // onAdShown, onAdFailed and onAdClosed, so it may run more than once. The vipGrantShown
        // guard in openMainScreen turns repeats into no-ops.
        val adController =
            AdController2.AdControllerBuilder(AdTag.AD_11001).withCallback(object : AdCallback2() {
                var callbackEnabled = true

                override fun onAdDefault(controller: AdController2) {
                    super.onAdDefault(controller)
                }

                // Mounts the ad in flLaunch4Ad and makes llLaunchAd visible before asking the
                // controller to show into that container.
                override fun onAdReady(controller: AdController2) {
                    // 开屏广告
                    val container = AdContainer()
                    container.setContainerView(activity.findViewById<FrameLayout>(R.id.flLaunch4Ad))
                    activity.findViewById<ConstraintLayout>(R.id.llLaunchAd).setVisibility(View.VISIBLE)
                    controller.showWithContainer(activity, container)
                }

                override fun onAdLoaded(controller: AdController2) {
                    // 是否结束回调
                    if (callbackEnabled) onFinish.invoke()
                }

                override fun onAdShown(controller: AdController2) {
                    // 是否结束回调
                    if (callbackEnabled) onFinish.invoke()
                }

                override fun onAdFailed(controller: AdController2) {
                    onFinish.invoke()
                }

                override fun onAdClosed(controller: AdController2) {
                    onFinish.invoke()
                }
            }).build()

        adController.show(activity)
    }

    /**
     * 请求 AB 配置，完成后继续请求主导航栏
     * */
    private fun requestMainTabs() {
        // Any result code from fetchCodes advances to REQUEST_MAIN_TAB, because the argument is
        // ignored.
        val callback: Callback2<Int> = object : Callback2<Int> {
            override fun call(arg: Int) {
                onCodesLoaded((arg as Number).toInt())
            }

            fun onCodesLoaded(@Suppress("UNUSED_PARAMETER") resultCode: Int) {
                sendLaunchMessage(LaunchMessage.REQUEST_MAIN_TAB)
            }
        }
        ExperimentConfigCache.fetchCodes(callback)
    }

    /**
     * 广告相关处理
     * */
    private fun loadAdConfig() {
        EventReporter2().reportLogout(object : ApiResponseHandler.JsonCallback {
            override fun onError(response: org.json.JSONObject?) {
                Tag.defaultTag(StringCipher.decrypt(""))
                sendLaunchMessage(LaunchMessage.REQUEST_APP_CONFIG)
            }

            override fun onSuccess(response: org.json.JSONObject?) {
                val adBean = if (response != null) {
                    GsonUtils.fromJson(
                        response.optString(StringCipher.decrypt("")),
                        AdBean::class.java
                    )
                } else {
                    null
                }
                // A null response or missing bean falls back to 1, which enables ads. An
                // adOpenState of 0 disables them. Any other value leaves AdManager as it was. For
                // example, a state of 2 calls neither method.
                val state = adBean?.adOpenState ?: 1
                Tag.defaultTag(StringCipher.decrypt("") + adBean?.adOpenState)
                when (state) {
                    0 -> AdManager.disable()
                    1 -> AdManager.enable()
                }
                sendLaunchMessage(LaunchMessage.REQUEST_APP_CONFIG)
            }
        })

        // 设置计时器能力配置
        AdManager.startTimer()
    }

    /**
     * 主导航请求前的处理
     */
    private fun runPostLaunch() {
        PostLaunchTasks.execute()
        // Uses the same test that navigateNext uses to gate the VIP page. Here it runs before
        // wallpapers have loaded, so hasWallPapers may differ from the later check.
        if (shouldShowDayRecommend()) {
            WidgetPopHelper.show(activity)
        }
    }

    /**
     * 是否显示每日推荐页
     * */
    private fun shouldShowDayRecommend(): Boolean {
        // Returns true when there are no wallpapers and no push handler claims the intent.
        // Otherwise the result is whether the intent is a deep link. For example, a plain launch
        // with wallpapers present returns false.
        if (!WallpaperSource.hasWallPapers()) {
            if (!DayRecommendActivity.Companion.isPushIntent(activity.intent)
                && !PushNotificationCustomManager.isPushIntent(activity.intent)
                && !PushRouter.canRoute(activity.intent)
            ) {
                return true
            }
        }
        return DeepLinkRouter.isDeepLink(activity.intent)
    }

    /**
     * 即将进去首页、详情页
     * */
    private fun openMainScreen() {
        // Ensures only the first of several splash-ad callbacks navigates and finishes the
        // activity.
        if (vipGrantShown) {
            return
        }
        vipGrantShown = true
        // The branches are checked in priority order: a first launch with wallpapers opens the
        // detail page, then the daily-recommend push, the notification push, the push router, the
        // deep link, and finally the main screen.
        if (UserSessionManager.isFirstLaunch() && WallpaperSource.hasWallPapers()) {
            // 首次启动，打开壁纸详情页
            WallpaperSource.openDetailPage(activity)
        } else if (DayRecommendActivity.Companion.isPushIntent(activity.intent)) {
            // 打开每日推荐页
            DayRecommendActivity.start(activity, true)
        } else if (PushNotificationCustomManager.isPushIntent(activity.intent)) {
            // 从通知栏推送打开
            PushNotificationCustomManager.openFromNotification(activity, activity.intent)
        } else if (PushRouter.canRoute(activity.intent)) {
            // 推送路由跳转
            PushRouter.route(activity, activity.intent)
        } else if (DeepLinkRouter.isDeepLink(activity.intent)) {
            // 深度链接跳转
            val intentType =
                activity.intent.getIntExtra(
                    StringCipher.decrypt(""), 0
                )
            activity.startActivity(
                PageRouter.getIntent(activity, intentType)
            )
        } else {
            // 进入首页
            val isAllTabSelected =
                activity.intent.getBooleanExtra(StringCipher.decrypt(""), false)
            val mainIntent = Intent(activity, MainActivity::class.java)
            mainIntent.putExtra(StringCipher.decrypt(""), isAllTabSelected)
            activity.startActivity(mainIntent)
        }
        // Reached after every branch, so the launcher leaves the back stack once it has navigated.
        activity.finish()
    }

    /**
     * VIP界面
     * */
    private fun openGrantVip(activity: MyLauncherActivity) {
        try {
            val helper = EventHelper()
            helper.fromPage = StringCipher.decrypt("")
            BaseVipActivity.eventHelper = helper
            val intent = Intent(activity, GrantVipAct::class.java)
            intent.putExtra(StringCipher.decrypt(""), true)
            activity.startActivity(intent)
            activity.finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun sendLaunchMessage(message: LaunchMessage) {
        // Only the code is sent, with no payload. Each step reads what it needs from shared
        // singletons or from the activity intent.
        handler.sendEmptyMessage(message.code)
    }

    fun requestAppConfig() {
        EventReporter2().reportAppConfig(object : ApiResponseHandler.JsonCallback {
            override fun onError(response: org.json.JSONObject?) {
                Tag.fallbackTag(StringCipher.decrypt("") + response)
                sendLaunchMessage(LaunchMessage.REQUEST_PLATFORM_INFO)
            }

            override fun onSuccess(response: org.json.JSONObject?) {
                Tag.fallbackTag(StringCipher.decrypt("") + response)
                // On success, a null response stores null in AdManager.adConfig and replaces any
                // earlier config. On error, adConfig is not touched.
                val adConfigBean = if (response != null) {
                    GsonUtils.fromJson(
                        response.optString(StringCipher.decrypt("")),
                        InnerAdConfigBean::class.java
                    )
                } else {
                    null
                }
                AdManager.adConfig = adConfigBean
                sendLaunchMessage(LaunchMessage.REQUEST_PLATFORM_INFO)
            }
        })
    }

    /**
     * 冷启动弹出VIP界面
     * */
    private fun showGrantVipForLaunch() {
        // Uses the same flag as openMainScreen, so a VIP page and a main-screen launch never both
        // start from one launch.
        if (vipGrantShown) {
            return
        }
        vipGrantShown = true

        val helper = EventHelper()
        helper.fromPage = PageTag.LAUNCH.des
        GrantVipForLaunchAct.start(activity, helper)

        // Once marked, LaunchFlags.isShown() fails the VIP test in navigateNext on later launches.
        LaunchFlags.markShown()

        activity.finish()
    }

    /**
     * 获取视频铃声信息
     * */
    private fun loadVideoRingtone() {
        EventReporter2().reportVideoRingtone(object : ApiResponseHandler.JsonCallback {
            override fun onError(response: org.json.JSONObject?) {
                Tag.defaultTag(StringCipher.decrypt(""))
                sendLaunchMessage(LaunchMessage.EXECUTE_AD_AND_GO)
            }

            override fun onSuccess(response: org.json.JSONObject?) {
                val ringtoneConfig = if (response != null) {
                    GsonUtils.fromJson(
                        response.optString(StringCipher.decrypt("")),
                        VideoRingtoneConfig::class.java
                    )
                } else {
                    null
                }
                // A null result keeps the ringtone config already stored.
                if (ringtoneConfig != null) {
                    UserSessionManager.ringtoneConfig = ringtoneConfig
                }
                sendLaunchMessage(LaunchMessage.EXECUTE_AD_AND_GO)
            }
        })
    }

    fun clearMessages() {
        // A null token removes every pending message, which stops the chain at whatever step is
        // queued.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Entry point. Nothing runs until this posts INIT.
     */
    fun start() {
        sendLaunchMessage(LaunchMessage.INIT)
    }

    fun requestPlatformInfo() {
        // The next step is posted only from this completion lambda.
        AdManager.requestAd {
            sendLaunchMessage(LaunchMessage.REQUEST_USER_INFO)
        }
    }

    /**
     * callback runs from onComplete, and also from onResult when the result is false.
     * onResult(true) on its own does not advance launch.
     */
    fun requestPermissions(callback: () -> Unit) {
        AppCore.showInterstitial(activity, object : LoadListener {
            override fun onComplete() {
                callback.invoke()
            }

            override fun onResult(result: Boolean) {
                if (!result) {
                    callback.invoke()
                }
            }
        }
        )
    }

}
