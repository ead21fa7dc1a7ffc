package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendDetailsBean
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale

/** Today's recommendation as the week and icon widgets show it: date, weekday, words and cover, from the server. */
object TimeWidgetsRepository {
    @Volatile
    private var info: TimeWidgetsInfo? = null

    /** The last info loaded, or null before the first answer. */
    @JvmStatic
    fun getCurrentInfo(): TimeWidgetsInfo? = info

    fun hasData(): Boolean = info != null

    /** Loads today's recommendation (the newest day of day/recommend); onDone runs on the main thread, also on failure. */
    fun load(onDone: () -> Unit) {
        fetchTodayRecommend { day ->
            if (day != null) info = toInfo(day)
            onDone()
        }
    }

    private fun toInfo(day: DayRecommendDetailsBean): TimeWidgetsInfo {
        val ymd = "${day.yyyyStr}.${day.mmStr}.${day.ddStr}"
        return TimeWidgetsInfo().apply {
            this.ymd = ymd
            week = try {
                val date = SimpleDateFormat("yyyy.M.d", Locale.ROOT).parse(ymd)
                if (date == null) "" else SimpleDateFormat("EEEE", Locale.getDefault()).format(date)
            } catch (e: Exception) {
                ""
            }
            title = day.tagDes
            copywritingContent = day.tagDes ?: ""
            copywritingImage = day.wallpaperList?.firstOrNull()?.reSizeImg ?: ""
        }
    }
}

/** The newest day of the day recommendations (day/recommend, first page), or null when the server can't be had. */
internal fun fetchTodayRecommend(onDay: (DayRecommendDetailsBean?) -> Unit) {
    EventReporter2().post("day/recommend", JSONObject().put(HomePresenter.PAGE, 1), object : ApiResponseHandler.JsonCallback {
        override fun onSuccess(json: JSONObject?) {
            val bean = try {
                GsonUtils.fromJson(json?.optString(EventReporter2.DATA_KEY), DayRecommendListBean::class.java)
            } catch (e: Exception) {
                null
            }
            onDay(bean?.list?.firstOrNull())
        }

        override fun onFailure(json: JSONObject?) {
            onDay(null)
        }
    })
}
