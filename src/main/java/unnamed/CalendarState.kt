package unnamed

import java.util.Calendar

/**
 * Today's date and time as the calendar widgets and the main page's daily ad timer read it; [refresh] takes
 * the current moment. The week runs Sunday to Saturday.
 */
object CalendarState {
    private var now: Calendar = Calendar.getInstance()

    fun refresh() {
        now = Calendar.getInstance()
    }

    @get:JvmName("yearNumber")
    val year: Int get() = now.get(Calendar.YEAR)

    fun getYear(): String = year.toString()
    fun getMonth(): String = (now.get(Calendar.MONTH) + 1).toString()
    fun getDay(): String = now.get(Calendar.DAY_OF_MONTH).toString()
    fun getHour(): String = two(now.get(Calendar.HOUR_OF_DAY))
    fun getMinute(): String = two(now.get(Calendar.MINUTE))
    fun getSecond(): String = two(now.get(Calendar.SECOND))

    /** 1 is Sunday, 7 is Saturday. */
    fun getDayOfWeek(): Int = now.get(Calendar.DAY_OF_WEEK)

    /** Today's day of the month, as [getWeekDates] gives it. */
    fun getTodayText(): String = getDay()

    /** The days of the month of this week, Sunday first. */
    fun getWeekDates(): List<Int> {
        val day = now.clone() as Calendar
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK))
        return List(7) { i -> if (i > 0) day.add(Calendar.DAY_OF_MONTH, 1); day.get(Calendar.DAY_OF_MONTH) }
    }

    private fun two(value: Int) = if (value < 10) "0$value" else value.toString()
}
