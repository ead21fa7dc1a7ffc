/*
 * A centered popup shown once setup is complete. onCreate reports an exposure event, wires the
 * close and confirm buttons and shows an ad inside the flAd container. Both buttons report their
 * own click event and then dismiss. The overridden dismiss runs closListeners after the base
 * dismissal, so the callback fires however the popup is closed.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.app.Activity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import kotlinx.android.synthetic.main.layout_dialog_island_setting_success.view.*
import unnamed.AdContainer
import unnamed.AdController2
import unnamed.EventTracker
import unnamed.StringCipher.decrypt

/**
 * What：灵动岛配置完成弹窗
 */
class DesktopIslandSettingSuccessfulDialog(
    var activity: Activity,
    private val title: String = "",
    private val subtitle: String = "",
    private val message: String = "",
    val closListeners: () -> Unit
) : BaseCenterPopupView(activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_island_setting_success
    }

    override fun onCreate() {
        //设置完成 曝光
        showSettingResult("", decrypt(""))
        setClickListeners()
        loadAd()
    }

    private fun setClickListeners() {
        // 点击关闭
        imgSettingClose.setOnClickListener {
            // Close and confirm differ only in the step value they report.
            showSettingResult(decrypt(""))
            dismiss()
        }
        // 点击确定
        tvSetCallSure.setOnClickListener {
            showSettingResult(decrypt(""))
            dismiss()
        }
    }

    private fun loadAd(){
        // withForceShow is set and the ad view is the flAd container from this layout. Shown on
        // the activity passed to the constructor.
        AdController2.AdControllerBuilder(AdTag.AD_33033)
            .withForceShow()
            .withAdView(AdContainer().apply { setContainerView(flAd) })
            .build()
            .show(activity)
    }

    override fun dismiss() {
        // The base dismissal runs before closListeners, so the callback sees the popup already
        // dismissing.
        super.dismiss()
        closListeners.invoke()
    }

    /**
     * 配置完成 曝光
     */
    private fun showSettingResult(objectState: String, step: String = decrypt("")){
        // The constructor's message, title and subtitle go into the event's objectState,
        // activityEnter and orderId fields. The objectState parameter itself goes in as a
        // positional value.
        EventTracker.report(decrypt(""), EventTracker.buildEvent(decrypt(""), decrypt(""), objectState, step, objectState = message, activityEnter = title, orderId = subtitle))
    }
}
