/*
 * Shows a centered popup after a download, with an optional hint line, an embedded flow-type ad
 * and two buttons that each log an event and close it; another event is logged whenever the popup
 * leaves the window. withHintInfo must be called before the popup is created, because onCreate
 * reads hintInfo once to decide whether the hint line is shown. belongType picks both the ad
 * placement id and the source field of the detach event.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.layout_dialog_download_success_hint.view.*
import unnamed.AdContainer
import unnamed.AdController2
import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.UserSessionManager

class DownloadSuccessHintDialog(var myContext: Activity, var belongType: Int = 0, var wallPaperBean: WallPaperBean? = null) : BaseCenterPopupView(myContext) {

    var hintInfo = ""
    override fun onCreate() {
        super.onCreate()
        // Runs once per creation of the popup, not per button click.
        WallPaperModuleHelper.decrementSetCount()
        // Exceptions from view setup and the ad request are caught and ignored, so they never
        // leave onCreate; any step after the failing one is skipped.
        try {
            if (TextUtils.isEmpty(hintInfo)) {
                contentView.tvDownloadHintInfo.visibility = View.GONE
            } else {
                contentView.tvDownloadHintInfo.visibility = View.VISIBLE
                contentView.tvDownloadHintInfo.text = hintInfo
            }
            contentView.tvDownloadSure.setOnClickListener {
                onSureClick(it)
            }
            contentView.imgDownloadClose.setOnClickListener {
                onCloseClick(it)
            }

            // belongType 0 selects one placement id, and every other value selects the second.
            var pId = if (belongType == 0) StringCipher.decrypt("") else StringCipher.decrypt("")
            val build = AdController2.AdControllerBuilder(
                    pId, StringCipher.decrypt(""), AdType.FLOW
            ).withForceShow()
            val container = AdContainer()
            container.setContainerView(contentView.flDownloadAd)
            build.withAdView(container).build().show(myContext)
        } catch (e: Exception) {
        }
    }

    /**
     * Fires on every dismissal, so a button click logs both its own event and this one.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A missing category or wallpaper falls back to an empty string, and the id is turned into
        // a string. belongType 0 and 1 map to distinct sources, and any other value sends an empty
        // source.
        EventTracker.track(StringCipher.decrypt(""), EventTracker.copy(StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                action = StringCipher.decrypt(""),
                categoryName = DetailPresenter.currentCategory?.name ?: "",
                wallpaperId = (wallPaperBean?.id ?: "").toString(), sex = UserSessionManager.getUserSex(), source =
        when (belongType) {
            0 -> StringCipher.decrypt("")
            1 -> StringCipher.decrypt("")
            else -> ""
        }))
    }

    private fun onCloseClick(view: View) {
        // Logs before dismissing, so this event comes before the detach event.
        EventTracker.track(StringCipher.decrypt(""), EventTracker.copy(StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""), StringCipher.decrypt("")))
        dismiss()
    }

    private fun onSureClick(view: View) {
        EventTracker.track(StringCipher.decrypt(""), EventTracker.copy(StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""), StringCipher.decrypt("")))
        dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_download_success_hint
    }

    fun withHintInfo(hintInfo: String): DownloadSuccessHintDialog {
        this.hintInfo = hintInfo
        return this
    }
}
