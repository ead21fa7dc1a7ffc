/*
 * Adds a mutable weather area setting to XPanelConfig, with a factory that chooses that area by
 * widget code. Text color, background and alpha go straight to the parent constructor; the
 * defaults are white text and a fromColor background.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig.CustomAreaWeather

import unnamed.StringCipher

@Keep
class XPanelSimpleWeatherConfig(
    var customArea: CustomAreaWeather = CustomAreaWeather(
        LocationBean.createDefault()
    ),
    textColor: ColorBean = ColorBean.fromColor(Color.WHITE),
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromColor(
        StringCipher.decrypt("")
    ),
    alpha: Int = 100
) : XPanelConfig(textColor, backgroundColor, alpha) {

    companion object XPanelSimpleWeatherConfigFactory {
        /**
         * Only XPanel_Simple_Weather_42 differs: it passes 4 as the second CustomAreaWeather
         * argument. Every other code, unknown ones included, gets the all-default constructor.
         */
        fun createForWidgetType(widgetCode: String) : XPanelSimpleWeatherConfig {
            return when(widgetCode) {
                WidgetType.XPanel_Simple_Weather_42.code -> {
                    XPanelSimpleWeatherConfig(
                        customArea = CustomAreaWeather(
                            LocationBean.createDefault(),
                            4
                        )
                    )
                }
                else -> {
                    XPanelSimpleWeatherConfig()
                }
            }
        }
    }
}
