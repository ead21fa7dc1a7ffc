/*
 * Supplies CaihuiDetailView as the panel that SuperDetailRenderer pictures into the widget slot; a
 * new panel is made on every render.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.CaihuiDetailView

/** The painted super widget on the home screen. */
class SuperCaihuiAdapter(widgetId: Int, info: WidgetInfo) : SuperDetailRenderer(widgetId, info) {
    override fun createPanel(context: Context): SuperWidgetDetailView = CaihuiDetailView(context)
}
