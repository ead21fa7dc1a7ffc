/*
 * Drives the editor for the simple clock widget in its 22, 42 and 44 sizes by keeping a
 * ClockCustomConfig, applying it to the inflated views, and serializing it as JSON. initWidget
 * replays the stored values through the same update methods the editor uses, and each method
 * stores its argument in _config before redrawing. The 22 and 44 layouts also get a month and day
 * label when initWidget runs.
 */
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
import unnamed.DateNumberFormatter
import unnamed.EditProvider
import unnamed.ImageBgSetter
import unnamed.StringCipher
import unnamed.TextColorUpdater
import unnamed.WidgetHelper
import unnamed.WidgetInfo

class ClockSimpleEditProvider(appWidgetPo: WidgetInfo) : EditProvider(appWidgetPo) {
    /**
     * Filled by initWidget. updateTextColor recolors only these entries, so calling it before init
     * changes no view.
     */
    private val textViews = mutableListOf<TextView>()
    /**
     * Parsed lazily from the host config, falling back to this type code's defaults when parsing
     * returns null. All update methods mutate this one instance.
     */
    private val _config: ClockCustomConfig by lazy {
        configHost.parseConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.forWidgetCode(appWidgetPo.typeCode)
    }

    // 默认配置，颜色回调中使用
    private val customConfig = ClockCustomConfig.forWidgetCode(appWidgetPo.typeCode)

    /**
     * Collection must precede updateTextColor, and clearing keeps repeated inits from duplicating
     * views.
     */
    override fun initWidget(context: Context) {
        // 收集所有 TextView 实例
        textViews.clear()
        WidgetHelper.collectTextViews(requireRootView(), textViews)
        updateBackgroundColor(_config.backgroundColor)
        updateTextColor(_config.textColor)
        setBackgroundAlpha(_config.alpha)
        setAnimated(_config.is24HourFormat)
        // The 42 size has no date label.
        if (configHost.typeCode == WidgetType.Clock_Simple_22.code || configHost.typeCode == WidgetType.Clock_Simple_44.code) {
            val text2 =
                requireRootView().findViewById<TextView>(R.id.text2)
            // Calendar.MONTH counts from 0, so adding 1 turns January's 0 into 1.
            val month =
                Calendar.getInstance().get(Calendar.MONTH) + 1
            val day =
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
            // The label is built from the formatted month, a separator, and the formatted day. It
            // is set once and not refreshed at midnight.
            text2.setText(
                DateNumberFormatter.format(month) + StringCipher.decrypt("") + DateNumberFormatter.format(day) + "",
            )
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TimeFormat(_config.is24HourFormat),
            EditConfig.BackgroundColor(_config.backgroundColor),
            EditConfig.Alpha(_config.alpha),
            EditConfig.TextColor(_config.textColor),
        )
    }

    /**
     * Names other than the 42 and 44 codes, including the 22 code, map to the 22 layout.
     */
    override fun getLayoutResIdForName(layoutName: String): Int = when (layoutName) {
        WidgetType.Clock_Simple_42.code -> R.layout.layout_widget_clock_simple_42_1

        WidgetType.Clock_Simple_44.code -> R.layout.layout_widget_clock_simple_44_1

        else -> R.layout.layout_widget_clock_simple_22_1
    }

    /**
     * Because the mutable _config is serialized, every change made through the update methods
     * appears in the JSON.
     */
    override fun getWidgetCode(): String = GsonUtils.toJson(_config)

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        _config.backgroundColor = choose
        val rootView = requireRootView()
        val context = rootView.context
        // When the layout lacks ivBg, only _config changes. The lambda falls back to the default
        // background resource if BackgroundSetter invokes it.
        rootView.findViewById<ImageView?>(com.galvafen.xybz.R.id.ivBg)?.let { imgBgView ->
            BackgroundSetter.setBackground(
                context,
                imgBgView,
                choose,
            ) {
                imgBgView.setImageResource(
                    customConfig.backgroundColor.resId,
                )
            }
        }
    }

    override fun updateTextColor(bean: ColorBean) {
        _config.textColor = bean

        // Each collected view is updated separately, and the lambda gives that view the default
        // text color when TextColorUpdater calls it.
        textViews.forEach {
            TextColorUpdater.update(it, bean) {
                it.setTextColor(customConfig.textColor.color)
            }
        }
    }

    /**
     * The super call runs before the value is stored and applied. A missing ivBg view leaves only
     * the stored value changed.
     */
    override fun setBackgroundAlpha(alpha: Int) {
        super.setBackgroundAlpha(alpha)
        _config.alpha = alpha
        requireRootView().findViewById<ImageView?>(com.galvafen.xybz.R.id.ivBg)?.let { imageView ->
            ImageBgSetter.setAlpha(imageView, alpha)
        }
    }

    /**
     * The flag is stored as is24HourFormat and selects the pattern. Setting both TextClock formats
     * to that pattern makes the display ignore the system 24-hour setting.
     */
    override fun setAnimated(animated: Boolean) {
        super.setAnimated(animated)
        _config.is24HourFormat = animated
        requireRootView().findViewById<TextClock?>(R.id.textClock3)?.apply {
            val format = StringCipher.decrypt(if (animated) "" else "")
            setFormat12Hour(format) // 12小时制格式
            setFormat24Hour(format) // 24小时制格式（需要单独设置）
        }
    }
}
