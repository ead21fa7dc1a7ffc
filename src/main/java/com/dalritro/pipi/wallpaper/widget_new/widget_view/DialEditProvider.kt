/*
 * Drives the editing preview of dial clock widgets. It picks a saved or default config from the
 * widget code held in configHost and exposes the matching edit controls. Each color, background or
 * alpha change is written into that config, then DialViewLogic is asked to redraw the root view.
 * The config is built lazily on first use, so configHost and the widget info must be ready by
 * then. Vintage and broken-screen dials use a weather-aware config, which also feeds temperature
 * updates and a tracking event on pause.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DialViewLogic
import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.WidgetHolder
import unnamed.WidgetInfo

/**
 * Holds one shared DialViewLogic and one config instance for the whole editing session of a single
 * widget.
 */
class DialEditProvider(appWidgetPo: WidgetInfo) : WidgetHolder(appWidgetPo) {

    private val viewLogic = DialViewLogic()

    /**
     * Vintage and broken-screen dials load a ClockWeatherConfig, or a new one when nothing is
     * stored. Any other code loads a ClockCustomConfig, or the default for that code. Because
     * config is typed as ClockCustomConfig, the weather variant must be a subtype, and later code
     * tells the two apart with is.
     */
    private val configLazy = lazy {
        return@lazy when (configHost.code) {
            WidgetType.XPanel_Dial_Vintage.code, WidgetType.XPanel_Dial_Broken_Screen.code -> {
                appWidgetPo.getConfig(ClockWeatherConfig::class.java) ?: ClockWeatherConfig()
            }

            else -> {
                appWidgetPo.getConfig(ClockCustomConfig::class.java)
                    ?: ClockCustomConfig.forWidgetCode(configHost.code)
            }
        }
    }

    /**
     * Every setter below mutates this same instance, so getWidgetCode serializes the edited values
     * rather than the stored ones.
     */
    private val config: ClockCustomConfig by configLazy

    /**
     * Returns true only when the passed string equals the simple, Taikongren or Macaron dial code.
     * Every other input, including the vintage and broken-screen codes, gets false.
     */
    override fun supportsFeature(feature: String): Boolean {
        return when (feature) {
            WidgetType.Clock_Dial_Simple.code,
            WidgetType.XPanel_Dial_Taikongren.code,
            WidgetType.XPanel_Dial_Macaron.code -> true

            else -> false
        }
    }

    /**
     * For vintage, broken-screen and simple dials, the current config, including edits made
     * through the setters, is serialized to JSON with Gson. Other codes return a fixed decrypted
     * string instead.
     */
    override fun getWidgetCode(): String {
        return when (configHost.code) {
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code,
            WidgetType.Clock_Dial_Simple.code -> GsonUtils.toJson(config)

            else -> StringCipher.decrypt("")
        }
    }

    /**
     * The base class handles the color first. The config is then updated so that both the redraw
     * and later serialization see the new value.
     */
    override fun setTextColor(bean: ColorBean) {
        super.setTextColor(bean)
        config.textColor = bean
        viewLogic.updateTextColor(requireRootView(), requireRootView().context, configHost, config)
    }

    /**
     * Same order as setTextColor: base class, then config, then a redraw of the alpha only.
     */
    override fun setBackgroundAlpha(alpha: Int) {
        super.setBackgroundAlpha(alpha)
        config.alpha = alpha
        viewLogic.updateAlpha(requireRootView(), requireRootView().context, configHost, config)
    }

    /**
     * For weather dials holding a ClockWeatherConfig, the result is the custom area's dailyNum.
     * Every other case uses the base layout id, including a weather dial whose config is the plain
     * type.
     */
    override fun getDefaultLayoutId(): Int {
        // Copying the delegated property into a local lets the is-check below smart-cast it, which
        // Kotlin does not allow on a delegated property.
        val config = config
        return when (configHost.code) {
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                if (config is ClockWeatherConfig) {
                    return config.customArea.dailyNum
                } else {
                    return super.getDefaultLayoutId()
                }
            }

            else -> super.getDefaultLayoutId()
        }
    }

    /**
     * Simple dials expose text color, background and alpha. Weather dials expose background and
     * alpha, preceded by the custom area itself when the config is a ClockWeatherConfig. Other
     * codes, such as Taikongren and Macaron, get no edit controls.
     */
    override fun getEditConfigs(): List<EditConfig> {
        val config = config
        return when (configHost.code) {
            WidgetType.Clock_Dial_Simple.code -> {
                listOf(
                    EditConfig.TextColor(config.textColor),
                    EditConfig.BackgroundColor(config.backgroundColor),
                    EditConfig.Alpha(config.alpha),
                )
            }

            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                if (config is ClockWeatherConfig) {
                    return listOf(
                        config.customArea, EditConfig.BackgroundColor(config.backgroundColor),
                        EditConfig.Alpha(config.alpha),
                    )
                } else {
                    return listOf(
                        EditConfig.BackgroundColor(config.backgroundColor),
                        EditConfig.Alpha(config.alpha),
                    )
                }
            }

            else -> emptyList()
        }
    }

    /**
     * The dial face is drawn for every code first. Only simple and weather dials then apply their
     * stored colors and alpha, and weather dials skip the text color step.
     */
    override fun initWidget(context: Context) {
        viewLogic.updateDialView(requireRootView(), context, configHost)
        when (configHost.code) {
            WidgetType.Clock_Dial_Simple.code -> {
                viewLogic.updateTextColor(
                    requireRootView(),
                    context,
                    configHost,
                    config
                )
                viewLogic.updateBackground(
                    requireRootView(),
                    context,
                    configHost,
                    config
                )
                viewLogic.updateAlpha(requireRootView(), context, configHost, config)
            }

            WidgetType.XPanel_Dial_Vintage.code, WidgetType.XPanel_Dial_Broken_Screen.code -> {
                viewLogic.updateBackground(
                    requireRootView(),
                    context,
                    configHost,
                    config
                )
                viewLogic.updateAlpha(requireRootView(), context, configHost, config)
            }
        }
    }

    /**
     * Any code not listed, not only Macaron, falls through to the Macaron preview layout.
     */
    override fun getLayoutResIdForName(layoutName: String): Int {
        return when (layoutName) {
            WidgetType.XPanel_Dial_Taikongren.code -> R.layout.layout_widget_dial_taikongren_22_1_preview
            WidgetType.Clock_Dial_Simple.code -> R.layout.layout_widget_dial_simple_22_1_preview
            WidgetType.XPanel_Dial_Vintage.code -> R.layout.layout_widget_xpanel_vintage_clock_44_1_preview
            WidgetType.XPanel_Dial_Broken_Screen.code -> R.layout.layout_widget_xpanel_broken_screen_clock_22_1_preview
            else -> R.layout.layout_widget_dial_macaron_22_1_preview
        }
    }

    /**
     * The weather may be null and is passed on unchanged, so DialViewLogic decides what a missing
     * fetch shows.
     */
    override fun onWeatherFetched(weather: WeatherFetcher.LocationWeather?) {
        viewLogic.updateTemperature(
            requireRootView(),
            requireRootView().context,
            configHost, config, weather
        )
    }

    override fun onPause() {
        super.onPause()
        when (configHost.code) {
            WidgetType.XPanel_Dial_Vintage.code, WidgetType.XPanel_Dial_Broken_Screen.code -> {
                // Weather dials report the city and the source of their location
                if (config is ClockWeatherConfig) {
                    // Re-cast because the delegated config cannot be smart-cast after the is-check
                    // above.
                    val config = config as ClockWeatherConfig
                    // Location source values 1, 2 and 3 each map to their own label. Any other
                    // value, such as 0, takes the fallback label.
                    val sourceSensor = when (config.customArea.locationBean.source) {
                        1 -> StringCipher.decrypt("")
                        2 -> StringCipher.decrypt("")
                        3 -> StringCipher.decrypt("")
                        else -> StringCipher.decrypt("")
                    }
                    // The event carries the city, plus the unlock way and current widget code from
                    // WidgetDetailAct's static state, with empty strings when that state is null.
                    // It also carries this widget's own code.
                    EventTracker.track(
                        StringCipher.decrypt(""), EventTracker.createEvent(
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            config.customArea.locationBean.city,
                            WidgetDetailAct.currentState?.unlockWay ?: "",
                            0,
                            WidgetDetailAct.currentState?.currentWidgetCode
                                ?: "",
                            sourceSensor, null, configHost.code, 0, null
                        )
                    )
                }
            }
        }
    }

    /**
     * The base class runs first, then the chosen background is stored in the config and only the
     * background is redrawn.
     */
    override fun setColorChoose(choose: BackgroundColorChoose) {
        super.setColorChoose(choose)
        config.backgroundColor = choose
        viewLogic.updateBackground(requireRootView(), requireRootView().context, configHost, config)
    }

    /**
     * Macaron and weather dials replay the layout animation of the seconds frame. Taikongren also
     * replays its three translate frames, and simple dials restart nothing. Each lookup is
     * nullable, so a layout lacking one of these frames is simply skipped.
     */
    override fun onResume() {
        when (configHost.code) {
            WidgetType.XPanel_Dial_Macaron.code,
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                val flSecond: FrameLayout? = requireRootView().findViewById(R.id.flSecond)
                flSecond?.scheduleLayoutAnimation()
            }

            WidgetType.XPanel_Dial_Taikongren.code -> {
                val flSecond: FrameLayout? = requireRootView().findViewById(R.id.flSecond)
                val flTranslate1: FrameLayout? = requireRootView().findViewById(R.id.flTranslate1)
                val flTranslate2: FrameLayout? = requireRootView().findViewById(R.id.flTranslate2)
                val flTranslateLight: FrameLayout? =
                    requireRootView().findViewById(R.id.flTranslateLight)
                flSecond?.scheduleLayoutAnimation()
                flTranslate1?.scheduleLayoutAnimation()
                flTranslate2?.scheduleLayoutAnimation()
                flTranslateLight?.scheduleLayoutAnimation()
            }
        }
    }
}
