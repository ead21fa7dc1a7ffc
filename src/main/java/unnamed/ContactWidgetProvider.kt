/*
 * Draws a widget by inflating a layout, letting snapshotHelper render into it, turning it into a
 * background bitmap, and attaching click intents for four icons and the root before handing the
 * RemoteViews to AppWidgetManager. onRefresh stores the context and redraws, while the main-thread
 * event handler redraws only for chosen change keys and reuses that stored context.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.RemoteViews

import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ContactWidgetProvider(widgetId: Int, info: WidgetInfo) : WidgetRenderer2(widgetId, info) {

    /**
     * Stays null until the first onRefresh; until then updateWidget returns without drawing, so
     * events that arrive earlier are dropped.
     */
    private var context: Context? = null
    private val snapshotHelper = ComicPreviewRenderer()

    /**
     * 更新小部件
     */
    private fun updateWidget() {
        val context = context ?: return

        val view = LayoutInflater.from(context).inflate(R.layout.view_super_widget_kulomi_46_1, null)
        snapshotHelper.render(view)

        val layoutId = R.layout.layout_super_widget_kulomi_46_1
        val remoteViews: RemoteViews = createRemoteViews(context, layoutId)
        remoteViews.setImageViewBitmap(R.id.ivBg, WidgetHelper.createViewBitmap(view, setting))
        WidgetHelper.setClickIntent(
            remoteViews, context, R.id.ivAlipay, widgetId,
            WidgetHelper.createDataViewIntent()
        )
        WidgetHelper.setClickIntent(
            remoteViews, context, R.id.ivWechat, widgetId,
            WidgetHelper.createComponentIntent()
        )
        WidgetHelper.setClickIntent(
            remoteViews, context, R.id.ivQQ, widgetId,
            WidgetHelper.getShortcutIntent(AppEnum.QQ.appPackage)
        )
        WidgetHelper.setClickIntent(
            remoteViews, context, R.id.ivTel, widgetId,
            WidgetHelper.createViewIntent()
        )
        // The root gets widgetId + 1000 instead of widgetId, so widget 7 passes 1007 here while
        // its four icons pass 7.
        WidgetHelper.setClickIntent(
            remoteViews, context, R.id.rootView, widgetId + 1000,
            WidgetHelper.createPinWidgetIntent()
        )
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusMessage) {
        // Entries that match none of the three keys are skipped; each matching entry causes a full
        // redraw, so two matches in one message redraw twice.
        for (change in msg.changeList) {
            if (change != StringCipher.decrypt("")
                && change != StringCipher.decrypt("")
                && change != StringCipher.decrypt("")) continue
            updateWidget()
        }
    }

    /**
     * 刷新
     */
    override fun onRefresh(context: Context, appWidgetManager: AppWidgetManager, widgetSettings: WidgetSettings, widgetInfo: WidgetInfo) {
        this.context = context
        updateWidget()
    }
}
