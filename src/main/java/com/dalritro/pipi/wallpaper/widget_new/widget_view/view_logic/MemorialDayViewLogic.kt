/*
 * Works out the next occurrence of a configured countdown day and shows it. updateViews passes
 * memorialSetting to calculateNextDate, which builds a target Calendar from cycleTime: 3 repeats
 * weekly, 1 yearly and 2 monthly, while any other value keeps the stored date. It zeroes the time
 * fields and returns the formatted date together with a signed day count. updateViews shows a
 * suffixed title, the absolute count and the date, then caches the count in daysLeft, which
 * getDaysLeft reads and setDaysLeft overwrites. The colour, alpha and background methods work on
 * the same view independently.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringDecoder

/**
 * 倒数日视图逻辑处理器
 *
 * 负责倒数日控件的更新逻辑，包括：
 * 1. 倒数日文字和日期显示
 * 2. 背景样式和颜色配置
 * 3. 透明度调整
 * 4. 文本颜色适配
 * 5. 倒数日计算和显示
 */
class MemorialDayViewLogic {

    // 当前倒数日天数
    private var daysLeft: Int = 0

    /**
     * 计算下一个倒数日日期
     * 根据循环类型计算距离目标日期的天数
     * @param setting 倒数日配置
     * @return Pair<日期字符串, 剩余天数>
     */
    private fun calculateNextDate(setting: EditConfig.MemorialDaySetting): Pair<String, Int> {
        // today is captured once and serves both to resolve the target and as the base of the
        // subtraction.
        val today = java.util.Calendar.getInstance()

        // 1. 根据循环类型确定目标日期
        val targetDate = if (setting.cycleTime == 3) {
            // 每周模式：以星期几为基准
            val settingCalendar = java.util.Calendar.getInstance().apply {
                // In weekly mode, only the day of the week of the stored time is used.
                timeInMillis = setting.time
            }
            val settingDayOfWeek = settingCalendar.get(java.util.Calendar.DAY_OF_WEEK)
            val todayDayOfWeek = today.get(java.util.Calendar.DAY_OF_WEEK)

            // 找到下一个或当前星期几
            java.util.Calendar.getInstance().apply {
                // When today's weekday number is higher than the stored one, the target moves one
                // week ahead before the weekday is set. For example, Friday (6) against Tuesday
                // (3) gives next week's Tuesday. An equal weekday keeps today, giving 0 days.
                if (todayDayOfWeek > settingDayOfWeek) {
                    // 已过本周，取下周
                    add(java.util.Calendar.WEEK_OF_YEAR, 1)
                }
                set(java.util.Calendar.DAY_OF_WEEK, settingDayOfWeek)
            }
        } else {
            // 普通模式：以具体日期为基准
            java.util.Calendar.getInstance().apply {
                // 使用配置中的时间
                timeInMillis = setting.time

                // Any cycleTime other than 1, 2 or 3 keeps the stored time as is, so a past date
                // yields a negative count.
                if (setting.cycleTime == 1) {
                    // 公历每年：使用基准日期的月、日，年替换为当前年
                    set(java.util.Calendar.YEAR, today.get(java.util.Calendar.YEAR)) // 使用当前年份
                    // This runs before the time fields are zeroed. For example, a stored 10 March
                    // checked on 11 March is earlier than today, so it moves to 10 March of the
                    // next year.
                    if (timeInMillis < today.timeInMillis) {
                        add(java.util.Calendar.YEAR, 1)
                    }
                } else if (setting.cycleTime == 2) {
                    // 公历每月：使用基准日期的日，月、年替换为当前年月
                    val day = get(java.util.Calendar.DAY_OF_MONTH)
                    // day is the stored day of the month (1 to 31), and todayDay is today's.
                    val todayDay = today.get(java.util.Calendar.DAY_OF_MONTH)

                    set(java.util.Calendar.YEAR, today.get(java.util.Calendar.YEAR))
                    // This month is kept when its day has not passed and the month is long enough;
                    // for example, today the 5th and day 20 gives the 20th of this month.
                    if (todayDay <= day && today.getActualMaximum(java.util.Calendar.DAY_OF_MONTH) >= day) {
                        // 如果今天的日期不大于基准日期的日，且这个月有这一天，则定义为这个月
                        set(java.util.Calendar.MONTH, today.get(java.util.Calendar.MONTH))
                    } else if (day <= today.getLeastMaximum(java.util.Calendar.DAY_OF_MONTH)) {
                        // 已过基准日期的日，且每个月都有这一天，则定义为下个月
                        set(java.util.Calendar.MONTH, today.get(java.util.Calendar.MONTH) + 1)
                    } else {
                        // 否则从下个月起逐月后移，直到该月最大天数不小于基准日期的日
                        set(java.util.Calendar.DAY_OF_MONTH, 1)
                        set(java.util.Calendar.MONTH, today.get(java.util.Calendar.MONTH) + 1)
                        // The day is set to 1 before the month is changed so that a long stored
                        // day cannot overflow into the following month. For example, day 31
                        // checked on 10 February fails both tests (28 < 31), so the month starts
                        // at March and stays, since March has 31 days. A month past December rolls
                        // into January of the next year.
                        while (getActualMaximum(java.util.Calendar.DAY_OF_MONTH) < day) {
                            add(java.util.Calendar.MONTH, 1)
                        }
                        set(java.util.Calendar.DAY_OF_MONTH, day)
                    }
                }
            }
        }

        // 2. 计算相差多少天
        // 强制归零时分秒，确保计算天数准确
        today.set(java.util.Calendar.HOUR_OF_DAY, 0)
        today.set(java.util.Calendar.MINUTE, 0)
        today.set(java.util.Calendar.SECOND, 0)
        today.set(java.util.Calendar.MILLISECOND, 0)

        // With both calendars at midnight, the difference is a whole number of days; otherwise a
        // target earlier in the day than now would be truncated to one day less.
        targetDate.set(java.util.Calendar.HOUR_OF_DAY, 0)
        targetDate.set(java.util.Calendar.MINUTE, 0)
        targetDate.set(java.util.Calendar.SECOND, 0)
        targetDate.set(java.util.Calendar.MILLISECOND, 0)

        val diffInMillis = targetDate.timeInMillis - today.timeInMillis
        // Integer division truncates; three days ahead gives 259,200,000 / 86,400,000 = 3.
        val daysLeft = (diffInMillis / (1000L * 60 * 60 * 24)).toInt()

        // 3. 将目标日期格式化为字符串
        val dateString = com.blankj.utilcode.util.TimeUtils.millis2String(
            targetDate.timeInMillis,
            StringDecoder.decrypt("")
        )

        // The method's local daysLeft shadows the field, so nothing is stored here; updateViews
        // saves the count.
        return dateString to daysLeft
    }

    /**
     * 更新文本颜色
     * 批量更新所有文本视图的颜色
     * @param view 预览视图容器
     * @param context 上下文对象
     * @param memorialDayConfig 倒数日配置
     */
    fun updateTextColor(view: View, context: Context, memorialDayConfig: MemorialDayConfig) {
        val textviews = mutableListOf<TextView>()
        // Every collected TextView gets memorialDayConfig.textColor, and the empty lambda adds no
        // per-id handling.
        unnamed.ImageLoader.collectTextViews(view, textviews)
        textviews.forEach { textView: TextView ->
            unnamed.TextColorUpdater.update(textView, memorialDayConfig.textColor) { }
        }
    }

    /**
     * 更新背景透明度
     * 应用透明度到背景视图
     * @param view 预览视图容器
     * @param context 上下文对象
     * @param memorialDayConfig 倒数日配置
     */
    fun updateBackground(view: View, context: Context, memorialDayConfig: MemorialDayConfig) {
        // Only the alpha of ivBg changes here; the background colour is applied by
        // updateDualBackground.
        val ivBg = view.findViewById<ImageView>(R.id.ivBg)
        // 使用统一的透明度更新管理器
        unnamed.ImageBgSetter.setAlpha(ivBg, memorialDayConfig.alpha)
    }

    /**
     * 设置倒数日天数
     * @param days 倒数日天数
     */
    fun setDaysLeft(days: Int) {
        // This value stands until the next updateViews call replaces it.
        daysLeft = days
    }

    /**
     * 更新倒数日显示
     * 更新倒数日文字和日期显示
     * @param view 预览视图容器
     * @param context 上下文对象
     * @param memorialDayConfig 倒数日配置
     */
    fun updateViews(view: View, context: Context, memorialDayConfig: MemorialDayConfig) {
        val tvText = view.findViewById<TextView>(R.id.tvTitle)
        // The title id comes from com.galvafen.xybz R, while the count and date ids come from the
        // app's own R.
        val tvDays = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDayNumber)
        val tvDate = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvMemorialDay)

        // 计算下一个倒数日目标时间
        val (targetTimeString, daysLeft) = calculateNextDate(memorialDayConfig.memorialSetting)
        // The decoded suffix is chosen by sign: one form for a date already passed (negative
        // count), the other for today or later.
        val dayunit = StringDecoder.decrypt(
            if (daysLeft < 0) "" else ""
        )
        // 1. 设置倒数日文字：用户输入的文字加上后缀
        tvText.text = "${memorialDayConfig.text.text}${dayunit}"
        // 2. 设置天数：显示绝对值
        tvDays.text = Math.abs(daysLeft).toString()
        // 3. 设置日期：显示格式化后的目标日期
        tvDate.text = targetTimeString

        // 保存天数状态
        this.daysLeft = daysLeft
    }

    /**
     * 获取当前倒数日天数
     * @return 当前倒数日天数
     */
    fun getDaysLeft(): Int {
        // Returns the last value stored by updateViews or setDaysLeft, or 0 before either has run.
        return daysLeft
    }

    /**
     * 更新背景样式
     * 使用第一个配置的背景颜色更新背景，回调中使用第二个配置
     * @param view 预览视图容器
     * @param context 上下文对象
     * @param memorialDayConfig_day 提供背景颜色的配置
     * @param memorialDayConfig_day2 回调使用的配置
     */
    fun updateDualBackground(view: View, context: Context, memorialDayConfig_day: MemorialDayConfig, memorialDayConfig_day2: MemorialDayConfig) {
        // The colour comes from memorialDayConfig_day, and the callback passed to BackgroundSetter
        // is empty.
        val ivBg = view.findViewById<ImageView>(R.id.ivBg)
        // 使用统一的背景更新管理器
        unnamed.BackgroundSetter.setBackground(
            context, ivBg, memorialDayConfig_day.backgroundColor
        ) { }
    }
}
