/*
 * Fills a 4x2 home-screen widget's RemoteViews with a cover image, a date and time readout and a
 * row of seven weekday labels. updateViews loads widgetBean.coverUrl into imgSet and attaches a
 * click PendingIntent built from action type 2 and request code 4. updateContent refreshes the
 * shared CalendarState, writes year, month.day and hour:minute:second text, then calls setWeek.
 * setWeek first gives every day label its base styling and then restyles only the label matching
 * CalendarState.getDayOfWeek(), so the reset must run before the highlight.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.widget.RemoteViews
import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class CalendarWeekRemoteViews(application: Context, bean: WidgetBean) :
    BaseRemoteViews(application, bean) {

    // the medium (4x2) size; its clock shows seconds, so it ticks every second
    override fun spanX(): Int = 4

    override fun spanY(): Int = 2

    override fun updateInterval(): Int = secondUnit

    /**
     * Every view id used below (imgSet, years, month, hms and the seven weekday ids) must exist in
     * this layout, or the RemoteViews calls target missing views.
     */
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(
            context.getPackageName(),
            R.layout.layout_widget_katonglvgezi_42_1
        )
    }

    override fun updateViews() {
        remoteViews.let {

            loadImage(widgetBean.coverUrl, R.id.imgSet)

            // The two numbers come from getActionType and getPendingRequestCode below, so changing
            // either method changes the intent attached to imgSet.
            val intent = createPendingIntent(getActionType(), getPendingRequestCode())
            it.setOnClickPendingIntent(
                R.id.imgSet,
                intent
            )
        }
    }

    override fun updateContent() {
        // refresh() runs before any getter, so all fields written below come from the same
        // refreshed CalendarState.
        CalendarState.let { ringTime ->
            ringTime.refresh()

            remoteViews.apply {
                setTextViewText(R.id.years, ringTime.getYear())
                // Values are joined as the getters return them, with no padding added here; month
                // 3 and day 7 give 3.7.
                setTextViewText(
                    R.id.month,
                    "${ringTime.getMonth()}.${ringTime.getDay()}"
                )
                // Joined with colons in hour, minute, second order; getters returning 9, 05 and 30
                // give 9:05:30.
                setTextViewText(
                    R.id.hms,
                    "${ringTime.getHour()}:${ringTime.getMinute()}:${ringTime.getSecond()}"
                )
            }
            // The weekday row is rebuilt on every content update, so the highlight moves to the
            // new day within one update interval.
            setWeek()

        }
    }

    fun getPendingRequestCode(): Int {
        return 4
    }

    fun getActionType(): Int {
        return 2
    }

    /**
     * Two passes: all seven labels get the same base text color and int property, then at most one
     * label is overwritten with highlight values.
     */
    private fun setWeek() {
        remoteViews.apply {
            // Color.parseColor throws IllegalArgumentException when given text that is not a color
            // string, which would stop the rest of this update.
            setTextColor(
                R.id.monday,
                Color.parseColor(StringCipher.decrypt(""))
            )
            // RemoteViews.setInt calls the view method whose name is given as the second argument,
            // passing the third argument as its int value.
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
                // Example: getDayOfWeek() returning 4 selects the wednesday branch; a value
                // outside 1..7 matches no branch and leaves every label in base styling.
                1 -> {
                    setTextColor(
                        R.id.sunday,
                        Color.parseColor(StringCipher.decrypt(""))
                    )
                    // Here the int passed is the drawable resource id bg_ff222222_c7, not a parsed
                    // color as in the base pass, so the named method receives a different kind of
                    // value.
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
