/*
 * A RelativeLayout that inflates a quick-start app bar and clips its children to a rounded
 * rectangle with the configured radius. While the view is selected, a black stroke is drawn along
 * the same outline. onSizeChanged and setRadius both rebuild the shared path, and dispatchDraw
 * uses it to clip before the children are drawn.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize

class CornerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = context.getDimenPixelSize(R.dimen.pipi_dp_4).toFloat()
    }
    private var radius: Int = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_quick_start_app_bar, this)

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CornerLayout)
            // Index 0 is the first attribute in the CornerLayout styleable; when it is missing the
            // radius is 0, which gives square corners.
            radius = typedArray.getDimensionPixelOffset(0, 0)
            typedArray.recycle()
        }
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // The clip is applied before super so that the children are drawn inside the rounded
        // outline.
        canvas?.clipPath(path)
        super.dispatchDraw(canvas)

        // Selected state is shown as a border along the rounded outline
        if (isSelected) {
            // The stroke is drawn while the clip still applies, so only the inner half of the 4dp
            // stroke width is visible.
            canvas?.drawPath(path, paint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        path.reset()
        val rect = RectF(0f, 0f, measuredWidth * 1.0f, measuredHeight * 1.0f)
        path.addRoundRect(rect, radius.toFloat(), radius.toFloat(), Path.Direction.CW)
    }

    fun setRadius(radius: Int) {
        this.radius = radius
        path.reset()
        // This uses the measured size, which is 0 by 0 before the first measure, so in that case
        // the path stays empty until onSizeChanged rebuilds it.
        val rect = RectF(0f, 0f, measuredWidth * 1.0f, measuredHeight * 1.0f)
        path.addRoundRect(rect, this.radius.toFloat(), this.radius.toFloat(), Path.Direction.CW)
    }
}
