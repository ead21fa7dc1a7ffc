package unnamed

import android.content.Intent

/** Keeps the intent the app was launched with, for the pages that look at how the app was opened. */
object LaunchIntentHandler {
    var launchIntent: Intent? = null
        private set

    @JvmStatic
    fun handle(intent: Intent?) {
        launchIntent = intent?.let { Intent(it) }
    }
}
