/*
 * Counts pops per calendar day for a caller-given key, storing a DailyCount as JSON in shared
 * preferences. Both methods format today's date with the same pattern and compare it with the
 * stored date, so a count from an earlier day reads as zero and is restarted on the next record.
 */
package unnamed

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 按日期记录每天的弹出次数
 **/
object DailyPopCounter {
    @JvmField
    val keyPrefix = StringCipher.decrypt("")

    /**
     * Returns the stored count only when its date equals today; an empty or missing entry gives 0.
     */
    fun getTodayCount(key: String): Int {
        val countStr = SPUtils.getInstance().getString(key)
        return if (TextUtils.isEmpty(countStr)) {
            0
        } else {
            val count = GsonUtils.fromJson(countStr, DailyCount::class.java)
            val curDate = SimpleDateFormat(StringCipher.decrypt(""), Locale.CHINA).format(Date())
            Tag.logTagged(StringCipher.decrypt("") + count + StringCipher.decrypt("") + curDate)
            if (count.date == curDate) {
                count.popCount
            } else {
                0
            }
        }
    }


    fun recordToday(key: String) {
        val countStr = SPUtils.getInstance().getString(key)
        val curDate = SimpleDateFormat(StringCipher.decrypt(""), Locale.CHINA).format(Date())

        // No stored entry means this is the first pop today, so the count starts at 1.
        val dailyCount = if (TextUtils.isEmpty(countStr)) {
            DailyCount(curDate, 1)
        } else {
            val daily = GsonUtils.fromJson(countStr, DailyCount::class.java)
            daily?.let {
                Tag.logTagged(StringCipher.decrypt("") + daily + StringCipher.decrypt("") + curDate)
                if (it.date == curDate) {
                    // Same day: a stored count of 2 becomes 3 before being saved.
                    daily.popCount++
                } else {
                    //之前数据的日期不同，改为当前日期
                    daily.date = curDate
                    daily.popCount = 1
                }
            }

            // If parsing yields null, a fresh record of one pop for today is stored instead.
            daily ?: DailyCount(curDate, 1)
        }

        // Saves even when only the date was reset, so the next read today sees 1 instead of the
        // old day's total.
        SPUtils.getInstance().put(key, GsonUtils.toJson(dailyCount))
    }

    data class DailyCount(var date: String = "", var popCount: Int = 0)
}
