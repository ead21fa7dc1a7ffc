/*
 * Provides the bar's remote layout to PreviewSnapshotRenderer. bindClicks reads the stored
 * QuickStartBarConfig, or the default for the widget type when none is stored, and gives each app
 * slot a launch intent.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartBarConfig
import unnamed.PreviewSnapshotRenderer
import unnamed.WidgetHelper
import unnamed.WidgetInfo

/** The quick-start bar widgets on the home screen: the preview's picture, and a tap on each app bar opens that app. */
class QuickStartBarAdapter(widgetId: Int, info: WidgetInfo) : PreviewSnapshotRenderer(widgetId, info) {

    override val remoteLayout: Int = R.layout.layout_widget_quick_start_bar_remote

    private val barIds = listOf(R.id.appBar1, R.id.appBar2, R.id.appBar3, R.id.appBar4)

    override fun bindClicks(context: Context, remoteViews: RemoteViews) {
        val config = setting.parseConfig(QuickStartBarConfig::class.java)
            ?: QuickStartBarConfig.createForWidgetType(setting.widgetType)
        // At most four apps are bound, one per bar view. Bars beyond the list are not touched
        // here.
        config.barItems.take(barIds.size).forEachIndexed { i, app ->
            remoteViews.setViewVisibility(barIds[i], android.view.View.VISIBLE)
            // widgetId * 10 + i is different for each bar of a widget. Widget 7's third bar (i 2)
            // gets 72, and widget 8's bars use 80–83.
            WidgetHelper.setClickIntent(remoteViews, context, barIds[i], widgetId * 10 + i, WidgetHelper.getShortcutIntent(app.appPackName))
        }
    }
}
