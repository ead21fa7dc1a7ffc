/*
 * Renders one of three fan widget variants as nested RemoteViews. onRefresh first inflates an
 * ordinary view offscreen, sets the fan base image and the configured background with alpha, and
 * rasterises it to a bitmap at the widget's size. That bitmap becomes the background of a second
 * layout that holds the fan and fan-layer images. The second layout is nested inside an animation
 * container layout, and the container is what updateAppWidget receives.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import unnamed.BackgroundSetter
import unnamed.ImageBgSetter
import unnamed.WidgetHelper
import unnamed.WidgetInfo
import unnamed.WidgetRenderer2
import unnamed.WidgetSettings

class CreativityFanAdapter(widgetId: Int,setting: WidgetInfo) : WidgetRenderer2(widgetId, setting,false)  {
    override fun onRefresh(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widget: WidgetSettings,
        setting: WidgetInfo
    ) {
        val viewLayoutId = R.layout.view_widget_creativity_fan_22_1
        // Inflated with no parent, so this view is only drawn into a bitmap and is never attached
        // to a window.
        val layoutL = LayoutInflater.from(context).inflate(viewLayoutId, null)
        layoutL.findViewById<ImageView>(R.id.ivFanBase)?.also {
            // Fan3 and Fan2 each get their own base image; any other code, Fan1 included, falls
            // through to the fan1 image.
            when(setting.code) {
                WidgetType.Creativity_Fan3_22.code -> R.mipmap.img_widget_creativity_fan3_22_4
                WidgetType.Creativity_Fan2_22.code -> R.mipmap.img_widget_creativity_fan2_22_4
                else -> R.mipmap.img_widget_creativity_fan1_22_4
            }.also { id ->
                it.setImageResource(id)
            }
        }
        // Without a saved config the default for this widget code is used, so saveCfg is never
        // null.
        val saveCfg: CreativityConfig = setting.getConfig<CreativityConfig>(CreativityConfig::class.java) ?: CreativityConfig.forWidgetCode(setting.code)
        val defaultConfig = CreativityConfig.forWidgetCode(setting.code)
        // 背景
        val ivBg = layoutL.findViewById<ImageView>(com.galvafen.xybz.R.id.ivBg)
        BackgroundSetter.setBackground(context, ivBg, saveCfg.backgroundColor) {
            ivBg.setImageResource(defaultConfig.backgroundColor.resId)
        }
        // Alpha is set on the ImageView before rasterising, so it ends up baked into the bitmap.
        ImageBgSetter.setAlpha(ivBg, saveCfg.alpha)

        val parentViews =  WidgetHelper.let { helper ->
            val size = helper.getWidgetSize(context, setting)
            // size[0] is taken as the bitmap width and size[1] as its height.
            val bmp = helper.createBitmapFromView(layoutL, size[0], size[1])
            // Only Fan3 uses the _2 layout; Fan2 and every other code share the _1 layout.
            val vid =  WidgetType.Creativity_Fan3_22.code.let { type ->
                when(setting.code) {
                    type -> R.layout.layout_widget_creativity_fan_22_2
                    else -> R.layout.layout_widget_creativity_fan_22_1
                }
            }
            createRemoteViews(context, vid).apply {
                setImageViewBitmap(com.galvafen.xybz.R.id.bg, bmp)
                // The same three-way split as the base image picks the matching fan and overlay
                // images for each variant.
                when(setting.code) {
                    WidgetType.Creativity_Fan3_22.code-> {
                        setImageViewResource(R.id.ivFan, R.mipmap.img_widget_creativity_fan3_22_3)
                        setImageViewResource(R.id.ivFanLayer, R.mipmap.img_widget_creativity_fan3_22_2)
                    }
                    WidgetType.Creativity_Fan2_22.code-> {
                        setImageViewResource(R.id.ivFan, R.mipmap.img_widget_creativity_fan2_22_3)
                        setImageViewResource(R.id.ivFanLayer, R.mipmap.img_widget_creativity_fan2_22_2)
                    }
                    else -> {
                        setImageViewResource(R.id.ivFan, R.mipmap.img_widget_creativity_fan1_22_3)
                        setImageViewResource(R.id.ivFanLayer, R.mipmap.img_widget_creativity_fan1_22_2)
                    }
                }
            }
        }


        val containerViews =  createRemoteViews(context,  R.layout.layout_widget_anim_container_22).apply {
            // Clearing the container before addView keeps a refresh from stacking a second copy of
            // the fan layout.
            removeAllViews(R.id.flAnimationContainer)
            addView(R.id.flAnimationContainer, parentViews)
        }
        // Tapping the root view fires the PendingIntent built for this widget id.
        parentViews.setOnClickPendingIntent(com.galvafen.xybz.R.id.rootView, createPendingIntent(context,widgetId))
        // Only the container is sent; the fan layout reaches the widget as its child.
        appWidgetManager.updateAppWidget(widgetId, containerViews)
    }
}
