package unnamed

import android.app.Application

/** Holds the application for the app's components (services, receivers) that start without an activity. */
object ComponentManager {
    var application: Application? = null
        private set

    @JvmStatic
    fun init(app: Application) {
        application = app
    }
}
