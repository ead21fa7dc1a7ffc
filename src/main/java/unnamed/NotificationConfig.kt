package unnamed

import android.content.Intent

/** The wallpaper-control notification's actions, as its buttons (OperateNotificationBroadcast) ask for them. */
object NotificationConfig {
    private var notification: WallpaperNotification? = null

    private fun notification(): WallpaperNotification =
        notification ?: WallpaperNotification(AccountManager.getContext()).also { notification = it }

    /** Shows the sound button as playing (true) or muted, and posts the notification again. */
    @JvmStatic
    fun setSound(isPlaying: Boolean) {
        notification().updateSoundIcon(isPlaying, true)
    }

    /** Shows the next four wallpaper previews. */
    @JvmStatic
    fun switchPreview() {
        notification().updatePreviews(true)
    }

    /** The half-hourly alarm: next previews, and the next alarm. */
    @JvmStatic
    fun timeSwitchPreview() {
        notification().updatePreviews(true)
        notification().scheduleAlarm()
    }

    /** A tap on the notification's body opens the app. */
    @JvmStatic
    fun layoutBackground() {
        val context = AccountManager.getContext()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
