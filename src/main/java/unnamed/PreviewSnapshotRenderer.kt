package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.FrameLayout
import android.widget.RemoteViews
import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A home-screen widget drawn from its in-app preview: the widget's edit provider builds the view and styles it from
 * the saved config, the picture of that view fills the slot's RemoteViews, and a tap opens the widget's detail screen.
 * It is drawn again when the device state changes, and (for [usesWeather]) when its weather arrives.
 */
abstract class PreviewSnapshotRenderer(widgetId: Int, info: WidgetInfo) : WidgetRenderer2(widgetId, info) {

    private var context: Context? = null

    /** Weather widgets ask for the weather of the device's location (3 days) and draw it in. */
    protected open val usesWeather: Boolean = false

    /** The slot's layout: the picture in R.id.bg, plus the tap targets of [bindClicks]. */
    protected open val remoteLayout: Int = R.layout.layout_widget_custom_remote_temple_22

    private val weatherListener = object : WeatherQueryManager.ResultCallback {
        override fun onResult(id: Int, weather: WeatherFetcher.LocationWeather) {
            if (id == widgetId) render()
        }
    }

    override fun onRefresh(context: Context, manager: AppWidgetManager, config: WidgetSettings, data: WidgetEditData) {
        this.context = context
        render()
        if (usesWeather) WeatherQueryManager.instance.requestWeather(widgetId, null, 3, weatherListener)
    }

    override fun onStop() {
        if (usesWeather) WeatherQueryManager.instance.cancelRequest(widgetId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusMessage) {
        render()
    }

    /** Extra tap targets of the widget (app shortcuts); the whole widget opens the detail screen. */
    protected open fun bindClicks(context: Context, remoteViews: RemoteViews) {}

    fun render() {
        val ctx = context ?: return
        val provider = WidgetViewFactory.createEditProvider(setting) ?: return
        val view = provider.createView(ctx, FrameLayout(ctx))
        provider.initWidget(ctx)
        if (usesWeather) WeatherQueryManager.instance.getWeather(widgetId)?.let { provider.onWeatherFetched(it) }
        val remoteViews = createRemoteViews(ctx, remoteLayout)
        remoteViews.setImageViewBitmap(R.id.bg, WidgetHelper.createViewBitmap(view, setting))
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(ctx, widgetId))
        bindClicks(ctx, remoteViews)
        pushViews(ctx, remoteViews)
    }
}
