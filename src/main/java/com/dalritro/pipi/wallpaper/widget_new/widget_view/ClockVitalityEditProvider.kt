package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import android.widget.TextClock
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import java.util.Calendar
import unnamed.BackgroundSetter
import unnamed.EditProvider
import unnamed.ImageBgSetter
import unnamed.StringCipher
import unnamed.TextColorUpdater
import unnamed.WidgetHelper
import unnamed.WidgetInfo

class ClockVitalityEditProvider(info: WidgetInfo) : EditProvider(info) {
    /**
     * Loaded on first access: the config held by configHost if it has one, otherwise a default
     * built from the widget code. Every setter below changes this same object, so getWidgetCode
     * serialises the edited state.
     */
    private val configLazy = lazy {
        configHost.getConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.forWidgetCode(info.code)
    }

    private val configFromLazy: ClockCustomConfig
        get() = configLazy.value

    /**
     * A separate default config that nothing here edits. The lambdas in setTextColor and
     * setColorChoose read their colours from it, not from the edited config.
     */
    private val clockConfig: ClockCustomConfig = ClockCustomConfig.forWidgetCode(info.code)

    override fun getWidgetCode(): String {
        return GsonUtils.toJson(configFromLazy)
    }

    override fun setAnimated(animated: Boolean) {
        super.setAnimated(animated)
        // The flag passed in is stored as the 24-hour choice, and initWidget feeds it back through
        // here.
        configFromLazy.is24HourFormat = animated
        val clock = requireRootView().findViewById<TextClock>(R.id.textClock2)
        if (clock != null) {
            // One pattern is set for both the 12- and 24-hour fields. The format shown therefore
            // depends only on the flag and on whether the host code is the 22 variant, not on the
            // device's 24-hour setting.
            val format = if (configHost.code == WidgetType.Clock_Vitality_22.code) StringCipher.decrypt(if (animated) "" else "") else StringCipher.decrypt(if (animated) "" else "")
            clock.format12Hour = format
            clock.format24Hour = format
        }
    }

    override fun setTextColor(resId: ColorBean) {
        configFromLazy.textColor = resId
        textViews.forEach { 
            // The lambda handed to TextColorUpdater colours the view with the default config's
            // text colour.
            TextColorUpdater.update(it, resId) {
                it.setTextColor(clockConfig.textColor.color)
            }
        }
    }

    override fun setBackgroundAlpha(size: Int) {
        super.setBackgroundAlpha(size)
        configFromLazy.alpha = size
        // The alpha is saved to the config even when the layout has no ivBg view.
        requireRootView().findViewById<ImageView>(com.galvafen.xybz.R.id.ivBg)?.let { ImageBgSetter.setAlpha(it, size) }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TimeFormat(configFromLazy.is24HourFormat),
            EditConfig.BackgroundColor(configFromLazy.backgroundColor),
            EditConfig.Alpha(configFromLazy.alpha),
            EditConfig.TextColor(configFromLazy.textColor),
        )
    }

    /**
     * Filled in initWidget before setTextColor runs there, since setTextColor only reaches views
     * already in this list.
     */
    private val textViews = arrayListOf<TextView>()

    override fun initWidget(context: Context) {
        textViews.clear()
        WidgetHelper.collectTextViews(requireRootView(), textViews)
        // Re-applies the stored config to the fresh view. Each setter writes the same value back
        // into the config.
        setColorChoose(configFromLazy.backgroundColor)
        setTextColor(configFromLazy.textColor)
        setBackgroundAlpha(configFromLazy.alpha)
        setAnimated(configFromLazy.is24HourFormat)
        // The week-day image is looked up by name, suffixed with the calendar's day number
        val currentDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so on a Wednesday the suffix is 4.
        val weekDrawableResId = context.resources.getIdentifier(StringCipher.decrypt("") + currentDayOfWeek, StringCipher.decrypt(""), context.packageName)
        // getIdentifier returns 0 when no resource matches, and the week-day image is then left as
        // the layout set it.
        if (weekDrawableResId != 0) {
            requireRootView().findViewById<ImageView>(R.id.ivWeekDay).setImageResource(weekDrawableResId)
        }
    }

    override fun getLayoutResIdForName(name: String): Int {
        return when (name) {
            // Only the 42 code selects this layout; any other name, including an unknown one, gets
            // the 22 layout.
            WidgetType.Clock_Vitality_42.code -> R.layout.layout_widget_clock_vitality_42_1
            else -> R.layout.layout_widget_clock_vitality_22_1
        }
    }

    override fun setColorChoose(resId: BackgroundColorChoose) {
        configFromLazy.backgroundColor = resId
        val view = requireRootView()
        val context = view.context
        // If the layout lacks ivBg, this returns early after the colour has already been saved to
        // the config.
        val bgImg = view.findViewById<ImageView?>(com.galvafen.xybz.R.id.ivBg) ?: return
        BackgroundSetter.setBackground(context, bgImg, resId) {
            bgImg.setImageResource(clockConfig.backgroundColor.resId)
        }
    }
}
