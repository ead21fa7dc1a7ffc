package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SimpleMoonNightDetailView

/** The moon night super widget on the home screen. */
class SuperSimpleMoonNightAdapter(widgetId: Int, info: WidgetInfo) : SuperDetailRenderer(widgetId, info) {
    override fun createPanel(context: Context): SuperWidgetDetailView = SimpleMoonNightDetailView(context)
}
