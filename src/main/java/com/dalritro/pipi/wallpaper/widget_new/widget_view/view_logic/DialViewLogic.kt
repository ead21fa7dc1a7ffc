/*
 * Fills a dial widget's preview view with live values. updateDialView compares widget.code against
 * WidgetType codes to pick one of four layouts: simple, vintage, broken screen, or any other code.
 * It then writes date, lunar, battery, storage, step, brightness or memory values into views found
 * by id. All system figures in a branch come from one NewAppWidgetManager.getMonitorState()
 * snapshot. The other methods apply ClockCustomConfig settings and weather data to the same view,
 * each first checking widget.code so that other widget types are left untouched. The class holds
 * no state, so its methods may be called in any order.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleSectorProgressBar
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.ImageBgSetter
import unnamed.StringDecoder
import unnamed.WidgetConfig

/**
 * 表盘控件视图逻辑处理器
 *
 * 负责表盘类控件的更新逻辑，包括：
 * 1. 各种风格表盘的内容更新
 * 2. 系统状态显示（电池、存储、步数等）
 * 3. 天气和温度信息
 * 4. 简约表盘的文字颜色配置
 * 5. 背景和透明度调整
 */
class DialViewLogic {

    /**
     * 更新表盘视图主方法
     * 根据控件类型选择相应的更新策略，支持多种表盘风格
     * @param view 预览视图容器
     * @param context 上下文对象
     * @param widget 控件配置对象
     */
    fun updateDialView(view: View, context: Context, widget: WidgetConfig){
        // The simple dial matches first; any code that is not one of the three named types falls
        // through to the last else branch, which uses sector progress bars.
        if (widget.code == WidgetType.Clock_Dial_Simple.code) {
            // 简约表盘：显示星期和日期
            val weekDayText = view.findViewById<TextView>(R.id.tvWeekDay)
            val dayText = view.findViewById<TextView>(R.id.tvDay)
            // Calendar.getInstance() uses the device's default time zone, so the week day and date
            // follow local time.
            val calendar = java.util.Calendar.getInstance()

            // 设置星期显示
            val weekDayStr = when (calendar.get(java.util.Calendar.DAY_OF_WEEK)) {
                // Each weekday constant maps to its own decoded label; the else arm is needed only
                // because the when is on an Int, since DAY_OF_WEEK always yields one of the seven
                // constants.
                java.util.Calendar.MONDAY -> StringDecoder.decrypt("")
                java.util.Calendar.TUESDAY -> StringDecoder.decrypt("")
                java.util.Calendar.WEDNESDAY -> StringDecoder.decrypt("")
                java.util.Calendar.THURSDAY -> StringDecoder.decrypt("")
                java.util.Calendar.FRIDAY -> StringDecoder.decrypt("")
                java.util.Calendar.SATURDAY -> StringDecoder.decrypt("")
                java.util.Calendar.SUNDAY -> StringDecoder.decrypt("")
                else -> ""
            }
            weekDayText.text = weekDayStr

            // 设置日期显示
            val dayOfMonth = calendar.get(java.util.Calendar.DAY_OF_MONTH)
            // DAY_OF_MONTH is 1-based and is written without padding, so the 5th shows as 5.
            dayText.text = dayOfMonth.toString()
        } else if (widget.code == WidgetType.XPanel_Dial_Vintage.code) {
            // 复古表盘：显示农历日期和详细系统状态（步数、电池、存储空间）
            val lunarText = view.findViewById<TextView>(R.id.tvLunar)
            // The battery id comes from the com.galvafen.xybz R class while the other ids come
            // from the app's own R; both must resolve to views in this layout, or the text
            // assignment fails.
            val batteryText = view.findViewById<TextView>(com.galvafen.xybz.R.id.tvBattery)
            val storageText = view.findViewById<TextView>(R.id.tvStorage)
            val stepText = view.findViewById<TextView>(R.id.tvStep)

            // One snapshot is reused, so battery and storage shown together come from the same
            // reading.
            val systemStatus = NewAppWidgetManager.getMonitorState()

            // 1. 电池信息
            batteryText.text = "${systemStatus.batteryLevel}%"

            // 2. 存储空间信息
            storageText.text = "${systemStatus.sdCardSpace.getUsedPercentInt()}%"

            // 3. 农历日期
            val calendar = java.util.Calendar.getInstance()
            // The calendar's time zone is replaced by a decoded zone id, so the year, month and
            // day below are read in that zone rather than the device's.
            calendar.timeZone = java.util.TimeZone.getTimeZone(StringDecoder.decrypt(""))
            val year = calendar.get(java.util.Calendar.YEAR)
            // Calendar.MONTH is zero-based (January is 0), so one is added to get a month number
            // from 1 to 12.
            val month = calendar.get(java.util.Calendar.MONTH) + 1
            val day = calendar.get(java.util.Calendar.DAY_OF_MONTH)

            val lunarDate = unnamed.LunarUtils.solarToLunar(year, month, day)
            // Only index 2 of the conversion result, the lunar day, is used here; it is formatted
            // by formatDay and shown after a decoded prefix.
            val lunarDay = lunarDate[2]
            val chineseDay = unnamed.LunarUtils.formatDay(lunarDay)
            lunarText.text = "${StringDecoder.decrypt("")}$chineseDay"

            // 4. 步数信息
            stepText.text = unnamed.StepCounterRepo.getTodaySteps().toString()

        } else if (widget.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
            // 破屏表盘：显示全面的系统状态信息
            val batteryText = view.findViewById<TextView>(com.galvafen.xybz.R.id.tvBattery)
            val storageText = view.findViewById<TextView>(R.id.tvStorage)
            val stepText = view.findViewById<TextView>(R.id.tvStep)
            val brightnessText = view.findViewById<TextView>(R.id.tvBrightness)
            // The memory ring is a CircularProgressBar, unlike the SimpleSectorProgressBar used by
            // the fallback branch.
            val memoryProgressBar = view.findViewById<com.mikhaellopez.circularprogressbar.CircularProgressBar>(R.id.pbMemory)
            val memoryText = view.findViewById<TextView>(R.id.tvMemory)

            val systemStatus = NewAppWidgetManager.getMonitorState()

            // 1. 电池信息
            batteryText.text = "${systemStatus.batteryLevel}%"

            // 2. 存储空间信息
            storageText.text = "${systemStatus.sdCardSpace.getUsedPercentInt()}%"

            // 3. 步数信息
            stepText.text = unnamed.StepCounterRepo.getTodaySteps().toString()

            // 4. 亮度信息
            brightnessText.text = "${systemStatus.brightness}%"

            // 5. 内存使用情况
            memoryProgressBar.progress = systemStatus.internalSpace.getUsedPercent()

            // The ring gets the unrounded getUsedPercent value, while the label uses the Int form
            // from getUsedPercentInt.
            memoryText.text = "${systemStatus.internalSpace.getUsedPercentInt()}%"

        } else {
            // 其他表盘：显示基础的电池和存储空间信息
            val pbBattery = view.findViewById<SimpleSectorProgressBar>(com.galvafen.xybz.R.id.pbBattery)
            // In the fallback branch, each figure drives both a sector bar and a label.
            val tvBattery = view.findViewById<TextView>(com.galvafen.xybz.R.id.tvBattery)
            val pbStorage = view.findViewById<SimpleSectorProgressBar>(R.id.pbStorage)
            val tvStorage = view.findViewById<TextView>(R.id.tvStorage)

            // 使用系统状态对象获取数据
            val systemStatus = NewAppWidgetManager.getMonitorState()

            // 设置电池信息
            pbBattery.setProgress(systemStatus.batteryLevel)
            // SpanUtils builds one spanned string on tvBattery: the number at size 10 and a
            // decoded suffix at size 8, where true makes the sizes dp.
            SpanUtils.with(tvBattery)
                .append("${systemStatus.batteryLevel}").setFontSize(10, true)
                .append(StringDecoder.decrypt("")).setFontSize(8, true)
                .create()

            // 设置存储空间信息
            val storagePercent = systemStatus.sdCardSpace.getUsedPercent()
            // storagePercent is read once, so the bar and label share one value; toInt() drops the
            // fraction, so 42.9 fills the bar to 42.9 but is shown as 42.
            pbStorage.setProgress(storagePercent)
            SpanUtils.with(tvStorage)
                .append("${storagePercent.toInt()}").setFontSize(10, true)
                .append(StringDecoder.decrypt("")).setFontSize(8, true)
                .create()
        }
    }

    /**
     * 更新背景样式
     * @param view 预览视图容器
     * @param context 上下文对象
     * @param widget 控件配置对象
     * @param clockCustomConfig 自定义配置
     */
    fun updateBackground(view: View, context: Context, widget: WidgetConfig, clockCustomConfig: ClockCustomConfig) {
        // 仅对表盘类控件更新背景
        if(widget.code == WidgetType.Clock_Dial_Simple.code ||
            widget.code == WidgetType.XPanel_Dial_Vintage.code ||
            widget.code == WidgetType.XPanel_Dial_Broken_Screen.code){
            // Only the three named dial types get a background; the trailing empty lambda passes
            // BackgroundSetter a callback that does nothing.
            val ivBg = view.findViewById<ImageView>(com.galvafen.xybz.R.id.ivBg)
            // 使用统一的背景更新管理器
            unnamed.BackgroundSetter.setBackground(
                context, ivBg, clockCustomConfig.backgroundColor
            ) { }
        }
    }

    /**
     * 更新透明度
     * @param view 预览视图容器
     * @param context 上下文对象
     * @param widget 控件配置对象
     * @param clockCustomConfig 自定义配置
     */
    fun updateAlpha(view: View, context: Context, widget: WidgetConfig, clockCustomConfig: ClockCustomConfig) {
        // 仅对表盘类控件更新透明度
        if(widget.code == WidgetType.Clock_Dial_Simple.code ||
            widget.code == WidgetType.XPanel_Dial_Vintage.code ||
            widget.code == WidgetType.XPanel_Dial_Broken_Screen.code){
            // Alpha goes to the same ivBg image as the background, so both must exist in the
            // layout.
            val ivBg = view.findViewById<ImageView>(com.galvafen.xybz.R.id.ivBg)
            // 使用统一的透明度更新管理器
            ImageBgSetter.setAlpha(ivBg, clockCustomConfig.alpha)
        }
    }

    /**
     * 更新文本颜色
     * 目前仅对简约表盘更新文本颜色
     * @param view 预览视图容器
     * @param context 上下文对象
     * @param widget 控件配置对象
     * @param clockCustomConfig 自定义配置
     */
    fun updateTextColor(view: View, context: Context, widget: WidgetConfig, clockCustomConfig: ClockCustomConfig) {
        // 仅对简约表盘更新文本颜色
        if(widget.code != WidgetType.Clock_Dial_Simple.code){
            // Every type except the simple dial returns here, so the matching check below always
            // passes.
            return
        }
        // 查找所有需要更新颜色的文本视图
        val textviews = mutableListOf<TextView>()
        // collectTextViews fills the list passed to it, which starts empty.
        unnamed.ImageLoader.collectTextViews(view, textviews)
        // 根据控件类型更新颜色
        if (widget.code == WidgetType.Clock_Dial_Simple.code) {
            textviews.forEach { textView ->
                unnamed.TextColorUpdater.update(textView, clockCustomConfig.textColor) {
                    // The block given to TextColorUpdater.update picks colours by id: the four
                    // scale numbers share one decoded colour, and the day and week day share
                    // another; other ids are not matched by this when.
                    when (textView.id) {
                        // 刻度数字
                        R.id.tv12, com.galvafen.xybz.R.id.tv3, R.id.tv6, R.id.tv9 ->
                            textView.setTextColor(android.graphics.Color.parseColor(StringDecoder.decrypt("")))
                        // 日期与星期
                        R.id.tvDay, R.id.tvWeekDay ->
                            textView.setTextColor(android.graphics.Color.parseColor(StringDecoder.decrypt("")))
                    }
                }
            }
        }
    }

    /**
     * 更新天气信息显示
     * 显示天气图标和温度信息
     * @param view 预览视图容器
     * @param context 上下文对象
     * @param widget 控件配置对象
     * @param clockCustomConfig 自定义配置
     * @param weatherResult 天气数据，可为空
     */
    fun updateTemperature(view: View, context: Context, widget: WidgetConfig, clockCustomConfig: ClockCustomConfig, weatherResult: WeatherFetcher.LocationWeather?) {
        // 仅对复古表盘和破屏表盘显示天气和温度信息
        if(widget.code == WidgetType.XPanel_Dial_Broken_Screen.code || widget.code == WidgetType.XPanel_Dial_Vintage.code)
        {
            // 更新温度显示
            val tvTemperature = view.findViewById<TextView>(com.galvafen.xybz.R.id.tvTemperature)
            // A null weatherResult shows a decoded placeholder; otherwise the current temperature
            // is shown with a degree sign, falling back to 0 when curWeather or temperature is
            // null, so 23 shows as "23°".
            tvTemperature.text = if (weatherResult == null) {
                StringDecoder.decrypt("")
            } else {
                val temperature = weatherResult.weatherQuery.curWeather?.temperature ?: 0
                "${temperature}°"
            }

            // 更新天气图标
            val ivTemperature = view.findViewById<ImageView>(R.id.ivTemperature)
            // The safe calls give an empty code when any link is null, so getWeatherIcon always
            // receives a string and its resource id is set on the icon.
            val weatherCode = weatherResult?.weatherQuery?.curWeather?.skycon ?: ""
            val iconRes = unnamed.IconResolver.getWeatherIcon(weatherCode)
            ivTemperature.setImageResource(iconRes)
        }
    }
}
