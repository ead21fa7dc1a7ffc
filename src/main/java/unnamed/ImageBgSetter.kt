package unnamed

import android.widget.ImageView

/** Sets how opaque a widget's background picture is, from the options' 0–100 alpha. */
object ImageBgSetter {
    @JvmStatic
    fun setAlpha(view: ImageView, alpha: Int) {
        view.imageAlpha = alpha.coerceIn(0, 100) * 255 / 100
    }
}
