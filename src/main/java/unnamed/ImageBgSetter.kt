package unnamed

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView

/** Sets how opaque a widget's background picture is, from the options' 0–100 alpha. */
object ImageBgSetter {
    @JvmStatic
    fun setAlpha(view: ImageView, alpha: Int) {
        view.imageAlpha = alpha.coerceIn(0, 100) * 255 / 100
    }

    /** Fills the background picture with one colour. */
    @JvmStatic
    fun setBackgroundColor(view: ImageView, color: Int) {
        view.setImageDrawable(ColorDrawable(color))
    }

    /** Shows a picture of the style as the background. */
    @JvmStatic
    fun setBackground(view: ImageView, resId: Int) {
        view.setImageResource(resId)
    }
}
