package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import java.io.File

/**
 * Draws a widget's chosen background into [view]: a picked photo, a picture of the style, or a plain colour.
 * When the choice holds none of these (the style's own background), [fallback] draws the default.
 */
object BackgroundSetter {
    @JvmStatic
    fun setBackground(context: Context, view: ImageView, choose: BackgroundColorChoose?, fallback: () -> Unit) {
        val path = choose?.filePath
        if (!path.isNullOrEmpty() && File(path).exists()) {
            val bitmap = BitmapFactory.decodeFile(path)
            if (bitmap != null) {
                view.setImageBitmap(bitmap)
                return
            }
        }
        val resId = choose?.resId ?: -1
        if (resId > 0) {
            view.setImageResource(resId)
            return
        }
        val color = choose?.color
        if (!color.isNullOrEmpty()) {
            val parsed = try {
                Color.parseColor(color)
            } catch (e: IllegalArgumentException) {
                null
            }
            if (parsed != null) {
                view.setImageDrawable(ColorDrawable(parsed))
                return
            }
        }
        fallback()
    }
}
