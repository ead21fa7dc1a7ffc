/*
 * Shows a centered popup asking whether the user turned on a permission, with a hint text built
 * from the style value, and reports the answer through an optional callback before closing. The
 * callback is read only when a button is clicked, so withCallBack can be called any time before
 * that.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.layout_check_permission_dialog.view.*
import unnamed.StringCipher

/**
 * 检测权限弹窗
 */
class CheckPermissionDialog(activity: Activity, style: Int = 0) : BaseCenterPopupView(activity) {
    var style = style
    var activity: Activity = activity
    var callBack: PermissionCallBack? = null
    override fun onCreate() {
        super.onCreate()

        var ss = ""

        // Only styles 1 and 2 add a middle segment; any other style, including the default 0,
        // leaves it empty.
        when (style) {
            1 -> ss = StringCipher.decrypt("")
            2 -> ss = StringCipher.decrypt("")
        }

        var hint = StringCipher.decrypt("") + ss + StringCipher.decrypt("")

        tvHintInfo.text = hint

        contentView.imgClose.setOnClickListener {
            onCloseClick(it)
        }
        tvNoOpened.setOnClickListener {
            onNotOpenedClick(it)
        }
        tvOpened.setOnClickListener {
            onOpenedClick(it)
        }
    }


    private fun onOpenedClick(view: View) {
        // Passes the style back with the result; with no callback set, the dialog just closes.
        callBack?.onResult(style, 1)
        dismiss()
    }

    /**
     * The close icon reports nothing to the callback, unlike the two answer buttons.
     */
    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onNotOpenedClick(view: View) {
        callBack?.onResult(style, 0)
        dismiss()
    }

    override fun getMaxWidth(): Int {
        // Keeps 32 dp on each side: a 1080 px screen at 3x density gives 1080 − 192 = 888 px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_check_permission_dialog
    }

    fun withCallBack(callBack: PermissionCallBack?): CheckPermissionDialog {
        this.callBack = callBack
        return this
    }

    interface PermissionCallBack {
        // result 0:用户没有授权  1:用户开启了权限
        fun onResult(style: Int, result: Int)
    }
}
