/*
 * Edit-mode holder for the Alipay and WeChat quick-start widgets. It resolves a
 * QuickStartCustomConfig and hands drawing to QuickStartAlipayOrWeChatViewLogic. Each edit is
 * written into that config before the view is redrawn, so the JSON from getWidgetCode carries the
 * latest edits. The layout is picked from the widget type code.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.QuickStartAlipayOrWeChatViewLogic
import unnamed.WidgetHolder
import unnamed.WidgetInfo

/**
 * 快捷启动编辑Provider逻辑
 */
class QuickStartAlipayOrWeChatEditProvider(info: WidgetInfo) : WidgetHolder(info) {

    private val viewLogic = QuickStartAlipayOrWeChatViewLogic()
    /**
     * Resolved lazily on the first getConfig call, preferring the saved config from configHost and
     * falling back to defaults for its widget code. Every later read and write goes to this same
     * instance, so setter changes show up in getWidgetCode.
     */
    private val configLazy: QuickStartCustomConfig by lazy {
        configHost.getConfig(QuickStartCustomConfig::class.java)
            ?: QuickStartCustomConfig.createForWidgetType(configHost.widgetCode)
    }
    /**
     * Fresh defaults for the info's widget code, kept apart from the edited config; its background
     * colour is handed to the view logic as the fallback colour.
     */
    private val initialConfig: QuickStartCustomConfig = QuickStartCustomConfig.createForWidgetType(info.widgetCode)

    private fun getConfig(): QuickStartCustomConfig = configLazy

    override fun initWidget(context: Context) {
        // The three calls below push the stored text colour, alpha and background into the view
        // through the same setters the editor uses; each setter also writes its value back into
        // the config.
        viewLogic.bindData(context, rootView, configHost)
        
        // 初始化编辑配置到视图
        updateTextColor(getConfig().textColor)
        setBackgroundAlpha(getConfig().alpha)
        updateBackgroundColor(getConfig().backgroundColor)
    }

    override fun getWidgetCode(): String {
        return GsonUtils.toJson(getConfig())
    }

    override fun getLayoutResIdForName(name: String): Int {
        return when {
            // The Alipay and WeChat codes share a layout for each size; any other name, known or
            // not, gets the 22 layout.
            name == WidgetType.Quick_Start_Alipay_42.code || name == WidgetType.Quick_Start_WeChat_42.code -> {
                R.layout.view_widget_quick_start_alipay_or_wechat_42
            }
            name == WidgetType.Quick_Start_Alipay_44.code || name == WidgetType.Quick_Start_WeChat_44.code -> {
                R.layout.view_widget_quick_start_alipay_or_wechat_44
            }
            else -> {
                R.layout.view_widget_quick_start_alipay_or_wechat_22
            }
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        // Lists the editable properties in this order, each seeded with the current config value.
        return listOf(
            EditConfig.BackgroundColor(getConfig().backgroundColor),
            EditConfig.Alpha(getConfig().alpha),
            EditConfig.TextColor(getConfig().textColor)
        )
    }

    override fun updateBackgroundColor(backgroundColorChoose: BackgroundColorChoose) {
        getConfig().backgroundColor = backgroundColorChoose
        viewLogic.updateBackground(rootView, backgroundColorChoose, initialConfig.backgroundColor)
    }

    override fun updateTextColor(colorBean: ColorBean) {
        getConfig().textColor = colorBean
        viewLogic.updateTextColor(rootView, colorBean)
    }

    override fun setBackgroundAlpha(progress: Int) {
        // The base class handles the value first; the config and the view are then updated to
        // match.
        super.setBackgroundAlpha(progress)
        getConfig().alpha = progress
        viewLogic.applyAlpha(rootView, progress)
    }
}
