/*
 * Shows a full-screen OpenGL preview of one touch wallpaper and lets the user set it. The bean
 * comes in through the intent and is passed to TouchWallpaperLoader. Only when loading succeeds
 * does setupWallpaper build the GLSurfaceView and renderer and wire the set button. Touches are
 * queued onto the GL thread for the renderer. The set button either sets directly or first goes
 * through a VIP or ad check, and a finished ad, a VIP check that succeeds, or a VIP user event all
 * call refreshAll. Lifecycle callbacks pass pause and resume to the GL view, and the renderer is
 * released on destroy.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import kotlinx.android.synthetic.main.activity_touch_wallpaper_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityMapper
import unnamed.AdCallback2
import unnamed.AdController2
import unnamed.AdLoadCallback
import unnamed.Callback3
import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.TouchWallpaperLoader
import unnamed.TouchWallpaperManager
import unnamed.UserInfoEvent
import unnamed.UserSessionManager

/**
 * 触屏壁纸详情预览页
 */
class TouchWallpaperDetailAct : BaseActivity() {

    companion object {
        /**
         * onActivityResult compares against this code and runs the set-success flow only when it
         * matches.
         */
        const val REQUEST_CODE_SET = 300

        /**
         * The intent extra keys and the preference key come from StringCipher when the class
         * loads; start and initIntent must use these same constants or the extras will not
         * round-trip.
         */
        @JvmField
        val EXTRA_BEAN = StringCipher.decrypt("")
        @JvmField
        val KEY_LOTTIE_SHOWN = StringCipher.decrypt("")
        @JvmField
        val EXTRA_AUTO_SET = StringCipher.decrypt("")

        /**
         * The bean is read back with getSerializableExtra and a safe cast, so if it cannot be read
         * back, initViews stops before loading anything.
         */
        fun start(context: Context, bean: TouchWallpaperBean, autoSet: Boolean = false, tag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, TouchWallpaperDetailAct::class.java).apply {
                // The page tag stored here is what later reports send as pageTag.info.
                ActivityMapper.putPageTag(this, tag)
                putExtra(EXTRA_BEAN, bean)
                putExtra(EXTRA_AUTO_SET, autoSet)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Both stay null until the loader succeeds, so lifecycle and click code null-check them.
     */
    private var glView: GLSurfaceView? = null
    private var renderer: TouchWallpaperRenderer? = null
    var bean: TouchWallpaperBean? = null
    /**
     * Counts onStart calls, so the activity can tell its first start from a return.
     */
    private var startCount = 0
    /**
     * Filled from EXTRA_AUTO_SET and controls whether the "check more" entry is shown.
     */
    private var checkMoreVisible = false
    /**
     * True while the lottie guide is visible, so that either the first touch or the 3.5 s timer
     * hides it.
     */
    private var lottieShowing = false

    // ─── 数据初始化 ─────────────────────────────────────────────
    override fun getLayoutId(): Int = R.layout.activity_touch_wallpaper_detail

    private fun initIntent() {
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this)
        // as? yields null for a missing or wrong-type extra rather than throwing.
        bean = intent.getSerializableExtra(EXTRA_BEAN) as? TouchWallpaperBean
        checkMoreVisible = intent.getBooleanExtra(EXTRA_AUTO_SET, false)
    }

    override fun initData() {
        // "查看更多"是否显示由启动参数决定
        tvCheckMore.visibility = if (checkMoreVisible) View.VISIBLE else View.GONE
    }

    override fun initBackTitle() {
        super.initBackTitle()
        imgBack.setOnClickListener { finish() }
        // Reports the click, then opens the list page and finishes this one so the two don't
        // stack.
        tvCheckMore.setOnClickListener {
            EventTracker.reportEvent(
                StringCipher.decrypt(""),
                EventTracker.build(
                    pageTag = StringCipher.decrypt(""),
                    actionType = StringCipher.decrypt(""),
                    adType = StringCipher.decrypt(""),
                    channelId = StringCipher.decrypt(""),
                    vipType = setVipTag,
                    wallId = bean?.id.orEmpty(),
                    from = pageTag.info,
                    exclusive = StringCipher.decrypt(if (bean?.execVipFeatures == 1) "" else "")
                )
            )
            TouchWallpaperListAct.start(this, PageTag.TOUCH_WALLPAPER_DETAIL)
            finish()
        }
    }

    // ─── 视图初始化 ─────────────────────────────────────────────
    override fun initViews() {
        super.initViews()
        initIntent()
        // With no bean the loader never runs: renderer stays null, lifecycle GL calls are skipped
        // and the set button gets no listener.
        val bean = this.bean ?: return
        // setupWallpaper runs only from onSuccess; on failure a toast is the only result, and the
        // preview is never built.
        TouchWallpaperLoader(bean, object : Callback3<TouchWallpaperBean> {
            override fun onSuccess(bean: TouchWallpaperBean) {
                Tag.fallbackTag(StringCipher.decrypt(""))
                setupWallpaper(bean)
            }

            override fun onFail(bean: TouchWallpaperBean) {
                ToastUtils.showShort(StringCipher.decrypt(""))
            }
        }).load()
    }

    // ═══════════════════════════════════════════════════════════════
    // 初始化辅助方法
    // ═══════════════════════════════════════════════════════════════

    private fun setupWallpaper(bean: TouchWallpaperBean) {
        // Must run first because it creates the renderer that the isSpecial() checks below read.
        setupGlPreview(bean)
        tvSetWallpaper.setOnClickListener {
            EventTracker.reportEvent(
                StringCipher.decrypt(""),
                EventTracker.build(
                    pageTag = StringCipher.decrypt(""),
                    actionType = StringCipher.decrypt(""),
                    adType = StringCipher.decrypt(if (renderer?.isSpecial() == true) "" else ""),
                    channelId = StringCipher.decrypt(""),
                    wallId = bean.id,
                    from = pageTag.info,
                    exclusive = StringCipher.decrypt(if (bean.execVipFeatures == 1) "" else "")
                )
            )
            // For example, canShowAd() true with isSpecial() true skips the check and calls
            // execSet directly; only non-special content with ads enabled goes through
            // checkVipAndAd.
            if (AdManager.canShowAd() && renderer?.isSpecial() != true) {
                checkVipAndAd()
            } else {
                execSet()
            }
        }

        // 广告通道开启、无 VIP 且非专属内容时显示引导动画，否则显示 lottie 引导
        if (AdManager.canShowAd() && !UserSessionManager.hasAnyVip() && renderer?.isSpecial() == false) {
            // The condition needs isSpecial() to return exactly false, so a null renderer falls
            // into the lottie branch.
            tvSetWallpaper.text = StringCipher.decrypt("")
            renderer?.showGuide(rlGuideAnimContainer)
        } else {
            showLottieGuide()
            refreshSetButton()
        }

        // Sends the first display report; onStart skips the report on the first start.
        reportSetEvent()
    }

    /** 未开启设置时显示 lottie 引导动画，3.5 秒后自动隐藏 */
    private fun showLottieGuide() {
        // When setting is not enabled, shows the guide, records in SPUtils that it was shown and
        // hides it after 3500 ms; postDelayed runs that hide on the main thread.
        if (!TouchWallpaperManager.isSettingEnabled()) {
            lottieView?.visibility = View.VISIBLE
            lottieShowing = true
            SPUtils.getInstance().put(KEY_LOTTIE_SHOWN, true)
            lottieView?.postDelayed({
                lottieView?.visibility = View.GONE
                lottieShowing = false
            }, 3500)
        } else {
            lottieView?.visibility = View.GONE
        }
    }

    /** GLSurfaceView 初始化与触摸事件绑定 */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupGlPreview(bean: TouchWallpaperBean) {
        TouchWallpaperManager.setPreviewBean(bean)
        // GLSurfaceView requires the ES 2 client version to be set before setRenderer.
        glView = GLSurfaceView(this).apply { setEGLContextClientVersion(2) }
        renderer = TouchWallpaperRenderer(this, TouchWallpaperRenderer.Type.PREVIEW)
        glView!!.setRenderer(renderer)
        // The surface is new, so removeView finds nothing to remove and addView appends it to the
        // container.
        glContainer.removeView(glView)
        glContainer.addView(glView)

        glView?.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    // 首次触摸时隐藏 lottieView
                    if (lottieShowing) {
                        lottieView.visibility = View.GONE
                        lottieShowing = false
                    }
                    // The coordinates are copied before queueing because the MotionEvent is only
                    // valid during dispatch, while the lambda runs later on the GL thread.
                    val x = event.x
                    val y = event.y
                    // queueEvent keeps all renderer state changes on the GL thread.
                    glView!!.queueEvent { renderer?.onTouchMove(x, y) }
                    // Returning true for DOWN keeps this view receiving the later MOVE and UP
                    // events of the gesture.
                    true   // 持续消费 MOVE 直到 UP
                }
                MotionEvent.ACTION_UP -> {
                    // The report and the release are both queued after any pending moves, so the
                    // renderer sees the release last.
                    glView!!.queueEvent {
                        EventTracker.reportEvent(
                            StringCipher.decrypt(""),
                            EventTracker.build(
                                pageTag = StringCipher.decrypt(""),
                                actionType = StringCipher.decrypt(""),
                                channelId = StringCipher.decrypt(""),
                                vipType = setVipTag,
                                wallId = bean.id,
                                from = pageTag.info,
                                exclusive = StringCipher.decrypt(if (bean.execVipFeatures == 1) "" else "")
                            )
                        )
                        renderer?.onTouchRelease()
                    }
                    true
                }
                else -> false
            }
        }
    }

    /** 重置渲染状态并刷新设置按钮文案 */
    private fun refreshSetButton() {
        // Resets the renderer, updates the button text and reapplies the lottie guide rule.
        renderer?.resetState()
        tvSetWallpaper?.text = StringCipher.decrypt("")
        showLottieGuide()
    }

    /** 上报当前壁纸的事件 */
    private fun reportSetEvent() {
        // Uses bean?.id.orEmpty() because it can run from onStart before or without a bean.
        EventTracker.reportEvent(
            StringCipher.decrypt(""),
            EventTracker.build(
                pageTag = StringCipher.decrypt(""),
                actionType = StringCipher.decrypt(""),
                channelId = StringCipher.decrypt(""),
                vipType = setVipTag,
                wallId = bean?.id.orEmpty(),
                from = pageTag.info,
                exclusive = StringCipher.decrypt(if (bean?.execVipFeatures == 1) "" else "")
            )
        )
    }

    /** 刷新所有 UI（VIP 解锁后调用） */
    private fun refreshAll() {
        // Called after an ad closes, after a VIP check succeeds and on a VIP user event.
        refreshSetButton()
        reportSetEvent()
    }

    /** 显示支持作者底窗，确认后展示广告 */
    private fun showSupportAuthor(bean: TouchWallpaperBean) {
        val eventHelper = EventHelper()
        eventHelper.bean = bean
        // The set flow uses action type 13 and this dialog uses 14; WallPaperModuleHelper receives
        // the value.
        eventHelper.actionType = 14
        WallPaperModuleHelper.showSupportAuthorDialog(this, eventHelper, object : AdLoadCallback {
            override fun onAction() {
                // The loading indicator is hidden in onAdShown or onAdFailed.
                UserSessionManager.showLoading(StringCipher.decrypt(""), 1)
                AdController2.AdControllerBuilder(AdTag.AD_44035).withForceShow().withCallback(object :
                    AdCallback2() {
                    override fun onAdClosed(controller: AdController2) {
                        refreshAll()
                    }

                    override fun onAdShown(controller: AdController2) {
                        UserSessionManager.hideLoading()
                    }

                    override fun onAdFailed(controller: AdController2) {
                        UserSessionManager.hideLoading()
                        ToastUtils.showShort(StringCipher.decrypt(""))
                    }

                    override fun onAdSkipped(controller: AdController2) {
                        // On a skipped ad, a second ad is shown on the top activity only for the
                        // special channel; otherwise nothing happens.
                        if (AdManager.isSpecialChannel()) {
                            AdController2.AdControllerBuilder(AdTag.AD_22020)
                                .withShowOnLoad().withForceShow().build()
                                .show(ActivityUtils.getTopActivity())
                        }
                    }
                }).build().show(this@TouchWallpaperDetailAct)
            }
        })
    }

    /** 上报用的 vipType：广告通道未开启时为空 */
    private val setVipTag: String
        get() = if (!AdManager.canShowAd()) ""
                else StringCipher.decrypt(if (renderer?.isSpecial() == true) "" else "")

    // ── Activity 生命周期 ────────────────────────────────────────

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both must hold: the request code matches and the service reports that the wallpaper is
        // set.
        if (requestCode == REQUEST_CODE_SET && TouchWallpaperManager.isWallpaperSetToService(this)) {
            WallPaperModuleHelper.handleSetSuccessFlow(this, SetSuccessScene.TOUCH_WALLPAPER, bean, pageTag)
        }
    }

    // ─── 验证通道：VIP 验证 → 底窗广告 ─────────────────────────
    private fun checkVipAndAd() {
        if (bean == null) return
        val eventHelper = EventHelper()
        eventHelper.bean = bean
        eventHelper.actionType = 13
        // On success the UI refreshes; on failure, non-exclusive beans (execVipFeatures != 1) get
        // the support-author dialog, and exclusive ones get nothing.
        WallPaperModuleHelper.checkVipAndAd(this, eventHelper, object : Callback3<Int> {
            override fun onSuccess(result: Int) {
                refreshAll()
            }

            override fun onFail(error: Int) {
                if (bean?.execVipFeatures != 1) {
                    showSupportAuthor(bean!!)
                }
            }
        })
    }

    override fun onStart() {
        // The counter goes up before the check: the first start makes it 1 and sends no report,
        // and a return makes it 2 or more and sends one.
        startCount++
        super.onStart()
        if (startCount > 1) {
            // 非第一次打开，再次触发事件
            reportSetEvent()
        }
    }

    override fun onResume() {
        super.onResume()
        // The GL view needs these lifecycle calls, but only after setupGlPreview has created the
        // renderer.
        if (renderer != null) {
            glView?.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (renderer != null) {
            glView?.onPause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Frees the renderer's resources once the activity is destroyed.
        renderer?.release()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserInfoEvent) {
        val info = event.userInfo
        if (info != null && info.vip == 1) {
            // 触发刷新
            refreshAll()
        }
    }

    private fun execSet() {
        val bean = this.bean ?: return
        // The set-success flow runs only from the callback that requestPreview invokes.
        TouchWallpaperManager.requestPreview(this, bean) {
            WallPaperModuleHelper.handleSetSuccessFlow(this, SetSuccessScene.TOUCH_WALLPAPER, bean, pageTag)
        }
    }
}
