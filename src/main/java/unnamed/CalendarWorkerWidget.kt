/*
 * Renders a worker-calendar home-screen widget in one of two layouts. It inflates an ordinary
 * view, fills it through CalendarWorkerViewLogic, draws it into a rounded bitmap sized to the
 * widget, and pushes that bitmap into RemoteViews. onRefresh picks the layout from info.code. The
 * last inflated view is kept in widgetView so the EventBus handler can borrow its context, which
 * means device-status messages change nothing until a first refresh has run.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View

import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WorkerCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarWorkerViewLogic

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CalendarWorkerWidget(id: Int, info: WidgetInfo) : WidgetRenderer2(id, info) {
    /**
     * Shared by both layouts; it fills the inflated view's text, workday and day content and
     * applies text colors.
     */
    private val viewLogic = CalendarWorkerViewLogic()
    /**
     * Only read for its context in onDeviceStatusChangeMsg; stays null until a first refresh.
     */
    private var widgetView: View? = null
    private fun updateCalendar42(context: Context, appWidgetManager: AppWidgetManager, info: WidgetInfo) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_widget_worker_calendar_42, null)
        viewLogic.refreshTextViews(view)
        // With no stored config the defaults are used, so the text color is never missing.
        val config = setting.getConfig(WorkerCalendarConfig::class.java) ?: WorkerCalendarConfig.createDefault()
        viewLogic.updateWorkdayView(context,view)
        // The default text color is passed alongside the configured one so the view logic has a
        // fallback color.
        viewLogic.updateTextColor(view,setting,config.textColor, WorkerCalendarConfig.createDefault().textColor)
        widgetView = view
        val rv = createRemoteViews(context, R.layout.layout_widget_worker_calendar_42)
        // The first two entries are used as width and height of the snapshot bitmap.
        val minSize = WidgetHelper.getWidgetSize(context, info)
        rv.setImageViewBitmap(R.id.ivBg, WidgetHelper.createRoundedSizedBitmap(view, minSize[0], minSize[1]))
        // Tapping anywhere on the widget fires the pending intent built for this widgetId.
        rv.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        appWidgetManager.updateAppWidget(widgetId, rv)
    }

    // A disabled color falls back to black
    private fun resolveColor(colorBean: ColorBean): Int {
        return if (colorBean.disable) Color.BLACK else colorBean.color
    }

    private fun updateCalendar22(context: Context, appWidgetManager: AppWidgetManager, info: WidgetInfo) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_widget_worker_calendar_22, null)
        viewLogic.refreshTextViews(view)
        val config = setting.getConfig(WorkerCalendarConfig::class.java) ?: WorkerCalendarConfig.createDefault()
        viewLogic.updateDayLayout(context,view)
        viewLogic.updateTextColor(view,setting,config.textColor, WorkerCalendarConfig.createDefault().textColor)
        widgetView = view
        val rv = createRemoteViews(context, R.layout.layout_widget_worker_calendar_22)
        val minSize = WidgetHelper.getWidgetSize(context, info)
        val bitmap = WidgetHelper.createRoundedSizedBitmap(view, minSize[0], minSize[1])
        // Unlike the 42 layout, the 22 layout also sets its two clock views' color directly on the
        // RemoteViews, so they follow the config too; a disabled color gives black.
        val textColor = resolveColor(config.textColor)
        rv.setTextColor(R.id.textClock1, textColor)
        rv.setTextColor(R.id.textClock2, textColor)

        rv.setImageViewBitmap(R.id.ivBg, bitmap)
        rv.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        appWidgetManager.updateAppWidget(widgetId, rv)
    }

    override fun onRefresh(
        context: Context,
        appWidgetManager: AppWidgetManager,
        prefs: WidgetSettings,
        info: WidgetInfo,
    ) {
        // Only the Calendar_Worker_42 code gets the 42 layout; every other code falls through to
        // the 22 layout.
        if (info.code == WidgetType.Calendar_Worker_42.code) {
            updateCalendar42(context, appWidgetManager, info)
        } else {
            updateCalendar22(context, appWidgetManager, info)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun onDeviceStatusChangeMsg(msg: DeviceStatusMessage) {
        // Redraws only when the change list holds this one key; any other change is ignored.
        if (msg.changeList.contains(StringCipher.decrypt(""))) {
            widgetView?.context?.let { context ->
                val appWidgetManager = AppWidgetManager.getInstance(context)
                // Uses the stored setting rather than message data to choose the layout, mirroring
                // onRefresh's test.
                if (setting.code == WidgetType.Calendar_Worker_42.code) {
                    updateCalendar42(context, appWidgetManager, setting)
                } else {
                    updateCalendar22(context, appWidgetManager, setting)
                }
            }
        }
    }
}
