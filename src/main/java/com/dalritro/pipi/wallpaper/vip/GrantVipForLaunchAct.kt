/*
 * Runs a launch-time VIP purchase screen. When the product view reports a chosen product, a login
 * dialog may come first, and then purchaseProduct hands a PayArg to PayManager. Back presses go
 * through BackPressHelper, whose verdict either starts the exit flow or closes the page as paid.
 * Exiting shows an AD_11003 ad under a progress dialog, and the activity finishes and starts
 * MainActivity only after the ad closes, fails, is skipped or times out. The flags isExiting and
 * mainStarted let the exit flow and the MainActivity start each run once per instance.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.dialog.RetainVipDialog
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene

import kotlinx.android.synthetic.main.activity_vip_for_launch.*

import unnamed.AdCallback2
import unnamed.AdContainer
import unnamed.AdController2
import unnamed.AppManager
import unnamed.BackPressHelper
import unnamed.Callback3
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.FeatureConfig
import unnamed.PayArg
import unnamed.StringCipher
import unnamed.UserSessionManager
import unnamed.ViewCacheOwner

class GrantVipForLaunchAct : BaseVipActivity(), ViewCacheOwner {

    private val aliPayHelper = AliPayHelper(this)

    override fun getLayoutId(): Int = R.layout.activity_vip_for_launch

    companion object Launcher {
        /**
         * The EventHelper is stored in the shared BaseVipActivity.eventHelper before launching, so
         * the new activity reads it from there; each call overwrites the previous one.
         */
        fun start(context: Context, eventHelper: EventHelper) {
            BaseVipActivity.eventHelper = eventHelper
            context.startActivity(Intent(context, GrantVipForLaunchAct::class.java))
        }
    }

    /**
     * The pay type is read from the product view at call time, logged and tracked, and then
     * payment starts. A success result closes the page with code 0, and failures do nothing here.
     */
    private fun purchaseProduct(vipProduct: VipProductBean) {
        val payTypeDecided = vipProductView.payType
        Tag.fallbackTag(StringCipher.decrypt("") + payTypeDecided.des)
        EventTracker.trackEvent(
            StringCipher.decrypt(""),
            EventTracker.buildEventData(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                vipProduct.showGoodsName.toString(), payType = payTypeDecided.code,
                fromPage = eventHelper?.fromPage ?: ""
            )
        )
        val payManager = PayManager
        // Only auto-renewal products are attached to the AliPayHelper; for any other product it
        // keeps whatever product it already held.
        if (payManager.isAutoRenewalProduct(vipProduct)) {
            aliPayHelper.vipProduct = vipProduct
        }
        payManager.startPay(PayArg(this, vipProduct).apply {
            this.callback = object : Callback3<Int> {
                override fun onSuccess(arg1: Int) { closePage(0) }
                override fun onFailure(arg1: Int) {}
            }
            this.payType = payTypeDecided
            // The shared eventHelper is changed in place to carry the chosen pay mode, so later
            // tracking in this activity sees it too; when it is null, the PayArg gets null.
            this.eventHelper = BaseVipActivity.eventHelper?.apply { payMode = payTypeDecided }
            this.aliPayHelper = this@GrantVipForLaunchAct.aliPayHelper
            this.agreeCheckBox = vipProductView.findViewById<CheckBox>(R.id.cbAgree)
        })
    }

    /**
     * The dialog's first callback does nothing, and the second buys whichever product the dialog
     * passes back.
     */
    private fun popRetainDialog(defaultVipProduct : VipProductBean){
        DialogHelper.Builder(this)
            .asCustom(RetainVipDialog(this,defaultVipProduct,
                {},
                {
                    purchaseProduct(it)
                }))
            .show()
    }

    private var mainStarted = false
    /**
     * Repeated calls, such as from both the exit flow and the AliPay confirm callback, start
     * MainActivity only once.
     */
    private fun goToMain(){
        if (mainStarted) return
        mainStarted = true
        startActivity(Intent(this,MainActivity::class.java))
    }

    // Set once the exit flow has started; later back presses are ignored
    private var isExiting = false

    /**
     * The exit is tracked first, and then the base back press and goToMain wait for showExitAd to
     * report that the ad is over. Exceptions from that pair are printed and not rethrown.
     */
    private fun execBack() {
        if (isExiting) return
        isExiting = true

        EventTracker.trackEvent(
            StringCipher.decrypt(""),
            EventTracker.buildEventData(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                fromPage = eventHelper?.fromPage ?: ""
            )
        )

        showExitAd {
            try {
                // Calling super skips this class's onBackPressed, so BackPressHelper is not
                // consulted again.
                super.onBackPressed()
                goToMain()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun loadExitAd() {
        // This controller is built without a callback, unlike the one in showExitAd, so no exit
        // step depends on it.
        AdController2.AdControllerBuilder(AdTag.AD_11003).build().show(this)
    }

    /**
     * A progress dialog stays up for 1000 ms on the main looper, and then onBackPressed runs,
     * which returns at once if isExiting is already set.
     */
    private fun scheduleExit() {
        UserSessionManager.showProgressDialog(StringCipher.decrypt(""), activity = this)
        Handler(Looper.getMainLooper()).postDelayed({
            UserSessionManager.dismissProgressDialog(this)
            onBackPressed()
        }, 1_000L)
    }

    /**
     * Only dismisses the progress dialog that showExitAd opened.
     */
    private fun openVipPage() {
        UserSessionManager.dismissProgressDialog(this)
    }

    var dialogHelper : BackPressHelper = BackPressHelper(this)

    /**
     * While exiting, presses are dropped. Otherwise BackPressHelper decides: CLOSE starts the exit
     * flow, PAY_SUCCESSFUL closes as paid, and any other scene does nothing.
     */
    override fun onBackPressed() {
        if (isExiting) return

        dialogHelper.handle(eventHelper){
            when (it) {
                Detain4ClickBackScene.CLOSE -> execBack()
                Detain4ClickBackScene.PAY_SUCCESSFUL -> closePage(0)
                else -> {}
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call on vipProductView lets this run even if the view is not available.
        vipProductView?.release()
        aliPayHelper.release()
    }

    override fun onStart() {
        super.onStart()
        EventTracker.trackEvent(
            StringCipher.decrypt(""),
            EventTracker.buildEventData(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                action = StringCipher.decrypt(""),
                fromPage = eventHelper?.fromPage ?: ""
            )
        )
    }

    override fun initView() {
        super.initView()
        vipProductView.scene = VipProductView.Scene.LAUNCH_VIP
    }

    override fun initEvent() {
        super.initEvent()
        // The close image goes through onBackPressed, so it gets the same BackPressHelper handling
        // as the system back key.
        imgClose.setOnClickListener { onBackPressed() }
        // Each product choice resets the back-press helper and tracks the click with the current
        // pay type before purchase or login.
        vipProductView.openVipCallback = { vipProductBean ->
            dialogHelper.reset()
            EventTracker.trackEvent(
                StringCipher.decrypt(""),
                EventTracker.buildEventData(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    vipProductBean.showGoodsName.toString(), payType = vipProductView.payType.code,
                    fromPage = eventHelper?.fromPage ?: ""
                )
            )
            if (FeatureConfig.isFeatureEnabled() && !UserSessionManager.hasAccountInfo()){
                // The login dialog cannot be dismissed with back, and the purchase runs only from
                // its login-success callback.
                DialogHelper.Builder(this)
                    .dismissOnBackPressed(false)
                    .asCustom(LoginDialog(this).withLoginSuccessCallBack {
                        purchaseProduct(vipProductBean)
                    })
                    .show()
            }else{
                purchaseProduct(vipProductBean)
            }
        }
    }

    override fun initData() {
        super.initData()
        loadExitAd()

        // AliPayHelper shares the activity's event helper. Its success-and-confirm callback runs
        // the same base back press plus goToMain pair that execBack runs.
        aliPayHelper.apply {
            eventHelper = BaseVipActivity.eventHelper
            aliPaySuccessfulAndClickSureCallBack = {
                super@GrantVipForLaunchAct.onBackPressed()
                goToMain()
            }
        }
    }

    /**
     * The err code is not used. Every activity tracked by AppManager is finished, the weakly held
     * popup is dismissed if still alive, and the delayed exit is scheduled.
     */
    override fun closePage(err: Int) {
        AppManager.finishAllActivities()
        WallPaperModuleHelper.popupViewRef?.get()?.dismiss()
        scheduleExit()
    }

    /**
     * The progress dialog opens before the ad request. On load, the ad is shown inside flLaunch4Ad
     * and llLaunchAd is made visible. Close, failure, skip and timeout each dismiss the dialog and
     * call onFinished, while a click only dismisses the dialog.
     */
    fun showExitAd(onFinished: () -> Unit) {
        UserSessionManager.showProgressDialog(StringCipher.decrypt(""), activity = this)
        AdController2.AdControllerBuilder(AdTag.AD_11003).withCallback(object : AdCallback2() {
            override fun onAdClicked(ad: AdController2) {
                openVipPage()
            }

            override fun onAdClosed(ad: AdController2) {
                openVipPage()
                onFinished()
            }

            override fun onAdFailed(ad: AdController2) {
                openVipPage()
                onFinished()
            }

            override fun onAdLoaded(ad: AdController2) {
                val adContainer = AdContainer()
                adContainer.containerView = flLaunch4Ad
                llLaunchAd?.visibility = View.VISIBLE

                ad.showWithContainer(this@GrantVipForLaunchAct, adContainer)
            }

            override fun onAdSkipped(ad: AdController2) {
                openVipPage()
                onFinished()
            }

            override fun onAdTimeout(ad: AdController2) {
                openVipPage()
                onFinished()
            }
        }).build().show(this)
    }
}
