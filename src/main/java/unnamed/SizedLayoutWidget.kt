/*
 * Draws a placeholder widget whose layout is picked from the widget's size code. A tap opens
 * AppWidgetSelectAct for this widget id and size. Unmatched size codes fall back to the 2x2
 * layout.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct

/**
 * @describe 统一处理布局跳转的
 */
class SizedLayoutWidget(id: Int, info: WidgetInfo) : WidgetRenderer2(id, info, false) {

    override fun onRefresh(
        context: Context,
        appWidgetManager: AppWidgetManager,
        setting: WidgetSettings,
        info: WidgetInfo
    ) {
        // The first branch whose decoded value equals sizeCode wins, so if two decoded values are
        // equal, the later one is never chosen.
        var layout = when (info.sizeCode) {
            StringDecoder.decode("") -> R.layout.new_widget_default_1_2
            StringDecoder.decode("") -> R.layout.new_widget_default_2_1
            StringDecoder.decode("") -> R.layout.new_widget_default_4_6
            StringDecoder.decode("") -> R.layout.new_widget_default_4_2
            StringDecoder.decode("") -> R.layout.new_widget_default_4_4
            else -> R.layout.new_widget_default_2_2
        }
        var remoteViews = createRemoteViews(context, layout)
        // Request code widgetId + 1000 keeps one PendingIntent per widget, so FLAG_UPDATE_CURRENT
        // refreshes only this widget's id and size extras.
        var pendingIntent = PendingIntent.getActivity(
            context,
            widgetId + 1000,
            AppWidgetSelectAct.createIntent(context,widgetId,info.sizeCode),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        remoteViews.setOnClickPendingIntent(R.id.rootView, pendingIntent)
        pushViews(context, remoteViews)
    }
}
