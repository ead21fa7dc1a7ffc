/*
 * Fills a weather widget's views from a fetched location-and-weather result and restyles its text
 * and background. bindWeather picks a layout variant by the widget code and, for the larger
 * variant, hands each of four forecast rows to bindDailyItem. collectTextViews fills a cached list
 * of the widget's TextViews, which updateTextColor then walks, so collectTextViews must run first
 * for recoloring to reach any view. The background methods look up one image view and do nothing
 * if the layout lacks it.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDailyWeather
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import java.util.Calendar
import unnamed.BackgroundSetter
import unnamed.IconResolver
import unnamed.ImageBgSetter
import unnamed.StringDecoder
import unnamed.TextColorUpdater
import unnamed.WidgetEditData
import unnamed.WidgetHelper

class XPanelSimpleWeatherLogic {
    /**
     * Cache of the widget's TextViews shared by collectTextViews (which replaces its contents) and
     * updateTextColor (which reads it); it stays empty until collectTextViews is called.
     */
    private val textViews = ArrayList<TextView>()

    fun bindWeather(
        rootView: View,
        editData: WidgetEditData,
        weatherResult: WeatherFetcher.LocationWeather?
    ) {
        // Without a result nothing is touched, so views keep whatever the layout or an earlier
        // bind put there.
        if (weatherResult == null) return
        val widgetCode = editData.widgetCode

        // Only these two widget codes bind anything; any other code falls through both branches
        // and leaves the views as they are.
        if (widgetCode == WidgetType.XPanel_Simple_Weather_22.code) {
            val tvLocation = rootView.findViewById<TextView>(R.id.tvLocation)
            val ivTemperature = rootView.findViewById<ImageView>(R.id.ivTemperature)
            val tvTemperature = rootView.findViewById<TextView>(com.galvafen.xybz.R.id.tvTemperature)
            val tvMaxMinTemperature = rootView.findViewById<TextView>(R.id.tvMaxMinTemperature)
            val tvApparentTemperature = rootView.findViewById<TextView>(R.id.tvApparentTemperature)
            val tvApparent = rootView.findViewById<TextView>(R.id.tvApparent)
            val bean = weatherResult.location
            val query = weatherResult.weatherQuery

            // When city and district match, the city is shown; otherwise the district is, so a
            // district inside a larger city shows only the district name.
            tvLocation.text = if (bean.city == bean.district) bean.city else bean.district
            val skycon = query.curWeather?.skycon.orEmpty()
            val skyconDes = query.curWeather?.skyconDes.orEmpty()
            ivTemperature.setImageResource(IconResolver.getWeatherIcon(skycon))
            tvTemperature.text = IconResolver.selectDefaultValue(skycon, skyconDes)
            // Missing values fall back to 0, so with no current weather the range reads "0/0";
            // with a minimum of 12 and a maximum of 25 it reads "12/25".
            val min = query.curWeather?.temperatureMin ?: 0
            val max = query.curWeather?.temperatureMax ?: 0
            tvMaxMinTemperature.text = "$min/$max"
            val apparentTemperature = query.curWeather?.apparentTemperature ?: 0
            tvApparentTemperature.text = "$apparentTemperature°"
            tvApparent.text = query.curWeather?.comfortDes.orEmpty()

        } else if (widgetCode == WidgetType.XPanel_Simple_Weather_42.code) {
            val tvLocation = rootView.findViewById<TextView>(R.id.tvLocation)
            val tvApparentTemperature = rootView.findViewById<TextView>(R.id.tvApparentTemperature)
            val ivApparent = rootView.findViewById<ImageView>(R.id.ivApparent)
            val bean = weatherResult.location
            val query = weatherResult.weatherQuery

            tvLocation.text = if (bean.city == bean.district) bean.city else bean.district
            val apparentTemperature = query.curWeather?.apparentTemperature ?: 0
            tvApparentTemperature.text = "$apparentTemperature°"
            val comfortLevel = query.curWeather?.comfortLevel ?: StringDecoder.decrypt("")
            ivApparent.setImageResource(IconResolver.getIconForCode(comfortLevel))

            // Null entries are dropped before counting, so the size check below measures only
            // usable days.
            val dailyItems = query.dailyWeather.orEmpty().filterNotNull()
            // With fewer than four usable days the location and apparent temperature above stay
            // bound but all four forecast rows are left unchanged, since bindDailyItem indexes up
            // to 3 without its own bounds check.
            if (dailyItems.size < 4) return

            val ivTemperature = rootView.findViewById<ImageView>(R.id.ivTemperature)
            val tvTemperature1 = rootView.findViewById<TextView>(com.galvafen.xybz.R.id.tvTemperature)
            val tvDay = rootView.findViewById<TextView>(R.id.tvDay)
            val tvMaxMinTemperature = rootView.findViewById<TextView>(R.id.tvMaxMinTemperature)
            bindDailyItem(dailyItems, ivTemperature, tvTemperature1, tvMaxMinTemperature, tvDay, 0)

            val ivTemperature2 = rootView.findViewById<ImageView>(R.id.ivTemperature2)
            val tvTemperature2 = rootView.findViewById<TextView>(com.galvafen.xybz.R.id.tvTemperature2)
            val tvDay2 = rootView.findViewById<TextView>(R.id.tvDay2)
            val tvMaxMinTemperature2 = rootView.findViewById<TextView>(R.id.tvMaxMinTemperature2)
            bindDailyItem(dailyItems, ivTemperature2, tvTemperature2, tvMaxMinTemperature2, tvDay2, 1)

            val ivTemperature3 = rootView.findViewById<ImageView>(R.id.ivTemperature3)
            val tvTemperature3 = rootView.findViewById<TextView>(R.id.tvTemperature3)
            val tvDay3 = rootView.findViewById<TextView>(R.id.tvDay3)
            val tvMaxMinTemperature3 = rootView.findViewById<TextView>(R.id.tvMaxMinTemperature3)
            bindDailyItem(dailyItems, ivTemperature3, tvTemperature3, tvMaxMinTemperature3, tvDay3, 2)

            val ivTemperature4 = rootView.findViewById<ImageView>(R.id.ivTemperature4)
            val tvTemperature4 = rootView.findViewById<TextView>(R.id.tvTemperature4)
            val tvDay4 = rootView.findViewById<TextView>(R.id.tvDay4)
            val tvMaxMinTemperature4 = rootView.findViewById<TextView>(R.id.tvMaxMinTemperature4)
            bindDailyItem(dailyItems, ivTemperature4, tvTemperature4, tvMaxMinTemperature4, tvDay4, 3)
        }
    }

    /**
     * Binds one forecast slot from dailyItems[index]. Its caller must guarantee index is within
     * the list, which bindWeather does by requiring at least four items before using indexes 0 to
     * 3.
     */
    private fun bindDailyItem(
        dailyItems: List<WeatherQueryDailyWeather>,
        icon: ImageView,
        tempView: TextView,
        rangeView: TextView,
        dayView: TextView,
        index: Int
    ) {
        val item = dailyItems[index]
        val skycon = item.skycon.orEmpty()
        val skyconDes = item.skyconDes.orEmpty()
        icon.setImageResource(IconResolver.getWeatherIcon(skycon))
        tempView.text = IconResolver.selectDefaultValue(skycon, skyconDes)
        // As for the current weather, missing day temperatures print as 0, giving "min/max" text
        // such as "0/0".
        val min = item.temperatureMin ?: 0
        val max = item.temperatureMax ?: 0
        rangeView.text = "$min/$max"
        // Only the items from the third day on get a weekday label
        if (index >= 2) {
            // The calendar starts at the current moment and moves forward by index days, so the
            // label follows the real date rather than any date in the forecast data. For example,
            // on a Friday index 2 gives Sunday and index 3 gives Monday.
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_WEEK, index)
            val dayText = when (calendar.get(Calendar.DAY_OF_WEEK)) {
                Calendar.SUNDAY -> StringDecoder.decrypt("")
                Calendar.MONDAY -> StringDecoder.decrypt("")
                Calendar.TUESDAY -> StringDecoder.decrypt("")
                Calendar.WEDNESDAY -> StringDecoder.decrypt("")
                Calendar.THURSDAY -> StringDecoder.decrypt("")
                Calendar.FRIDAY -> StringDecoder.decrypt("")
                Calendar.SATURDAY -> StringDecoder.decrypt("")
                else -> ""
            }
            // Slots 0 and 1 skip this block, so their day views keep the text from the layout.
            dayView.text = dayText
        }
    }

    fun collectTextViews(rootView: View) {
        // Clearing first makes repeated calls replace the cache instead of adding duplicate views.
        textViews.clear()
        val list = ArrayList<TextView>()
        // WidgetHelper gathers the TextViews under rootView into a fresh list, which is then
        // copied into the cache.
        WidgetHelper.collectTextViews(rootView, list)
        textViews.addAll(list)
    }

    fun updateTextColor(backgroundColorChoose: ColorBean, editData: WidgetEditData) {
        // Only TextViews cached by the last collectTextViews call are recolored; each is handed to
        // TextColorUpdater together with a lambda that sets it to white, which the updater may use
        // as its fallback.
        textViews.forEach { textView ->
            TextColorUpdater.update(
                textView,
                backgroundColorChoose
            ) { textView.setTextColor(Color.WHITE) }
        }
    }

    fun setBackgroundImage(rootView: View, imageSource: Int) {
        // The lookup can return null when the layout has no such view; the safe call then skips
        // the update.
        val ivBg = rootView.findViewById<ImageView>(com.galvafen.xybz.R.id.ivBg)
        ivBg?.let { ImageBgSetter.setBackground(it, imageSource) }
    }

    fun updateBackgroundColor(
        rootView: View,
        backgroundColorChoose: BackgroundColorChoose,
        editData: WidgetEditData
    ) {
        val context = rootView.context
        val ivBg = rootView.findViewById<ImageView>(com.galvafen.xybz.R.id.ivBg)
        // BackgroundSetter receives the context, the view and the chosen color, plus a lambda that
        // sets a fixed parsed color on the view for the updater to fall back on.
        ivBg?.let { imageView ->
            BackgroundSetter.setBackground(
                context,
                imageView,
                backgroundColorChoose
            ) { imageView.setBackgroundColor(Color.parseColor(StringDecoder.decrypt(""))) }
        }
    }
}
