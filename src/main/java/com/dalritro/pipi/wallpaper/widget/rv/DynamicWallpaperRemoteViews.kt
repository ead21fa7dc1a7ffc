/*
 * Drives a 4×2 widget that shows the current date, time, weekday and up to three pictures.
 * updateContent writes the clock text from CalendarState. updateViews fills three image slots from
 * the widget's customBean image list and wires the settings button to open MyLauncherActivity with
 * that bean as JSON. Missing or failed images fall back to bundled default pictures, while loaded
 * ones replace them when Glide finishes and trigger their own push.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.push.JpushCustomBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

import unnamed.AccountManager
import unnamed.CalendarState
import unnamed.StringCipher

class DynamicWallpaperRemoteViews(context: Context, widget: WidgetBean) :
    BaseRemoteViews(context, widget) {


    override fun spanX(): Int = 4

    override fun spanY(): Int = 2

    /**
     * Asks for an update every secondUnit, which is 1 unless reassigned.
     */
    override fun updateInterval(): Int = secondUnit

    override fun updateContent() {
        CalendarState.refresh()
        remoteViews.setTextViewText(
            R.id.ymd,
            "${CalendarState.getYear()}/${CalendarState.getMonth()}/${CalendarState.getDay()}"
        )
        remoteViews.setTextViewText(
            R.id.hms,
            "${CalendarState.getHour()}:${CalendarState.getMinute()}"
        )
        // The weekday comes from the current Date, formatted as the full day name in the default
        // locale, and not from CalendarState.
        remoteViews.setTextViewText(R.id.week, java.text.SimpleDateFormat("EEEE", java.util.Locale.getDefault()).format(java.util.Date()))


    }

    override fun createRemoteViews(): RemoteViews =
        RemoteViews(context.packageName, R.layout.layout_rv_dynamic_wallpaper)

    override fun updateViews() {
        // 记录日志
        Tag.logTagged("${StringCipher.decrypt("")}${widget.appWidgetId}${StringCipher.decrypt("")}${widget.customBean}")

        // 从小部件配置中获取自定义JPush消息
        val customCst: JpushCustomBean? = widget.customBean
        // 如果自定义JPush消息不为空，则加载图片，否则显示默认背景
        customCst?.run {

           // Image i of the list goes to slot img(i+1) with a size limit of one third of the
           // screen budget. For example, a list of two urls loads img1 and img2 and shows the
           // default in img3. Each fallback block only sets the default resource.
           if ( imageArrList.size>0){
               loadImageWithFallback(imageArrList[0], R.id.img1,3) {
                   showDefaultImage1()
               }
           }else{
               showDefaultImage1()
           }
            if ( customCst.imageArrList.size>1){
                loadImageWithFallback(imageArrList[1], R.id.img2,3) {
                    showDefaultImage2()
                }
            }else{
                showDefaultImage2()
            }

            if ( customCst.imageArrList.size>2){
                loadImageWithFallback(imageArrList[2], R.id.img3,3) {
                    showDefaultImage3()
                }
            }else{
                showDefaultImage3()
            }

        } ?: run {
            // With no customBean, all three slots show their default pictures.
            showDefaultImage1()
            showDefaultImage2()
            showDefaultImage3()
        }
        // The settings button opens MyLauncherActivity with a true flag and the bean as JSON. It
        // uses the same request code as createPendingIntent, but the explicit target class
        // differs, so the two PendingIntents stay separate.
        remoteViews.setOnClickPendingIntent(
            com.galvafen.xybz.R.id.imgSet,
            PendingIntent.getActivity(
                AccountManager.getContext(),
                widget.appWidgetId + 1000,
                Intent().apply {
                    putExtra(StringCipher.decrypt(""), true)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra(StringCipher.decrypt(""), GsonUtils.toJson(widget.customBean))

                    setClass(AccountManager.getContext(), MyLauncherActivity::class.java)
                },
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        // Pushes the defaults, text and click target now; Glide results arrive later and push
        // again.
        updateWidget()


    }

    /**
     * Each default helper sets a bundled mipmap in its slot but does not push, so the picture
     * appears at the next updateWidget.
     */
    private fun showDefaultImage1() {
        // 加载默认图片
        remoteViews.setImageViewResource(R.id.img1, R.mipmap.img_widget_dynamic_wallpaper_1)
    }
    private fun showDefaultImage2() {
        // 加载默认图片
        remoteViews.setImageViewResource(R.id.img2, R.mipmap.img_widget_dynamic_wallpaper_2)
    }
    private fun showDefaultImage3() {
        // 加载默认图片
        remoteViews.setImageViewResource(R.id.img3, R.mipmap.img_widget_dynamic_wallpaper_3)
    }







}
