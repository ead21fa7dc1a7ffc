package unnamed

import android.view.View
import android.widget.TextView
import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager

/** Fills the comic-style super widget's picture with the device state it shows: the battery level. */
class ComicPreviewRenderer {
    fun render(view: View) {
        view.findViewById<TextView>(R.id.tvBattery)?.text = "${NewAppWidgetManager.getMonitorState().batteryLevel}%"
    }
}
