/*
 * Checks HeaderBehavior and ContentBehavior together inside a CoordinatorLayout. The header is
 * translated by nested pre-scrolls within its offset range. The content is tied to the header by
 * id, laid out under it and moved with it. Scroll calls go straight to the behavior rather than
 * through a scrolling child, so each step's consumed amount and translations can be read exactly.
 * A second test sends touches below the header and checks that the header is not dragged.
 */
package com.dalritro.pipi.wallpaper.browse

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.dalritro.pipi.wallpaper.home.act.view.behavior.ContentBehavior
import com.dalritro.pipi.wallpaper.home.act.view.behavior.HeaderBehavior
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The tag page's header moves away with the list's scroll, within its range, and the list follows it; a drag below it leaves it. */
@RunWith(RobolectricTestRunner::class)
class TagHeaderBehaviorTest {
    @Test
    fun headerMovesWithinItsRangeAndTheContentFollows() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = CoordinatorLayout(activity)
        val header = View(activity).apply { id = View.generateViewId() }
        val content = View(activity)
        val headerBehavior = HeaderBehavior()
        val contentBehavior = ContentBehavior()
        parent.addView(header, CoordinatorLayout.LayoutParams(480, 300).apply { behavior = headerBehavior })
        parent.addView(content, CoordinatorLayout.LayoutParams(480, 800).apply { behavior = contentBehavior })
        activity.setContentView(parent)
        // The header may move up by at most 200 pixels, given as a negative translation limit.
        headerBehavior.setHeaderOffset(-200)
        headerBehavior.setLocked(true)
        contentBehavior.setHeaderViewId(header.id)
        contentBehavior.setOffsetDistance(100)
        val states = ArrayList<String>()
        // As the asserts below show, onExpanded fires when the header reaches its full -200 offset
        // and onCollapsed when it returns to 0.
        headerBehavior.setStateListener(object : HeaderBehavior.StateListener {
            override fun onCollapsed() { states.add("top") }
            override fun onScrollChanged(isScrollingDown: Boolean, offset: Int, range: Int) {}
            override fun onExpanded() { states.add("away") }
        })
        parent.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY))
        parent.layout(0, 0, 480, 900)
        // ContentBehavior places the content right under the 300-pixel header while keeping its
        // own 800-pixel height.
        assertEquals(300, content.top)
        assertEquals(800, content.measuredHeight)

        val consumed = IntArray(2)
        // A 150-pixel upward scroll fits inside the 200-pixel range, so all 150 is consumed and
        // both header and content translate to -150.
        headerBehavior.onNestedPreScroll(parent, header, content, 0, 150, consumed, 0)
        assertEquals(150, consumed[1])
        assertEquals(-150f, header.translationY)
        assertEquals(-150f, content.translationY)

        val more = IntArray(2)
        // Another 150 would reach -300, but the header is clamped at -200, so only the remaining
        // 50 is consumed; reaching the limit reports the away state once.
        headerBehavior.onNestedPreScroll(parent, header, content, 0, 150, more, 0)
        assertEquals(50, more[1])
        assertEquals(-200f, header.translationY)
        assertEquals(listOf("away"), states)

        // An unconsumed downward scroll of 500 pulls the header back until it is clamped at 0; the
        // content follows, and the top state is reported.
        headerBehavior.onNestedScroll(parent, header, content, 0, 0, 0, -500, 0, IntArray(2))
        assertEquals(0f, header.translationY)
        assertEquals(0f, content.translationY)
        assertEquals(listOf("away", "top"), states)
    }

    @Test
    fun aDragBelowTheHeaderLeavesItWhereItIs() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = CoordinatorLayout(activity)
        val header = View(activity)
        val headerBehavior = HeaderBehavior()
        parent.addView(header, CoordinatorLayout.LayoutParams(480, 300).apply { behavior = headerBehavior })
        // A plain sibling with a 300 top margin fills the area under the header and has no
        // behavior, so touches at y 700 land on it.
        parent.addView(View(activity), CoordinatorLayout.LayoutParams(480, 600).apply { topMargin = 300 })
        activity.setContentView(parent)
        headerBehavior.setHeaderOffset(-200)
        parent.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY))
        parent.layout(0, 0, 480, 900)
        // The header is first moved to -150, so any drag that reached it would show up as a change
        // from a known value.
        headerBehavior.onNestedPreScroll(parent, header, header, 0, 150, IntArray(2), 0)

        val t = SystemClock.uptimeMillis()
        // a window sends the rest of a gesture only to the view that took its start
        if (parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240f, 700f, 0))) {
            parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 240f, 650f, 0))
        }
        // Both the down at y 700 and the move to 650 fall below the header's 300-pixel box, so its
        // translation stays at -150.
        assertEquals(-150f, header.translationY)
    }
}
