/*
 * Edits a memorial-day widget through a single MemorialDayConfig: it is read from the config host,
 * or a new one is built from the host code when none is stored. Each setter changes one field of
 * that config and then redraws only the matching part of the root view through
 * MemorialDayViewLogic. getWidgetCode serializes the same instance to JSON, so every edit reaches
 * the saved code through it. On pause, an analytics event is sent with values chosen from the
 * repeat cycle.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.MemorialDayViewLogic
import unnamed.EditProvider
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetEditData

class MemorialEditProvider(widgetEditData: WidgetEditData) :
    EditProvider(widgetEditData) {

    /**
     * The lazy wrapper delays reading configHost until config is first used, and the fallback
     * gives a new default config for the host code.
     */
    private val configLazy = lazy {
        val memorialSetting = configHost.getConfig(MemorialDayConfig::class.java)
        memorialSetting
            ?: MemorialDayConfig.createConfig(configHost.code)
    }

    private val config by configLazy

    /**
     * This instance is kept for the provider's whole life because onPause reads its days-left
     * count.
     */
    private val viewLogic = MemorialDayViewLogic()

    override fun getWidgetCode(): String = GsonUtils.toJson(config)

    /**
     * text and memorialSetting go into the list as they are, while background color, alpha and
     * text color are wrapped in EditConfig types.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.text,
            config.memorialSetting,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun initWidget(context: Context) {
        // A fresh default config is built on every call and passed next to the edited config, so
        // updateDualBackground gets both the current and the initial values.
        val initialConfig = MemorialDayConfig.createConfig(configHost.code)
        // Every step needs the root view, so initWidget can only run after it exists; the four
        // updates together redraw the whole widget.
        viewLogic.updateViews(requireRootView(), context, config)
        viewLogic.updateDualBackground(requireRootView(), context, config, initialConfig)
        viewLogic.updateTextColor(requireRootView(), context, config)
        viewLogic.updateBackground(requireRootView(), context, config)
    }

    override fun getLayoutResIdForName(name: String): Int {
        // Names ending in 22 map to the 22 layout and the three 42 names map to the 42 layout. Any
        // other name, including an unknown one, also gets the 22 layout.
        return if (name == WidgetType.Memorial_Cute_Rabbit_22.code || name == WidgetType.Memorial_Love_22.code) {
            R.layout.view_widget_memorial_day_custom_22_1
        } else if (name == WidgetType.Memorial_Cute_Rabbit_42.code || name == WidgetType.Memorial_Love_42.code || name == WidgetType.Memorial_Birthday_42.code){
            R.layout.view_widget_memorial_day_custom_42_1
        } else R.layout.view_widget_memorial_day_custom_22_1
    }

    override fun setTextColor(bean: ColorBean) {
        config.textColor = bean
        // Only the text color is redrawn, not the full view.
        viewLogic.updateTextColor(requireRootView(), requireRootView().context, config)
    }

    override fun setBackgroundAlpha(alpha: Int) {
        // The alpha is stored on the config and applied by redrawing the background only.
        config.alpha = alpha
        viewLogic.updateBackground(requireRootView(), requireRootView().context, config)
    }

    override fun applyChanges() {
        viewLogic.updateViews(requireRootView(), requireRootView().context, config)
    }

    override fun setColorChoose(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        // As in initWidget, a new default config is built here so the dual background can compare
        // against it.
        val initialConfig = MemorialDayConfig.createConfig(configHost.code)
        viewLogic.updateDualBackground(requireRootView(), requireRootView().context, config, initialConfig)
    }

    /**
     * Does the same full view redraw as applyChanges.
     */
    override fun clearSelection() = viewLogic.updateViews(requireRootView(), requireRootView().context, config)

    override fun onPause() {
        // Event value depends on the chosen repeat cycle
        val eventCode = when (config.memorialSetting.cycleTime) {
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        // Only a non-repeating memorial day reports whether it is still ahead
        val eventValue = when (config.memorialSetting.cycleTime) {
            // A days-left count above zero picks the first value; zero or a negative count picks
            // the second.
            0 -> if (viewLogic.getDaysLeft() > 0) StringDecoder.decode("") else StringDecoder.decode("")
            else -> ""
        }
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                widgetMode = StringDecoder.decode(""),
                use = StringDecoder.decode(""),
                scene = StringDecoder.decode(""),
                widgetCode = eventCode,
                eventValue = eventValue,
                widgetId = WidgetDetailAct.currentState?.currentWidgetCode ?: "",
                position = configHost.code,
            )
        )
    }
}
