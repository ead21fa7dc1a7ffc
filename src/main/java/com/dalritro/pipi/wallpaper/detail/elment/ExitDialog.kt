/*
 * Shows a centered exit-confirmation popup with an optional flow-type ad. The exit button finishes
 * every activity through ActivityUtils, while cancel and the close icon only dismiss the popup.
 * isShowAd is read only in onCreate, so changing it after the popup is created does not affect the
 * ad.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdType
import kotlinx.android.synthetic.main.layout_exit_dialog.view.*
import unnamed.AdContainer
import unnamed.AdController2
import unnamed.StringCipher

/**
 *Describe: 退出弹窗
 */
class ExitDialog(activity: Activity, isShowAd: Boolean = true) : BaseCenterPopupView(activity) {

    var activity: Activity = activity
    var isShowAd = isShowAd
    override fun onCreate() {
        super.onCreate()

        contentView.imgClose.setOnClickListener {
            onCloseClick(it)
        }
        tvCancel.setOnClickListener {
            onCancelClick(it)
        }
        tvExit.setOnClickListener {
            onExitClick(it)
        }

        // The ad is requested into flAd only when isShowAd is true; otherwise the container stays
        // as laid out.
        if (isShowAd) {
            val build = AdController2.AdControllerBuilder(
                    StringCipher.decrypt(""), StringCipher.decrypt(""), AdType.FLOW
            ).withForceShow()
            val container = AdContainer()
            container.setContainerView(flAd)
            build.withAdView(container).build().show(activity)
        }
    }

    override fun getMaxWidth(): Int {
        // Leaves 32 dp on each side of the screen width.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_exit_dialog
    }

    private fun onExitClick(view: View) {
        // No dismiss call is made here, unlike the other two buttons.
        ActivityUtils.finishAllActivities()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }
}
