package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType

/** The Alipay / WeChat quick-start widgets on the home screen: a tap opens that app's scan page. */
class QuickStartAppAdapter(widgetId: Int, info: WidgetInfo) : PreviewSnapshotRenderer(widgetId, info) {
    override fun bindClicks(context: Context, remoteViews: RemoteViews) {
        val intent = when (setting.code) {
            WidgetType.Quick_Start_Alipay_22.code, WidgetType.Quick_Start_Alipay_42.code, WidgetType.Quick_Start_Alipay_44.code ->
                WidgetHelper.createDataViewIntent()
            else -> WidgetHelper.createComponentIntent()
        }
        WidgetHelper.setClickIntent(remoteViews, context, R.id.rootView, widgetId, intent)
    }
}
