/*
 * Drives the editing preview for the simple weather widget, keeping one lazily loaded config and
 * handing all drawing to XPanelSimpleWeatherLogic. initWidget needs the root view to exist; it
 * collects the text views, then replays the saved background color, alpha and text color through
 * the same setters the editor calls. Each setter first calls the base EditProvider, then stores
 * the value in the config, then redraws, so the config always holds what the preview shows.
 * Fetched weather goes straight to the logic for binding, and on pause an event is reported that
 * depends on the city source.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSimpleWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelSimpleWeatherLogic
import unnamed.EditProvider
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetEditData

class XPanelSimpleWeatherEditProvider(editData: WidgetEditData) :
    EditProvider(editData) {

    private val logic = XPanelSimpleWeatherLogic()

    /**
     * Loaded once from configHost. When nothing is stored, a default is built for the current
     * widget code, so every later edit changes this one instance.
     */
    private val config: XPanelSimpleWeatherConfig by lazy {
        configHost.getConfig(XPanelSimpleWeatherConfig::class.java)
            ?: XPanelSimpleWeatherConfig.createForWidgetType(configHost.widgetCode)
    }

    override fun getLayoutResIdForName(name: String): Int {
        // Only the 42 code gets the 42 layout. Any other name, unknown ones included, falls back
        // to the 22 layout.
        return if (name == WidgetType.XPanel_Simple_Weather_42.code) {
            R.layout.layout_widget_simple_weather_42_1_preview
        } else {
            R.layout.layout_widget_simple_weather_22_1_preview
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.customArea,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun initWidget(context: Context) {
        val rootView = requireRootView()
        // Runs before the setters below. Of those, updateTextColor is not given the root view.
        logic.collectTextViews(rootView)
        updateBackgroundColor(config.backgroundColor)
        setBackgroundAlpha(config.alpha)
        setTextColor(config.textColor)
    }

    override fun getDefaultLayoutId(): Int {
        return config.customArea.dailyNum
    }

    override fun onPause() {
        super.onPause()
        // 按城市来源区分上报值
        val clickType = when (config.customArea.locationBean.source) {
          // Sources 1, 2 and 3 each map to their own reported value, and any other source goes to
          // the last branch.
          1-> {
                StringDecoder.decrypt("")
            }
            2 -> {
                StringDecoder.decrypt("")
            }
            3 -> {
                StringDecoder.decrypt("")
            }
            else -> {
               StringDecoder.decrypt("")
            }
        }
        // The unlock way goes into the clickType slot and the source-based value into objectId.
        // With no current detail state, both state-derived fields become empty strings.
        val toMap =WidgetDetailAct.currentState?.unlockWay ?: ""
        EventTracker.trackEvent(
            StringDecoder.decrypt(""),
            EventTracker.buildEvent(
                window = StringDecoder.decrypt(""),
                page = StringDecoder.decrypt(""),
                category = StringDecoder.decrypt(""),
                objectName = StringDecoder.decrypt(""),
                customParams = config.customArea.locationBean.city,
                clickType = toMap,
                activityId = WidgetDetailAct.currentState?.currentWidgetCode ?: "",
                objectId = clickType,
                nowWidgetId = configHost.widgetCode,
            )
        )
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        super.updateBackgroundColor(choose)
        // The config is stored before the redraw, so a later getWidgetCode call captures the color
        // that is being shown.
        config.backgroundColor = choose
        logic.updateBackgroundColor(requireRootView(), choose, configHost)
    }

    override fun setBackgroundAlpha(i: Int) {
        super.setBackgroundAlpha(i)
        config.alpha = i
        logic.setBackgroundImage(requireRootView(), i)
    }

    override fun setTextColor(bean: ColorBean) {
        super.setTextColor(bean)
        config.textColor = bean
        logic.updateTextColor(bean, configHost)
    }

    override fun onWeatherFetched(weather: WeatherFetcher.LocationWeather?) {
        super.onWeatherFetched(weather)
        // The weather may be null and is passed on unchanged, so bindWeather has to handle the
        // null case itself.
        logic.bindWeather(requireRootView(), configHost, weather)
    }

    override fun getWidgetCode(): String {
        // Serializes the whole edited config as JSON rather than returning configHost.widgetCode.
        return GsonUtils.toJson(config)
    }
}
