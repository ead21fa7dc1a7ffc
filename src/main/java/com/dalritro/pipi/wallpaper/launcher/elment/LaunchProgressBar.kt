/*
 * Draws a pill-shaped background track and a progress fill, each built from a rectangle between
 * two half-height circles. setCurProgress converts a 0–100 value into fill width and redraws.
 * startAnimation drives the fill from 0 to 95 over 1.5 s and can notify a
 * ProgressCompleteListener.
 */
package com.dalritro.pipi.wallpaper.launcher.elment

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R

class LaunchProgressBar(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    View(context, attrs, defStyleAttr) {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    private var barWidth = ConvertUtils.dp2px(218f)
    private var barHeight = ConvertUtils.dp2px(10f)
    private var progressWidth = 0f

    private val bgPaint = Paint()
    private val progressPaint = Paint()

    init {
        bgPaint.color = ColorUtils.getColor(R.color.launch_progress_bar_bg)
        progressPaint.color = ColorUtils.getColor(R.color.launch_progress_bar_progress)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The end caps are centred half a bar height in from each edge, so the track spans exactly
        // barWidth.
        canvas?.drawCircle(barHeight / 2f, barHeight / 2f, barHeight / 2f, bgPaint)
        canvas?.drawRect(barHeight / 2f, 0f, barWidth.toFloat() - barHeight / 2, barHeight.toFloat(), bgPaint)
        canvas?.drawCircle(barWidth - barHeight / 2f, barHeight / 2f, barHeight / 2f, bgPaint)

        // The right cap sits at the end of the rectangle, so at progress 0 the fill is just one
        // circle.
        canvas?.drawCircle(barHeight / 2f, barHeight / 2f, barHeight / 2f, progressPaint)
        canvas?.drawRect(barHeight / 2f, 0f, barHeight / 2f + progressWidth, barHeight.toFloat(), progressPaint)
        canvas?.drawCircle(barHeight / 2f + progressWidth, barHeight / 2f, barHeight / 2f, progressPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The spec sizes replace the dp defaults in every measure mode.
        barWidth = MeasureSpec.getSize(widthMeasureSpec)
        barHeight = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(barWidth, barHeight)
    }

    fun setCurProgress(progress: Float) {
        // The cap travels barWidth minus one bar height. For example, width 218 and height 10 at
        // 95 give 208 × 0.95 = 197.6, so the fill cap stops 10.4 short of the track end.
        progressWidth = (barWidth - barHeight) * (progress / 100f)
        invalidate()
    }

    fun startAnimation(listener: ProgressCompleteListener? = null) {
        val animator = ValueAnimator.ofFloat(0f, 95f)
        animator.addUpdateListener { animation ->
            val curProgress = animation?.animatedValue as Float
            setCurProgress(curProgress)
            // The listener fires only on an update whose value is exactly 95f.
            if (curProgress == 95f && listener != null) {
                listener.onComplete()
            }
        }
        animator.duration = 1500L
        animator.start()
    }

    interface ProgressCompleteListener {
        fun onComplete()
    }

    val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * As in the activity, misses return null and are not cached.
     */
    fun findCachedView(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) ?: return null }
    fun clearViewCache() = viewCache.clear()
}
