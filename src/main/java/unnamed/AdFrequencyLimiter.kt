package unnamed

import android.os.SystemClock
import android.view.ViewGroup

/**
 * Frequency caps for full-screen and interstitial ads (AdController2): none while another one is on screen,
 * and none within a short while after the last one was shown or closed. Feed cells get their container here.
 */
object AdFrequencyLimiter {
    /** The least time between two full-screen ads. */
    private const val MIN_INTERVAL_MILLIS = 30_000L

    /** The full-screen ads on screen now, by position id. */
    private val showing = HashMap<String, AdController2>()

    private var lastAt = 0L

    /** Whether a full-screen ad must not open now. */
    @JvmStatic
    fun isLimited(): Boolean {
        return showing.isNotEmpty() || (lastAt != 0L && SystemClock.elapsedRealtime() - lastAt < MIN_INTERVAL_MILLIS)
    }

    @JvmStatic
    fun recordShown(adId: String, controller: AdController2) {
        showing[adId] = controller
        lastAt = SystemClock.elapsedRealtime()
    }

    @JvmStatic
    fun recordClosed(adId: String) {
        if (showing.remove(adId) != null) {
            lastAt = SystemClock.elapsedRealtime()
        }
    }

    /** A fresh start of the app: no ad on screen, no wait. */
    @JvmStatic
    fun reset() {
        showing.clear()
        lastAt = 0L
    }

    /** The container a list cell's ad goes into. */
    @JvmStatic
    fun createAdContainer(view: ViewGroup): AdContainer {
        val container = AdContainer()
        container.setContainerView(view)
        return container
    }
}
