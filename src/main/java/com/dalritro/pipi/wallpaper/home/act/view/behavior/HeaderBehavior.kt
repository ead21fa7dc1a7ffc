/*
 * Moves the header by translationY alone, both from nested scrolls of a vertical list and from
 * direct drags. Every change goes through moveTo, which clamps the value, tells dependent views
 * such as the content to follow, and reports to the StateListener. Upward scrolls are taken before
 * the list scrolls; downward ones only after the list has none left. lastY, set on a touch-down,
 * carries the drag position between touch events.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import unnamed.OffsetHelper

/**
 * Moves the header up with the list's scroll, down to headerOffset (a negative translation), and back when the list
 * is pulled down at its top. At rest (translation 0) it reports onCollapsed, fully moved away onExpanded.
 * While not locked the header can also be dragged by hand; the drag goes to the scroll listener.
 */
class HeaderBehavior(context: Context? = null, attrs: AttributeSet? = null) : CoordinatorLayout.Behavior<View>(context, attrs) {

    interface StateListener {
        fun onCollapsed()
        fun onScrollChanged(isScrollingDown: Boolean, offset: Int, range: Int)
        fun onExpanded()
    }

    /**
     * Must be 0 or negative: moveTo coerces into headerOffset..0, and coerceIn throws when the
     * lower bound is above the upper one.
     */
    private var headerOffset = 0
    private var locked = false
    private var stateListener: StateListener? = null
    private var scrollListener: OffsetHelper.OffsetListener? = null
    private var lastY = 0f

    fun setHeaderOffset(offset: Int) {
        headerOffset = offset
    }

    fun setLocked(locked: Boolean) {
        this.locked = locked
    }

    fun setStateListener(listener: StateListener) {
        stateListener = listener
    }

    fun setScrollListener(listener: OffsetHelper.OffsetListener) {
        scrollListener = listener
    }

    override fun onStartNestedScroll(parent: CoordinatorLayout, child: View, directTargetChild: View, target: View,
                                     axes: Int, type: Int): Boolean = axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0

    override fun onNestedPreScroll(parent: CoordinatorLayout, child: View, target: View, dx: Int, dy: Int,
                                   consumed: IntArray, type: Int) {
        // Only upward scrolls count here: at translation -100 with headerOffset -300 and dy 50,
        // the header goes to -150 and consumes 50; from -280 it stops at -300, consumes 20, and
        // the list scrolls the other 30.
        if (dy <= 0) return
        val old = child.translationY
        val moved = moveTo(parent, child, old - dy)
        consumed[1] = (old - moved).toInt()
    }

    override fun onNestedScroll(parent: CoordinatorLayout, child: View, target: View, dxConsumed: Int, dyConsumed: Int,
                                dxUnconsumed: Int, dyUnconsumed: Int, type: Int, consumed: IntArray) {
        // A negative leftover means the list is at its top and is pulled further; from -100, a
        // dyUnconsumed of -40 moves the header to -60 and adds -40, keeping the sign of dy.
        if (dyUnconsumed < 0) {
            val old = child.translationY
            val moved = moveTo(parent, child, old - dyUnconsumed)
            consumed[1] += (old - moved).toInt()
        }
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: View, ev: MotionEvent): Boolean {
        if (locked || !parent.isPointInChildBounds(child, ev.x.toInt(), ev.y.toInt())) return false
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            lastY = ev.rawY
            scrollListener?.onScrollStart()
        }
        // Never takes the gesture here, so the header's children still get it; this only records
        // where a touch inside the header started.
        return false
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: View, ev: MotionEvent): Boolean {
        if (locked || (ev.actionMasked == MotionEvent.ACTION_DOWN &&
                    !parent.isPointInChildBounds(child, ev.x.toInt(), ev.y.toInt()))) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // rawY is measured on the screen, so the delta is not skewed by the header's own
                // translation; the listener gets this raw delta even when moveTo clamped it.
                val dy = ev.rawY - lastY
                lastY = ev.rawY
                moveTo(parent, child, child.translationY + dy)
                scrollListener?.onScroll(child, null, 0f, dy)
            }
            MotionEvent.ACTION_UP -> scrollListener?.onScrollStop()
            MotionEvent.ACTION_CANCEL -> scrollListener?.onScrollCancel()
        }
        return true
    }

    /** Puts the header at the translation, kept between headerOffset and 0; returns where it went. */
    private fun moveTo(parent: CoordinatorLayout, child: View, translation: Float): Float {
        val old = child.translationY
        val target = translation.coerceIn(headerOffset.toFloat(), 0f)
        if (target == old) return old
        child.translationY = target
        // Runs onDependentViewChanged of the views that depend on the header, such as
        // ContentBehavior's.
        parent.dispatchDependentViewsChanged(child)
        stateListener?.let {
            // isScrollingDown is true when the translation grows toward 0; offset and range are
            // the new translation and headerOffset.
            it.onScrollChanged(target > old, target.toInt(), headerOffset)
            if (target == 0f) it.onCollapsed()
            if (target == headerOffset.toFloat()) it.onExpanded()
        }
        return target
    }
}
