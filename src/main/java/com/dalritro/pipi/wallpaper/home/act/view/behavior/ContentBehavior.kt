/*
 * Pairs the content view with the header through the CoordinatorLayout: layoutDependsOn makes the
 * header its dependency, onLayoutChild places the content at the header's bottom edge and copies
 * its translation, and onDependentViewChanged copies it again whenever the header moves, so both
 * shift together without a new layout. setHeaderViewId needs a nonzero id before layout, or no
 * dependency forms.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Keeps the content right under the header (headerViewId) as the header moves, and makes it tall enough to fill
 * the screen below the top bar (offsetDistance) once the header has moved away.
 */
class ContentBehavior(context: Context? = null, attrs: AttributeSet? = null) : CoordinatorLayout.Behavior<View>(context, attrs) {
    private var headerViewId = 0
    private var offsetDistance = 0

    fun setHeaderViewId(id: Int) {
        headerViewId = id
    }

    fun setOffsetDistance(distance: Int) {
        offsetDistance = distance
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean =
        headerViewId != 0 && dependency.id == headerViewId

    override fun onMeasureChild(parent: CoordinatorLayout, child: View, parentWidthMeasureSpec: Int, widthUsed: Int,
                                parentHeightMeasureSpec: Int, heightUsed: Int): Boolean {
        // With parent height 2000 and offsetDistance 200, the child is measured at exactly 1800; a
        // result of 0 or less returns false, so the CoordinatorLayout measures the child its usual
        // way.
        val height = View.MeasureSpec.getSize(parentHeightMeasureSpec) - offsetDistance
        if (height <= 0) return false
        parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed,
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY), 0)
        return true
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        // When no header view is found, returning false leaves the default layout.
        val header = parent.findViewById<View>(headerViewId) ?: return false
        child.layout(0, header.bottom, child.measuredWidth, header.bottom + child.measuredHeight)
        child.translationY = header.translationY
        return true
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        child.translationY = dependency.translationY
        return true
    }
}
