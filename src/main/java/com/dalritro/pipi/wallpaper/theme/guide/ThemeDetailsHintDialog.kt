/*
 * Bottom popup guiding the user around the theme details screen, reporting the choice to the
 * caller as a Boolean. Creating it reports an event, attaches click handlers to the tutorial
 * button and the select-all group, and sets a PreferenceFlags flag. The tutorial path shows
 * WidgetGuideHelper's theme details tutorial and passes false. The group path passes true. Either
 * way the popup then closes. All reporting funnels through trackEvent into EventTracker.
 */
package com.dalritro.pipi.wallpaper.theme.guide

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import unnamed.EventTracker
import unnamed.PreferenceFlags
import unnamed.StringCipher
import unnamed.WidgetGuideHelper

/**
 * 主题详情引导对话框
 */
class ThemeDetailsHintDialog(
    var mContext: Context,
    var listener: (Boolean) -> Unit
) : BaseBottomPopupView(mContext) {

    /**
     * 引导回调接口
     */
    interface GuideCallback {
        /**
         * 回调方法
         * @param result 回调结果
         */
        fun onResult(result: Boolean)
    }

    /**
     * markAdShown runs on every creation, independent of any click.
     */
    override fun onCreate() {
        super.onCreate()
        initializeClickListeners()
        PreferenceFlags.markAdShown()
    }


    /**
     * 初始化点击监听器
     */
    private fun initializeClickListeners() {
        // 事件上报
        trackEvent(
            eventName = "",
            eventParam = StringCipher.decrypt("")
        )

        // 查看教程按钮点击监听
        findViewById<TextView>(R.id.themeDetailsGuideTutorial).setOnClickListener { view ->
            onTutorialClick(view)
        }

        // 全选组组件点击监听
        val selectAllGroup = findViewById<Group>(R.id.gpAllSelect)
        // The shared handler gets the tapped view, so onSelectAllClick can single out label_3 for
        // extra reporting.
        selectAllGroup.setGroupClickListener { view ->
            onSelectAllClick(view)
        }
    }

    /**
     * 查看教程按钮点击处理
     */
    private fun onTutorialClick(view: View) {
        // Reporting happens before the tutorial is shown and before the listener runs.
        trackEvent(
            eventName = StringCipher.decrypt(""),
            eventParam = StringCipher.decrypt("")
        )
        WidgetGuideHelper.showThemeDetailsTutorial(mContext, true)
        // false marks the tutorial choice for the caller. The dialog is dismissed only after the
        // callback has been invoked.
        listener(false)
        dismiss()
    }

    /**
     * 全选按钮点击处理
     */
    private fun onSelectAllClick(view: View) {
        // The extra event fires only for label_3. The other group members fall through to
        // listener(true) without it.
        if (view.id == findViewById<TextView>(R.id.label_3).id) {
            trackEvent(
                eventName = StringCipher.decrypt(""),
                eventParam = StringCipher.decrypt("")
            )
        }
        listener(true)
        dismiss()
    }

    /**
     * 统一的事件上报方法
     */
    private fun trackEvent(eventName: String, eventParam: String) {
        // Sends one EventTracker report. Its params combine two fixed decrypted values with
        // eventName and eventParam, in that order.
        EventTracker.report(
            StringCipher.decrypt(""),
            EventTracker.buildParams(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                eventName,
                eventParam
            )
        )
    }

    /**
     * Supplies the layout the base popup inflates.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_details_guide
    }
}
