/*
 * Shows a centered popup after a widget is saved, with a two-colored message and buttons to close
 * it, open the guide, or go to the saved widgets screen. Creating the popup records in
 * SharedPreferences, through flagAccessor, that it has been shown. The static isGuideVisible flag
 * tracks whether it is on screen between onShow and onDismiss. Each button first sends a tracking
 * event built from the saved widget's name and source, then performs its action.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import kotlinx.android.synthetic.main.dialog_save_widget_success_and_guide.view.*
import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.WidgetGuideHelper
import unnamed.WidgetSaveEvent

/**
 * AppWidget保存成功和引导弹框
 */
@SuppressLint("ViewConstructor")
class SaveWidgetSuccessAndGuideDialog(
    context: Context,
    private val data: WidgetSaveEvent
) : BaseCenterPopupView(context) {
    override fun getImplLayoutId() = R.layout.dialog_save_widget_success_and_guide

    /**
     * Caps the width at the screen width minus 48dp. For example, a 1080px screen at density 3
     * gives 1080 − 144 = 936px.
     */
    override fun getMaxWidth() = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)

    override fun onCreate() {
        super.onCreate()
        // The flag is written in onCreate rather than on a button tap, so it is set whichever way
        // the popup is closed.
        flagAccessor.markShown()
        // The message is built from two appended parts, each with its own foreground color parsed
        // from a color string.
        SpanUtils.with(tvMessage).append(StringCipher.decrypt(""))
            .setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
            .append(StringCipher.decrypt(""))
            .setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
            .create()
        tvClose.setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildEvent(
                    pageCode = StringCipher.decrypt(""),
                    pageName = StringCipher.decrypt(""),
                    btnCode = StringCipher.decrypt(""),
                    btnName = StringCipher.decrypt(""),
                    widgetId = data.widgetName,
                    widgetCode = data.widgetSource
                )
            )
            dismiss()
        }
        tvMessage.setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildEvent(
                    pageCode = StringCipher.decrypt(""),
                    pageName = StringCipher.decrypt(""),
                    btnCode = StringCipher.decrypt(""),
                    btnName = StringCipher.decrypt(""),
                    widgetId = data.widgetName,
                    widgetCode = data.widgetSource
                )
            )
            // Unlike the other two buttons, tapping the message opens the guide without dismissing
            // this popup.
            WidgetGuideHelper.showGuide(context)
        }
        tvCheck.setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildEvent(
                    pageCode = StringCipher.decrypt(""),
                    pageName = StringCipher.decrypt(""),
                    btnCode = StringCipher.decrypt(""),
                    btnName = StringCipher.decrypt(""),
                    widgetId = data.widgetName,
                    widgetCode = data.widgetSource
                )
            )
            MyAppWidgetAct.startActivity(context)
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        // The flag lives in the companion, so it is shared by all instances and can be read
        // without a reference to the dialog.
        isGuideVisible = true
    }

    override fun onDismiss() {
        super.onDismiss()
        isGuideVisible = false
    }

    companion object {
        /**
         * 弹框是否正在显示
         */
        var isGuideVisible = false
    }

    /** The dialog shows once: this flag remembers that it was shown. */
    object flagAccessor {
        /**
         * The shown flag is stored under this key; changing it would make existing installs read
         * the flag as unset.
         */
        private const val KEY = "save_widget_success_dialog_shown"

        /**
         * Reads from the default SPUtils file and returns false when the key was never written.
         */
        fun hasShown(): Boolean = com.blankj.utilcode.util.SPUtils.getInstance().getBoolean(KEY, false)

        fun markShown() = com.blankj.utilcode.util.SPUtils.getInstance().put(KEY, true)
    }
}
