package unnamed

import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

/** Colours a widget's text with the chosen colour, or lets [fallback] apply the style's own colour when none is chosen. */
object TextColorUpdater {
    @JvmStatic
    fun update(view: TextView, bean: ColorBean?, fallback: () -> Unit) {
        if (bean == null || bean.disable) {
            fallback()
        } else {
            view.setTextColor(bean.color)
        }
    }
}
