/*
 * A single Runnable reposts itself on the main Handler for as long as the running flag holds.
 */
package unnamed

import android.os.Handler
import android.os.Looper

/** Calls [listener] on the main thread every [setInterval] milliseconds (1 s unless set) between [start] and [stop]. */
class TimerTicker(private val listener: TickListener) {

    fun interface TickListener {
        fun onTick()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var interval = 1000L
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            // Needed when onTick calls stop: the repost below still happens, and this check ends
            // that last run.
            if (!running) return
            listener.onTick()
            handler.postDelayed(this, interval)
        }
    }

    fun setInterval(millis: Long) {
        // Floored at 100 ms, so 0 becomes 100; a change applies from the next repost.
        interval = millis.coerceAtLeast(100L)
    }

    fun start() {
        if (running) return
        running = true
        handler.postDelayed(tick, interval)
    }

    fun stop() {
        running = false
        handler.removeCallbacks(tick)
    }
}
