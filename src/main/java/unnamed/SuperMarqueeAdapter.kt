/*
 * Provides MarqueeDetailView as this widget's panel; SuperDetailRenderer builds a new one for each
 * redraw and draws it as a bitmap.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.MarqueeDetailView

/** The marquee super widget on the home screen. */
class SuperMarqueeAdapter(widgetId: Int, info: WidgetInfo) : SuperDetailRenderer(widgetId, info) {
    override fun createPanel(context: Context): SuperWidgetDetailView = MarqueeDetailView(context)
}
