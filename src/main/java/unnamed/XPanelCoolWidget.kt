/*
 * Edits a panel widget preview: an XPanelConfig holds the text color, background color and alpha,
 * and each setter updates that config and forwards the change to XPanelCoolViewLogic. initWidget
 * binds the view logic to the root view and refreshes it, then swaps in a stored config if
 * configHost has one.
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
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelCoolViewLogic

class XPanelCoolWidget(mWidgetInfo: WidgetInfo) :
    WidgetHolder(mWidgetInfo) {

    private  val viewLogic = XPanelCoolViewLogic(mWidgetInfo)
    /**
     * Holds the default for the widget code until initWidget finds a stored config.
     */
    private var config: XPanelConfig = XPanelConfig.createForWidgetType(mWidgetInfo.widgetCode)

    override fun getWidgetCode(): String {
        // The config is serialized to JSON, so the returned string reflects every setter call made
        // so far.
        return GsonUtils.toJson(config)
    }

    override fun setTextColor(parse: ColorBean) {
        config.textColor = parse
        viewLogic.updateTextColors(parse)
    }

    override fun setBackgroundAlpha(i: Int) {
        // The base class handles the alpha first; the value is then recorded in config and passed
        // to the view logic.
        super.setBackgroundAlpha(i)
        config.alpha = i
        viewLogic.setBackgroundStyle(i)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
        )
    }

    override fun initWidget(context: Context) {
        viewLogic.bind(requireRootView(), configHost)
        viewLogic.refresh()
        val tmp = configHost.getConfig(XPanelConfig::class.java)
        if (tmp != null) {
            config = tmp
        }
        // Re-applying the colors through the setters pushes the loaded values to the view logic
        // and keeps config in step with the views.
        setTextColor(config.textColor)
        setColorChoose(config.backgroundColor)
    }


    override fun getLayoutResIdForName(type: String): Int {
        return when (type) {
            WidgetType.XPanel_Cool_42.code -> {
                R.layout.layout_widget_xpanel_cool_42_1_preview
            }

            WidgetType.XPanel_Cool_44.code -> {
                R.layout.layout_widget_xpanel_cool_44_1_preview
            }

            else -> {
                R.layout.layout_widget_xpanel_cool_22_1_preview
            }
        }
    }

    override fun setColorChoose(parse: BackgroundColorChoose) {
        config.backgroundColor = parse
        viewLogic.updateBackground(parse)
    }

    override fun supportsFeature(feature: String): Boolean {
        return true
    }
}
