/*
 * Builds the quick-entry widget. updateViews binds six click areas, shows the unread count, and
 * starts loading two wallpapers from QuickEntryRepository into the shared remoteViews. Each click
 * is a broadcast limited to this app's package that carries an AppQuickEntryWidget.EventType code;
 * the change and wallpaper-area clicks also carry the appWidgetId. Each wallpaper load calls
 * updateWidget when it finishes. updateViews also calls updateWidget at its end, so the widget is
 * pushed several times as the images arrive.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.AppQuickEntryWidget
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import unnamed.QuickEntryRepository
import unnamed.StringCipher
import unnamed.WallpaperItem

/**
 * 快捷入口微件：标题 + 消息 + 功能入口 + 2 张壁纸
 *
 * 各子事件的 requestCode 为 appWidgetId + 1000 + 偏移量。
 * 事件类型定义集中在 AppQuickEntryWidget.EventType。
 */
class QuickEntryRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    // region 私有方法

    private fun loadWallpaper(list: ArrayList<WallpaperItem>, index: Int, onLoaded: (Bitmap) -> Unit, onFailed: () -> Unit) {
        // Out-of-range index means too few items. An empty list fails index 0, and a one-item list
        // fails index 1, so that slot gets its default image.
        if (index >= list.size) {
            onFailed()
            updateWidget()
            return
        }
        // A blank URL in an existing item also takes the fallback.
        val imgUrl = list[index].imgUrl
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(MainApplication.getCachedInstance())
                .asBitmap()
                .load(imgUrl)
                .into(object : CustomTarget<Bitmap>() {
                    // Left empty, so remoteViews keeps the last image set for that slot.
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
    // endregion

    override fun createRemoteViews(): RemoteViews {
        // Each call builds a fresh RemoteViews from the quick-entry layout.
        return RemoteViews(context.packageName, R.layout.layout_rv_quick_entry_widget)
    }

    /**
     * Type code 2; the icon widget returns 1.
     */
    fun getType(): Int {
        return 2
    }

    override fun spanX(): Int {
        return 4
    }

    override fun spanY(): Int {
        // 4 / 2 gives 2 cells high.
        return MAX_SPAN / 2
    }

    /**
     * No resources to release.
     */
    fun onRecycle() {
    }

    fun isResizable(): Boolean {
        return true
    }

    // redrawn by WidgetDataUpdater and by "change batch": nothing to tick
    override fun updateInterval(): Int = 0

    /**
     * Does nothing; with updateInterval at 0 this widget changes only through updateViews.
     */
    override fun updateContent() {}

    private companion object {
        /** The tallest a desktop widget gets, in cells. */
        const val MAX_SPAN = 4
    }

    override fun updateViews() {
        // 标题点击
        remoteViews.setOnClickPendingIntent(
            R.id.llSubject, PendingIntent.getBroadcast(
                context, widgetBean.appWidgetId + 1000, Intent(StringCipher.decrypt("")).apply {
                    // setPackage keeps the broadcast inside this app. The requestCode also differs
                    // for each area: for appWidgetId 7 the six areas use 1007 to 1012. With
                    // FLAG_UPDATE_CURRENT, two areas that shared a code would share one
                    // PendingIntent, so the last extras written would win.
                    setPackage(context.packageName)
                    putExtra(StringCipher.decrypt(""), AppQuickEntryWidget.EventType.CLICK_SUBJECT.code)
                }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // 历史记录点击
        remoteViews.setOnClickPendingIntent(
            R.id.llHistory, PendingIntent.getBroadcast(
                context, widgetBean.appWidgetId + 1001, Intent(StringCipher.decrypt("")).apply {
                    setPackage(context.packageName)
                    putExtra(StringCipher.decrypt(""), AppQuickEntryWidget.EventType.CLICK_RECORDING.code)
                }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // 搜索点击
        remoteViews.setOnClickPendingIntent(
            R.id.llSearch, PendingIntent.getBroadcast(
                context, widgetBean.appWidgetId + 1002, Intent(StringCipher.decrypt("")).apply {
                    setPackage(context.packageName)
                    putExtra(StringCipher.decrypt(""), AppQuickEntryWidget.EventType.CLICK_SEARCH.code)
                }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // 收藏点击
        remoteViews.setOnClickPendingIntent(
            R.id.llCol, PendingIntent.getBroadcast(
                context, widgetBean.appWidgetId + 1003, Intent(StringCipher.decrypt("")).apply {
                    setPackage(context.packageName)
                    putExtra(StringCipher.decrypt(""), AppQuickEntryWidget.EventType.CLICK_COLLECTION.code)
                }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // “换一批”按钮
        remoteViews.setOnClickPendingIntent(
            com.galvafen.xybz.R.id.tvChange, PendingIntent.getBroadcast(
                context, widgetBean.appWidgetId + 1004, Intent(StringCipher.decrypt("")).apply {
                    setPackage(context.packageName)
                    putExtra(StringCipher.decrypt(""), AppQuickEntryWidget.EventType.CLICK_CHANGE.code)
                    // Only this click and the wallpaper-area click say which widget instance was
                    // tapped.
                    putExtra(StringCipher.decrypt(""), widgetBean.appWidgetId)
                }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // 壁纸区域整体点击
        remoteViews.setOnClickPendingIntent(
            R.id.imgLinearLayout, PendingIntent.getBroadcast(
                context, widgetBean.appWidgetId + 1005, Intent(StringCipher.decrypt("")).apply {
                    setPackage(context.packageName)
                    putExtra(StringCipher.decrypt(""), AppQuickEntryWidget.EventType.CLICK_IMG_LAYOUT.code)
                    putExtra(StringCipher.decrypt(""), widgetBean.appWidgetId)
                }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        // 加载数据并更新视图
        val unreadCount = QuickEntryRepository.getUnreadCount()
        // At zero or below, tvContent keeps the layout's own text.
        if (unreadCount > 0) {
            // The count is shown with a decrypted suffix after it.
            remoteViews.setTextViewText(com.galvafen.xybz.R.id.tvContent, (unreadCount.toString()) + (StringCipher.decrypt("")))
        }
        val list = QuickEntryRepository.getRecommendList()

        // 加载壁纸图片（图片各自异步加载后触发 updateWidget）
        loadWallpaper(
            list,
            0,
            onLoaded = { bitmap ->
                remoteViews.setImageViewBitmap(R.id.imgWallpaper1, bitmap)
            },
            onFailed = {
                remoteViews.setImageViewResource(R.id.imgWallpaper1, R.mipmap.img_default_quick_entry_widget_1)
            }
        )
        // The two loads run independently, so their callbacks can arrive in either order. Each
        // push sends whatever both slots hold at that moment.
        loadWallpaper(
            list,
            1,
            onLoaded = { bitmap ->
                remoteViews.setImageViewBitmap(R.id.imgWallpaper2, bitmap)
            },
            onFailed = {
                remoteViews.setImageViewResource(R.id.imgWallpaper2, R.mipmap.img_default_quick_entry_widget_2)
            }
        )

        // Pushes the click bindings and the count now, before either image has loaded.
        updateWidget()
    }
}
