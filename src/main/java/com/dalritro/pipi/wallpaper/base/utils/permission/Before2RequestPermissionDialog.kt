/*
 * A centered popup shows a title and message and has one acknowledge button. Tapping it closes the
 * popup and then calls the callback, always with true.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
 * 类的用途：权限申请请求弹框
 */
class Before2RequestPermissionDialog(
    context: Context,
    val title: String = "",
    val message: String = "",
    var callback: ((Boolean) -> Unit)
) : BaseCenterPopupView(context) {
    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvKnow).setOnClickListener {
            dismiss()
            callback.invoke(true)
        }
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvInfo).text = message
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_before_to_request_permission
    }

    override fun getMaxWidth(): Int {
        // The width is the screen width minus 72dp. For example, a 1080px screen at density 3
        // gives 1080 − 216 = 864px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(72f)
    }
}
