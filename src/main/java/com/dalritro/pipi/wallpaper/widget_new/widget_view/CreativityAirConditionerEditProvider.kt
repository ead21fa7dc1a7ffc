/*
 * Edits the air-conditioner widget's preview. The config is read once from configHost and then
 * changed in place by each edit call, and getWidgetCode serializes that same object, so every
 * background and alpha choice ends up in the saved code. The power, temperature, mode and wind
 * shown come from AirConditionerWidgetManager's stored state, not from the config. bindState is
 * shared through the companion so other views can draw the same state.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager
import unnamed.BackgroundSetter
import unnamed.EditProvider
import unnamed.ImageBgSetter
import unnamed.WidgetInfo

/** The "desktop air conditioner": shows the kept state (power, temperature, mode, wind) over a chosen background. */
class CreativityAirConditionerEditProvider(info: WidgetInfo) : EditProvider(info) {

    /**
     * Lazy, so configHost is asked once on first use. A missing config gives a default one, and
     * later edits mutate this instance.
     */
    private val config: AirConditionerConfig by lazy {
        configHost.getConfig(AirConditionerConfig::class.java) ?: AirConditionerConfig()
    }

    /**
     * The saved code is the whole config as JSON, including the latest background and alpha.
     */
    override fun getWidgetCode(): String = GsonUtils.toJson(config)

    /**
     * Only the 4×2 name picks the 42 preview. Every other name, known or not, falls to the 2×2
     * layout.
     */
    override fun getLayoutResIdForName(layoutName: String): Int =
        if (layoutName == WidgetType.Creativity_AirConditioner_42.code) R.layout.layout_widget_air_conditioner_42_preview
        else R.layout.layout_widget_air_conditioner_22_preview

    /**
     * The edit panel starts from the config's current background and alpha.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha)
    )

    override fun initWidget(context: Context) {
        // requireRootView must already have a view here. The state drawn is the manager's stored
        // one.
        bindState(requireRootView(), AirConditionerWidgetManager.instance.loadState())
        updateBackgroundColor(config.backgroundColor)
        setBackgroundAlpha(config.alpha)
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        // Stored before the view lookup, so the choice is kept even when the layout has no ivBg.
        config.backgroundColor = choose
        val ivBg = requireRootView().findViewById<ImageView>(R.id.ivBg) ?: return
        // The trailing block sets the default picture; when it runs is up to BackgroundSetter.
        BackgroundSetter.setBackground(ivBg.context, ivBg, choose) {
            ivBg.setImageResource(R.mipmap.bg_widget_crativity_shake_avatar_1)
        }
    }

    override fun setBackgroundAlpha(value: Int) {
        // As with the background, the value is kept even when ivBg is missing.
        config.alpha = value
        val ivBg = requireRootView().findViewById<ImageView>(R.id.ivBg) ?: return
        ImageBgSetter.setAlpha(ivBg, value)
    }

    companion object {
        /** Draws the state: a switched-off conditioner shows "--" and a dimmed panel. */
        fun bindState(view: View, state: AirConditionerWidgetState) {
            // Power on with temperature 26 shows "26°C".
            view.findViewById<TextView>(R.id.tvTemperature)?.text = if (state.state) "${state.temperature}°C" else "--"
            // Only MODE_HEAT shows the sun; every other mode shows the snowflake.
            view.findViewById<TextView>(R.id.tvMode)?.text =
                if (state.mode == AirConditionerWidgetManager.MODE_HEAT) "☀" else "❄"
            // Wind speed is clamped to 1–3 bars: 0 gives "≋", 2 gives "≋≋", 5 gives "≋≋≋".
            view.findViewById<TextView>(R.id.tvWindSpeed)?.text = "≋".repeat(state.windSpeed.coerceIn(1, 3))
            // The power icon's selected state follows power, so a state-list drawable can show on
            // or off.
            view.findViewById<ImageView>(R.id.ivPower)?.isSelected = state.state
            view.findViewById<View>(R.id.llState)?.alpha = if (state.state) 1f else 0.4f
        }
    }
}
