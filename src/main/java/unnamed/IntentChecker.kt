package unnamed

import android.content.Intent

/**
 * Pages opened from outside the app (a push, a widget, a deep link) carry this flag, so that leaving them
 * goes back to the main page rather than out of the app.
 */
object IntentChecker {
    private val KEY: String get() = StringCipher.decrypt("")

    @JvmStatic
    fun shouldOpenMain(intent: Intent?): Boolean = intent?.getBooleanExtra(KEY, false) ?: false
}
