/*
 * Builds the SimpleMoonNight detail from two layouts and sets its connectivity icons when content
 * is bound. It redraws the weather parts whenever the base class delivers weather data.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.WidgetRenderer

/**
 * 极简月亮
 */
class SimpleMoonNightDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {
    private val moonViewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        moonViewCache.clear()
    }

    override fun findCachedView(viewId: Int): View? {
        return moonViewCache.getOrPut(viewId) {
            findViewById(viewId) ?: return null
        }
    }
    override fun bindContent() {
        addLayout(R.layout.view_super_widget_simple_moonnight_46_1)
        addLayout(R.layout.layout_super_widget_simple_moonnight_46_1)
        val binder = WidgetRenderer()
        // A fresh WidgetRenderer is made here and again in onWeatherLoaded, so nothing carries
        // over between the two calls.
        binder.updateConnectivityIcons(this)
    }

    /**
     * This is reached only when a fetch started by loadWeather succeeds; failed fetches never
     * arrive here.
     */
    override fun onWeatherLoaded(weather: WeatherFetcher.LocationWeather) {
        super.onWeatherLoaded(weather)
        val binder = WidgetRenderer()
        binder.updateWeatherWidget(this, weather)
    }
}
