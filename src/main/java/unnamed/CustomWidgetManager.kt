package unnamed

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.AppHotListWidget
import com.dalritro.pipi.wallpaper.widget.AppIconWidget
import com.dalritro.pipi.wallpaper.widget.AppMoodWidget
import com.dalritro.pipi.wallpaper.widget.AppQuickEntryWidget
import com.dalritro.pipi.wallpaper.widget.AppWeekWidget
import com.dalritro.pipi.wallpaper.widget.WidgetDataService
import com.dalritro.pipi.wallpaper.widget.WidgetService
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.IconRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.QuickEntryRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.WeekRemoteViews
import java.util.concurrent.ConcurrentHashMap

/**
 * The first-generation custom widgets (BaseAppWidget's providers): one renderer per desktop widget, drawn on the
 * launcher's update, redrawn when their data arrives and on the widget service's ticks.
 */
object CustomWidgetManager {
    private val widgets: MutableMap<Int, BaseRemoteViews> = ConcurrentHashMap()
    private val PROVIDERS = listOf(
        AppIconWidget::class.java, AppWeekWidget::class.java, AppQuickEntryWidget::class.java,
        AppHotListWidget::class.java, AppMoodWidget::class.java
    )

    /**
     * Draws the desktop widget of [bean] and keeps it. The renderer follows the provider the widget was placed with
     * (the four providers' codes can't tell them apart); a widget of no known provider is left as it is.
     */
    @JvmStatic
    fun updateWidget(context: Context, bean: WidgetBean) {
        val app = context.applicationContext
        val manager = AppWidgetManager.getInstance(app)
        val provider = PROVIDERS.firstOrNull { bean.appWidgetId in manager.getAppWidgetIds(ComponentName(app, it)) }
        val views: BaseRemoteViews = when (provider) {
            AppIconWidget::class.java -> IconRemoteViews(app, bean)
            AppWeekWidget::class.java -> WeekRemoteViews(app, bean)
            AppQuickEntryWidget::class.java, AppHotListWidget::class.java -> QuickEntryRemoteViews(app, bean)
            AppMoodWidget::class.java -> CalendarWeekRemoteViews(app, bean)
            else -> return
        }
        widgets[bean.appWidgetId] = views
        draw(views)
        if (!TimeWidgetsRepository.hasData()) TimeWidgetsRepository.load { refreshAll() }
        if (!QuickEntryRepository.hasData()) QuickEntryRepository.load { refreshAll() }
    }

    /** The first custom widget was placed: the data updater and the tick start. */
    @JvmStatic
    fun onWidgetEnabled(context: Context) {
        start(context, WidgetDataService::class.java)
        start(context, WidgetService::class.java)
    }

    /** A custom widget was removed; with the last one gone the data updater stops. */
    @JvmStatic
    fun onWidgetDeleted(context: Context, appWidgetId: Int) {
        widgets.remove(appWidgetId)
        if (widgets.isEmpty()) context.stopService(Intent(context, WidgetDataService::class.java))
    }

    /** Redraws every custom widget (new data came). */
    @JvmStatic
    fun refreshAll() {
        for (views in widgets.values.toList()) draw(views)
    }

    /** The quick-entry widget's "change batch": the next wallpapers, redrawn. */
    @JvmStatic
    fun changeBatch(appWidgetId: Int) {
        QuickEntryRepository.nextBatch()
        widgets[appWidgetId]?.let { draw(it) } ?: refreshAll()
    }

    /** One second of the widget service: widgets whose update interval (seconds) divides [tick] refresh their content. */
    @JvmStatic
    fun onTick(tick: Int) {
        for (views in widgets.values.toList()) {
            val interval = views.updateInterval()
            if (interval > 0 && tick % interval == 0) {
                try {
                    views.refresh()
                } catch (e: RuntimeException) {
                    Tag.logTagged(e.toString())
                }
            }
        }
    }

    private fun draw(views: BaseRemoteViews) {
        try {
            views.updateContent()
            views.updateViews()
            views.updateWidget()
        } catch (e: RuntimeException) {
            Tag.logTagged(e.toString())
        }
    }

    private fun start(context: Context, service: Class<*>) {
        try {
            context.startService(Intent(context, service))
        } catch (e: IllegalStateException) {
            // not allowed from the background: the widgets still draw, and refresh on the launcher's next update
            Tag.logTagged(e.toString())
        }
    }
}
