package unnamed

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity

/** Intents that open the app at its home from outside it (a desktop widget, a notification). */
object HomeNavigator {
    /** Starts the app through its launcher screen, in a task of its own; callers add the page to open as extras. */
    @JvmStatic
    fun createHomeIntent(context: Context): Intent =
        Intent(context, MyLauncherActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
