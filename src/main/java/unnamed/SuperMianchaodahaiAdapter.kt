/*
 * Supplies MainchaoDahaiDetailView to SuperDetailRenderer, which creates it anew on every render
 * and pictures it into the 4x6 home-screen slot.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.MainchaoDahaiDetailView

/** The facing-the-sea super widget on the home screen. */
class SuperMianchaodahaiAdapter(widgetId: Int, info: WidgetInfo) : SuperDetailRenderer(widgetId, info) {
    override fun createPanel(context: Context): SuperWidgetDetailView = MainchaoDahaiDetailView(context)
}
