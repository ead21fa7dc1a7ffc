package unnamed

import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue

/** The text lock's colours and line width where the layout sets none. */
object DefaultConfig {
    fun getDefaultNormalColor(): Int = Color.WHITE
    fun getDefaultHitColor(): Int = Color.rgb(0x4C, 0xAF, 0x50)
    fun getDefaultErrorColor(): Int = Color.rgb(0xF4, 0x43, 0x36)
    fun getDefaultFillColor(): Int = Color.argb(0x66, 0xFF, 0xFF, 0xFF)
    fun getDefaultLineWidth(resources: Resources): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics)
}
