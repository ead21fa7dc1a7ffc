/*
 * Drives the calendar and worker widget layouts from the current day of the week.
 * updateWorkdayView switches between the workday and weekend containers and fills in this week's
 * dates. updateDayLayout picks a per-day background and moves the title with a ConstraintSet.
 * updateTextColor walks the shared textViews list, which only refreshTextViews fills, so
 * refreshTextViews must run first or nothing is recoloured.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.dimenToPx
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import java.util.Calendar
import unnamed.TextColorUpdater
import unnamed.ImageLoader
import unnamed.StringDecoder
import unnamed.WidgetConfig

/**
 * 日历 / 上班族 系列 Logic（22 / 42 共用，内部判分支）
 */
class CalendarWorkerViewLogic {

    /**
     * Empty until refreshTextViews runs, which clears and refills it on each call.
     */
    private val textViews = mutableListOf<TextView>()
    /**
     * Read by updateDayLayout at index dayId - 1: indexes 0 to 4 for Monday to Friday, index 5 for
     * the weekend.
     */
    private val weekdayLabels = listOf(
        StringDecoder.decrypt(""),
        StringDecoder.decrypt(""),
        StringDecoder.decrypt(""),
        StringDecoder.decrypt(""),
        StringDecoder.decrypt(""),
        StringDecoder.decrypt("")
    )

    /**
     * 调淡颜色
     */
    private fun adjustColorBrightness(color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)

        // 降低饱和度，提高亮度（变淡）
        hsv[1] = hsv[1] - 0.2f  // 降低饱和度
        // Saturation and value from colorToHSV lie in 0 to 1; for example, 0.8 and 0.5 become 0.6
        // and 0.7, a paler, brighter shade of the same hue.
        hsv[2] = hsv[2] + 0.2f      // 提高亮度

        return Color.HSVToColor(hsv)
    }

    /**
     * 获取本周日期列表
     */
    private fun getWeekDates(): List<String> {
        val cal = Calendar.getInstance()
        // With the week starting on Sunday, setting DAY_OF_WEEK to Sunday moves back to this
        // week's Sunday, so index 0 is Sunday and index 6 is Saturday.
        cal.firstDayOfWeek = Calendar.SUNDAY
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)

        val dates = mutableListOf<String>()
        for (i in 0 until 7) {
            val month = cal.get(Calendar.MONTH) + 1
            dates.add(("$month${cal.get(Calendar.DATE)}"))
            // add rolls over month ends, and MONTH is zero-based, hence the + 1; a week spanning
            // 31 January yields "131" then "21".
            cal.add(Calendar.DATE, 1)
        }
        return dates
    }

    /**
     * 显示工作日 / 周末
     */
    fun updateWorkdayView(context: Context, view: View) {

        val weekDay = Calendar.getInstance()[Calendar.DAY_OF_WEEK]

        val clWorkDay = view.findViewById<ConstraintLayout>(R.id.clWorkDay)
        val clWeekend = view.findViewById<ConstraintLayout>(R.id.clWeekends)

        if (weekDay == Calendar.SUNDAY || weekDay == Calendar.SATURDAY) {
            clWorkDay.visibility = View.GONE
            clWeekend.visibility = View.VISIBLE
        } else {
            clWorkDay.visibility = View.VISIBLE
            clWeekend.visibility = View.GONE

            // 显示本周日期
            val dates = getWeekDates()
            // Indexes 1 to 5 are Monday to Friday; each date goes to the TextView found by name
            // with i appended.
            for (i in 1 until 6) {
                val resId = context.resources.getIdentifier(
                    StringDecoder.decrypt("") + i, StringDecoder.decrypt(""), context.packageName)
                if (resId != 0) {
                    view.findViewById<TextView>(resId)?.text = dates[i]
                }
            }

            val dayId = when (weekDay) {
                Calendar.MONDAY    -> 1
                Calendar.TUESDAY   -> 2
                Calendar.WEDNESDAY -> 3
                Calendar.THURSDAY  -> 4
                Calendar.FRIDAY    -> 5
                else               -> 1
            }

            val imgRes = context.resources.getIdentifier(
                StringDecoder.decrypt("") + dayId, StringDecoder.decrypt(""), context.packageName)
            view.findViewById<ImageView>(R.id.ivImage)?.setImageResource(imgRes)

            // 计算“距离周五”天数
            val untilFriday = 5 - dayId
            // Monday gives 4 and Thursday 1; Friday gives 0 and gets its own text.
            view.findViewById<TextView>(R.id.tvUntilFriday)?.let { tv ->
                if (untilFriday == 0) {
                    tv.text = StringDecoder.decrypt("")
                } else {
                    tv.text = StringDecoder.decrypt("") + untilFriday + ""
                }
            }
        }
    }

    /**
     * 更新字体颜色
     */
    fun updateTextColor(view: View, widgetConfig: WidgetConfig, config: ColorBean, thisAlpha: ColorBean) {
        if (widgetConfig.widgetCode == WidgetType.Calendar_Worker_22.code) {
            textViews.forEach { tv ->
                TextColorUpdater.update(tv, config, { ImageLoader.textColorAction(tv, thisAlpha) })
            }
        } else if (widgetConfig.widgetCode == WidgetType.Calendar_Worker_42.code) {
            val ctx = view.context
            
            // Looks up the five date view ids with the same name lookup as updateWorkdayView, so
            // the two must stay in step.
            val dateViews = (1..5).map { i ->
                ctx.resources.getIdentifier(StringDecoder.decrypt("")+i, StringDecoder.decrypt(""), ctx.packageName)
            }
            
            textViews.forEach { tv ->
                if (!dateViews.contains(tv.id)) {
                    TextColorUpdater.update(tv, config, { ImageLoader.textColorAction(tv, thisAlpha) })
                }
            }

            // Date views were skipped above so they can take this lighter colour, which keeps
            // config.disable unchanged.
            val light = ColorBean(adjustColorBrightness(config.color), config.disable)
            dateViews.forEach { id ->
                view.findViewById<TextView>(id)?.let { tv ->
                    TextColorUpdater.update(
                        tv,
                        light,
                        { tv.setTextColor(Color.parseColor(StringDecoder.decrypt(""))) }
                    )
                }
            }
        }
    }

    /**
     * 收集文字视图
     */
    fun refreshTextViews(view: View) {
        textViews.clear()
        ImageLoader.collectTextViews(view, textViews)
    }

    /**
     * 更新日历背景图
     */
    fun updateDayLayout(context: Context, view: View) {
        val calendar = Calendar.getInstance()
        val dayOfWeek = calendar[Calendar.DAY_OF_WEEK]

        // Saturday and Sunday share dayId 6 here, whereas updateWorkdayView never maps weekend
        // days.
        val dayId = when (dayOfWeek) {
            Calendar.MONDAY    -> 1
            Calendar.TUESDAY   -> 2
            Calendar.WEDNESDAY -> 3
            Calendar.THURSDAY  -> 4
            Calendar.FRIDAY    -> 5
            else               -> 6
        }

        val backgroundRes = context.resources.getIdentifier(
            StringDecoder.decrypt("") + dayId, StringDecoder.decrypt(""), context.packageName
        )
        view.findViewById<ImageView>(R.id.ivViewBg)?.setImageResource(backgroundRes)

        // If either view is missing, the method stops after setting the background, leaving
        // margins and title text as they were.
        val rootView = view.findViewById<ConstraintLayout>(R.id.clRootView) ?: return
        val titleView = view.findViewById<TextView>(com.galvafen.xybz.R.id.tvTitle) ?: return
        // Cloning copies rootView's current constraints, so applying the set changes only the four
        // title margins.
        val constraintSet = ConstraintSet().apply { clone(rootView) }

        // These are dimension resources for the start, top, end and bottom margins; Wednesday to
        // Friday share one set.
        val (startDp, topDp, endDp, bottomDp) = when (dayId) {
            1    -> arrayOf(R.dimen.pipi_dp_70, R.dimen.pipi_dp_59, R.dimen.pipi_dp_26, R.dimen.pipi_dp_70)
            2    -> arrayOf(R.dimen.pipi_dp_81, R.dimen.pipi_dp_76, R.dimen.pipi_dp_9,  R.dimen.pipi_dp_44)
            3,4,5-> arrayOf(R.dimen.pipi_dp_14, R.dimen.pipi_dp_75, R.dimen.pipi_dp_76, R.dimen.pipi_dp_45)
            else  -> arrayOf(R.dimen.pipi_dp_39, R.dimen.pipi_dp_63, R.dimen.pipi_dp_57, R.dimen.pipi_dp_66)
        }

        constraintSet.setMargin(
            com.galvafen.xybz.R.id.tvTitle,
            ConstraintSet.START,
            context.dimenToPx(startDp)
        )
        constraintSet.setMargin(
            com.galvafen.xybz.R.id.tvTitle,
            ConstraintSet.TOP,
            context.dimenToPx(topDp)
        )
        constraintSet.setMargin(
            com.galvafen.xybz.R.id.tvTitle,
            ConstraintSet.END,
            context.dimenToPx(endDp)
        )
        constraintSet.setMargin(
            com.galvafen.xybz.R.id.tvTitle,
            ConstraintSet.BOTTOM,
            context.dimenToPx(bottomDp)
        )
        constraintSet.applyTo(rootView)

        // dayId 1 to 6 maps to indexes 0 to 5 of the six labels.
        titleView.text = weekdayLabels[dayId - 1]
        titleView.requestLayout()
    }
}
