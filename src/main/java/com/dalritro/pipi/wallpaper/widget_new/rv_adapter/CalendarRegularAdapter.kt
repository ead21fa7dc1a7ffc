/*
 * Draws a calendar-style home-screen widget into RemoteViews and hands it to AppWidgetManager.
 * onRefresh stores the context and calls refresh. An EventBus device-status message can also
 * trigger refresh on the main thread, so the context is kept in a field. refresh merges the saved
 * config with the code's defaults, picks a layout, and writes the weekday, date and text colour.
 * It then renders the background to a bitmap and attaches the click intent.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CalendarCustomConfig

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BackgroundSetter
import unnamed.DeviceStatusMessage
import unnamed.StringDecoder
import unnamed.WidgetHelper
import unnamed.WidgetInfo
import unnamed.WidgetRenderer2
import unnamed.WidgetSettings

class CalendarRegularAdapter(widgetId: Int, setting: WidgetInfo) :
    WidgetRenderer2(widgetId, setting, false) {

    /**
     * Set by onRefresh so that event-driven refreshes have a context to use; it stays null until
     * the first onRefresh.
     */
    private var mContext: Context? = null

    private fun refresh() {
        val mSetting = setting
        // Nothing is drawn if onRefresh has not yet stored a context.
        val context = mContext ?: return
        // Uses the saved per-widget config, or the defaults for this widget code when none is
        // stored.
        var customConfig = mSetting.getCustomConfig(CalendarCustomConfig::class.java)
        if (customConfig == null) {
            customConfig = CalendarCustomConfig.forWidgetCode(mSetting.code)
        }
        // The defaults are built separately so that a single disabled field can fall back to them
        // even when a saved config exists.
        val defaultConfig = CalendarCustomConfig.forWidgetCode(mSetting.code)

        // Calendar_Regular_1 gets the first layout, and every other code gets the second.
        val rootViews = createRemoteViews(
            context,
            if (mSetting.code == WidgetType.Calendar_Regular_1.code) {
                R.layout.layout_widget_non_mainstream_red_22
            } else {
                R.layout.layout_widget_cute_clouds_22
            },
        )
        rootViews.setTextViewText(R.id.textClock2, WidgetHelper.getWeekdayName())
        rootViews.setTextViewText(R.id.textClock4, MyAppWidgetHelper.getCurrentDateText())
        // A disabled text colour in the saved config means the default colour is used; that one
        // colour is applied to all four clock text views.
        val textColor = if (customConfig.textColor.disable) {
            defaultConfig.textColor
        } else {
            customConfig.textColor
        }.color
        rootViews.setTextColor(R.id.textClock1, textColor)
        rootViews.setTextColor(R.id.textClock2, textColor)
        rootViews.setTextColor(R.id.textClock3, textColor)
        rootViews.setTextColor(R.id.textClock4, textColor)

        //创建背景图
        val layoutParams = WidgetHelper.createWidgetLayoutParams(context, mSetting)
        // An off-screen ImageView sized by the widget's layout params renders the background,
        // because RemoteViews receives it only as a bitmap.
        val imageView = AppCompatImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.layoutParams = layoutParams
        // The lambda sets the default background drawable for this widget code.
        BackgroundSetter.setBackground(context, imageView, customConfig.backgroundColor) {
            imageView.setImageResource(defaultConfig.backgroundColor.resId)
        }
        // Renders the ImageView at the layout width and height with the configured alpha into
        // ivBg.
        rootViews.setImageViewBitmap(
            com.galvafen.xybz.R.id.ivBg, WidgetHelper.createRoundedSizedBitmap(
                imageView, layoutParams.width, layoutParams.height, alpha = customConfig.alpha
            )
        )

        rootViews.setOnClickPendingIntent(com.galvafen.xybz.R.id.rootView, createPendingIntent(context, widgetId))
        // The manager comes from the stored context because this path can run from the event
        // handler, which has no manager parameter.
        val asyncAppWidget = AppWidgetManager.getInstance(context)
        asyncAppWidget.updateAppWidget(widgetId, rootViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(r: DeviceStatusMessage) {
        // Only messages whose change list contains the decoded key cause a redraw.
        if (r.changeList.contains(StringDecoder.decode(""))) {
            refresh()
        }
    }

    override fun onRefresh(
        context: Context,
        appWidgetManager: AppWidgetManager,
        setting: WidgetSettings,
        appInfo: WidgetInfo
    ) {
        // The context must be stored before refresh, or refresh returns without drawing.
        mContext = context
        refresh()
    }
}
