/*
 * Draws a rounded track in backgroundProgressBarColor over the padded area, then a rounded fill
 * over it whose width follows the progress. Each colour setter and setProgress invalidates the
 * view so it redraws.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A rounded horizontal bar filled from the left to the progress (0–100). */
class SimpleHorizontalProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var progress = 0f

    var progressBarColor: Int = Color.WHITE
        set(value) { field = value; invalidate() }

    var backgroundProgressBarColor: Int = Color.parseColor("#66FFFFFF")
        set(value) { field = value; invalidate() }

    fun setProgress(value: Float) {
        progress = value.coerceIn(0f, 100f)
        invalidate()
    }

    fun setProgress(value: Int) = setProgress(value.toFloat())

    fun getProgress(): Float = progress

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = (width - paddingLeft - paddingRight).toFloat()
        val h = (height - paddingTop - paddingBottom).toFloat()
        // A view with no room left inside its padding draws nothing.
        if (w <= 0f || h <= 0f) return
        val radius = h / 2f
        rect.set(paddingLeft.toFloat(), paddingTop.toFloat(), paddingLeft + w, paddingTop + h)
        paint.color = backgroundProgressBarColor
        canvas.drawRoundRect(rect, radius, radius, paint)
        if (progress > 0f) {
            // The fill is never narrower than the bar's height, so a small progress still shows as
            // a full round cap. With w 200 and h 20, 5% gives 10 px, which is raised to 20. At 100
            // the fill spans the whole track.
            rect.right = paddingLeft + maxOf(w * progress / 100f, h)
            paint.color = progressBarColor
            canvas.drawRoundRect(rect, radius, radius, paint)
        }
    }
}
