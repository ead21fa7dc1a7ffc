/*
 * A horizontal slider drawn on a software layer, made of a straight track through the view's
 * vertical middle, a filled part up to progress (a fraction in 0..1) and a round two-colour thumb.
 * onSizeChanged rebuilds trackPath and trackMeasure, which onDraw and onTouchEvent both read, so
 * the track length stays zero until the view is sized. Dragging the thumb shifts progress by each
 * touch's horizontal movement, clamped to the track. Every draw reports progress as a whole
 * percent to the callback.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import kotlin.math.floor
import kotlin.math.min
import unnamed.StringCipher

class DragProgressBar @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val viewCache = mutableMapOf<Int, View>()
    private val strokeWidth = ConvertUtils.dp2px(4f).toFloat()
    private val thumbSize = ConvertUtils.dp2px(16f).toFloat()

    private val trackColor = Color.parseColor(StringCipher.decrypt(""))
    private val progressColor = Color.parseColor(StringCipher.decrypt(""))
    private val thumbColor = Color.parseColor(StringCipher.decrypt(""))
    private val innerColor = Color.WHITE

    /**
     * trackPath runs from thumbSize/2 to width minus thumbSize/2, so the thumb circle fits inside
     * the view at both ends.
     */
    private var trackPath: Path? = null
    private var segmentPath: Path? = null
    private var strokePaint: Paint? = null
    private var thumbInnerPaint: Paint? = null
    private var thumbOuterPaint: Paint? = null
    private var textPaint: Paint? = null
    private var trackMeasure: PathMeasure? = null
    private var dragging = false
    private var touchStartX = 0f
    /**
     * Rebuilt on every draw and used to hit-test ACTION_DOWN; while still null, before the first
     * draw, presses start no drag.
     */
    private var thumbRect: RectF? = null
    private var progressCallback: ProgressCallback? = null
    /**
     * Drag code keeps this in 0..1 by clamping, but the setter stores any value as given, then
     * redraws.
     */
    var progress = 0.5f
        set(value) {
            field = value
            invalidate()
        }

    private val textSize = 30f
    private val textColor = Color.WHITE
    private val spacing = 10f
    private val extent = 20f
    private val threshold = 10f
    private val label = StringCipher.decrypt("")
    private var textMetrics: Paint.FontMetricsInt? = null

    init {
        initPaints()
    }

    fun interface ProgressCallback {
        fun onProgressChanged(progress: Int)
    }

    private fun initPaints() {
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeWidth = this@DragProgressBar.strokeWidth
        }

        thumbOuterPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = thumbColor
        }

        thumbInnerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = innerColor
        }

        textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = 1f
            style = Paint.Style.FILL
            color = textColor
            setTextSize(this@DragProgressBar.textSize)
            textAlign = Paint.Align.CENTER
            textMetrics = fontMetricsInt
        }

        trackPath = Path()
        segmentPath = Path()
        trackMeasure = PathMeasure()
    }

    private fun notifyProgress(canvas: Canvas) {
        // Example: progress 0.567 gives floor(56.7) = 56. Because this runs on every draw, the
        // callback can receive the same value repeatedly.
        val progressPercent = floor((progress * 100).toDouble()).toInt()
        progressCallback?.onProgressChanged(progressPercent)
    }

    /**
     * Without an exact width the view takes the offered size capped at 200 px.
     */
    private fun measureWidth(measureSpec: Int): Int {
        return when (MeasureSpec.getMode(measureSpec)) {
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(measureSpec)
            else -> min(MeasureSpec.getSize(measureSpec), 200)
        }
    }

    private fun drawTrack(canvas: Canvas) {
        segmentPath!!.reset()
        strokePaint!!.color = trackColor
        canvas.drawPath(trackPath!!, strokePaint!!)
        // Copies the first progress fraction of the track into segmentPath, reset above so
        // segments don't pile up, and draws it in progressColor over the full track already drawn
        // in trackColor.
        trackMeasure!!.getSegment(
            0f,
            trackMeasure!!.getLength() * progress, segmentPath, true
        )
        strokePaint!!.color = progressColor
        canvas.drawPath(segmentPath!!, strokePaint!!)
    }

    /**
     * Unless the height is exact, it is just the thumb diameter.
     */
    private fun measureHeight(measureSpec: Int): Int {
        return when (MeasureSpec.getMode(measureSpec)) {
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(measureSpec)
            else -> thumbSize.toInt()
        }
    }

    private fun drawThumb(canvas: Canvas) {
        // Thumb centre equals the filled length plus the track's start offset. For example, with a
        // 16 px thumb on a 216 px view the track is 200 px, and progress 0.5 puts the centre at
        // 108.
        val thumbX = trackMeasure!!.getLength() * progress + thumbSize / 2
        val halfSize = thumbSize / 2f
        val bottom = height / 2f + halfSize

        thumbRect = RectF(
            thumbX - halfSize,
            height / 2f - halfSize,
            thumbX + halfSize,
            bottom
        )

        canvas.drawCircle(
            thumbRect!!.centerX(), thumbRect!!.centerY(),
            thumbSize / 2f, thumbOuterPaint!!
        )
        // The inner circle's radius is 4 dp smaller, leaving a 4 dp ring in thumbColor.
        canvas.drawCircle(
            thumbRect!!.centerX(), thumbRect!!.centerY(),
            thumbSize / 2f - ConvertUtils.dp2px(4f), thumbInnerPaint!!
        )
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Stops parents such as scroll containers from taking over a gesture that starts here, so
        // a horizontal drag is not intercepted.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawTrack(canvas)
        drawThumb(canvas)
        notifyProgress(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            measureWidth(widthMeasureSpec),
            measureHeight(heightMeasureSpec)
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        trackPath!!.reset()
        trackPath!!.moveTo(thumbSize / 2, h / 2f)
        trackPath!!.lineTo(w - thumbSize / 2, h / 2f)
        // With forceClosed false the measured length is the straight segment, w minus thumbSize.
        trackMeasure!!.setPath(trackPath, false)
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A drag starts only when the press lands inside the thumb bounds from the last
                // draw.
                thumbRect?.let {
                    if (it.contains(event.x, event.y)) {
                        touchStartX = event.x
                        dragging = true
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (dragging) {
                    val deltaX = event.x - touchStartX
                    // Converts progress to a distance along the track, adds the finger's movement,
                    // clamps to [0, length] and divides back. Example: length 200, progress 0.5
                    // and delta 30 give 130, so progress becomes 0.65.
                    var newPosition = trackMeasure!!.getLength() * progress + deltaX
                    newPosition = when {
                        newPosition < 0f -> 0f
                        newPosition > trackMeasure!!.getLength() -> trackMeasure!!.getLength()
                        else -> newPosition
                    }
                    val length = trackMeasure!!.getLength()
                    progress = newPosition / length
                    invalidate()
                    // Moving the start point means each later move adds only its own increment.
                    touchStartX = event.x
                }
            }

            MotionEvent.ACTION_UP -> dragging = false
        }
        // Returning false on a press that missed the thumb leaves the rest of the gesture to other
        // handlers.
        return dragging
    }

    /**
     * Only one callback is held, and a new one replaces the old.
     */
    fun setProgressCallBack(callback: ProgressCallback) {
        progressCallback = callback
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        // Found views stay cached until clearViewCache. A miss returns null and stores nothing.
        return viewCache.getOrPut(id) {
            findViewById<View>(id) ?: return null
        }
    }
}
