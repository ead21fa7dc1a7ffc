/*
 * Draws a week of dates into an offscreen layout, moves an arrow under the date equal to today's
 * text, adds the days left in the year, and pushes it all to the widget as one bitmap. onRefresh
 * only stores the context and then redraws. The EventBus handler reuses that stored context, so a
 * redraw triggered by an event before the first onRefresh does nothing.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Week calendar widget with a marker under today's date.
 *
 */

class CalendarWidget(widgetId: Int, widgetInfo: WidgetInfo) : WidgetRenderer2(widgetId, widgetInfo) {


    /**
     * Kept so the event handler, which receives no context, can still redraw.
     */
    private var mContext: Context? = null

    override fun onRefresh(context: Context, appWidgetManager: AppWidgetManager, setting: WidgetSettings, widgetInfo: WidgetInfo) {
        mContext = context
        refreshCalendar()
    }

    /**
    Refresh Calendar
     */
    private fun refreshCalendar() {
        val mContext = mContext?: return
        val rootView = LayoutInflater.from(mContext).inflate(R.layout.view_super_widget_taikongren_46_1, null)
        CalendarState.refresh()
        val today = CalendarState.getTodayText()
        val dates = CalendarState.getWeekDates()
        for ((index, value) in dates.withIndex()) {
            // Index 0 and any index above 6 map to the Sunday view, and 1 to 6 run Monday to
            // Saturday.
            val i: Int = when (index) {
                1 -> {
                    R.id.tvMonday
                }
                2 -> {
                    R.id.tvTuesday
                }
                3 -> {
                    R.id.tvWednesday
                }
                4 -> {
                    R.id.tvThursday
                }
                5 -> {
                    R.id.tvFirday
                }
                6 -> {
                    R.id.tvSaturday
                }
                else -> {
                    R.id.tvSunday
                }
            }
            rootView.findViewById<TextView>(i).text = value.toString()
            // If several dates match, the last match wins. If none match, the arrow stays where
            // the layout places it.
            if (value.toString() == today) {
                // The looked-up name is a decrypted prefix plus index + 1, so index 0 asks for
                // suffix 1.
                val id = rootView.context.resources.getIdentifier(StringCipher.decrypt("") + (index + 1), StringCipher.decrypt(""), rootView.context.packageName)
                val set = ConstraintSet()
                // Cloning keeps every other view's constraints, and only the arrow is re-anchored,
                // centered under the matched view.
                set.clone(rootView as ConstraintLayout)
                set.connect(R.id.ivArrow, ConstraintSet.START, id, ConstraintSet.START)
                set.connect(R.id.ivArrow, ConstraintSet.END, id, ConstraintSet.END)
                set.connect(R.id.ivArrow, ConstraintSet.TOP, id, ConstraintSet.BOTTOM)
                set.applyTo(rootView)
            }
        }
        rootView.findViewById<TextView>(R.id.tvLeftDay).text = MyAppWidgetHelper.getDaysLeftInYear().toString() + ""

        val rv = createRemoteViews(mContext, R.layout.layout_super_widget_taikongren_46_1)
        val widgetSize = WidgetHelper.getWidgetSize(mContext, setting)
        rv.setImageViewBitmap(R.id.ivBg, WidgetHelper
            .createBitmapFromView(rootView, widgetSize[0], widgetSize[1]))
        // Request code widgetId + 1000 gives each widget its own pending intent for
        // FLAG_UPDATE_CURRENT to update.
        rv.setOnClickPendingIntent(
            R.id.rootView, PendingIntent.getActivity(
                mContext,
                widgetId + 1000,
                WidgetHelper.createPinWidgetIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        val appWidgetManager = AppWidgetManager.getInstance(mContext)
        appWidgetManager.updateAppWidget(widgetId, rv)
    }


    /**
     * Device status change message
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusMessage) {
        // Redraws once per matching entry, so a repeated entry redraws twice.
        for (product in msg.changeList) {
            if (product == StringCipher.decrypt("")) {
                refreshCalendar()
            }
        }
    }

}
