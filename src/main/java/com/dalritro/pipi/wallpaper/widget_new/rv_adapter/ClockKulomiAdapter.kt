/*
 * Draws a clock widget in a single pass inside onRefresh, with no stored state and no event
 * handling. The saved config is merged with the code's defaults, and the widget code picks the
 * layout. It then applies the text colour, sets the clock format from the 24-hour flag, renders
 * the background to a bitmap, attaches the click intent and pushes the result through the supplied
 * manager.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig

import unnamed.BackgroundSetter
import unnamed.StringDecoder
import unnamed.WidgetHelper
import unnamed.WidgetInfo
import unnamed.WidgetRenderer2
import unnamed.WidgetSettings

class ClockKulomiAdapter(widgetId: Int, setting: WidgetInfo) :
    WidgetRenderer2(widgetId, setting, false) {

    override fun onRefresh(
        context: Context,
        appWidgetManager: AppWidgetManager,
        setting: WidgetSettings,
        appInfo: WidgetInfo
    ) {
        // Uses the saved config, or this code's defaults when none is stored.
        var customConfig =
            appInfo.getCustomConfig(ClockCustomConfig::class.java)
        if (customConfig == null) {
            customConfig =
                ClockCustomConfig.forWidgetCode(appInfo.code)
        }
        // The defaults are kept separately so that a disabled text colour or a failed background
        // can fall back to them.
        val defaultConfig = ClockCustomConfig.forWidgetCode(appInfo.code)

        // Clock_Kulomi_42 gets its own layout, and any other code gets the other layout.
        val rootViews = createRemoteViews(
            context,
            if (appInfo.code == WidgetType.Clock_Kulomi_42.code) {
                R.layout.layout_widget_clock_kulomi_42_1
            } else {
                R.layout.layout_widget_clock_kulomi_22_1
            },
        )
        // A disabled saved colour falls back to the default colour for this code.
        val textColor = if (customConfig.textColor.disable) {
            defaultConfig.textColor
        } else {
            customConfig.textColor
        }.color
        rootViews.setTextColor(R.id.textClock1, textColor)
        rootViews.setTextColor(R.id.text1, textColor)
        rootViews.setTextColor(R.id.text2, textColor)
        // Only the Clock_Kulomi_42 layout has these extra views to colour.
        if (appInfo.code == WidgetType.Clock_Kulomi_42.code) {
            rootViews.setTextColor(R.id.textClock2, textColor)
            rootViews.setTextColor(R.id.textClock3, textColor)
            rootViews.setTextColor(R.id.text3, textColor)
        }
        // The is24HourFormat flag chooses the format string passed to the clock view.
        val format = StringDecoder.decode(
            if (customConfig.is24HourFormat) "" else ""
        )
        // setCharSequence calls the textClock1 method named by the decoded key, with the format as
        // its argument.
        rootViews.setCharSequence(R.id.textClock1, StringDecoder.decode(""), format)
        rootViews.setCharSequence(R.id.textClock1, StringDecoder.decode(""), format)

        //创建背景图
        val layoutParams = WidgetHelper.createWidgetLayoutParams(context, appInfo)
        val imageView = AppCompatImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.layoutParams = layoutParams
        // The lambda applies the default background drawable for this widget code.
        BackgroundSetter.setBackground(context, imageView, customConfig.backgroundColor) {
            imageView.setImageResource(defaultConfig.backgroundColor.resId)
        }
        // Renders the off-screen ImageView at the layout size with the configured alpha into ivBg.
        rootViews.setImageViewBitmap(
            com.galvafen.xybz.R.id.ivBg, WidgetHelper.createRoundedSizedBitmap(
                imageView, layoutParams.width, layoutParams.height, alpha = customConfig.alpha
            )
        )

        rootViews.setOnClickPendingIntent(com.galvafen.xybz.R.id.rootView, createPendingIntent(context, widgetId))
        // Pushes the finished views to the manager passed into onRefresh for this widget id.
        appWidgetManager.updateAppWidget(widgetId, rootViews)
    }

}
