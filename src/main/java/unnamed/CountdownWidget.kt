/*
 * Renders a widget that shows the days left in the year. It inflates an ordinary view, draws that
 * view into a bitmap and puts the bitmap into RemoteViews. onRefresh stores the context and then
 * draws. Later redraws come from device status events, which do nothing until onRefresh has
 * supplied a context. Tapping the widget opens an activity built from a pin-widget intent.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CountdownWidget(id: Int, info: WidgetInfo) : WidgetRenderer2(id, info) {

    /**
     * Null until the first onRefresh; refreshWidget returns early while it is null.
     */
    private var context: Context? = null

    private fun refreshWidget() {
        val context = this.context ?: return
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.view_super_widget_weiniwu_46_1, null)
        contentView.findViewById<TextView>(R.id.tvLeftDay).text =
            MyAppWidgetHelper.getDaysLeftInYear().toString()
        val remoteViews = createRemoteViews(
            context, R.layout.layout_super_widget_weiniwu_46_1
        )
        // Index 0 is used as the bitmap width and index 1 as its height.
        val widgetSize = WidgetHelper.getWidgetSize(context, setting)
        remoteViews.setImageViewBitmap(
            R.id.ivBg, WidgetHelper.createBitmapFromView(
                contentView, widgetSize[0], widgetSize[1]
            )
        )
        // Request code widgetId + 1000 gives each widget id its own PendingIntent, so
        // FLAG_UPDATE_CURRENT replaces only this widget's intent extras.
        remoteViews.setOnClickPendingIntent(R.id.rootView, PendingIntent.getActivity(
            context,
            widgetId + 1000,
            WidgetHelper.createPinWidgetIntent(),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        ))
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onDeviceStatusChangeMsg(r: DeviceStatusMessage) {
        // Redraws once per matching entry, so a code listed twice causes two redraws.
        for (code in r.changeList) {
            if (code == StringDecoder.decode("")) {
                refreshWidget()
            }
        }
    }

    override fun onRefresh(
        context: Context,
        appWidgetManager: AppWidgetManager,
        setting: WidgetSettings,
        info: WidgetInfo
    ) {
        this.context = context
        refreshWidget()
    }
}
