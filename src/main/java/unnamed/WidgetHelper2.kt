package unnamed

import java.util.Calendar

/** The year's progress shown by the progress super widgets: days gone by out of the days of this year. */
class WidgetHelper2 {
    fun getCurrentProgress(): Int = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)

    fun getMaxProgress(): Int = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_YEAR)
}
