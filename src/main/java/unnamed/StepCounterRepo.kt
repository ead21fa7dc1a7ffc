package unnamed

import com.blankj.utilcode.util.SPUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Today's steps: the step-counter sensor counts since boot, so the first reading of each day is kept as
 * the day's base and today's steps are the reading less that base.
 */
object StepCounterRepo {
    private const val KEY_DAY = "step_day"
    private const val KEY_BASE = "step_base"
    private const val KEY_LAST = "step_last"

    private fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    /** Takes a reading of the sensor (steps since boot). */
    @JvmStatic
    fun onCounter(total: Long) {
        val sp = SPUtils.getInstance()
        val last = sp.getLong(KEY_LAST, 0)
        if (sp.getString(KEY_DAY, "") != today()) {
            sp.put(KEY_DAY, today())
            sp.put(KEY_BASE, total)
        } else if (total < last) {
            // the phone restarted: the counter began again at 0
            sp.put(KEY_BASE, sp.getLong(KEY_BASE, 0) - last)
        }
        sp.put(KEY_LAST, total)
    }

    @JvmStatic
    fun getTodaySteps(): Int {
        val sp = SPUtils.getInstance()
        if (sp.getString(KEY_DAY, "") != today()) return 0
        return (sp.getLong(KEY_LAST, 0) - sp.getLong(KEY_BASE, 0)).coerceAtLeast(0).toInt()
    }
}
