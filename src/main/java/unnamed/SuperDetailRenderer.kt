package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A 4x6 super widget on the home screen: the same panel the super-widget detail screen shows (built by [createPanel]),
 * pictured into the slot. It is drawn again when the device state changes; a tap offers to pin the widget again.
 */
abstract class SuperDetailRenderer(widgetId: Int, info: WidgetInfo) : WidgetRenderer2(widgetId, info) {

    private var context: Context? = null

    protected abstract fun createPanel(context: Context): SuperWidgetDetailView

    override fun onRefresh(context: Context, manager: AppWidgetManager, config: WidgetSettings, data: WidgetEditData) {
        this.context = context
        render()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusMessage) {
        render()
    }

    fun render() {
        val ctx = context ?: return
        val panel = createPanel(ctx)
        val remoteViews: RemoteViews = createRemoteViews(ctx, R.layout.layout_widget_custom_remote_temple_22)
        remoteViews.setImageViewBitmap(R.id.bg, WidgetHelper.createViewBitmap(panel, setting))
        WidgetHelper.setClickIntent(remoteViews, ctx, R.id.rootView, widgetId + 1000, WidgetHelper.createPinWidgetIntent())
        pushViews(ctx, remoteViews)
    }
}
