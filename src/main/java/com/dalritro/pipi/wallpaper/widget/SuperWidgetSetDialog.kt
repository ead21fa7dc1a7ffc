/*
 * A bottom popup that reports the user's choice to the caller through the Callback2 as a code: 0
 * for close, 100 for set wallpaper and 200 for set widget. onCreate runs the DialogActions hooks
 * in a fixed order, and only bindListeners does any work here. Only the close code dismisses the
 * dialog. After 100 or 200 the caller decides what happens next, for example by calling
 * disableSetWallpaperButton.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.Callback2
import unnamed.DialogActions
import unnamed.StringCipher

/**
 * 超级小组件设置弹窗
 *
 */
@SuppressLint("ViewConstructor")
class SuperWidgetSetDialog(
    context: Context,
    private val callback: Callback2<Int>
) : BaseBottomPopupView(context), DialogActions {

    override fun getImplLayoutId(): Int = R.layout.dialog_super_widget_set


    override fun bindListeners() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            // The callback runs before dismiss, so the caller handles code 0 while the dialog is
            // still showing.
            callback.call(0)
            dismiss()
        }

        findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener {
            // The dialog stays open after code 100; the caller must dismiss it or disable this
            // button itself.
            callback.call(100)
        }

        findViewById<TextView>(R.id.tvSetWidget).setOnClickListener {
            callback.call(200)
        }
    }

    override fun onCreate() {
        super.onCreate()

        reportPageShow()

        setupViews()

        bindListeners()

        onViewReady()
    }

    /**
     * 禁用设置壁纸按钮
     */
    fun disableSetWallpaperButton() {
        findViewById<TextView>(R.id.tvSetWallpaper)?.apply {
            // setOnClickListener makes a view clickable again, so this only holds if it runs after
            // bindListeners; the existing listener is not removed.
            isClickable = false
            text = StringCipher.decrypt("")
            setBackgroundResource(R.drawable.bg_f4f5f6_c35)
            setTextColor(Color.parseColor(StringCipher.decrypt("")))
        }
    }

    override fun onViewReady() {}

    override fun reportPageShow() {}

    override fun setupViews() {}

}
