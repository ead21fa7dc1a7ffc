/*
 * Shows a centered loading popup from dialog_loading. When the given text is non-empty, onCreate
 * writes it into tvProgress; otherwise the layout's own text stays.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.text.TextUtils
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R

/**
 * 等待对话框
 */
class LoadingDialog(
        var activity: Activity,
        private var textStr: String = ""
) : BaseCenterPopupView(activity) {


    override fun onCreate() {
        super.onCreate()
        if (!TextUtils.isEmpty(textStr)) {
            findViewById<TextView>(
                    R.id.tvProgress
            ).text = textStr
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_loading
    }
}
