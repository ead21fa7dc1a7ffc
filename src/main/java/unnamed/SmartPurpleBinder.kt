package unnamed

import android.view.View
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher

/** Fills the Smart Purple super widget's picture: time, date, battery and the weather of its place. */
class SmartPurpleBinder : SuperWidgetBinder() {
    fun bindView(view: View) = bind(view)

    fun bindWeather(view: View, weather: WeatherFetcher.LocationWeather) = updateWeather(view, weather)
}
