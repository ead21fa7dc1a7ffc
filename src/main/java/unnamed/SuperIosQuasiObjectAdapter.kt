package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.iOSQuasiObjectDetailView

/** The iOS skeuomorphic super widget on the home screen. */
class SuperIosQuasiObjectAdapter(widgetId: Int, info: WidgetInfo) : SuperDetailRenderer(widgetId, info) {
    override fun createPanel(context: Context): SuperWidgetDetailView = iOSQuasiObjectDetailView(context)
}
