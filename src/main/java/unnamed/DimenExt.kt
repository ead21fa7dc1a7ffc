package unnamed

import android.content.Context

/** This many dp in whole pixels. */
fun Number.dp(context: Context): Int = DimenUtil.dp(this, context)

/** This many dp in pixels. */
fun Number.dpFloat(context: Context): Float =
    android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, toFloat(), context.resources.displayMetrics)
