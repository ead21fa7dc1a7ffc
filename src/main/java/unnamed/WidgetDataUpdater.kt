package unnamed

import android.os.Handler
import android.os.Looper

/** WidgetDataService's work: loads the custom widgets' data now and every half hour, and redraws them with it. */
class WidgetDataUpdater {
    private val handler = Handler(Looper.getMainLooper())
    private val task = object : Runnable {
        override fun run() {
            TimeWidgetsRepository.load { CustomWidgetManager.refreshAll() }
            QuickEntryRepository.load { CustomWidgetManager.refreshAll() }
            handler.postDelayed(this, INTERVAL_MS)
        }
    }

    fun start() {
        handler.removeCallbacks(task)
        handler.post(task)
    }

    fun stop() {
        handler.removeCallbacks(task)
    }

    companion object {
        const val INTERVAL_MS = 30 * 60 * 1000L
    }
}
