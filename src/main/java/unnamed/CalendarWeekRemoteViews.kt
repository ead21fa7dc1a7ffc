package unnamed

import android.content.Context
import android.graphics.Color
import android.widget.RemoteViews
import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class CalendarWeekRemoteViews(application: Context, bean: WidgetBean) :
    BaseRemoteViews(application, bean) {

    override fun getWidgetType(): Int {
        return getMediumWidgetType()
    }

    override fun buildRemoteViews(): RemoteViews {
        return RemoteViews(
            getContext().getPackageName(),
            R.layout.layout_widget_katonglvgezi_42_1
        )
    }

    override fun bindCoverAndClick() {
        getRemoteViews().let {

            loadImage(getWidgetBean().coverUrl, R.id.imgSet)

            val intent = createPendingIntent(getActionType(), getPendingRequestCode())
            it.setOnClickPendingIntent(
                R.id.imgSet,
                intent
            )
        }
    }

    override fun refreshContent() {
        CalendarState.let { ringTime ->
            ringTime.refresh()

            getRemoteViews().apply {
                setTextViewText(R.id.years, ringTime.getYear())
                setTextViewText(
                    R.id.month,
                    "${ringTime.getMonth()}.${ringTime.getDay()}"
                )
                setTextViewText(
                    R.id.hms,
                    "${ringTime.getHour()}:${ringTime.getMinute()}:${ringTime.getSecond()}"
                )
            }
            setWeek()

        }
    }

    override fun getPendingRequestCode(): Int {
        return 4
    }

    override fun getActionType(): Int {
        return 2
    }

    private fun setWeek() {
        getRemoteViews().apply {
            setTextColor(
                R.id.monday,
                Color.parseColor(StringCipher.decrypt(""))
            )
            setInt(
                R.id.monday,
                StringCipher.decrypt(""),
                Color.parseColor(StringCipher.decrypt(""))
            )

            setTextColor(
                R.id.tuesday,
                Color.parseColor(StringCipher.decrypt(""))
            )
            setInt(
                R.id.tuesday,
                StringCipher.decrypt(""),
                Color.parseColor(StringCipher.decrypt(""))
            )

            setTextColor(
                R.id.wednesday,
                Color.parseColor(StringCipher.decrypt(""))
            )
            setInt(
                R.id.wednesday,
                StringCipher.decrypt(""),
                Color.parseColor(StringCipher.decrypt(""))
            )

            setTextColor(
                R.id.thursday,
                Color.parseColor(StringCipher.decrypt(""))
            )
            setInt(
                R.id.thursday,
                StringCipher.decrypt(""),
                Color.parseColor(StringCipher.decrypt(""))
            )

            setTextColor(
                R.id.friday,
                Color.parseColor(StringCipher.decrypt(""))
            )
            setInt(
                R.id.friday,
                StringCipher.decrypt(""),
                Color.parseColor(StringCipher.decrypt(""))
            )

            setTextColor(
                R.id.saturday,
                Color.parseColor(StringCipher.decrypt(""))
            )
            setInt(
                R.id.saturday,
                StringCipher.decrypt(""),
                Color.parseColor(StringCipher.decrypt(""))
            )

            setTextColor(
                R.id.sunday,
                Color.parseColor(StringCipher.decrypt(""))
            )
            setInt(
                R.id.sunday,
                StringCipher.decrypt(""),
                Color.parseColor(StringCipher.decrypt(""))
            )

            // Highlight the current day; 1 is Sunday, 7 is Saturday
            when (CalendarState.getDayOfWeek()) {
                1 -> {
                    setTextColor(
                        R.id.sunday,
                        Color.parseColor(StringCipher.decrypt(""))
                    )
                    setInt(
                        R.id.sunday,
                        StringCipher.decrypt(""),
                        R.drawable.bg_ff222222_c7
                    )
                }
                2 -> {
                    setTextColor(
                        R.id.monday,
                        Color.parseColor(StringCipher.decrypt(""))
                    )
                    setInt(
                        R.id.monday,
                        StringCipher.decrypt(""),
                        R.drawable.bg_ff222222_c7
                    )
                }
                3 -> {
                    setTextColor(
                        R.id.tuesday,
                        Color.parseColor(StringCipher.decrypt(""))
                    )
                    setInt(
                        R.id.tuesday,
                        StringCipher.decrypt(""),
                        R.drawable.bg_ff222222_c7
                    )
                }
                4 -> {
                    setTextColor(
                        R.id.wednesday,
                        Color.parseColor(StringCipher.decrypt(""))
                    )
                    setInt(
                        R.id.wednesday,
                        StringCipher.decrypt(""),
                        R.drawable.bg_ff222222_c7
                    )
                }
                5 -> {
                    setTextColor(
                        R.id.thursday,
                        Color.parseColor(StringCipher.decrypt(""))
                    )
                    setInt(
                        R.id.thursday,
                        StringCipher.decrypt(""),
                        R.drawable.bg_ff222222_c7
                    )
                }
                6 -> {
                    setTextColor(
                        R.id.friday,
                        Color.parseColor(StringCipher.decrypt(""))
                    )
                    setInt(
                        R.id.friday,
                        StringCipher.decrypt(""),
                        R.drawable.bg_ff222222_c7
                    )
                }
                7 -> {
                    setTextColor(
                        R.id.saturday,
                        Color.parseColor(StringCipher.decrypt(""))
                    )
                    setInt(
                        R.id.saturday,
                        StringCipher.decrypt(""),
                        R.drawable.bg_ff222222_c7
                    )
                }
            }
        }

    }
}
