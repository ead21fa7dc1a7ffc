/*
 * Builds and keeps one ongoing custom-layout notification with four wallpaper thumbnails, a sound
 * toggle and a background colour or image. The init block creates the builder and views, then
 * schedules a 30-minute alarm. setData stores the list and background; updatePreviews rebuilds the
 * views and fills the thumbnails from a cycling index; showNotification posts the builder under a
 * fixed id. Each tap and the alarm is sent as a broadcast to OperateNotificationBroadcast. Glide
 * callbacks write into the shared RemoteViews later, so their images appear only when
 * showNotification runs again.
 */
package unnamed

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.RomUtils
import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.notification.operate.OperateNotificationBroadcast
import com.dalritro.pipi.wallpaper.notification.operate.PendingIntentEnum
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.CustomTarget

class WallpaperNotification(private val context: Context) {
    private val channelId:String =StringCipher.decrypt("")
    private var builder: NotificationCompat.Builder? = null

    private val wallpapers = ArrayList<WallpaperItem>()
    /**
     * Position of the next item nextWallpaper returns; it may equal the list size, and the wrap to
     * zero happens on the next read.
     */
    private var wallpaperIndex = 0
    /**
     * An empty string in this field or in backgroundColor means not set; setupRemoteViews checks
     * the colour first.
     */
    private var backgroundUrl=""
    private var backgroundColor=""

    private fun createPreviewIntent(): PendingIntent {
        val intent = Intent()
        intent.action = context.packageName +StringCipher.decrypt("")
        intent.putExtra(StringCipher.decrypt(""), PendingIntentEnum.SwitchPreview.id)
        intent.setClass(AccountManager.context(), OperateNotificationBroadcast::class.java)
        // The request codes 98 to 101 keep the four PendingIntents apart. They share the action
        // and target class and differ only in extras, which Android does not compare, so one
        // shared code would let FLAG_UPDATE_CURRENT overwrite the other intents' extras.
        return PendingIntent.getBroadcast(
            AccountManager.context(),
            101,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun createLayoutBackgroundIntent(): PendingIntent {
        val intent = Intent()
        intent.action = context.packageName +StringCipher.decrypt("")
        intent.putExtra(StringCipher.decrypt(""), PendingIntentEnum.LayoutBackground.id)
        intent.setClass(AccountManager.context(), OperateNotificationBroadcast::class.java)
        return PendingIntent.getBroadcast(
            AccountManager.context(),
            98,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private var remoteViews: RemoteViews? = null

    /**
     * The init block runs after the property initializers written above it. If it were moved above
     * remoteViews, that field's null initializer would run afterwards and erase the views built
     * here.
     */
    init {
        createNotification()
    }

    private fun createSoundIntent(isPlaying: Boolean): PendingIntent {
        val intent = Intent()
        intent.action = context.packageName +StringCipher.decrypt("")
        intent.putExtra(StringCipher.decrypt(""), PendingIntentEnum.Sound.id)
        intent.putExtra(StringCipher.decrypt(""), isPlaying)
        intent.setClass(AccountManager.context(), OperateNotificationBroadcast::class.java)
        // FLAG_UPDATE_CURRENT replaces the extras of the existing intent, so the broadcast carries
        // the most recent isPlaying value.
        return PendingIntent.getBroadcast(
            AccountManager.context(),
            100,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun createTimeSwitchPreviewIntent(): PendingIntent {
        val intent = Intent()
        intent.action = context.packageName +StringCipher.decrypt("")
        intent.putExtra(StringCipher.decrypt(""), PendingIntentEnum.TimeSwitchPreview.id)
        intent.setClass(AccountManager.context(), OperateNotificationBroadcast::class.java)
        return PendingIntent.getBroadcast(
            AccountManager.context(),
            99,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun setupRemoteViews() {
        // Each call starts from a fresh RemoteViews, which drops earlier bitmaps and click
        // intents. This is why the sound icon, the click intents and the background are all set
        // again below.
        remoteViews = RemoteViews(context.getPackageName(), R.layout.layout_operate_notification)
        builder?.setContent(remoteViews)
        // On Vivo ROMs the same views are also given as the expanded content.
        if (RomUtils.isVivo()){
            builder?.setCustomBigContentView(remoteViews)
        }
        updateSoundIcon(!WallPaperModuleHelper.isVoiceOff())
        remoteViews?.setOnClickPendingIntent(R.id.switchPreview, createPreviewIntent())
        // 纯色背景优先于背景图
        if (!TextUtils.isEmpty(backgroundColor)) {
            // Color.parseColor accepts forms such as "#FF0000" but throws IllegalArgumentException
            // for "FF0000", and nothing here catches it.
            remoteViews?.setInt(
                R.id.layoutBackground,
                StringCipher.decrypt(""),
                Color.parseColor(backgroundColor)
            )
        } else {
            if (!TextUtils.isEmpty(backgroundUrl)){
                // The background image loads without reposting, so it shows only when a later
                // showNotification call runs.
                loadPreviewImage(R.id.layoutBackground, backgroundUrl)
            }
        }
    }

    // 加载预览图
    private fun loadPreviewImage(viewId: Int, url: String, updateNotification: Boolean = false) {
        Tag.logTagged(StringCipher.decrypt(""))
        // Glide delivers the bitmap later and writes it into whatever RemoteViews the field holds
        // at that moment.
        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    Tag.logTagged(StringCipher.decrypt(""))
                    remoteViews?.setImageViewBitmap(viewId, resource)
                    // With updateNotification set, each of the four thumbnails reposts on its own,
                    // so one updatePreviews call can notify up to four times.
                    if (updateNotification) {
                        showNotification()
                    }
                }

                // Nothing is released here, because the bitmap was only copied into the
                // RemoteViews.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    private fun createNotification() {
        remoteViews= RemoteViews(context.getPackageName(), R.layout.layout_operate_notification)
        builder = NotificationCompat.Builder(context)
        builder?.apply {
            setSmallIcon(R.mipmap.hvcx)
            setAutoCancel(false)
            priority = NotificationCompat.PRIORITY_MAX
            setCategory(StringCipher.decrypt(""))
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            setCategory(StringCipher.decrypt(""))
            setOngoing(true)
            // Tapping the notification body sends the LayoutBackground broadcast.
            setContentIntent(createLayoutBackgroundIntent())
        }
        setupRemoteViews()
        // The first alarm is set as soon as the object is built, before any data arrives.
        scheduleAlarm()
        Tag.logTagged(StringCipher.decrypt(""))
    }


    fun scheduleAlarm() {
        // The interval is 30 × 60 × 1000 = 1,800,000 ms.
        val interval = 30 * 60 * 1000L // 30分钟，单位为毫秒
        val triggerAtMillis = System.currentTimeMillis() + interval
        val alarmManager =
            AccountManager.getContext().getSystemService(StringCipher.decrypt("")) as AlarmManager
        val alarmIntent = createTimeSwitchPreviewIntent()
        // cancel matches the earlier alarm through the same request code 99 and intent, so at most
        // one of these alarms is pending.
        alarmManager.cancel(alarmIntent)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later the alarm can fire even while the device is idle.
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                triggerAtMillis,
                alarmIntent
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, alarmIntent)
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, alarmIntent)
        }
    }

    fun showNotification() {
        val managerCompat =
            context.getSystemService(StringCipher.decrypt(""))
                    as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8 and later the builder needs a channel id. Creating the channel on every
            // call with the same id does not add a second channel.
            val channel = NotificationChannel(channelId, StringCipher.decrypt(""),
                NotificationManager.IMPORTANCE_HIGH)
            managerCompat.createNotificationChannel(channel)
            builder?.setChannelId(channelId)
        }
        // The fixed id 201 replaces the posted notification instead of adding another.
        managerCompat.notify(201, builder?.build())
        Tag.logTagged(StringCipher.decrypt(""))
    }

    fun getContext(): Context {
        return context
    }

    fun setData(list: ArrayList<WallpaperItem>,url:String,color:String) {
        backgroundUrl=url
        backgroundColor =color
        wallpapers.clear()
        wallpapers.addAll(list)
        // This only resets the cursor and does not redraw; updatePreviews has to be called for the
        // new items to show.
        wallpaperIndex = 0
    }

    // 获取下一个
    private fun nextWallpaper(): WallpaperItem? {
        // With five items, the first updatePreviews shows indices 0 to 3. The next shows index 4,
        // then wraps to 0, 1 and 2. With two items, the pattern is 0, 1, 0, 1.
        if (isWallpapersEmpty()) return null
        if (wallpaperIndex >= wallpapers.size) {
            wallpaperIndex = 0
        }
        return wallpapers[wallpaperIndex++]
    }

    // 切换预览
    fun updatePreviews(updateNotification: Boolean = false) {
        // When the list is empty, the old views and the notification are left unchanged.
        if (wallpapers.isEmpty()) return
        Tag.logTagged(StringCipher.decrypt(""))
        // The views are rebuilt first, so the four thumbnail loads write into the new object.
        setupRemoteViews()
        // 缩略图
        val wallpaper1 = nextWallpaper()
        val imgUrl1 = wallpaper1?.imgUrl ?: ""
        loadPreviewImage(R.id.wallpapersPreview1, imgUrl1, updateNotification)

        val wallpaper2 = nextWallpaper()
        val imgUrl2 = wallpaper2?.imgUrl ?: ""
        loadPreviewImage(R.id.wallpapersPreview2, imgUrl2, updateNotification)

        val wallpaper3 = nextWallpaper()
        val imgUrl3 = wallpaper3?.imgUrl ?: ""
        loadPreviewImage(R.id.wallpapersPreview3, imgUrl3, updateNotification)

        val wallpaper4 = nextWallpaper()
        val imgUrl4 = wallpaper4?.imgUrl ?: ""
        loadPreviewImage(R.id.wallpapersPreview4, imgUrl4, updateNotification)
    }


    /**
     * The icon shows the current state, and the tap intent carries that same state for the
     * receiver. Passing showNotification reposts at once.
     */
    fun updateSoundIcon(isPlaying: Boolean, showNotification :Boolean=false) {
        if (isPlaying) {
            remoteViews?.setImageViewResource(R.id.wallpaperSoundIcon, R.mipmap.iivp)
        } else {
            remoteViews?.setImageViewResource(R.id.wallpaperSoundIcon, R.mipmap.iitq)
        }
        remoteViews?.setOnClickPendingIntent(R.id.wallpaperSound, createSoundIntent(isPlaying))
        if (showNotification){
            showNotification()
        }
    }

    fun isWallpapersEmpty(): Boolean {
        return wallpapers.isEmpty()
    }

}
