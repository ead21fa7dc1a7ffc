/*
 * Backs the edit screen of the worker calendar widget, where text color is the only editable
 * value. The lazily parsed WorkerCalendarConfig holds that color, and getWidgetCode serializes it.
 * CalendarWorkerViewLogic fills and recolors the root view.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WorkerCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarWorkerViewLogic
import unnamed.EditProvider
import unnamed.WidgetInfo

class CalendarWorkerEditProvider(
    widgetInfo: WidgetInfo
) : EditProvider(widgetInfo) {

    private val viewLogic = CalendarWorkerViewLogic()

    /**
     * Parsed once, on first use. Falls back to a fresh default when parsing yields null.
     */
    private val configLazy = lazy {
        configHost.parseConfig(WorkerCalendarConfig::class.java)
            ?: WorkerCalendarConfig.createDefault()
    }

    private var defaultConfig = WorkerCalendarConfig.createDefault()

    private fun getConfig(): WorkerCalendarConfig = configLazy.value

    override fun getWidgetCode(): String = GsonUtils.toJson(getConfig())


    override fun updateTextColor(bean: ColorBean) {
        getConfig().textColor = bean
        // Reads the color back from the config just written and passes the default color for the
        // fallback case.
        viewLogic.updateTextColor(requireRootView(), configHost, getConfig().textColor, defaultConfig.textColor)
    }

    override fun getEditConfigs(): List<EditConfig> = listOf(EditConfig.TextColor(getConfig().textColor))

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {}


    override fun initWidget(context: Context) {
        viewLogic.refreshTextViews(requireRootView())
        // Only the two worker codes get extra content; any other code is left with just the
        // refreshed text views.
        when (configHost.code) {
            WidgetType.Calendar_Worker_22.code -> viewLogic.updateDayLayout(context, requireRootView())
            WidgetType.Calendar_Worker_42.code -> viewLogic.updateWorkdayView(context, requireRootView())
        }
        // Applies the stored color, which also writes it back, unchanged, into the config.
        updateTextColor(getConfig().textColor)
    }

    override fun getLayoutResIdForName(code: String): Int {
        // Calendar_Worker_42 uses the 42 view layout, and every other code uses the 22 preview.
        return if(configHost.code==WidgetType.Calendar_Worker_42.code){
            R.layout.view_widget_worker_calendar_42
        }else{
            R.layout.layout_widget_worker_calendar_22_preview
        }
    }

}
