/*
 * A centered popup shows a permission title and message with cancel and set buttons. Each
 * dismissal ends in exactly one call, either onConfirm or onCancel, depending on whether set was
 * tapped. Instances are built only through show, which wraps the dialog in a DialogHelper builder.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.DialogHelper

/**
 * 类的用途：权限申请请求弹框
 */
class RequestPermissionDialog private constructor(
    context: Context,
    var title: String,
    var info: String,
    var callback: PermissionCallback
) : BaseCenterPopupView(context) {
    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvSet).setOnClickListener {
            // The flag is set before dismiss, so onDismiss sees the choice.
            confirm = true
            dismiss()
        }
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvMessage).text = info
    }

    /**
     * Stays false for the cancel button and for any other way the popup is dismissed, and those
     * cases all report onCancel.
     */
    private var confirm = false
    override fun onDismiss() {
        super.onDismiss()
        // Runs on every dismissal, so the callback always gets exactly one answer.
        if (confirm) callback.onConfirm() else callback.onCancel()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_permission_dialog
    }

    override fun getMaxWidth(): Int {
        // The width is the screen width minus 64dp. For example, a 1080px screen at density 3
        // gives 1080 − 192 = 888px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    companion object {
        /**
         * This is the only entry point, because the constructor is private.
         */
        fun show(
            context: Context,
            title: String,
            info: String,
            callback: PermissionCallback
        ) {
            DialogHelper.Builder(context)
                .asCustom(RequestPermissionDialog(context, title, info, callback))
                .show()
        }
    }

    interface PermissionCallback {
        fun onConfirm()
        fun onCancel()
    }
}
