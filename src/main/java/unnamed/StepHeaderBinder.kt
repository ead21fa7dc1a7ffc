/*
 * Fills a header view with today's step count, a remaining-days label with a month-progress bar,
 * and a date label. Values come from StepCounterRepo, WidgetHelper and TimeUtils each time
 * bindStepViews runs; the view must contain all five ids, or findViewById fails.
 */
package unnamed

import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar

import java.util.Calendar

class StepHeaderBinder {
    fun bindStepViews(view: View) {
        val tvTodayStep = view.findViewById<TextView>(R.id.tvTodayStep)
        tvTodayStep.text = StepCounterRepo.getTodaySteps().toString()
        val tvMonthLast = view.findViewById<TextView>(R.id.tvMonthLast)
        val pbMonthLast = view.findViewById<SimpleHorizontalProgressBar>(R.id.pbMonthLast)
        tvMonthLast.text = "${StringDecoder.decrypt("")}${WidgetHelper.getRemainingDays()}${""}"
        pbMonthLast.setProgress(WidgetHelper.getMonthProgress())

        val tvDate = view.findViewById<TextView>(R.id.tvDate)
        // Calendar.MONTH counts from 0, so one is added; March gives 2 + 1 = 3.
        val monthNumber = TimeUtils.getValueByCalendarField(Calendar.MONTH) + 1
        // DAY_OF_MONTH already starts at 1, so no offset is needed.
        val dayNumber = TimeUtils.getValueByCalendarField(Calendar.DAY_OF_MONTH)
        tvDate.text = "${WidgetHelper.getMonthName(monthNumber)}${StringDecoder.decrypt("")}${WidgetHelper.getMonthName(
            dayNumber
        )}${""}"


    }
}
