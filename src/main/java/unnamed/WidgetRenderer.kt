/*
 * Fills a widget's view tree with weather and connectivity data. updateWeatherWidget binds the
 * current conditions first. When at least four daily entries exist, it passes entries one to three
 * to bindDailyWeather, each with its own icon, range and day views. updateConnectivityIcons tints
 * three status icons from one monitor-state snapshot, and neither method keeps state between
 * calls.
 */
package unnamed

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDailyWeather
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher

import java.util.Calendar

import kotlin.math.ceil

class WidgetRenderer {

    // Whole-number division by 2^30 happens before rounding up
    private fun formatStorage(total: Long, getAmount: Long): String {
        // For example, 5368709120 bytes yields 5 and 1073741823 bytes yields 0, so any part of a
        // gibibyte is dropped.
        val totalGig = (total / (1024 * 1024 * 1024)).toDouble()
        val getGig = (getAmount / (1024 * 1024 * 1024)).toDouble()
        return "${ceil(totalGig).toInt()}/${ceil(getGig).toInt()}" + StringDecoder.decode("")
    }

    /**
     * Renders the forecast entry at index day, which must be valid for weasthers;
     * updateWeatherWidget ensures this by requiring at least four entries.
     */
    private fun bindDailyWeather(
        weasthers: List<WeatherQueryDailyWeather>,
        ivTemperature: ImageView,
        tvMaxMinTemperature: TextView,
        tvDay: TextView,
        day: Int
    ) {
        val weather = weasthers[day]
        // A null skycon becomes an empty string before the icon lookup, and missing temperatures
        // below show as 0, so a sparse entry still renders as 0/0.
        val skycon = weather.skycon ?: ""
        val iconResId = IconResolver.getWeatherIcon(skycon)
        ivTemperature.setImageResource(iconResId)
        val min = weather.temperatureMin ?: 0
        val max = weather.temperatureMax ?: 0
        tvMaxMinTemperature.text = "${min}/${max}"
        // Only days from the second one on get a date label
        if (day >= 2) {
            val calendar = Calendar.getInstance()
            // The offset starts from the current moment, so day 2 labels the date two days after
            // today.
            calendar.add(Calendar.DATE, day)
            tvDay.text = TimeUtils.millis2String(calendar.timeInMillis, StringDecoder.decode(""))
        }
    }

    /**
     * Every id looked up here must exist in view, because a null from findViewById assigned to
     * these non-null types throws.
     */
    fun updateWeatherWidget(view: View, data: WeatherFetcher.LocationWeather) {
        val weatherDto = data.weatherQuery
        val ivTodayWeather: ImageView = view.findViewById(R.id.ivTodayWeather)
        val tvTodayWeather: TextView = view.findViewById(R.id.tvTodayWeather)
        val tvTodayTemperature: TextView = view.findViewById(R.id.tvTodayTemperature)
        val tvTodayMaxMinTemperature: TextView = view.findViewById(R.id.tvTodayMaxMinTemperature)
        val curWeather = weatherDto.curWeather
        // When curWeather is null, the today views keep whatever they showed before.
        if (curWeather != null) {
            val skycon = curWeather.skycon ?: ""
            val skyconDes = curWeather.skyconDes ?: ""
            // Current conditions use getIconForCode, while forecast days use getWeatherIcon in
            // bindDailyWeather.
            val iconResId = IconResolver.getIconForCode(skycon)
            ivTodayWeather.setImageResource(iconResId)
            tvTodayWeather.text = "${curWeather.temperature}"
            tvTodayTemperature.text = IconResolver.selectDefaultValue(skycon, skyconDes)
            val min = curWeather.temperatureMin ?: 0
            val max = curWeather.temperatureMax ?: 0
            tvTodayMaxMinTemperature.text = "${min}/${max}"
        }
        // Nulls are dropped before counting, so indices 1 to 3 refer to the remaining entries and
        // index 0 is never shown. With fewer than four entries, the forecast views stay unchanged.
        val weasthers = weatherDto.dailyWeather.orEmpty().filterNotNull()
        if (weasthers.size < 4) return

        val ivTemperature: ImageView = view.findViewById(R.id.ivTemperature)
        val tvDay: TextView = view.findViewById(R.id.tvDay)
        val tvMaxMinTemperature: TextView = view.findViewById(R.id.tvMaxMinTemperature)
        bindDailyWeather(weasthers, ivTemperature, tvMaxMinTemperature, tvDay, 1)

        val ivTemperature2: ImageView = view.findViewById(R.id.ivTemperature2)
        val tvDay2: TextView = view.findViewById(R.id.tvDay2)
        val tvMaxMinTemperature2: TextView = view.findViewById(R.id.tvMaxMinTemperature2)
        bindDailyWeather(weasthers, ivTemperature2, tvMaxMinTemperature2, tvDay2, 2)

        val ivTemperature3: ImageView = view.findViewById(R.id.ivTemperature3)
        val tvDay3: TextView = view.findViewById(R.id.tvDay3)
        val tvMaxMinTemperature3: TextView = view.findViewById(R.id.tvMaxMinTemperature3)
        bindDailyWeather(weasthers, ivTemperature3, tvMaxMinTemperature3, tvDay3, 3)
    }

    fun updateConnectivityIcons(view: View) {
        // The state is read once, so all three tints come from the same snapshot. Each icon gets
        // activeTint when its flag is true and inactiveTint otherwise.
        val monitorState = NewAppWidgetManager.getMonitorState()
        val ivBluetooth: ImageView = view.findViewById(R.id.ivBluetooth)
        val ivCellular: ImageView = view.findViewById(R.id.ivCellular)
        val ivWifi: ImageView = view.findViewById(R.id.ivWifi)
        val inactiveTint = Color.parseColor(StringDecoder.decode(""))
        val activeTint = Color.parseColor(StringDecoder.decode(""))
        ivBluetooth.setImageTintList(ColorStateList.valueOf(if (monitorState.isBluetoothEnabled) activeTint else inactiveTint))
        ivCellular.setImageTintList(ColorStateList.valueOf(if (monitorState.isDataConnected) activeTint else inactiveTint))
        ivWifi.setImageTintList(ColorStateList.valueOf(if (monitorState.isWifiEnabled) activeTint else inactiveTint))
    }
}
