/*
 * Screen that guides the user into making this app's transparent wallpaper service the live
 * wallpaper. Tapping the setup view saves a preference and logs an event. Users with any one of
 * three VIP levels go on to a permission request, and all others get a toast and the VIP route.
 * Once the permission is granted, the activity either runs the success flow at once, when the
 * service is already active, or starts an external screen under request code 100 and checks the
 * wallpaper again in onActivityResult. It listens on EventBus from initViews until onDestroy.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import unnamed.ActivityMapper
import unnamed.EventTracker
import unnamed.FullScreenAdLifecycle
import unnamed.IntegralEntranceManager
import unnamed.PageBackEvent
import unnamed.StringCipher
import unnamed.TextValue
import unnamed.UserSessionManager
import unnamed.VipRouter

class TransparentActivity : BaseActivity() {
    /**
     * Views already looked up, keyed by resource id, filled lazily by findCachedView and emptied
     * by clearViewCache.
     */
    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun initViews() {
        super.initViews()
        // Registration is undone in onDestroy, so events reach this page only while it exists.
        EventBus.getDefault().register(this)

        EventTracker.instance.trackEvent(
            StringCipher.decrypt(""),
            EventTracker.instance.buildEvent(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                null,
                StringCipher.decrypt(""),
                pageTag = pageTag.info
            )
        )
    }

    /**
     * 页面返回事件
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onMessageEvent(event: PageBackEvent) {
        // Only back events carrying this page's description count, and the entrance shows only
        // when the manager is ready and the user lacks basic VIP.
        if (event.getPageDes() == PageTag.TRANSPARENT.des) {
            val integralEntranceManager = IntegralEntranceManager
            if (integralEntranceManager.isReady() && !UserSessionManager.instance.hasBasicVip()) {
                integralEntranceManager.showEntrance(this)
            }
        }
    }


    /**
     * A TextValue event goes straight to the permission step and skips the VIP check that
     * startSetupFlow performs.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onMessageEvent(event: TextValue) {
        //申请权限
        requestPermissions()
    }

    override fun initData() {
        super.initData()
        // 设置 屏幕
        (findCachedView(R.id.transparent_screen_setup) as RelativeLayout).setOnClickListener {
            // The preference is written on every tap, before the VIP check, so it is stored even
            // when the user is then redirected.
            SPUtils.getInstance().put(StringCipher.decrypt(""), StringCipher.decrypt(""))
            startSetupFlow()
        }
    }


    companion object {

        /**
         * 启动页面
         */
        fun start(context: Context, pageTag: PageTag = PageTag.UNKNOWN) {
            // The page tag is attached through ActivityMapper before launch, and callers that pass
            // none get PageTag.UNKNOWN.
            val intent = Intent(context, TransparentActivity::class.java)
            ActivityMapper.attachPageTag(intent, pageTag)
            context.startActivity(intent)
        }


    }


    /**
     * 开始 设置 流程
     */
    private fun startSetupFlow() {
        // 埋点
        EventTracker.instance.trackEvent(
            StringCipher.decrypt(""),
            EventTracker.instance.buildEvent(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                pageTag = pageTag.info
            )
        )

        // 检查VIP状态
        val userSessionManager = UserSessionManager.instance
        // Holding any single level of the three is enough to continue. With none, the user gets a
        // toast and the VIP route, tagged with this page's description.
        if (!userSessionManager.hasBasicVip() &&
            !userSessionManager.hasVipType2() &&
            !userSessionManager.hasPremiumVip()
        ) {
            ToastUtils.showShort(StringCipher.decrypt(""))
            VipRouter.instance.navigate(
                this,
                EventHelper().apply { fromPage = PageTag.TRANSPARENT.des }
            )
            return
        }

        // 申请权限
        requestPermissions()
    }

    /**
     * 设为 透明壁纸
     */
    private fun applyOrPickWallpaper() {
        // When this app's service is already the live wallpaper, nothing needs setting, so the
        // success flow runs and no external screen opens.
        if (isTransparentWallpaperActive()) {
            WallPaperModuleHelper.handleSetSuccessFlow(
                this,
                SetSuccessScene.TRANSPARENT_WALLPAPER,
                pageTag = pageTag
            )
            return
        }

        val intent = Intent(StringCipher.decrypt("")).apply {
            putExtra(StringCipher.decrypt(""), ComponentName(applicationContext, TransparentWallpaperService2::class.java))
        }
        // 标记跳过下一个全屏广告
        FullScreenAdLifecycle.enableSkipNextAd()
        startActivityForResult(intent, 100)
    }

    /**
     * 申请权限
     */
    private fun requestPermissions() {
        // A grant leads to applyOrPickWallpaper, while a denial only shows a toast and leaves the
        // screen as it is.
        PermissionUtils.permission(
            StringCipher.decrypt("")
        )
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    applyOrPickWallpaper()
                }

                override fun onDenied() {
                    ToastUtils.showShort(StringCipher.decrypt(""))
                }
            })
            .request()
    }



    private fun isTransparentWallpaperActive(): Boolean {
        val wallpaperManager = WallpaperManager.getInstance(applicationContext)
        val info: WallpaperInfo? = wallpaperManager?.wallpaperInfo
        // Active only when the current wallpaper has live wallpaper info whose service class name
        // and package both match this app's, compared ignoring case. A static wallpaper gives null
        // info and therefore false.
        val isActive = info != null && applicationContext != null && TransparentWallpaperService2::class.java.name.equals(
            info.serviceName,
            true
        ) && applicationContext.packageName.equals(info!!.packageName, true)
        return isActive
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The result code is ignored and success is judged by checking the active wallpaper again,
        // so a cancel simply shows nothing.
        if (requestCode == 100) {
            // 设为壁纸回调，设置成功时显示成功页面
            val isActive = isTransparentWallpaperActive()

            if (isActive) {
                WallPaperModuleHelper.handleSetSuccessFlow(
                    this,
                    SetSuccessScene.TRANSPARENT_WALLPAPER,
                    pageTag = pageTag
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_transparent
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedView(id: Int): View? {
        // A view is cached only when findViewById finds one. A missing id returns null without
        // caching, so the next call looks it up again.
        return viewCache.getOrPut(id) { findViewById(id) ?: return null }
    }
}
