package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean

/** Tells the detail screen which app the user picked in a quick-start widget's editor. */
fun interface EditCallback {
    fun onAppSelected(bean: QuickStartAppBean)
}

/** The quick-start bar editor's name for the same callback. */
typealias SelectedAppListener = EditCallback
