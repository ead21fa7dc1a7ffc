package unnamed

import android.icu.util.ChineseCalendar
import android.icu.util.GregorianCalendar
import android.icu.util.TimeZone

/**
 * Chinese (lunar) calendar dates for the widgets, computed by ICU's ChineseCalendar.
 * A lunar year is given as the Gregorian year in which it begins.
 */
object LunarUtils {

    /** Years between ICU's Chinese epoch (extended year 1 = 2637 BCE) and the Gregorian count. */
    private const val EPOCH_OFFSET = 2637

    private val MONTHS = arrayOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
    private val DIGITS = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十")

    /** The lunar date of a solar date: [year, month (1–12), day (1–30), 1 if the month is a leap month else 0]. */
    fun solarToLunar(year: Int, month: Int, day: Int): IntArray {
        val zone = TimeZone.getTimeZone("Asia/Shanghai")
        val solar = GregorianCalendar(zone).apply {
            clear()
            set(year, month - 1, day, 12, 0)
        }
        val lunar = ChineseCalendar(zone).apply { timeInMillis = solar.timeInMillis }
        return intArrayOf(
            lunar.get(ChineseCalendar.EXTENDED_YEAR) - EPOCH_OFFSET,
            lunar.get(ChineseCalendar.MONTH) + 1,
            lunar.get(ChineseCalendar.DAY_OF_MONTH),
            lunar.get(ChineseCalendar.IS_LEAP_MONTH)
        )
    }

    /** Days in the (non-leap) lunar month of the lunar year: 29 or 30. */
    fun getMonthDaysCount(lunarYear: Int, month: Int): Int {
        val lunar = ChineseCalendar(TimeZone.getTimeZone("Asia/Shanghai")).apply {
            clear()
            set(ChineseCalendar.EXTENDED_YEAR, lunarYear + EPOCH_OFFSET)
            set(ChineseCalendar.MONTH, month - 1)
            set(ChineseCalendar.IS_LEAP_MONTH, 0)
            set(ChineseCalendar.DAY_OF_MONTH, 1)
        }
        return lunar.getActualMaximum(ChineseCalendar.DAY_OF_MONTH)
    }

    /** 正月 … 腊月, with 闰 before a leap month. */
    fun formatMonth(month: Int, isLeap: Boolean): String = (if (isLeap) "闰" else "") + MONTHS[month - 1] + "月"

    /** 初一 … 初十, 十一 … 二十, 廿一 … 三十. */
    fun formatDay(day: Int): String = when {
        day <= 10 -> "初" + DIGITS[day - 1]
        day < 20 -> "十" + DIGITS[day - 11]
        day == 20 -> "二十"
        day < 30 -> "廿" + DIGITS[day - 21]
        else -> "三十"
    }
}
