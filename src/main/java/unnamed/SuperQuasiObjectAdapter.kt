/*
 * Backs this widget with a QuasiObjectDetailView that SuperDetailRenderer creates on each redraw
 * and renders into the slot as an image.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.QuasiObjectDetailView

/** The skeuomorphic super widget on the home screen. */
class SuperQuasiObjectAdapter(widgetId: Int, info: WidgetInfo) : SuperDetailRenderer(widgetId, info) {
    override fun createPanel(context: Context): SuperWidgetDetailView = QuasiObjectDetailView(context)
}
