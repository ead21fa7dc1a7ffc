/*
 * Redraws a dinosaur-style panel widget by inflating an ordinary layout and letting
 * XPanelDinosaurLogic apply text, colors and transparency from the stored config. That view is
 * then rendered to a bitmap and posted as the background of a RemoteViews layout chosen for the
 * widget size. onRefresh must run first, because it caches the Context. Device status events
 * delivered through EventBus then redraw the widget with that cached Context.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RemoteViews

import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelDinosaurLogic

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DinosaurWidget(widgetId: Int, widgetInfo: WidgetInfo) : WidgetRenderer2(widgetId, widgetInfo) {

    private val dinosaurLogic = XPanelDinosaurLogic()

    /** 缓存 context，方便 EventBus 回调时刷新 */
    private var context: Context? = null

    override fun onRefresh(ctx: Context, appWidgetManager: AppWidgetManager, widgetSettings: WidgetSettings, widgetInfo: WidgetInfo) {
        context = ctx
        updateWidget()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(message: DeviceStatusMessage) {
        updateWidget()
    }

    private fun updateWidget() {
        // Until onRefresh has stored a Context, updateWidget does nothing, so a status event that
        // arrives first is dropped.
        val ctx = context ?: return

        // 1. 加载预览布局
        val previewRes = when (setting.code) {
            // Any other code falls back to the 22 variants, both here and for the remote layout
            // below.
            WidgetType.XPanel_Dinosaur_22.code -> R.layout.view_widget_xpanel_dinosaur_22_1
            WidgetType.XPanel_Dinosaur_42.code -> R.layout.view_widget_xpanel_dinosaur_42_1
            WidgetType.XPanel_Dinosaur_44.code -> R.layout.view_widget_xpanel_dinosaur_44_1
            else -> R.layout.view_widget_xpanel_dinosaur_22_1
        }

        // 2. 加载配置
        val config = setting.getConfig(XPanelConfig::class.java)
            ?: XPanelConfig.createForWidgetType(setting.code)

        // 3. logic 更新 View（TextView 文字 / 颜色 / 透明度）
        val view = LayoutInflater.from(ctx).inflate(previewRes, null).apply {
            // collectTextViews runs before the other calls; updateTextColor is given no view, so
            // it relies on what the logic object gathered here.
            dinosaurLogic.collectTextViews(this)
            dinosaurLogic.refresh(this, setting)
            dinosaurLogic.updateTextColor(config.textColor, setting)
            dinosaurLogic.updateBackgroundColor(this, config.backgroundColor, setting)
            dinosaurLogic.applyBackgroundAlpha(this, config.alpha)
        }

        // 4. createRemoteViews
        val layoutRes = when (setting.code) {
            WidgetType.XPanel_Dinosaur_22.code -> R.layout.layout_widget_custom_remote_temple_22
            WidgetType.XPanel_Dinosaur_42.code -> R.layout.layout_widget_xpanel_dinosaur_42_1
            WidgetType.XPanel_Dinosaur_44.code -> R.layout.layout_widget_xpanel_dinosaur_44_1
            else -> R.layout.layout_widget_custom_remote_temple_22
        }
        // The preview layout only ever becomes a bitmap; the widget actually shows layoutRes,
        // whose bg image receives that bitmap, and the click targets are ids inside layoutRes.
        val remoteViews = createRemoteViews(ctx, layoutRes)

        // 5. 背景图
        remoteViews.setImageViewBitmap(R.id.bg, WidgetHelper.createViewBitmap(view, setting))

        // 6. 点击事件（非 22 尺寸额外设置蜂窝网络与 WiFi 图标点击）
        if (setting.code != WidgetType.XPanel_Dinosaur_22.code) {
            // The 22 layout gets no ivCellular or ivWifi targets, while rootView gets the intent
            // from createPendingIntent for every size.
            WidgetHelper.setClickIntent(remoteViews, ctx, R.id.ivCellular, widgetId, WidgetHelper.createTaskIntent())
            WidgetHelper.setClickIntent(remoteViews, ctx, R.id.ivWifi, widgetId, WidgetHelper.createNewTaskIntent())
        }
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(ctx, widgetId))

        // 7. 更新桌面
        AppWidgetManager.getInstance(ctx).updateAppWidget(widgetId, remoteViews)
    }
}
