/*
 * Abstract provider that hands widget lifecycle work to CustomWidgetManager. A subclass only
 * implements buildWidgetBean, which onUpdate calls for each id to build the data passed to
 * updateWidget.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.CustomWidgetManager

/**
 * @Description: 可以继承本抽象类快速集成自定义小组件
 */
abstract class BaseAppWidget : AppWidgetProvider() {
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)  // 首先调用父类方法
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (appWidgetId in appWidgetIds) {
            // A new bean is built for each id, so every widget gets its own data.
            CustomWidgetManager.updateWidget(context, buildWidgetBean(appWidgetId))
        }
    }

    override fun onEnabled(context: Context) {
        CustomWidgetManager.onWidgetEnabled(context)
    }

    /**
     * Nothing is cleaned up when the last instance goes away.
     */
    override fun onDisabled(context: Context) {
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (widgetId in appWidgetIds) {
            // Each deleted id is reported on its own.
            CustomWidgetManager.onWidgetDeleted(context, widgetId)
        }
    }

    /**
     * 构造自定义小组件bean类
     */
    abstract fun buildWidgetBean(appWidgetId: Int): WidgetBean
}
