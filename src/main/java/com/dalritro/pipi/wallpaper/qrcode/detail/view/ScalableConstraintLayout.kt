/*
 * A ConstraintLayout that records its first nonzero size as a base. From then on it measures
 * itself at exactly the base times scaleFactor, and it rescales each child's fixed sizes, margins,
 * constraint limits and text size by the same factor. Setting scaleFactor requests a layout.
 * onMeasure then applies to the children only the ratio between the new factor and the last
 * applied one, because their params already carry the earlier scaling, and afterwards stores the
 * new factor in lastScaleFactor.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import unnamed.ReportLogger
import unnamed.StringDecoder

/**
 * 可缩放的 ConstraintLayout
 *
 * 功能：
 * - 根据 scaleFactor 等比例调整子 View 的 LayoutParams
 * - 支持动态设置缩放比例并触发重新布局
 */
class ScalableConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val logTag = StringDecoder.decrypt("")

    /**
     * 缩放比例（默认 1.0f = 不缩放）
     */
    var scaleFactor: Float = 1.0f
        set(value) {
            field = value
            // A new factor takes effect only in the next measure pass, which requestLayout
            // schedules.
            requestLayout()
        }

    /**
     * 上一次应用的缩放比例（用于防止重复缩放）
     */
    var lastScaleFactor: Float = 1.0f

    /**
     * 缓存的基准宽度
     */
    private var baseWidth: Int = 0

    /**
     * 缓存的基准高度
     */
    private var baseHeight: Int = 0

    /**
     * 应用缩放到子 View 的 LayoutParams
     */
    private fun applyScaleToView(child: View) {
        // 如果缩放比例未变化，跳过
        if (lastScaleFactor == scaleFactor) {
            // Skipping here keeps repeated measure passes at an unchanged factor from compounding
            // the scale onto params that are already scaled.
            return
        }

        // The cast throws ClassCastException unless the child carries
        // ConstraintLayout.LayoutParams.
        val lp = child.layoutParams as LayoutParams
        // 子 View 当前已按 lastScaleFactor 缩放过，只补乘两次比例之比
        val ratio = scaleFactor / lastScaleFactor

        // 宽高：只有具体数值（大于 0）时才缩放
        if (lp.width > 0) {
            // For example, width 200 with lastScaleFactor 1 and scaleFactor 1.5 gives a ratio of
            // 1.5 and a width of 300, and toInt truncates. MATCH_PARENT, WRAP_CONTENT and 0 are
            // not positive, so they stay unchanged.
            lp.width = (lp.width * ratio).toInt()
        }
        if (lp.height > 0) {
            lp.height = (lp.height * ratio).toInt()
        }

        // 边距（leftMargin, topMargin, rightMargin, bottomMargin）
        lp.leftMargin = (lp.leftMargin * ratio).toInt()
        lp.topMargin = (lp.topMargin * ratio).toInt()
        lp.rightMargin = (lp.rightMargin * ratio).toInt()
        lp.bottomMargin = (lp.bottomMargin * ratio).toInt()

        // ConstraintLayout 特有的约束尺寸
        lp.matchConstraintMaxWidth = (lp.matchConstraintMaxWidth * ratio).toInt()
        lp.matchConstraintMaxHeight = (lp.matchConstraintMaxHeight * ratio).toInt()
        lp.matchConstraintMinWidth = (lp.matchConstraintMinWidth * ratio).toInt()
        lp.matchConstraintMinHeight = (lp.matchConstraintMinHeight * ratio).toInt()

        // Reassigning the params makes the child request a new layout.
        child.layoutParams = lp

        // 如果是 TextView，缩放字体大小
        if (child is TextView) {
            val cs = child.text
            ReportLogger.log(
                logTag,
                StringDecoder.decrypt("") + cs +
                        StringDecoder.decrypt("") + lp.width + StringDecoder.decrypt("") + lp.height
            )
            // textSize is already in pixels, so setting it in COMPLEX_UNIT_PX scales the current
            // size by the ratio without a second density conversion.
            child.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                child.textSize * ratio
            )
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 如果已经缓存了基准尺寸，使用它们进行缩放
        if (baseWidth > 0 && baseHeight > 0) {
            // 以基准宽高乘以缩放比例
            val scaledWidth = (baseWidth * scaleFactor).toInt()
            val scaledHeight = (baseHeight * scaleFactor).toInt()

            // EXACTLY forces this view to the base times the factor and ignores what the parent
            // offered. For example, a base of 400x600 at a factor of 0.5 measures as 200x300.
            val newWidthSpec = View.MeasureSpec.makeMeasureSpec(
                scaledWidth,
                View.MeasureSpec.EXACTLY
            )
            val newHeightSpec = View.MeasureSpec.makeMeasureSpec(
                scaledHeight,
                View.MeasureSpec.EXACTLY
            )

            // 遍历子 View，缩放其布局参数
            val childCount = childCount
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                // Every child in this loop gets the same ratio, because lastScaleFactor changes
                // only after the loop ends.
                applyScaleToView(child)
            }

            // 更新 lastScaleFactor
            lastScaleFactor = scaleFactor

            super.onMeasure(newWidthSpec, newHeightSpec)
        } else {
            // Until a base exists, the parent's specs pass through and children stay unscaled. A
            // factor set before then is applied later as a ratio from 1.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 如果基准宽高未初始化，使用当前尺寸作为基准
        if (baseWidth == 0 || baseHeight == 0) {
            // The base is set once, when both dimensions are nonzero. Later size changes,
            // including those that scaling causes, do not replace it, so every scale stays
            // relative to the first size.
            baseWidth = w
            baseHeight = h
        }
    }
}
