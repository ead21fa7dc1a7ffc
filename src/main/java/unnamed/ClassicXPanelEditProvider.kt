/*
 * Edits the classic status panel widget. The panel's settings are held in one XPanelConfig. Each
 * setter writes a value into that config and passes it to XPanelClassicWhiteLogic to redraw, and
 * getWidgetCode saves the config as JSON. A saved config replaces the type's default when the
 * widget is set up.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelClassicWhiteLogic

/** The classic status panel (Wi-Fi, cellular, Bluetooth, brightness, battery, storage): text colour, background, alpha. */
class ClassicXPanelEditProvider(info: WidgetInfo) : WidgetHolder(info) {

    private val viewLogic = XPanelClassicWhiteLogic(info)
    /**
     * This default is built from the widget type, and initWidget replaces it with the saved config
     * when the host holds one.
     */
    private var config: XPanelConfig = XPanelConfig.createForWidgetType(info.widgetCode)

    /**
     * Returns the whole config as JSON, so edits made through the setters are saved with it.
     */
    override fun getWidgetCode(): String = GsonUtils.toJson(config)

    /**
     * Each editor starts from the config's current value.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.TextColor(config.textColor),
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
    )

    override fun initWidget(context: Context) {
        configHost.getConfig(XPanelConfig::class.java)?.let { config = it }
        // The view is bound and refreshed before the saved values are applied, so the setters
        // below redraw the bound view.
        viewLogic.bindView(requireRootView(), configHost)
        viewLogic.refresh()
        setTextColor(config.textColor)
        setColorChoose(config.backgroundColor)
        setBackgroundAlpha(config.alpha)
    }

    override fun setTextColor(colorBean: ColorBean) {
        config.textColor = colorBean
        viewLogic.updateTextColor(colorBean)
    }

    override fun setColorChoose(colorChoose: BackgroundColorChoose) {
        config.backgroundColor = colorChoose
        viewLogic.updateBackgroundColor(colorChoose)
    }

    override fun setBackgroundAlpha(value: Int) {
        config.alpha = value
        viewLogic.setBackgroundAlpha(value)
    }

    /**
     * Layout names other than the 4×2 and 4×4 codes use the 2×2 preview.
     */
    override fun getLayoutResIdForName(layoutName: String): Int = when (layoutName) {
        WidgetType.XPanel_Classic_42.code -> R.layout.layout_widget_xpanel_classic_42_1_preview
        WidgetType.XPanel_Classic_44.code -> R.layout.layout_widget_xpanel_classic_44_1_preview
        else -> R.layout.layout_widget_xpanel_classic_22_1_preview
    }
}
