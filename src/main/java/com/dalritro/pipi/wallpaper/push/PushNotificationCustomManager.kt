/*
 * Turns a JSON push payload into a custom-layout system notification and later routes the tap to
 * the right screen. onMessage parses the payload into a NotificationCustomBean and fills a
 * RemoteViews. It then chains the background step, an optional image load and showNotification
 * through callbacks, so the notification is posted only after the views are filled.
 * showNotification stores the raw JSON in a PendingIntent aimed at MyLauncherActivity.
 * isPushIntent detects that intent, and openFromNotification parses the JSON again to pick the
 * target page. The only mutable state is the requestCode counter shared by every posted
 * notification.
 */
package com.dalritro.pipi.wallpaper.push

import android.annotation.SuppressLint
import android.app.Activity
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
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.AccountManager
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import unnamed.EventTracker
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import unnamed.PageRouter
import unnamed.PushMessageHelper
import unnamed.StringCipher

object PushNotificationCustomManager {

    @JvmField
    val PUSH_FLAG_KEY = StringCipher.decrypt("")

    private val CHANNEL_ID = StringCipher.decrypt("")

    /**
     * Gives each PendingIntent its own request code, so FLAG_UPDATE_CURRENT does not overwrite the
     * JSON extra of an earlier notification that is still pending.
     */
    private var requestCode = 1

    /**
     *
     * 点击跳转
     */
    private fun attachContentIntent(
        builder: NotificationCompat.Builder,
        json: String
    ) {
        val notifyIntent = Intent()
        notifyIntent.putExtra(PUSH_FLAG_KEY, true)
        //json数据
        notifyIntent.putExtra(StringCipher.decrypt(""), json)
        notifyIntent.setClass(
            AccountManager.appContext,
            MyLauncherActivity::class.java
        )

        // The counter starts at 1 and is incremented before use, so the first code is 2. After
        // 10001 it resets to 1 and increments again, so codes cycle through 2 to 10001.
        if (requestCode > 10000) {
            requestCode = 1
        }
        requestCode++

        val pendingIntent = PendingIntent.getActivity(AccountManager.appContext, requestCode, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        builder.setContentIntent(pendingIntent)
    }

    /**
     * Loads url as a bitmap with 20dp rounded corners into viewId. pl runs only from
     * onResourceReady, so the caller's next step waits for a loaded bitmap.
     */
    private fun loadImage(viewId: Int, url: String, view: RemoteViews, pl: () -> Unit) {
        val options = RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(20f)))
        val imageTarget = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                glideAnimation: Transition<in Bitmap>?) {
                view.setImageViewBitmap(viewId, resource)
                pl.invoke()
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        }

        // Glide is given MainApplication.cachedInstance rather than the caller's context.
        Glide.with(MainApplication.cachedInstance).asBitmap().load(url).apply(options).into(imageTarget)
    }

    /**
     * Builds and posts the notification from the filled RemoteViews, with json as the payload
     * carried by the tap intent, then records a tracking event.
     */
    private fun showNotification(
        view: RemoteViews,
        json: String,
    ) {
        val notificationManager = AccountManager.currentContext.getSystemService(StringCipher.decrypt("")) as NotificationManager
        val builder = NotificationCompat.Builder(AccountManager.currentContext).apply {
            this.setSmallIcon(R.mipmap.icon)
            this.setAutoCancel(true)
            this.priority = NotificationCompat.PRIORITY_MAX
            this.setCategory(StringCipher.decrypt(""))
            this.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            this.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            // A second setCategory call replaces the value from the first one.
            this.setCategory(StringCipher.decrypt(""))
        }
        // Android O and later need a channel before posting. Creating a channel that already
        // exists with the same id does not add a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = CHANNEL_ID
            val channelName = StringCipher.decrypt("")
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel = NotificationChannel(channelId, channelName, importance)
            notificationManager.createNotificationChannel(notificationChannel)
            builder.setChannelId(channelId)
        }

        // The same RemoteViews serves as both the collapsed and the expanded layout.
        builder.setContent(view)
        builder.setCustomBigContentView(view)
        attachContentIntent(builder, json)
        // The fixed id 101 means each new push replaces the previous one in the shade instead of
        // stacking.
        notificationManager.notify(101, builder.build())
        EventTracker.track(StringCipher.decrypt(""),EventTracker.buildEvent(
            eventParent = StringCipher.decrypt(""),
            eventChild =StringCipher.decrypt(""),
            eventType = StringCipher.decrypt("")
        ))
    }


    /**
     * A background color takes priority over a background image. Each branch calls pl exactly
     * once, except that the image branch waits for the load to finish.
     */
    private fun setRemoteViewBg(
        bean: NotificationCustomBean,
        view: RemoteViews,
        pl: () -> Unit
    ) {
        if (!TextUtils.isEmpty(bean.backgroundColor)) {
            // Color.parseColor accepts forms such as "#ff0000" and throws IllegalArgumentException
            // for text it cannot parse.
            view.setInt(R.id.pusRooView, StringCipher.decrypt(""), Color.parseColor(bean.backgroundColor))
            pl.invoke()
        } else if (!TextUtils.isEmpty(bean.backgroundImage)) {
            loadImage(R.id.layoutBackground, bean.backgroundImage, view) {
                pl.invoke()
            }
        } else {
            pl.invoke()
        }
    }


    /**
     * 是否是自定义通知
     */
    fun isPushIntent(intent: Intent): Boolean {
        // An intent without the flag extra reads as false.
        return intent.getBooleanExtra(PUSH_FLAG_KEY, false)
    }


    /**
     *打开通知
     */
    fun openFromNotification(context: Activity, intent: Intent) {
        val json = intent.getStringExtra(StringCipher.decrypt(""))
        // A missing or malformed payload yields a null bean. The code below then falls back to
        // MAIN with no extra.
        val bean: NotificationCustomBean? =
            try {
                GsonUtils.fromJson(json, NotificationCustomBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

        var targetPage = bean?.getTargetPageTag()?:PageTag.MAIN

        val extra = bean?.extra?:""

        //如果要跳转首页的第一个,判断是否主页显示中
        if (targetPage == PageTag.MAIN) {
            // Refreshes the existing main screens only when MainActivity reports that
            // initialisation is done.
            if (MainActivity.isInitDone()) {
                PushMessageHelper.refreshMainActivities()
            }

        }


        val intentResult = PageRouter.getIntent(context, targetPage.id).apply {
            putExtra(PUSH_FLAG_KEY, true)
            putExtra(StringCipher.decrypt(""), true)
            // Assigning flags replaces any flags that PageRouter.getIntent may already have set.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            //extra不为空时附带传递
            if (!TextUtils.isEmpty(extra))
                putExtra(StringCipher.decrypt(""), extra)
        }
        context.startActivity(intentResult)
    }



    /**
     * 接收消息
     */
    @SuppressLint("RemoteViewLayout")
    fun onMessage(context: Context, json: String) {

        // This parse has no try, unlike openFromNotification, so a malformed payload throws out of
        // onMessage.
        val bean = GsonUtils.fromJson(json, NotificationCustomBean::class.java)

        val layoutId = R.layout.custom_push_layout_1

        val view = RemoteViews(context.packageName, layoutId)

        //文案
        view.setTextViewText(R.id.copywritingContent, bean.copywritingContent)

        // Order: background first, then only the first image, then the post. For example, a
        // payload with a color and two image URLs sets the color, loads the first URL, and then
        // shows the notification.
        setRemoteViewBg(bean, view) {
            if (bean.imageArrList.size > 0) {
                loadImage(R.id.copywritingImage, bean.imageArrList[0], view) {
                    showNotification(view, json)
                }
            } else {
                showNotification(view, json)
            }
        }

    }
}
