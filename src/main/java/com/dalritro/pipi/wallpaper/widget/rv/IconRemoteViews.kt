/*
 * Builds the daily-recommend icon widget. updateViews writes the name from TimeWidgetsRepository's
 * current info, binds the click that opens the home screen, and starts the icon load, all on the
 * shared remoteViews. The icon arrives asynchronously: loadCopywritingImage runs onLoaded or
 * onFailed to change remoteViews and then calls updateWidget. updateViews also calls updateWidget
 * at its end, so the widget can be pushed more than once, first without the loaded icon and then
 * with it.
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
import com.dalritro.pipi.wallpaper.widget.WidgetPendingEnum
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.HomeNavigator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import unnamed.StringCipher
import unnamed.TimeWidgetsRepository

/**
 * 日推图标微件：加载 TimeWidgetsInfo.copywritingImage 作为图标
 *
 * 点击跳转到首页并定位到每日推荐子页。
 */
class IconRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    /**
     * Empty text is skipped, so the layout's current text for that view stays in place.
     */
    private fun setText(id: Int, text: String) {
        if (!TextUtils.isEmpty(text)) {
            remoteViews.setTextViewText(id, text)
        }
    }

    /**
     * The context argument is not read; the title comes only from the decrypted string.
     */
    private fun getDefaultTitle(context: Context): String = StringCipher.decrypt("")

    /**
     * 加载 copywritingImage 加载失败时回退到默认图标
     */
    private fun loadCopywritingImage(info: TimeWidgetsInfo?, onLoaded: (Bitmap) -> Unit, onFailed: () -> Unit) {
        // With no current info there is no URL to load, so the fallback runs and the widget is
        // pushed at once.
        if (info == null) {
            onFailed()
            updateWidget()
            return
        }
        val imgUrl = info.copywritingImage
        if (!TextUtils.isEmpty(imgUrl)) {
            // Glide is bound to the cached application instance, so the request is tied to the
            // application rather than to a screen.
            Glide.with(MainApplication.getCachedInstance())
                .asBitmap()
                .load(imgUrl)
                .into(object : CustomTarget<Bitmap>() {
                    // Nothing to undo here: remoteViews keeps whatever image was last set on it.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        onLoaded(resource)
                        updateWidget()
                    }
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        onFailed()
                        updateWidget()
                    }
                })
        } else {
            onFailed()
            updateWidget()
        }
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_icon_widget)
    }

    override fun updateViews() {
        val info = TimeWidgetsRepository.getCurrentInfo()

        // A missing info and a blank title both end in the default title.
        info?.let {
            setText(
                com.galvafen.xybz.R.id.tvName,
                if (!TextUtils.isEmpty(it.title)) it.title.orEmpty() else getDefaultTitle(context)
            )
        } ?: setText(com.galvafen.xybz.R.id.tvName, getDefaultTitle(context))

        // 加载图标 loaded 后自动 updateWidget
        loadCopywritingImage(
            info,
            onLoaded = { bitmap ->
                remoteViews.setImageViewBitmap(com.galvafen.xybz.R.id.imgIcon, bitmap)
            },
            onFailed = {
                remoteViews.setImageViewResource(com.galvafen.xybz.R.id.imgIcon, R.mipmap.icon_default_icon_widget)
            }
        )

        // 点击跳转：首页 → 定位每日推荐子页
        remoteViews.setOnClickPendingIntent(
            R.id.llRootView,
            PendingIntent.getActivity(
                context,
                WidgetPendingEnum.ICON_WIDGET_ACTIVITY_DAY_RECOMMEND.code,
                HomeNavigator.createHomeIntent(context).apply {
                    // The home intent gets a boolean flag and the daily-recommend page id under
                    // decrypted keys; the page id is what selects the sub-page.
                    putExtra(StringCipher.decrypt(""), true)
                    putExtra(StringCipher.decrypt(""), PageTag.DAY_RECOMMEND.id)
                },
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        // Pushes the name and the click binding now, without waiting for the image callbacks.
        updateWidget()
    }

    /**
     * Type code 1; the quick-entry widget returns 2.
     */
    fun getType(): Int {
        return 1
    }

    fun onRecycle() {
    }

    /**
     * One cell wide.
     */
    override fun spanX(): Int {
        return 1
    }

    override fun spanY(): Int {
        return 0
    }

    fun isResizable(): Boolean {
        return true
    }

    // the day's data comes from WidgetDataUpdater, which redraws the widget: nothing to tick
    override fun updateInterval(): Int = 0

    /**
     * Does nothing; with updateInterval at 0 this widget changes only through updateViews.
     */
    override fun updateContent() {}
}
