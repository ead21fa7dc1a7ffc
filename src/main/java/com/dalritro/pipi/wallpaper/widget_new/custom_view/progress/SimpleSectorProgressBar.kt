/*
 * Each draw fits the largest square inside the padding and centres it. It paints the disc, then
 * the sector on top. setProgress clamps the value to 0–100, and setProgress and both colour
 * setters invalidate the view so it redraws.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A pie-shaped progress (0–100): a full disc in [backgroundProgressBarColor], the done part as a sector from 12 o'clock in [progressBarColor]. */
class SimpleSectorProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val oval = RectF()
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
        val size = minOf(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        if (size <= 0f) return
        // Leftover space on the longer side is split evenly. A 300×200 view with no padding gets a
        // 200-pixel square that starts at x 50.
        val left = paddingLeft + (width - paddingLeft - paddingRight - size) / 2f
        val top = paddingTop + (height - paddingTop - paddingBottom - size) / 2f
        oval.set(left, top, left + size, top + size)
        paint.color = backgroundProgressBarColor
        canvas.drawOval(oval, paint)
        paint.color = progressBarColor
        // Each percent is 3.6 degrees, swept clockwise from −90. A progress of 25 gives a
        // 90-degree quarter, and useCenter true closes the arc to the centre as a wedge.
        canvas.drawArc(oval, -90f, progress * 3.6f, true, paint)
    }
}
