/*
 * Converts dp to pixels with the context's display metrics, cutting the fraction toward zero;
 * dp2px is the same conversion.
 */
package unnamed

import android.content.Context
import android.util.TypedValue

/** Density-independent sizes in pixels. */
object DimenUtil {
    @JvmStatic
    fun dp(value: Number, context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics).toInt()

    @JvmStatic
    fun dp2px(value: Number, context: Context): Int = dp(value, context)
}
