/*
 * Renders a purple smart-launcher widget that shows connectivity icons and weather and opens apps
 * from its icons. updateSmartWidget inflates a view, fills it through a WidgetRenderer, snapshots
 * it to a bitmap and wires one click intent per icon before pushing the RemoteViews. onRefresh
 * stores the context, draws at once with whatever weather is cached, then asks for fresh weather;
 * the callback redraws when this widget's result arrives. The context field is the shared state:
 * until onRefresh sets it, weather callbacks and device events draw nothing.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater

import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SmartWidget(id: Int, info: WidgetInfo) : WidgetRenderer2(id, info) {
    private val weatherViewLogic = WidgetRenderer()
    private var context: Context? = null
    /**
     * Registered with the weather request in onRefresh.
     */
    private val weatherListener = object : WeatherQueryManager.ResultCallback {
        override fun onResult(id: Int, weather: WeatherFetcher.LocationWeather) {
            // Results carry a widget id; any result for a different widget is dropped so this one
            // does not redraw needlessly.
            if (widgetId != id) return
            updateSmartWidget()
        }
    }

    private fun updateSmartWidget() {
        // Before the first onRefresh there is no context, so the call returns without drawing.
        val context = context ?: return
        val view = LayoutInflater.from(context).inflate(R.layout.view_super_widget_smart_purple_46_1, null)
        weatherViewLogic.updateConnectivityIcons(view)
        // When nothing is cached for this widget, the view is drawn without weather data.
        val weather = WeatherQueryManager.instance.getWeather(widgetId)
        if (weather != null) {
            weatherViewLogic.updateWeatherWidget(view, weather)
        }
        val rv = createRemoteViews(context, R.layout.layout_super_widget_smart_purple_46_1)
        // The whole visible widget is this one bitmap; the icons stay clickable through the
        // intents set below.
        rv.setImageViewBitmap(R.id.ivBg, WidgetHelper.createViewBitmap(view, setting))
        // 事件处理
        WidgetHelper.setClickIntent(
            rv,
            context,
            R.id.ivTaobao,
            widgetId,
            WidgetHelper.getShortcutIntent(AppEnum.TAO_BAO.appPackage)
        )
        // Each icon uses widgetId as its request code, and each targets a different view id.
        WidgetHelper.setClickIntent(
            rv,
            context,
            R.id.ivWangyiyun,
            widgetId,
            WidgetHelper.getShortcutIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage)
        )
        WidgetHelper.setClickIntent(rv, context, R.id.ivTel, widgetId, WidgetHelper.createViewIntent())
        WidgetHelper.setClickIntent(
            rv,
            context,
            R.id.ivWeibo,
            widgetId,
            WidgetHelper.getShortcutIntent(AppEnum.WEI_BO.appPackage)
        )
        WidgetHelper.setClickIntent(
            rv,
            context,
            R.id.ivXiaohongshu,
            widgetId,
            WidgetHelper.getShortcutIntent(AppEnum.XIAO_HONG_SHU.appPackage)
        )
        WidgetHelper.setClickIntent(rv, context, R.id.ivSms, widgetId, WidgetHelper.getMarketIntent())
        WidgetHelper.setClickIntent(rv, context, R.id.ivWechat, widgetId, WidgetHelper.createComponentIntent())
        WidgetHelper.setClickIntent(rv, context, R.id.ivAlipay, widgetId, WidgetHelper.createDataViewIntent())
        WidgetHelper.setClickIntent(rv, context, R.id.ivAlbum, widgetId, WidgetHelper.getGalleryIntent())
        WidgetHelper.setClickIntent(
            rv,
            context,
            R.id.ivDouyin,
            widgetId,
            WidgetHelper.getShortcutIntent(AppEnum.DOU_YIN.appPackage)
        )
        // Offset keeps the root click's request code apart from the icons'
        WidgetHelper.setClickIntent(rv, context, R.id.rootView, widgetId + 1000, WidgetHelper.createPinWidgetIntent())
        // Pushes directly through the manager for this context, since the callback and event paths
        // have no AppWidgetManager passed in.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, rv)
    }

    override fun onRefresh(
        context: Context,
        appWidgetManager: AppWidgetManager,
        prefs: WidgetSettings,
        info: WidgetInfo,
    ) {
        this.context = context
        // Drawing first shows the widget right away with cached weather, before the request below
        // completes.
        updateSmartWidget()
        // The result comes back through weatherListener, which redraws via updateSmartWidget.
        WeatherQueryManager.instance.requestWeather(widgetId, null, 3, weatherListener)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun onDeviceStatusChangeMsg(msg: DeviceStatusMessage) {
        // containsAll means a redraw happens only when one message carries all seven keys; a
        // message with six of them causes no redraw.
        if (msg.changeList.containsAll(listOf(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt("")
            ))) {
            updateSmartWidget()
        }
    }
}
