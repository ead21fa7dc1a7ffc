/*
 * Renders the vitality clock widget into RemoteViews and pushes it to the AppWidgetManager.
 * onRefresh reads the saved ClockCustomConfig, picks the 4x2 or 2x2 layout from the widget code,
 * then applies text colour, a weekday image and a clock format. The background is drawn on an
 * offscreen ImageView and sent as a bitmap. The finished views, with a tap intent on the root
 * view, replace the widget in one updateAppWidget call.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import java.util.Calendar
import unnamed.BackgroundSetter
import unnamed.StringCipher
import unnamed.WidgetHelper
import unnamed.WidgetInfo
import unnamed.WidgetRenderer2
import unnamed.WidgetSettings

class ClockVitalityAdapter(widgetId: Int,setting: WidgetInfo) : WidgetRenderer2(widgetId, setting,false) {
    override fun onRefresh(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widget: WidgetSettings,
        setting: WidgetInfo
    ) {
        // A missing saved config falls back to the default for this code, so saveCfg is never null
        // below; defaultConfig is still built because single disabled fields fall back to it.
        val saveCfg = setting.getConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.forWidgetCode(setting.code)
        val defaultConfig = ClockCustomConfig.forWidgetCode(setting.code)
        val viewLayoutId = if (setting.code == WidgetType.Clock_Vitality_42.code) R.layout.layout_widget_clock_vitality_42_1 else R.layout.layout_widget_clock_vitality_22_1
        val views = createRemoteViews(context, viewLayoutId)

        // 设置文本颜色
        val textColor = if (saveCfg.textColor.disable) {
            defaultConfig.textColor
        } else {
            saveCfg.textColor
        }.color
        // A disabled saved text colour is swapped for the default's colour before being read, so
        // the clock views always receive a colour.
        views.setTextColor(R.id.textClock1, textColor)
        views.setTextColor(R.id.textClock2, textColor)
        views.setTextColor(R.id.textClock3, textColor)
        if (setting.code == WidgetType.Clock_Vitality_22.code) {
            views.setTextColor(R.id.textClock3, textColor)
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so Wednesday gives 4, which is appended to a
        // decrypted name and resolved with getIdentifier.
        val calendar = Calendar.getInstance()

        // 按星期几设置图片
        calendar.get(Calendar.DAY_OF_WEEK).let {num ->
            context.resources.getIdentifier(StringCipher.decrypt("") + num, StringCipher.decrypt(""), context.packageName).let {
                // getIdentifier returns 0 when no resource matches, and then the layout's own
                // weekday image is left as it is.
                if (it != 0) {
                    views.setImageViewResource(R.id.ivWeekDay, it)
                }
            }
        }

        // 设置时钟显示
        val dtFormat = if (setting.code == WidgetType.Clock_Vitality_22.code)
            StringCipher.decrypt(if (saveCfg.is24HourFormat) "" else "")
        else
            StringCipher.decrypt(if (saveCfg.is24HourFormat) "" else "")
        views.setCharSequence(R.id.textClock2, StringCipher.decrypt(""), dtFormat)
        views.setCharSequence(R.id.textClock2, StringCipher.decrypt(""), dtFormat)

        //背景
        val imageView = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            // The offscreen view takes the widget's layout size, so the bitmap captured below
            // matches the widget's dimensions.
            layoutParams = WidgetHelper.createWidgetLayoutParams(context, setting)
        }
        // The lambda sets the default config's background resource; BackgroundSetter decides when
        // it runs.
        BackgroundSetter.setBackground(context, imageView, saveCfg.backgroundColor) {
            imageView.setImageResource(defaultConfig.backgroundColor.resId)
        }
        // The ImageView cannot be placed in RemoteViews, so it is rendered to a bitmap at its
        // layout-param size, given corner radius 0 and the saved alpha, and sent as the ivBg
        // image.
        views.setImageViewBitmap(com.galvafen.xybz.R.id.ivBg, WidgetHelper.roundBitmapCorners(WidgetHelper.createBitmapFromView(imageView, imageView.layoutParams.width, imageView.layoutParams.height), 0f, saveCfg.alpha))
        // Tapping the root view fires the PendingIntent built for this widget id.
        views.setOnClickPendingIntent(com.galvafen.xybz.R.id.rootView, createPendingIntent(context,widgetId))
        // 更新时钟
        appWidgetManager.updateAppWidget(widgetId, views)
    }
}
