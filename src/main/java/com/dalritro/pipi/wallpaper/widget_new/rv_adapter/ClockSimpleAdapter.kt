/*
 * Draws a simple clock widget into RemoteViews, in one of three layouts chosen by widget code.
 * onRefresh stores the context and calls refresh. An EventBus device-status message can also
 * trigger refresh on the main thread, which is why the context is held in a field. refresh merges
 * the saved config with the code's defaults, colours the clock text, and fills in a month-day line
 * on the non-42 layouts. It then sets the clock format, renders the background to a bitmap and
 * updates the widget.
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

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BackgroundSetter
import unnamed.DateFormatter
import unnamed.DeviceStatusMessage
import unnamed.StringDecoder
import unnamed.WidgetHelper
import unnamed.WidgetInfo
import unnamed.WidgetRenderer2
import unnamed.WidgetSettings

class ClockSimpleAdapter(widgetId: Int, setting: WidgetInfo) :
    WidgetRenderer2(widgetId, setting, false) {
    /**
     * Set by onRefresh so that event-driven refreshes have a context; it stays null until then.
     */
    private var mContext: Context? = null

    private fun refresh() {
        val mSetting = setting
        // Nothing is drawn if onRefresh has not stored a context yet.
        val context = mContext ?: return
        // Uses the saved config, or this code's defaults when none is stored.
        var customConfig =
            mSetting.getCustomConfig(ClockCustomConfig::class.java)
        if (customConfig == null) {
            customConfig =
                ClockCustomConfig.forWidgetCode(mSetting.code)
        }
        // The defaults are built separately so that single disabled fields can fall back to them.
        val defaultConfig = ClockCustomConfig.forWidgetCode(mSetting.code)

        // Clock_Simple_42 and Clock_Simple_44 each get their own layout, and any other code gets
        // the third.
        val rootViews = createRemoteViews(
            context,
            if (mSetting.code == WidgetType.Clock_Simple_42.code) {
                R.layout.layout_widget_clock_simple_42_1
            } else if (mSetting.code == WidgetType.Clock_Simple_44.code) {
                R.layout.layout_widget_clock_simple_44_1
            } else {
                R.layout.layout_widget_clock_simple_22_1
            },
        )
        // A disabled saved colour falls back to the default; the chosen colour goes to all four
        // clock views.
        val textColor = if (customConfig.textColor.disable) {
            defaultConfig.textColor
        } else {
            customConfig.textColor
        }.color
        rootViews.setTextColor(R.id.textClock1, textColor)
        rootViews.setTextColor(R.id.textClock2, textColor)
        rootViews.setTextColor(R.id.textClock3, textColor)
        rootViews.setTextColor(R.id.textClock4, textColor)
        // Every layout except Clock_Simple_42 has text2, which is coloured and filled with the
        // month and day joined by the decoded separator.
        if (mSetting.code != WidgetType.Clock_Simple_42.code) {
            rootViews.setTextColor(R.id.text2, textColor)
            // Calendar.MONTH counts from zero, so 1 is added: for 5 March the index 2 becomes "03"
            // and the day becomes "05".
            val month = "%02d".format(Calendar.getInstance().get(Calendar.MONTH) + 1)
            val day = "%02d".format(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
            rootViews.setTextViewText(R.id.text2, month + StringDecoder.decode("") + day + "")
        }

        // The is24HourFormat flag chooses the format string passed to textClock3.
        val format = StringDecoder.decode(
            if (customConfig.is24HourFormat) "" else ""
        )
        // setCharSequence calls the textClock3 method named by the decoded key, with the format as
        // its argument.
        rootViews.setCharSequence(R.id.textClock3, StringDecoder.decode(""), format)
        rootViews.setCharSequence(R.id.textClock3, StringDecoder.decode(""), format)

        //创建背景图
        val layoutParams = WidgetHelper.createWidgetLayoutParams(context, mSetting)
        // An off-screen ImageView at the widget's layout size renders the background, which
        // RemoteViews receives only as a bitmap.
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
        // The manager is obtained from the stored context because the event path has no manager
        // parameter.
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
        // The context must be stored first, or refresh returns without drawing.
        mContext = context
        refresh()
    }
}
