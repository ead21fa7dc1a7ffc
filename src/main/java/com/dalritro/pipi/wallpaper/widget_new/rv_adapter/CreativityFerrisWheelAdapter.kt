/*
 * Renders the Ferris wheel widget. The configured background is set on an offscreen template view
 * and turned into a bitmap by WidgetHelper.createViewBitmap. That bitmap is the bg image of the
 * Ferris wheel RemoteViews layout, which is sent with a tap intent in one updateAppWidget call.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import unnamed.BackgroundSetter
import unnamed.ImageBgSetter
import unnamed.WidgetHelper
import unnamed.WidgetInfo
import unnamed.WidgetRenderer2
import unnamed.WidgetSettings

class CreativityFerrisWheelAdapter(widgetId: Int,setting: WidgetInfo) : WidgetRenderer2(widgetId, setting,false)  {
    override fun onRefresh(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widget: WidgetSettings,
        setting: WidgetInfo
    ) {
        val viewLayoutId = R.layout.layout_widget_custom_remote_temple_22
        // Inflated without a parent, so the template exists only to be drawn into the background
        // bitmap.
        val layoutL = LayoutInflater.from(context).inflate(viewLayoutId, null)
        // A missing saved config falls back to the default for this code; defaultConfig supplies
        // the fallback background resource.
        val saveCfg: CreativityConfig = setting.getConfig<CreativityConfig>(CreativityConfig::class.java) ?: CreativityConfig.forWidgetCode(setting.code)
        val defaultConfig = CreativityConfig.forWidgetCode(setting.code)
        // 背景
        val bg = layoutL.findViewById<ImageView>(com.galvafen.xybz.R.id.bg)
        BackgroundSetter.setBackground(context, bg, saveCfg.backgroundColor) {
            bg.setImageResource(defaultConfig.backgroundColor.resId)
        }
        // Alpha is applied to the view before rasterising, so it is part of the bitmap.
        ImageBgSetter.setAlpha(bg, saveCfg.alpha)

        val remoteViews =  createRemoteViews(context,  R.layout.layout_widget_creativity_ferriswheel_22_1).apply {
            // The bitmap is built from the inflated template and the widget's settings.
            setImageViewBitmap(com.galvafen.xybz.R.id.bg,  WidgetHelper.createViewBitmap(
                layoutL,
                setting
            ))
        }
        // Tapping the root view fires the PendingIntent built for this widget id.
        remoteViews.setOnClickPendingIntent(com.galvafen.xybz.R.id.rootView, createPendingIntent(context,widgetId))
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
