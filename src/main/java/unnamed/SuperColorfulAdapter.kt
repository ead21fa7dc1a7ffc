/*
 * Gives SuperDetailRenderer a ColorfulDetailView to snapshot into the home-screen slot, creating a
 * fresh one each time the widget redraws.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.ColorfulDetailView

/** The colourful super widget on the home screen. */
class SuperColorfulAdapter(widgetId: Int, info: WidgetInfo) : SuperDetailRenderer(widgetId, info) {
    override fun createPanel(context: Context): SuperWidgetDetailView = ColorfulDetailView(context)
}
