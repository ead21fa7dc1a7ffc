/*
 * Backs the edit screen of the regular calendar widget. It loads the stored CalendarCustomConfig
 * once, or the per-code default, and applies it to the root view in initWidget. Each update method
 * writes its value into that config before it touches any view, so getWidgetCode serializes the
 * latest choices. A separate default config supplies the fallback text color and background image.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CalendarCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundSetter
import unnamed.EditProvider
import unnamed.ImageBgSetter
import unnamed.TextColorUpdater
import unnamed.WidgetHelper
import unnamed.WidgetInfo

class CalendarRegularEditProvider(
    widgetInfo: WidgetInfo
) : EditProvider(widgetInfo) {

    /**
     * Parsed on first access only. Later calls get the same object, which the update methods
     * change in place.
     */
    private val configLazy = lazy {
        configHost.parseConfig(CalendarCustomConfig::class.java)
            ?: CalendarCustomConfig.forWidgetCode(widgetInfo.code)
    }

    // Default config for this widget type, used by the color callbacks
    private val defaultConfig = CalendarCustomConfig.forWidgetCode(widgetInfo.code)

    private fun getConfig(): CalendarCustomConfig = configLazy.value

    override fun getWidgetCode(): String = GsonUtils.toJson(getConfig())

    private val textViews = ArrayList<TextView>()
    override fun initWidget(context: Context) {
        // Cleared first so that a repeated init does not collect the same text views twice.
        textViews.clear()
        val parentView = requireRootView()

        WidgetHelper.collectTextViews(parentView, textViews)

        // Re-applies the stored values through the update methods, which also write them back,
        // unchanged, into the config.
        updateBackgroundColor(getConfig().backgroundColor)
        updateTextColor(getConfig().textColor)
        setBackgroundAlpha(getConfig().alpha)
        requireRootView().findViewById<TextView>(R.id.textClock2).text = WidgetHelper.getWeekdayName()
        requireRootView().findViewById<TextView>(R.id.textClock4).text = MyAppWidgetHelper.getCurrentDateText()

    }

    override fun updateTextColor(bean: ColorBean) {
        getConfig().textColor = bean
        // Only the views collected in initWidget are recolored. The fallback block resets a view
        // to the default text color.
        textViews.forEach {
            TextColorUpdater.update(it, bean) {
                it.setTextColor(defaultConfig.textColor.color)
            }
        }
    }

    override fun setBackgroundAlpha(alpha: Int) {
        super.setBackgroundAlpha(alpha)
        getConfig().alpha = alpha
        val rootView = requireRootView()
        // If ivBg is absent, the image alpha is skipped, but the value is still stored.
        rootView.findViewById<ImageView>(com.galvafen.xybz.R.id.ivBg)?.let { iv ->
            ImageBgSetter.setAlpha(iv, alpha)
        }
    }

    override fun getEditConfigs(): List<EditConfig> = listOf(
            EditConfig.BackgroundColor(getConfig().backgroundColor),
            EditConfig.Alpha(getConfig().alpha),
            EditConfig.TextColor(getConfig().textColor)
        )

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        // Stored before the view lookup, so the choice is kept and serialized even when ivBg is
        // missing.
        getConfig().backgroundColor = choose
        val rootView = requireRootView()
        val context = rootView.context
        val iv = rootView.findViewById<ImageView>(com.galvafen.xybz.R.id.ivBg) ?: return
        BackgroundSetter.setBackground(context, iv, choose) {
            iv.setImageResource(defaultConfig.backgroundColor.resId)
        }

    }

    override fun getLayoutResIdForName(code: String): Int {
        // Chosen from configHost.code, not from the code argument. Calendar_Regular_1 gets the red
        // layout; Calendar_Regular_2 and any other code get the clouds layout.
        return when (configHost.code) {
            WidgetType.Calendar_Regular_1.code ->
                R.layout.layout_widget_non_mainstream_red_22

            WidgetType.Calendar_Regular_2.code ->
                R.layout.layout_widget_cute_clouds_22

            else ->
                R.layout.layout_widget_cute_clouds_22
        }
    }


}
