/*
 * Adds space before the first and after the last item of a horizontal RecyclerView, sized so the
 * item can sit centred in the parent. getItemOffsets defers its work with view.post so the child's
 * width is known. getSpacing then computes the spacing once through calculateSpacing and caches it
 * in the shared field. That value becomes a left margin on position 0 and a right margin on the
 * last position, and every other item gets zero margins.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringCipher

class HorizontalDecoration : RecyclerView.ItemDecoration() {

    /**
     * Cached spacing in pixels; while it is zero or negative, getSpacing recalculates it on each
     * call.
     */
    private var spacing = 0

    private fun getSpacing(view: RecyclerView, child: View): Int {
        if (spacing <= 0) {
            spacing = calculateSpacing(view, child)
        }
        return spacing
    }

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        val itemPosition = parent.getChildAdapterPosition(view)
        
        Tag.fallbackTag("${StringCipher.decrypt("")}$itemPosition${StringCipher.decrypt("")}${parent.childCount}")
        val lp = view.layoutParams as RecyclerView.LayoutParams
        val adapter = parent.adapter
        val itemCount = adapter!!.itemCount
        // The spacing is applied through the child's layout params rather than through outRect.
        view.post {
            spacing = getSpacing(parent, view)

            if (itemPosition == 0) {
                // 第一个项目
                lp.setMargins(spacing, 0, 0, 0)
            } else if (itemPosition == (itemCount - 1)) {
                // 最后一个项目
                lp.setMargins(0, 0, spacing, 0)
            } else {
                // 中间项目
                lp.setMargins(0, 0, 0, 0)
            }
            view.layoutParams = lp
            super.getItemOffsets(outRect, view, parent, state)
        }
    }

    // Margin that centers the child horizontally inside the parent
    fun calculateSpacing(view: RecyclerView, child: View): Int {
        val parentWidth = if (view.width != 0) view.width else view.measuredWidth
        val childWidth = child.width
        // Example: a parent 1080 wide and a child 600 wide give 540 - 300 = 240.
        return (parentWidth / 2) - (childWidth / 2)
    }
}
