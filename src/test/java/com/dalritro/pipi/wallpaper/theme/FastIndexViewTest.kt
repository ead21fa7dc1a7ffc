/*
 * Drives FastIndexView with made-up touch events under Robolectric and checks what its listener
 * reports. A move that stays in the same cell reports nothing. A move past the bottom reports the
 * last cell. Lifting the finger adds nothing.
 */
package com.dalritro.pipi.wallpaper.theme

import android.os.SystemClock
import android.view.MotionEvent
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view.FastIndexView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Sliding over the letter strip reports each new letter once, from A at the top to # at the bottom. */
@RunWith(RobolectricTestRunner::class)
class FastIndexViewTest {
    @Test
    fun slidingReportsEachLetterOnce() {
        val view = FastIndexView(RuntimeEnvironment.getApplication())
        view.layout(0, 0, 20, 270) // 27 cells of 10 px
        val seen = mutableListOf<String>()
        view.setListener { seen.add(it) }
        // Each touch is a fresh MotionEvent at x = 5, inside the 20 px wide strip, with the
        // current uptime as both down and event time.
        fun touch(action: Int, y: Float) = view.onTouchEvent(
            MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5f, y, 0))
        // At 10 px per cell, y = 1 and y = 8 both fall in cell 0 (A), so the second touch must not
        // repeat it. y = 25 is cell 2 (C), skipping B. y = 400 lies past the 270 px strip and is
        // expected to land on the last cell (#).
        touch(MotionEvent.ACTION_DOWN, 1f)
        touch(MotionEvent.ACTION_MOVE, 8f)
        touch(MotionEvent.ACTION_MOVE, 25f)
        touch(MotionEvent.ACTION_MOVE, 400f)
        touch(MotionEvent.ACTION_UP, 400f)
        assertEquals(listOf("A", "C", "#"), seen)
    }
}
