/*
 * Draws the smart panel app widget by inflating an ordinary view layout off-screen, filling it
 * from the saved config and the current device monitor state, rendering it to a bitmap and pushing
 * that bitmap into a RemoteViews template. onRefresh stores the context and then redraws, and
 * refreshWidget does nothing until that context exists. The status-message handler reuses the
 * stored context to redraw when matching device changes arrive.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSmartConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.XPanelSmartView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BackgroundSetter
import unnamed.DeviceStatusMessage
import unnamed.ImageBgSetter
import unnamed.StringCipher
import unnamed.WidgetHelper
import unnamed.WidgetInfo
import unnamed.WidgetRenderer2
import unnamed.WidgetSettings

class XPanelSmartAdapter(id: Int, info: WidgetInfo) : WidgetRenderer2(id, info) {

    /**
     * Set on each onRefresh and read by refreshWidget; while it is null, status messages cause no
     * redraw.
     */
    private var widgetContext: Context? = null

    override fun onRefresh(
        context: Context,
        manager: AppWidgetManager,
        settings: WidgetSettings,
        info: WidgetInfo
    ) {
        this.widgetContext = context
        refreshWidget()
    }

    private fun refreshWidget() {
        val context = widgetContext ?: return
        val layout = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_xpanel_smart_42_1, null)

        // A missing saved config falls back to defaults, and the separate default instance below
        // supplies fallback values even when a saved config exists.
        val config =
            setting.getConfig(XPanelSmartConfig::class.java) ?: XPanelSmartConfig.createDefault()

        val default = XPanelSmartConfig.createDefault()
        val bg = layout.findViewById<ImageView>(com.galvafen.xybz.R.id.bg)
        // The trailing lambda applies the default config's background resource; BackgroundSetter
        // decides when it runs.
        BackgroundSetter.setBackground(context, bg, config.backgroundColor) {
            bg.setImageResource(default.backgroundColor.resId)
        }
        ImageBgSetter.setAlpha(bg, config.alpha)

        val view = layout.findViewById<XPanelSmartView>(R.id.smartView)

        // Battery level is read from the shared monitor state at draw time, not from the message,
        // so each redraw shows the latest value.
        val monitorState = NewAppWidgetManager.getMonitorState()

        view.setAvatar(config.avatar.customAvatarBean)
        view.setBattery(monitorState.batteryLevel)
        view.setText(config.text.text)
        // A disabled text color means the default config's color is drawn instead of the stored
        // one.
        if (config.textColor.disable) {
            view.setTextColor(default.textColor.color)
        } else {
            view.setTextColor(config.textColor.color)
        }

        val remoteViews = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_42)
        // RemoteViews can only hold a limited set of framework views, so the custom view is shown
        // as a bitmap in the template's bg image.
        remoteViews.setImageViewBitmap(com.galvafen.xybz.R.id.bg, WidgetHelper.createViewBitmap(layout, setting))
        remoteViews.setOnClickPendingIntent(com.galvafen.xybz.R.id.rootView, createPendingIntent(context, widgetId))
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    /**
     * Runs on the main thread; each entry in changeList that matches a key triggers one full
     * redraw, so several matching entries redraw several times.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusMessage) {
        for (item in msg.changeList) {
            when (item) {
                StringCipher.decrypt("") -> {
                    refreshWidget()
                }

                StringCipher.decrypt("") -> {
                    refreshWidget()
                }

                StringCipher.decrypt("") -> {
                    refreshWidget()
                }
            }
        }
    }
}
