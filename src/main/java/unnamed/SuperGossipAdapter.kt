/*
 * Hands SuperDetailRenderer a new GossipDetailView on each render, and the renderer turns that
 * view into the widget's bitmap.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.GossipDetailView

/** The gossip super widget on the home screen. */
class SuperGossipAdapter(widgetId: Int, info: WidgetInfo) : SuperDetailRenderer(widgetId, info) {
    override fun createPanel(context: Context): SuperWidgetDetailView = GossipDetailView(context)
}
