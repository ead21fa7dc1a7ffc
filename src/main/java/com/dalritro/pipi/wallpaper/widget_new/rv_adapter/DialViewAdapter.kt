/*
 * Draws dial and clock home-screen widgets in several styles and pushes them to AppWidgetManager.
 * onRefresh stores the context and picks a build method by the widget type code. Each build method
 * inflates an off-screen layout and lets DialViewLogic fill it. It then turns that layout into a
 * bitmap inside RemoteViews and attaches a click PendingIntent. Most styles also wrap the result
 * in an animation container. For the Vintage and Broken Screen styles, onRefresh also requests
 * weather, weatherCallback redraws when a result arrives, and onStop cancels the request;
 * device-status events from EventBus trigger redraws as well.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DialViewLogic

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BackgroundSetter
import unnamed.DeviceStatusMessage
import unnamed.StringCipher
import unnamed.WidgetHelper
import unnamed.WidgetInfo
import unnamed.WidgetRenderer2
import unnamed.WidgetSettings

class DialViewAdapter(widgetId: Int, setting: WidgetInfo) :
    WidgetRenderer2(widgetId, setting) {

    /**
     * Set only in onRefresh. Every build method returns silently while this is null, so an event
     * or weather callback that arrives before the first refresh draws nothing.
     */
    private var context: Context? = null

    /**
     * One DialViewLogic instance is reused by every build method to fill the inflated views.
     */
    private val dialLogic = DialViewLogic()

    private fun buildTaikongrenWidget() {
        val context = context ?: return
        // Inflated with no parent, so the view is never attached to a window; it exists only to be
        // drawn into a bitmap.
        val layoutRoot = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_dial_taikongren_22_1, null)
        dialLogic.updateDialView(
            layoutRoot, context, setting
        )
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_dial_taikongren_22_1)
        // The whole inflated dial is drawn into one image, because RemoteViews cannot host this
        // inflated view tree directly.
        remoteViews.setImageViewBitmap(
            com.galvafen.xybz.R.id.ivBg, WidgetHelper.createViewBitmap(
                layoutRoot, setting
            )
        )
        remoteViews.setOnClickPendingIntent(
            com.galvafen.xybz.R.id.rootView,
            createPendingIntent(context, widgetId)
        )

        // removeAllViews before addView keeps the container at a single child, even though the
        // same container id is rebuilt on every update.
        val animationRemoteViews =
            createRemoteViews(context, R.layout.layout_widget_anim_container_22)
        animationRemoteViews.removeAllViews(R.id.flAnimationContainer)
        animationRemoteViews.addView(R.id.flAnimationContainer, remoteViews)
        // Replaces the whole remote view tree shown for this widget id.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, animationRemoteViews)
    }

    /**
     * 样式：马卡龙
     */
    private fun buildMacaronWidget() {
        val context = context ?: return

        // Same steps as buildTaikongrenWidget, only with the macaron layouts.
        val layoutRoot =
            LayoutInflater.from(context).inflate(R.layout.view_widget_dial_macaron_22_1, null)
        dialLogic.updateDialView(
            layoutRoot, context, setting
        )
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_dial_macaron_22_1)
        remoteViews.setImageViewBitmap(
            com.galvafen.xybz.R.id.ivBg, WidgetHelper.createViewBitmap(
                layoutRoot, setting
            )
        )
        remoteViews.setOnClickPendingIntent(
            com.galvafen.xybz.R.id.rootView,
            createPendingIntent(context, widgetId)
        )
        val animationRemoteViews =
            createRemoteViews(context, R.layout.layout_widget_anim_container_22)
        animationRemoteViews.removeAllViews(R.id.flAnimationContainer)
        animationRemoteViews.addView(R.id.flAnimationContainer, remoteViews)
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, animationRemoteViews)
    }

    /**
     * 样式：复古
     */
    private fun buildVintageWidget() {
        val context = context ?: return

        val layoutRoot =
            LayoutInflater.from(context)
                .inflate(R.layout.view_widget_xpanel_vintage_clock_44_1, null)
        // Falls back to a default ClockWeatherConfig when none is stored, so alpha, text colour
        // and temperature always have values to use.
        val config = setting.getConfig(ClockWeatherConfig::class.java) ?: ClockWeatherConfig()
        dialLogic.updateDialView(layoutRoot, context, setting)
        dialLogic.updateAlpha(layoutRoot, context, setting, config)
        dialLogic.updateTextColor(layoutRoot, context, setting, config)
        // Reads whatever WeatherQueryManager currently holds for this id. onRefresh calls
        // requestWeather only after this build, so new data appears only when weatherCallback
        // rebuilds.
        val locationWeather = WeatherQueryManager.instance.getWeather(widgetId)
        dialLogic.updateTemperature(layoutRoot, context, setting, config, locationWeather)
        val remoteViews =
            createRemoteViews(context, R.layout.layout_widget_xpanel_vintage_clock_44_1)
        // Uses a rounded bitmap, whereas the Macaron and Taikongren styles use createViewBitmap.
        remoteViews.setImageViewBitmap(
            com.galvafen.xybz.R.id.bg, WidgetHelper.createRoundedViewBitmap(
                layoutRoot, setting
            )
        )
        remoteViews.setOnClickPendingIntent(
            com.galvafen.xybz.R.id.rootView,
            createPendingIntent(context, widgetId)
        )
        // The container uses the 44 size to match the 44 content layout.
        val animationRemoteViews =
            createRemoteViews(context, R.layout.layout_widget_anim_container_44)
        animationRemoteViews.removeAllViews(R.id.flAnimationContainer)
        animationRemoteViews.addView(R.id.flAnimationContainer, remoteViews)
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, animationRemoteViews)
    }

    /**
     * 样式：简约
     */
    private fun buildSimpleClockWidget(){

        val context = context ?: return

        val layoutRoot =
            LayoutInflater.from(context)
                .inflate(R.layout.view_widget_dial_simple_22_1, null)

        // Uses the stored config first; otherwise it uses a default built from the widget type
        // code.
        var config = setting.getConfig(ClockCustomConfig::class.java)
        if (config == null) {
            config = ClockCustomConfig.forWidgetCode(setting.widgetType)
        }
        dialLogic.updateDialView(layoutRoot, context, setting)
        // Among the build methods, only this one applies a background from the config to the
        // inflated view.
        dialLogic.updateBackground(layoutRoot, context, setting, config)
        dialLogic.updateAlpha(layoutRoot, context, setting, config)
        dialLogic.updateTextColor(layoutRoot, context, setting, config)

        val remoteViews =
            createRemoteViews(context, R.layout.layout_widget_dial_simple_22_1)
        remoteViews.setImageViewBitmap(
            com.galvafen.xybz.R.id.ivBg, WidgetHelper.createRoundedViewBitmap(
                layoutRoot, setting
            )
        )
        remoteViews.setOnClickPendingIntent(
            com.galvafen.xybz.R.id.rootView,
            createPendingIntent(context, widgetId)
        )
        // Sent directly, without the animation container the other styles use.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)

    }


    /**
     * 样式：破屏
     */
    private fun buildBrokenScreenWidget() {
        val context = context ?: return

        val layoutRoot =
            LayoutInflater.from(context)
                .inflate(R.layout.view_widget_xpanel_broken_screen_clock_22_1, null)
        // Its backgroundColor and alpha drive the separate background layer below, and it also
        // feeds the temperature.
        val config = setting.getConfig(ClockWeatherConfig::class.java) ?: ClockWeatherConfig()

        dialLogic.updateDialView(layoutRoot, context, setting)
        val locationWeather = WeatherQueryManager.instance.getWeather(widgetId)

        dialLogic.updateTemperature(layoutRoot, context, setting, config, locationWeather)
        val remoteViews =
            createRemoteViews(context, R.layout.layout_widget_xpanel_broken_screen_clock_22_1)

        //设置图片背景
        remoteViews.setImageViewBitmap(
            com.galvafen.xybz.R.id.bg, WidgetHelper.createViewBitmap(
                layoutRoot, setting
            )
        )

        //设置背景颜色
        val ivBg = LayoutInflater.from(context).inflate(R.layout.layout_widget_custom_remote_temple_22, null).findViewById<View>(com.galvafen.xybz.R.id.bg) as ImageView
        // The background is drawn on a second, separately inflated template ImageView. The
        // callback is left empty, so the bitmap below is taken as soon as setBackground returns.
        BackgroundSetter.setBackground(context, ivBg, config.backgroundColor) {
        }
        // Two layers are set independently: the background goes into ivBg with the config alpha,
        // and the dial image above goes into bg.
        remoteViews.setImageViewBitmap(
            com.galvafen.xybz.R.id.ivBg, WidgetHelper.createRoundedViewBitmap(
                ivBg, setting, alpha = config.alpha
            )
        )

        remoteViews.setOnClickPendingIntent(
            com.galvafen.xybz.R.id.rootView,
            createPendingIntent(context, widgetId)
        )
        val animationRemoteViews =
            createRemoteViews(context, R.layout.layout_widget_anim_container_22)
        animationRemoteViews.removeAllViews(R.id.flAnimationContainer)
        animationRemoteViews.addView(R.id.flAnimationContainer, remoteViews)
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, animationRemoteViews)
    }

    /**
     * One callback serves both weather styles. Results for any other widget id are dropped, and
     * widget types other than Vintage and Broken Screen are ignored.
     */
    private val weatherCallback = object : WeatherQueryManager.ResultCallback {
        override fun onResult(widgetId: Int, locationWeather: WeatherFetcher.LocationWeather) {
            if (this@DialViewAdapter.widgetId != widgetId) return
            when (setting.widgetType) {
                WidgetType.XPanel_Dial_Vintage.code -> buildVintageWidget()
                WidgetType.XPanel_Dial_Broken_Screen.code -> buildBrokenScreenWidget()
            }
        }
    }

    override fun onRefresh(
        context: Context,
        appWidgetManager: AppWidgetManager,
        settings: WidgetSettings,
        setting: WidgetInfo
    ) {

        this.context = context

        // Dispatch reads the field this.setting, not the setting parameter. A type code that is
        // not listed here draws nothing.
        when (this.setting.widgetType) {
            WidgetType.XPanel_Dial_Macaron.code -> buildMacaronWidget()
            WidgetType.XPanel_Dial_Taikongren.code -> buildTaikongrenWidget()
            WidgetType.Clock_Dial_Simple.code -> buildSimpleClockWidget()
            WidgetType.XPanel_Dial_Vintage.code -> buildVintageWidget()
            WidgetType.XPanel_Dial_Broken_Screen.code -> buildBrokenScreenWidget()
        }

        // Only the weather styles request data, using the location and day count from the config's
        // custom area. Results come back through weatherCallback, which redraws.
        if (this.setting.widgetType == WidgetType.XPanel_Dial_Vintage.code || this.setting.widgetType == WidgetType.XPanel_Dial_Broken_Screen.code) {
            val config = this.setting.getConfig(ClockWeatherConfig::class.java) ?: ClockWeatherConfig()
            WeatherQueryManager.instance.requestWeather(
                widgetId,
                config.customArea.locationBean,
                config.customArea.dailyNum,
                weatherCallback
            )
        }
    }

    override fun onStop() {
        super.onStop()
        // Only the two weather styles issued a request in onRefresh, so only they cancel one here.
        if (setting.widgetType == WidgetType.XPanel_Dial_Vintage.code || setting.widgetType == WidgetType.XPanel_Dial_Broken_Screen.code) {
            WeatherQueryManager.instance.cancelRequest(widgetId)
        }
    }

    /**
     * EventBus delivers this on the main thread, so the rebuilds below run there. Macaron and
     * Taikongren rebuild when the change list contains one given entry, and Vintage only when it
     * contains all three of its entries. Broken Screen rebuilds on every message, and other types
     * do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusMessage) {
        when (setting.widgetType) {
            WidgetType.XPanel_Dial_Macaron.code -> {
                if (msg.changeList.contains(StringCipher.decrypt(""))) {
                    buildMacaronWidget()
                }
            }
            WidgetType.XPanel_Dial_Taikongren.code -> {
                if (msg.changeList.contains(StringCipher.decrypt(""))) {
                    buildTaikongrenWidget()
                }
            }
            WidgetType.XPanel_Dial_Vintage.code ->{
                // containsAll needs every listed entry to be present in changeList, not just one
                // of them.
                if (msg.changeList.containsAll(listOf(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt("")))){
                    buildVintageWidget()
                }
            }
            WidgetType.XPanel_Dial_Broken_Screen.code->{
                // No check on the message contents; every status message causes a rebuild.
                buildBrokenScreenWidget()
            }

        }
    }
}
