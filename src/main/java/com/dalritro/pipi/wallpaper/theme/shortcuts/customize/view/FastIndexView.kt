/*
 * Splits its height into 27 equal rows, one per letter, and places each letter in its row. A
 * touch's y maps to a row by the same split, so what is drawn and what is hit agree. The touched
 * row is kept for the highlight and cleared when the finger lifts.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** The A–Z (and #) strip beside an app list: touching or sliding over a letter reports it once per change. */
class FastIndexView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val letters = ('A'..'Z').map { it.toString() } + "#"
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 11f * resources.displayMetrics.scaledDensity
    }
    private var listener: ((String) -> Unit)? = null
    private var touched = -1

    fun setListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cell = height.toFloat() / letters.size
        letters.forEachIndexed { i, letter ->
            paint.color = if (i == touched) Color.parseColor("#FFFF9800") else Color.parseColor("#FF616161")
            // The baseline sits at the row top plus half of (row height + text size), which
            // roughly centres the glyph.
            canvas.drawText(letter, width / 2f, cell * i + (cell + paint.textSize) / 2f, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                if (height <= 0) return true
                // y is scaled to 27 rows and clamped, so a finger slid past either end reports A
                // or #; e.g. y 270 on a 540 px strip gives row 13, N.
                val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
                // Only a change of row reports, so a held finger does not repeat its letter.
                if (index != touched) {
                    touched = index
                    invalidate()
                    listener?.invoke(letters[index])
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touched = -1
                invalidate()
            }
        }
        return true
    }
}
