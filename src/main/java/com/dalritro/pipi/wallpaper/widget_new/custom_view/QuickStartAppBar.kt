/*
 * Draws a rounded tile for a quick-start app entry. A background image fills the frame and an icon
 * sits in a square sized from the shorter side. Corner radius and direction come from XML
 * attributes. onSizeChanged rebuilds the rounded path, and dispatchDraw uses it to clip the
 * children and, when the view is selected, to stroke a border over them. Direction only decides
 * which resource bind loads, so set it before bind.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.palette.graphics.Palette
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import unnamed.WidgetHelper

class QuickStartAppBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Rebuilt on every size change, because clipping and the border both depend on it matching the
     * current bounds.
     */
    private val outlinePath = Path()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = context.getDimenPixelSize(R.dimen.pipi_dp_4).toFloat()
    }
    private val backgroundView: ImageView
    private val iconView: ImageView
    private var bean: QuickStartAppBean? = null

    /**
     * Stays 0 when no XML attributes are given, which gives square corners.
     */
    private var radius = 0
    var direction = 0
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_quick_start_app_bar, this)
        backgroundView = findViewById(com.galvafen.xybz.R.id.ivBg)
        iconView = findViewById(com.galvafen.xybz.R.id.ivIcon)
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.QuickStartAppBar
            )
            // index 0: corner radius, index 1: direction (0 vertical, 1 horizontal)
            radius =
                typedArray.getDimensionPixelOffset(0, 0)
            direction = typedArray.getInt(1, 0)
            typedArray.recycle()
        }
    }

    override fun dispatchDraw(canvas: Canvas?) {
        if (canvas != null) {
            // Clipping before super makes the background and icon children take the rounded shape.
            canvas.clipPath(outlinePath)
        }
        super.dispatchDraw(canvas)
        // Drawn after the children so the border sits on top. The clip is still active, so only
        // the inner half of the stroke shows.
        if (isSelected && canvas != null) {
            canvas.drawPath(outlinePath, borderPaint)
        }
    }

    override fun measureChildWithMargins(
        child: View?,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ) {
        // the icon is a square of 60% of the shorter side
        if (child != null && child.id == iconView.id) {
            // Example: a 200 by 100 parent is wider than tall, so the icon gets an exact 60 by 60
            // spec. A 100 by 300 parent also gives 60 by 60, taken from the width.
            val parentWidth = MeasureSpec.getSize(parentWidthMeasureSpec)
            val parentHeight = MeasureSpec.getSize(parentHeightMeasureSpec)
            if (parentWidth > parentHeight) {
                val w = (parentHeight * 0.6).toInt()
                super.measureChildWithMargins(
                    child, MeasureSpec.makeMeasureSpec(
                        w, MeasureSpec.EXACTLY
                    ), widthUsed, MeasureSpec.makeMeasureSpec(
                        w, MeasureSpec.EXACTLY
                    ), heightUsed
                )
            } else {
                val h = (parentWidth * 0.6).toInt()
                super.measureChildWithMargins(
                    child, MeasureSpec.makeMeasureSpec(
                        h, MeasureSpec.EXACTLY
                    ), widthUsed, MeasureSpec.makeMeasureSpec(
                        h, MeasureSpec.EXACTLY
                    ), heightUsed
                )
            }
        } else {
            // All other children, including the background, keep the parent's specs unchanged.
            super.measureChildWithMargins(
                child,
                parentWidthMeasureSpec,
                widthUsed,
                parentHeightMeasureSpec,
                heightUsed
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        outlinePath.reset()
        outlinePath.addRoundRect(
            RectF(0f, 0f, w * 1f, h * 1f),
            radius.toFloat(),
            radius.toFloat(),
            Path.Direction.CW
        )
    }

    val quickStartAppBean: QuickStartAppBean? get() {
        return bean
    }

    /**
     * Changes only the field; an already bound background is not reloaded.
     */
    fun setVertical() {
        this.direction = 0
    }

    fun setHorizontal() {
        this.direction = 1
    }

    /**
     * Sources are tried in order: a file path, then a drawable resource, then a bitmap. The first
     * one present wins and the rest are ignored.
     */
    fun bind(bean: QuickStartAppBean) {
        this.bean = bean
        if (bean.fileUrl.isNotEmpty()) {
            WidgetHelper.setImageFromPath(bean.fileUrl, backgroundView)
            iconView.setImageDrawable(null)
        } else if (bean.resId != 0) {
            // Direction 0 picks the vertical resource and 1 the horizontal one. Any other value
            // falls back to resId.
            when (direction) {
                0 -> backgroundView.setImageResource(bean.verticalResId)
                1 -> backgroundView.setImageResource(bean.horizontalResId)
                else -> backgroundView.setImageResource(bean.resId)
            }
            iconView.setImageDrawable(null)
        } else if (bean.bitmap != null) {
            // The background becomes a flat fill of the bitmap's dominant color, or black when
            // Palette finds none. The bitmap itself goes in the icon slot.
            val palette = Palette.from(bean.bitmap!!).generate()
            val color = palette.getDominantColor(Color.BLACK)
            backgroundView.setImageDrawable(ColorDrawable(color))
            iconView.setImageBitmap(bean.bitmap)
        } else {
            // Clears both images so a reused view shows nothing from an earlier bind.
            backgroundView.setImageDrawable(null)
            iconView.setImageDrawable(null)
        }
    }
}
