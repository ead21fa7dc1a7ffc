package unnamed

import android.app.Activity
import java.lang.ref.WeakReference

/** Remembers the activity that last opened the system's live-wallpaper picker, and when. */
object ActivityTracker {
    private var last: WeakReference<Activity>? = null
    var startedAt: Long = 0L
        private set

    val lastActivity: Activity?
        get() = last?.get()

    @JvmStatic
    fun trackStart(activity: Activity) {
        last = WeakReference(activity)
        startedAt = System.currentTimeMillis()
    }

    @JvmStatic
    fun recordActivity(activity: Activity) = trackStart(activity)
}
