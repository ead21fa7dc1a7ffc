package unnamed

import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Fills a super widget's picture (the in-app detail view, or the view a renderer snapshots): the time, the date,
 * the weekday, the battery and the days left in the year, in whichever of those text views the layout has.
 */
open class SuperWidgetBinder {
    open fun bind(view: View) {
        val now = Date()
        view.findViewById<TextView>(R.id.tvTime)?.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(now)
        view.findViewById<TextView>(R.id.tvDate)?.text = SimpleDateFormat("MM/dd", Locale.getDefault()).format(now)
        view.findViewById<TextView>(R.id.tvWeek)?.text = SimpleDateFormat("EEEE", Locale.getDefault()).format(now)
        view.findViewById<TextView>(R.id.tvBattery)?.text = "${MyAppWidgetHelper.getBatteryLevel()}%"
        view.findViewById<TextView>(R.id.tvLeftDay)?.text = MyAppWidgetHelper.getDaysLeftInYear().toString()
    }

    /** The weather of the widget's place: city, sky and temperature. */
    open fun updateWeather(view: View, weather: WeatherFetcher.LocationWeather) {
        val cur = weather.weatherQuery.curWeather
        view.findViewById<TextView>(R.id.tvCity)?.text = weather.location.city
        view.findViewById<TextView>(R.id.tvWeather)?.text = cur?.skyconDes.orEmpty()
        view.findViewById<TextView>(R.id.tvTemperature)?.text = if (cur?.temperature != null) "${cur.temperature}°" else ""
    }
}
