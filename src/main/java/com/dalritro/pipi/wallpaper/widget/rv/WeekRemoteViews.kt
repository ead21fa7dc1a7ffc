/*
 * Fills a 4x2 week widget from the current time-widget info: the weekday and date texts, a
 * description, a cover image and a tap action that opens the home screen on the day-recommend
 * page. updateViews sets the texts at once and then starts the cover load. The Glide callbacks can
 * finish later, so each one pushes the views again through updateWidget. The click intent is set
 * last, and the widget is pushed before updateViews returns. The interval of 0 and the empty
 * updateContent mean all content comes from updateViews.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import unnamed.HomeNavigator
import unnamed.StringDecoder
import unnamed.TimeWidgetsRepository

class WeekRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {
    fun getMode(): Int = 2
    fun getSizeType(): Int = 4
    /**
     * The width span is the size type and the height span is the mode, so the widget is 4 cells
     * wide and 2 high.
     */
    override fun spanX(): Int = getSizeType()
    override fun spanY(): Int = getMode()
    override fun updateInterval(): Int = 0
    override fun updateContent() {}
    override fun createRemoteViews(): RemoteViews = RemoteViews(context.packageName, R.layout.layout_rv_week_widget)

    override fun updateViews() {
        val info = TimeWidgetsRepository.getCurrentInfo()
        // With no info the three text views keep what the layout or an earlier update gave them,
        // but the cover still falls back to the default image.
        if (null != info) {
            setTextIfNotEmpty(R.id.tvWeekDay, info.week)
            setTextIfNotEmpty(R.id.tvWeekDayEn, info.ymd)
            setTextIfNotEmpty(com.galvafen.xybz.R.id.tvDes, info.copywritingContent)
        }

        // The callbacks may run after updateViews has returned, so each one writes the image and
        // then calls updateWidget itself.
        loadCoverImage(info, onLoaded = {
            remoteViews.setImageViewBitmap(com.galvafen.xybz.R.id.imgCover, it)
        }, onFallback = {
            remoteViews.setImageViewResource(com.galvafen.xybz.R.id.imgCover, R.mipmap.img_default_week_widget)
        })

        // Adding 4000 to the widget id gives each instance its own request code, so widget 12 uses
        // 4012. FLAG_UPDATE_CURRENT replaces the extras of an existing intent with the same code.
        remoteViews.setOnClickPendingIntent(com.galvafen.xybz.R.id.rootView, PendingIntent.getActivity(
                context, widget.appWidgetId + 4000,
                HomeNavigator.createHomeIntent(context).apply {
                    putExtra(StringDecoder.decrypt(""), true)
                            .putExtra(StringDecoder.decrypt(""), PageTag.DAY_RECOMMEND.id)
                }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        updateWidget()
    }

    private fun loadCoverImage(info: TimeWidgetsInfo?, onLoaded: (Bitmap) -> Unit, onFallback: () -> Unit) {
        val url = info?.copywritingImage
        // No info or an empty image URL skips the download and shows the bundled default at once.
        if (null == info || TextUtils.isEmpty(url)) {
            onFallback()
            updateWidget()
            return
        }
        // Loading with the application instance ties the request to the application lifecycle, not
        // to a screen.
        Glide.with(MainApplication.cachedInstance).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            // Nothing is released here, because the bitmap has already been handed to the
            // RemoteViews.
            override fun onLoadCleared(placeholder: Drawable?) {}
            override fun onLoadFailed(errorDrawable: Drawable?) {
                onFallback()
                updateWidget()
            }
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                onLoaded.invoke(resource)
                updateWidget()
            }
        })
    }

    private fun setTextIfNotEmpty(viewId: Int, text: String?) {
        // Null or empty text leaves the view's current text in place instead of blanking it.
        if (TextUtils.isEmpty(text)) return
        remoteViews.setTextViewText(viewId, text)
    }

    fun isSupported(): Boolean = true
    fun getPreviewType(): Int = 0
    fun release() = Unit
}
