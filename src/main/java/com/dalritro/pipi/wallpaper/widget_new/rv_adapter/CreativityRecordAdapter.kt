/*
 * Renders the creativity-record widget by inflating an offscreen layout, drawing it to a bitmap,
 * and pushing that bitmap plus fixed record images into RemoteViews. onRefresh reads the stored
 * CreativityConfig, or builds the default for the widget's type code when none is saved. It also
 * builds the default separately so the background step can use the default background resource.
 * The styled view is captured at the widget's measured size, then wrapped in an animation
 * container layout before AppWidgetManager receives it.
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

class CreativityRecordAdapter(widgetId: Int, widgetInfo: WidgetInfo) : WidgetRenderer2(widgetId, widgetInfo, false) {


    override fun onRefresh(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetSettings: WidgetSettings,
        widgetInfo: WidgetInfo,
    ) {

        // The inflated view is never attached to a window; it exists only to be drawn into the
        // bitmap below, so the fan image must be set before that capture.
        val inflate = LayoutInflater.from(context).inflate(R.layout.view_widget_creativity_record_22_1, null).apply {
            findViewById<ImageView>(R.id.ivFanBase)?.let {
                it.setImageResource(R.mipmap.img_widget_creativity_record1_22_4)
            }
        }

        var creativityConfig = widgetInfo.getConfig(
            CreativityConfig::class.java
        )
        // When no settings are saved, the type's default config is used, so the code below can
        // treat the config as non-null.
        if (creativityConfig == null) {
            creativityConfig = CreativityConfig.forWidgetCode(widgetInfo.typeCode)
        }

        val defaultConfig = CreativityConfig.forWidgetCode(widgetInfo.typeCode)

        with(inflate.findViewById<ImageView>(com.galvafen.xybz.R.id.ivBg)) {
            // The trailing lambda sets the default config's background resource on the same view;
            // BackgroundSetter decides when it runs.
            BackgroundSetter.setBackground(context, this, creativityConfig.backgroundColor) {
                setImageResource(defaultConfig.backgroundColor.resId)
            }
            ImageBgSetter.setAlpha(this, creativityConfig.alpha)
        }


        // The first two entries are passed as the bitmap's width and height.
        val achieveWidth = WidgetHelper.getWidgetSize(context, widgetInfo)
        val bitmap = WidgetHelper.createBitmapFromView(inflate, achieveWidth[0], achieveWidth[1])

        val view = createRemoteViews(context, R.layout.layout_widget_creativity_record_22_1).apply {
            // 背景
            setImageViewBitmap(com.galvafen.xybz.R.id.bg, bitmap)
            setImageViewResource(R.id.ivRecordBase, R.mipmap.img_widget_creativity_record1_22_2)
            setImageViewResource(R.id.ivRecord, R.mipmap.img_widget_creativity_record1_22_3)
            setImageViewResource(R.id.ivRecordLayer, R.mipmap.img_widget_creativity_record1_22_4)



            setOnClickPendingIntent(com.galvafen.xybz.R.id.rootView, createPendingIntent(context, widgetId))

        }
        val sonContainer = createRemoteViews(
            context,
            R.layout.layout_widget_anim_container_22
        )

        // removeAllViews is recorded ahead of addView, so the container ends up holding only this
        // record view.
        sonContainer.removeAllViews(R.id.flAnimationContainer)
        sonContainer.addView(R.id.flAnimationContainer, view)
        appWidgetManager.updateAppWidget(widgetId, sonContainer)
    }

}
