/*
 * A confirmation popup offering to apply a wallpaper, normally opened through the companion
 * show(). Show() turns off back-press and outside-touch dismissal, so the popup is left through
 * its buttons. The close icon and cancel text both run closeCallBack, the apply text runs
 * useCallback, and each button then dismisses the popup.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.PopupHelper

class MakeSure4UseMulticlassWallpaperDialog(
    var activity: Activity,
    var closeCallBack: () -> Unit,
    var useCallback: () -> Unit
) : BaseCenterPopupView(activity) {

    companion object {
        fun show(activity: Activity, closeCallBack: () -> Unit, useCallback: () -> Unit) {
            PopupHelper.DialogBuilder(activity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(MakeSure4UseMulticlassWallpaperDialog(activity, closeCallBack, useCallback))
                .show()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_make_sure_use_multiclass_wallpaper
    /**
     * Caps the width at the screen width minus 48dp, leaving 24dp on each side; on a 1080px-wide
     * screen at density 3 that is 1080 - 144 = 936px.
     */
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            closeCallBack.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            closeCallBack.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.tvApply).setOnClickListener {
            useCallback.invoke()
            dismiss()
        }
    }
}
