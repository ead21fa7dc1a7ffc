/*
 * Base FrameLayout for widget detail screens. It fills its parent and inflates subclass content
 * during construction through bindContent. On demand, loadWeather fetches weather and passes only
 * successful results to onWeatherLoaded.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.WidgetHelper2

abstract class SuperWidgetDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attr, defStyleAttr) {

    private val viewCache = mutableMapOf<Int, View>()

    val helper = WidgetHelper2()

    open fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 使用缓存机制查找视图
     */
    open fun findCachedView(viewId: Int): View? {
        // getOrPut is inline, so the return null inside it leaves findCachedView itself, and ids
        // that are not found stay out of the map.
        return viewCache.getOrPut(viewId) {
            findViewById(viewId) ?: return null
        }
    }

    fun loadWeather(bean: LocationBean) {
        val fetcher = WeatherFetcher(context)
        fetcher.fetchWeather(bean, days = getForecastDays()) { result ->
            handleWeatherResult(result)
        }
    }

    private fun handleWeatherResult(result: Result<WeatherFetcher.LocationWeather>) {
        result.getOrNull()?.let { weatherData ->
            onWeatherLoaded(weatherData)
        }
    }



    abstract fun bindContent()

    open fun onWeatherLoaded(weather: WeatherFetcher.LocationWeather) {}

    /**
     * bindContent runs here, inside the base constructor, before any subclass property
     * initializers have run.
     */
    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        initContent()
    }

    private fun initContent() {
        bindContent()
    }

    fun addLayout(layoutId: Int) {
        // The layout is inflated against this with attachToRoot false, so the XML root gets
        // FrameLayout params. addView appends, so each later layout draws above the earlier ones.
        addView(
            LayoutInflater.from(context).inflate(
                layoutId,
                this,
                false
            )
        )
    }

    open fun getForecastDays(): Int = 4
}
