/*
 * Renders a comic-style home-screen widget. It inflates a preview layout, draws it into a bitmap,
 * and pushes that bitmap and its click targets to the AppWidgetManager as RemoteViews. onRefresh
 * stores the context and renders. Device-status messages delivered on the EventBus main thread
 * re-render only after a refresh has stored a context, because updateWidget returns early while
 * appContext is null.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 漫画风格小部件
 */
class ComicStyleWidgetProvider(
  widgetId: Int,
  initialInfo: WidgetInfo
) : WidgetRenderer2(widgetId, initialInfo) {
  private var appContext: Context? = null
  private val previewRenderer = ComicPreviewRenderer()

  /** 加载预览视图并渲染到 RemoteViews */
  private fun updateWidget() {
    val context = appContext ?: return
    val previewView: View = LayoutInflater.from(context).inflate(R.layout.view_super_widget_comic_style_46_1, null)
    previewRenderer.render(previewView)
    val remoteViews = createRemoteViews(context, R.layout.layout_super_widget_comic_style_46_1)
    val helper = WidgetHelper
    // The preview is rasterized with the current setting and shown as the ivBg image, so the
    // widget displays a static snapshot that changes only when updateWidget runs again.
    val bitmap = helper.createViewBitmap(previewView, setting)
    remoteViews.setImageViewBitmap(R.id.ivBg, bitmap)
    helper.setClickIntent(remoteViews, context, R.id.ivAlipay, widgetId, helper.createDataViewIntent())
    helper.setClickIntent(remoteViews, context, R.id.ivWechat, widgetId, helper.createComponentIntent())
    helper.setClickIntent(remoteViews, context, R.id.ivQQ, widgetId, helper.getShortcutIntent(AppEnum.QQ.appPackage))
    helper.setClickIntent(remoteViews, context, R.id.ivTel, widgetId, helper.createViewIntent())
    // The root view's click passes widgetId + 1000 where every other target passes widgetId.
    helper.setClickIntent(remoteViews, context, R.id.rootView, widgetId + 1000, helper.createPinWidgetIntent())
    AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
  }

  /** 设备状态变化时更新小部件 */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onDeviceStatusChangeMsg(changeList: DeviceStatusMessage) {
    // updateWidget runs once per matching entry, so a list holding two matching entries renders
    // the widget twice.
    for (change in changeList.changeList) {
      if (change == StringCipher.decrypt("") || change == StringCipher.decrypt("")) {
        updateWidget()
      }
    }
  }

  override fun onRefresh(context: Context, appWidgetManager: AppWidgetManager, settings: WidgetSettings, initialInfo: WidgetInfo) {
    appContext = context
    updateWidget()
  }
}
