package unnamed

import android.graphics.Color

/** The colours and line width of the text lock, read from the PatternLockerView attributes. */
class CellStyleOptions(
    val normalColor: Int,
    val fillColor: Int,
    val hitColor: Int,
    val errorColor: Int,
    val lineWidth: Float
) {
    /**
     * The colour named by [text], or [fallback] where the text names no colour (the app's colour texts
     * are hidden, and a hidden text is empty here).
     */
    fun colorOr(text: String, fallback: Int): Int =
        try {
            Color.parseColor(text)
        } catch (e: RuntimeException) {
            fallback
        }
}

/** The cell drawers' names for [CellStyleOptions]. */
typealias Locker = CellStyleOptions
typealias LockerView = CellStyleOptions
