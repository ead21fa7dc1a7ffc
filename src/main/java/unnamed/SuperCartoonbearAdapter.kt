package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.KatongxiongDetailView

/** The cartoon bear super widget on the home screen. */
class SuperCartoonbearAdapter(widgetId: Int, info: WidgetInfo) : SuperDetailRenderer(widgetId, info) {
    override fun createPanel(context: Context): SuperWidgetDetailView = KatongxiongDetailView(context)
}
