package unnamed

import android.app.Application
import android.content.Context

/** Records the app's starts: the first start's time and the time of this one. */
object AppStartManager {
    private const val PREFS = "app_start"

    var startTime = 0L
        private set
    var firstStartTime = 0L
        private set

    @JvmStatic
    fun init(app: Application) {
        startTime = System.currentTimeMillis()
        val prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        firstStartTime = prefs.getLong("first", 0L)
        if (firstStartTime == 0L) {
            firstStartTime = startTime
            prefs.edit().putLong("first", startTime).apply()
        }
    }
}
