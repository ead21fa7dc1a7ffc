/*
 * Draws the clock text twice, first as an outline in the stroke colour and width, then filled in
 * the view's own text colour on top, so the digits appear outlined. Stroke width and colour come
 * from XML attributes, falling back to the 2dp dimension resource and black. The view cache is
 * kept in a separate map from the parent's.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize

class WidgetStrokeTextClock @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : WidgetTextClock(context, attrs, defStyle) {

    private var strokeWidth = context.getDimenPixelSize(R.dimen.pipi_dp_2)
    private var strokeColor = Color.BLACK

    init {
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.WidgetStrokeTextClock).apply {
                strokeColor = getColor(R.styleable.WidgetStrokeTextClock_stroke_color, Color.BLACK)
                // getDimensionPixelOffset truncates the dimension to whole pixels.
                strokeWidth = getDimensionPixelOffset(
                    R.styleable.WidgetStrokeTextClock_stroke_width,
                    context.getDimenPixelSize(R.dimen.pipi_dp_2)
                )
                // The TypedArray must be recycled after reading.
                recycle()
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        val paint = paint
        // TextView draws with its current text colour, so the colour is swapped rather than set on
        // the paint; the original is saved first so it can be restored.
        val currentTextColor = currentTextColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth.toFloat()
        setTextColor(strokeColor)
        super.onDraw(canvas)

        // The fill pass reuses the same paint, so resetting the style matters; the leftover stroke
        // width has no effect on filled text.
        paint.style = Paint.Style.FILL
        setTextColor(currentTextColor)
        super.onDraw(canvas)
    }

    var strokeViewCache = mutableMapOf<Int, View>()
    /**
     * Both overrides use strokeViewCache, so the inherited viewCache stays empty for this class.
     */
    override fun clearViewCache() {
        strokeViewCache.clear()
    }

    override fun findCachedView(id: Int): View? {
        var view = strokeViewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                strokeViewCache[id] = view
            }
        }
        return view
    }
}
