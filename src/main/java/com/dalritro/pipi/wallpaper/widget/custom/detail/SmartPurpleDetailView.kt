/*
 * Puts the smart purple layouts into this view and binds them through SmartPurpleBinder. Fetched
 * weather is later pushed into the same views through another binder instance.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.SmartPurpleBinder

/**
 * 智能紫
 */
class SmartPurpleDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {
    private val purpleViewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        purpleViewCache.clear()
    }

    override fun findCachedView(viewId: Int): View? {
        return purpleViewCache.getOrPut(viewId) {
            findViewById(viewId) ?: return null
        }
    }
    override fun bindContent() {
        // view_super_widget_smart_purple_46_1 is added first, so the layout_ file is drawn over
        // it.
        addLayout(R.layout.view_super_widget_smart_purple_46_1)
        addLayout(R.layout.layout_super_widget_smart_purple_46_1)
        val binder = SmartPurpleBinder()
        binder.bind(this)
    }

    /**
     * This runs only after a successful fetch started by loadWeather, using the forecast length
     * from getForecastDays, which is four days unless overridden.
     */
    override fun onWeatherLoaded(weather: WeatherFetcher.LocationWeather) {
        super.onWeatherLoaded(weather)
        val binder = SmartPurpleBinder()
        binder.updateWeather(this, weather)
    }
}
