/*
 * Edit provider for the XPanel battery widgets: it holds one BatteryCustomConfig and a
 * BatteryViewLogic and keeps them in step. Each setter writes the value into the config and then
 * pushes it to the view logic, so the preview and the saved JSON agree. initWidget must run before
 * the edits take effect on screen: it attaches the root view, loads apps, and replaces the default
 * config with the host's saved one when there is one. The widget code chooses both the editable
 * options and the layout.
 */
package unnamed

import android.content.Context

import com.blankj.utilcode.util.GsonUtils
import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.BatteryCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.BatteryViewLogic

/**
 * 药丸/面板类小组件的编辑提供者
 * 支持文字颜色/背景/透明度编辑
 */
class PillXPanelEditProvider(editData: WidgetEditData) : EditProvider(editData) {

    /** 电量配置，序列化存储 */
    private var batteryConfig = BatteryCustomConfig.forWidgetCode(configHost.widgetCode)

    /**
     * initWidget gives it the root view and calls loadApps on it; after that, every setter below
     * forwards its value here.
     */
    private val viewLogic = BatteryViewLogic(editData)

    /**
     * Only the pill code reports support here, even though the other XPanel codes below get
     * layouts and edit options.
     */
    override fun supportsFeature(widgetCode: String): Boolean {
        return widgetCode == WidgetType.XPanel_Pill.code
    }

    /**
     * Serializes the current config to JSON, so the result reflects every setter call made so far,
     * including the values restored in initWidget.
     */
    override fun getWidgetCode(): String {
        return GsonUtils.toJson(batteryConfig)
    }

    override fun setTextColor(colorBean: ColorBean) {
        batteryConfig.textColor = colorBean

        viewLogic.setTextColor(colorBean)
    }

    /**
     * The base implementation runs first; then the progress is stored in the config and forwarded
     * to the preview.
     */
    override fun setBackgroundAlpha(progress: Int) {
        super.setBackgroundAlpha(progress)
        batteryConfig.alpha = progress
        viewLogic.setAlpha(progress)
    }

    /**
     * Options depend on the host's widget code. For example, XPanel_Pill offers text and
     * background color, and the two Expression sizes offer background and alpha. Unknown codes get
     * an empty list, so nothing is editable.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return when (configHost.widgetCode) {
            WidgetType.XPanel_Strange_Face.code, WidgetType.XPanel_Panda.code -> listOf(
                EditConfig.TextColor(batteryConfig.textColor),
            )

            WidgetType.XPanel_Pill.code -> listOf(
                EditConfig.TextColor(batteryConfig.textColor),
                EditConfig.BackgroundColor(batteryConfig.backgroundColor),
            )

            WidgetType.XPanel_Expression_12.code, WidgetType.XPanel_Expression_21.code -> listOf(
                EditConfig.BackgroundColor(batteryConfig.backgroundColor),
                EditConfig.Alpha(batteryConfig.alpha)
            )

            WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> listOf(
                EditConfig.TextColor(batteryConfig.textColor),
                EditConfig.BackgroundColor(batteryConfig.backgroundColor),
                EditConfig.Alpha(batteryConfig.alpha)
            )

            else -> listOf()
        }
    }

    /**
     * The root view is attached and the apps are loaded before the saved colors are applied, so
     * the setters below have a view to update.
     */
    override fun initWidget(context: Context) {
        val currentRoot = requireRootView()
        viewLogic.setRootView(currentRoot)
        viewLogic.loadApps()
        // This local shadows the field on purpose, which is why the next assignment needs this. If
        // nothing is saved, the default built in the field initializer stays.
        val batteryConfig = configHost.getConfig(BatteryCustomConfig::class.java)
        if (batteryConfig != null) {
            this.batteryConfig = batteryConfig

            // The colors are applied through the setters so the view logic redraws with them. The
            // setters also write the same values back into the config that was just assigned.
            setTextColor(batteryConfig.textColor)
            setColorChoose(this.batteryConfig.backgroundColor)
        }
    }

    /**
     * Names without a match fall back to the pill layout.
     */
    override fun getLayoutResIdForName(widgetName: String): Int {
        return when (widgetName) {
            WidgetType.XPanel_Strange_Face.code -> R.layout.view_widget_strange_face_power_22_1
            WidgetType.XPanel_Panda.code -> R.layout.view_widget_panda_power_22_1
            WidgetType.XPanel_Pill.code -> R.layout.view_widget_power_pill_22
            WidgetType.XPanel_Expression_12.code -> R.layout.view_widget_expression_battery_12_1_preview
            WidgetType.XPanel_Expression_21.code -> R.layout.view_widget_expression_battery_21_1_preview
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> R.layout.view_widget_mlik_tea_bear_battery_22
            else -> R.layout.view_widget_power_pill_22
        }
    }

    override fun setColorChoose(choose: BackgroundColorChoose) {
        batteryConfig.backgroundColor = choose

        viewLogic.setBackgroundColor(choose)
    }

}
