package unnamed

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager

/** A push whose content opens the app at once (no notification): the launcher routes it as a tapped push notification. */
object PushContentHandler {
    @JvmStatic
    fun open(context: Context, content: String) {
        val intent = Intent(context, MyLauncherActivity::class.java)
        intent.putExtra(PushNotificationCustomManager.PUSH_FLAG_KEY, true)
        intent.putExtra(StringCipher.decrypt(""), content)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
