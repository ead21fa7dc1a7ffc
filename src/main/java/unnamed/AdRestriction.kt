package unnamed

import java.util.Collections
import java.util.WeakHashMap

/**
 * Keeps full-screen ads off while one of the app's popups (pay, VIP, gift dialogs) is on screen:
 * the popups register while shown and unregister when dismissed.
 */
object AdRestriction {
    private val showing: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())
    private var lastShownAt = 0L

    @JvmStatic
    fun register(popup: Any) {
        showing.add(popup)
    }

    @JvmStatic
    fun unregister(popup: Any) {
        showing.remove(popup)
    }

    /** Whether a popup is showing, so no full-screen ad may open now. */
    @JvmStatic
    fun isRestricted(): Boolean = showing.isNotEmpty()

    /** Notes that a full-screen ad was shown. */
    @JvmStatic
    fun recordShown() {
        lastShownAt = System.currentTimeMillis()
    }
}
