/*
 * Gives SuperDetailRenderer a RobotWidgetDetailView, built again on every render, whose snapshot
 * becomes the widget's picture on the home screen.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.RobotWidgetDetailView

/** The robot super widget on the home screen. */
class SuperRobotAdapter(widgetId: Int, info: WidgetInfo) : SuperDetailRenderer(widgetId, info) {
    override fun createPanel(context: Context): SuperWidgetDetailView = RobotWidgetDetailView(context)
}
