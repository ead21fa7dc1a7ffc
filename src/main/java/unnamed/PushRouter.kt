package unnamed

import android.app.Activity
import android.content.Intent

/** A push opens the app with the PageTag id of the page to show; the launcher routes it there. */
object PushRouter {
    private val KEY: String get() = StringCipher.decrypt("")

    @JvmStatic
    fun canRoute(intent: Intent?): Boolean = intent?.hasExtra(KEY) == true

    @JvmStatic
    fun route(activity: Activity, intent: Intent) {
        activity.startActivity(PageRouter.getIntent(activity, intent.getIntExtra(KEY, -1)))
    }
}
