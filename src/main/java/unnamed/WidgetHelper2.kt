package unnamed

import java.util.Calendar

/** The year's progress the super widgets show: days gone by this year, out of the days the year has. */
class WidgetHelper2 {
    fun getCurrentProgress(): Int = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)

    fun getMaxProgress(): Int = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_YEAR)
}
