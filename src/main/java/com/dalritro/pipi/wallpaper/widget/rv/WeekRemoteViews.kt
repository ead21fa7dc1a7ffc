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
import unnamed.LaunchIntents
import unnamed.StringDecoder
import unnamed.TimeWidgetsRepository

class WeekRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {
    override fun getMode(): Int = 2
    override fun getSizeType(): Int = 4
    override fun getRemoteViews(): RemoteViews = RemoteViews(getContext().packageName, R.layout.layout_rv_week_widget)

    override fun updateViews() {
        val info = TimeWidgetsRepository.currentInfo()
        if (null != info) {
            setTextIfNotEmpty(R.id.tvWeekDay, info.week)
            setTextIfNotEmpty(R.id.tvWeekDayEn, info.ymd)
            setTextIfNotEmpty(com.galvafen.xybz.R.id.tvDes, info.copywritingContent)
        }

        loadCoverImage(info, onLoaded = {
            getViews().setImageViewBitmap(com.galvafen.xybz.R.id.imgCover, it)
        }, onFallback = {
            getViews().setImageViewResource(com.galvafen.xybz.R.id.imgCover, R.mipmap.img_default_week_widget)
        })

        getViews().setOnClickPendingIntent(com.galvafen.xybz.R.id.rootView, PendingIntent.getActivity(
                getContext(), getWidgetInfo().appWidgetId + 4000,
                LaunchIntents.createLaunchIntent(getContext()).apply {
                    putExtra(StringDecoder.decrypt(""), true)
                            .putExtra(StringDecoder.decrypt(""), PageTag.DAY_RECOMMEND.id)
                }, PendingIntent.FLAG_UPDATE_CURRENT))
        notifyUpdate()
    }

    private fun loadCoverImage(info: TimeWidgetsInfo?, onLoaded: (Bitmap) -> Unit, onFallback: () -> Unit) {
        val url = info?.copywritingImage
        if (null == info || TextUtils.isEmpty(url)) {
            onFallback()
            notifyUpdate()
            return
        }
        Glide.with(MainApplication.cachedInstance).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                onFallback()
                notifyUpdate()
            }
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                onLoaded.invoke(resource)
                notifyUpdate()
            }
        })
    }

    private fun setTextIfNotEmpty(viewId: Int, text: String?) {
        if (TextUtils.isEmpty(text)) return
        getViews().setTextViewText(viewId, text)
    }

    override fun isSupported(): Boolean = true
    override fun getPreviewType(): Int = 0
    override fun release() = Unit
}
