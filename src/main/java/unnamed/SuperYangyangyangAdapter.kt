/*
 * Supplies a YangyangyangDetailView as the detail panel; everything else comes from
 * SuperDetailRenderer, given the same widget id and info.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.YangyangyangDetailView

/** The sheep super widget on the home screen. */
class SuperYangyangyangAdapter(widgetId: Int, info: WidgetInfo) : SuperDetailRenderer(widgetId, info) {
    override fun createPanel(context: Context): SuperWidgetDetailView = YangyangyangDetailView(context)
}
