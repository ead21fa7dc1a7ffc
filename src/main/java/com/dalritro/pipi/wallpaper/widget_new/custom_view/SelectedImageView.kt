/*
 * An image view that, while selected, strokes a black rounded-rectangle border over its image. The
 * border follows a path rebuilt to the view's size on each size change.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize

class SelectedImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private val outlinePath = Path()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = context.getDimenPixelSize(R.dimen.pipi_dp_4).toFloat()
    }

    override fun onDraw(canvas: Canvas?) {
        // Drawing the border after the image keeps it on top. Nothing clips the image itself to
        // the rounded shape.
        super.onDraw(canvas)
        if (isSelected && canvas != null) {
            canvas.drawPath(outlinePath, borderPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        outlinePath.reset()
        // The corner radius is read again from resources each time. The path follows the bounds,
        // so the stroke is centered on the view's edges.
        outlinePath.addRoundRect(
            RectF(0f, 0f, w * 1f, h * 1f),
            context.getDimenPixelSize(R.dimen.pipi_dp_8).toFloat(),
            context.getDimenPixelSize(R.dimen.pipi_dp_8).toFloat(),
            Path.Direction.CW
        )
    }
}
