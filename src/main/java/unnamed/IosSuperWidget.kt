/*
 * Renders a home-screen widget by inflating a local layout, letting ComicPreviewRenderer fill it,
 * flattening it into a bitmap and pushing it through RemoteViews with a click intent on each icon
 * and on the root. onRefresh stores the Context and draws once; device status messages, delivered
 * on the main thread, redraw it afterwards.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.galvafen.xybz.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IosSuperWidget(widgetId: Int, info: WidgetInfo) :
    WidgetRenderer2(widgetId, info) {

    private var context: Context? = null
    private val mViewRenderer = ComicPreviewRenderer()

    private fun updateWidget() {
        // The Context is set only in onRefresh, so a status message arriving before the first
        // refresh draws nothing.
        val ctx = context ?: return
        val contentView = LayoutInflater.from(ctx)
            .inflate(R.layout.view_super_widget_ios_46_1, null)
        mViewRenderer.render(contentView)
        // 创建远程视图
        val remoteViews = createRemoteViews(ctx, R.layout.layout_super_widget_ios_46_1)
        // The inflated view reaches the widget only as this bitmap on ivBg, built with the current
        // setting.
        remoteViews.setImageViewBitmap(
            R.id.ivBg,
            WidgetHelper.createViewBitmap(contentView, setting)
        )
        //相册
        WidgetHelper.setClickIntent(
            remoteViews,
            ctx,
            R.id.ivAlbum,
            widgetId,
            WidgetHelper.getGalleryIntent()
        )

        // Each icon gets its own intent from WidgetHelper, and all icon clicks are registered with
        // the same widgetId.
        WidgetHelper.setClickIntent(
            remoteViews,
            ctx,
            R.id.ivCamera,
            widgetId,
            WidgetHelper.getResolvedIntent()
        )

        WidgetHelper.setClickIntent(
            remoteViews,
            ctx,
            R.id.ivSetting,
            widgetId,
            WidgetHelper.getShortcutLaunchIntent(),
        )
        WidgetHelper.setClickIntent(
            remoteViews, ctx, R.id.ivWechat, widgetId,
            WidgetHelper.createComponentIntent(),
        )

        WidgetHelper.setClickIntent(
            remoteViews, ctx, R.id.ivWechatScan, widgetId,
            WidgetHelper.createLauncherIntent(),
        )

        WidgetHelper.setClickIntent(
            remoteViews, ctx, R.id.ivAlipayScan, widgetId,
            WidgetHelper.createViewIntent(),
        )

        // The root click passes widgetId + 1000 rather than widgetId, so its number differs from
        // the one used by every icon; widget 5 gives 1005 here.
        WidgetHelper.setClickIntent(
            remoteViews, ctx, R.id.rootView, widgetId + 1000,
            WidgetHelper.createPinWidgetIntent()
        )

        // 更新Widget
        AppWidgetManager.getInstance(ctx).updateAppWidget(widgetId, remoteViews)
    }

    /**
     * 设备状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(r: DeviceStatusMessage) {
        // 每个相关的设备状态变化都刷新一次
        for (deviceCode in r.changeList) {
            // Codes outside the listed values are ignored and cause no redraw.
            when (deviceCode) {
                StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt("") -> {
                    updateWidget()
                }
            }
        }
    }

    override fun onRefresh(
        context: Context,
        mgr: AppWidgetManager,
        settings: WidgetSettings,
        info: WidgetInfo
    ) {
        this.context = context
        updateWidget()
    }
}
