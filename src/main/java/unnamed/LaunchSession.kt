package unnamed

import android.app.Activity

/** The current launch: when the launcher moved on to its next page, and from which activity. */
object LaunchSession {
    var startedAt = 0L
        private set
    var launcherName: String? = null
        private set

    @JvmStatic
    fun start(activity: Activity) {
        startedAt = System.currentTimeMillis()
        launcherName = activity.javaClass.name
    }
}
