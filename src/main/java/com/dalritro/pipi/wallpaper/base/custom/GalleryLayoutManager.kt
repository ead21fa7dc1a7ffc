/*
 * Scales each visible child by its distance from the horizontal middle of the list, after every
 * layout pass and every horizontal scroll, so the centred item is full size. Only horizontal
 * scrolling is hooked.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

/** A linear list whose items shrink as they move away from the centre (the widget detail gallery). */
class GalleryLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {
    private val minScale = 0.85f

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        scaleChildren()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        scaleChildren()
        return scrolled
    }

    private fun scaleChildren() {
        val center = width / 2f
        if (center <= 0f) return
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
            // The distance is taken as a share of half the width and capped at 1. With a width of
            // 1000, a child centred at 250 gives 0.5 and a scale of 1 - 0.15 * 0.5 = 0.925.
            val fraction = min(1f, abs(center - childCenter) / center)
            val scale = 1f - (1f - minScale) * fraction
            child.scaleX = scale
            child.scaleY = scale
        }
    }
}
