/*
 * Drives a photo-carousel widget: each update picks a layout by size code, shows either a fallback
 * image or the next photo from the stored PictureConfig, adds a border, renders the view to a
 * rounded bitmap and pushes it through RemoteViews. A TimerTicker calls updateWidget on every
 * tick, so the carousel advances one photo per interval. onRefresh stops the ticker, stores the
 * Context, resets the photo position and draws once before restarting the ticker, and ticks that
 * arrive before the first onRefresh return early on a null context.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig

class PictureCarouselWidget(widgetId: Int, info: WidgetInfo) :
    WidgetRenderer2(widgetId, info, false) {

    private var context: Context? = null

    /**
     * Each tick redraws the widget and advances photoIndex by one; the tick interval is reset from
     * the config on every update.
     */
    private var carouselTimer = TimerTicker(object : TimerTicker.TickListener {
        override fun onTick() {
            updateWidget()
        }

    })
    /**
     * -1 means no photo has been shown yet, so the next update lands on index 0.
     */
    private var photoIndex = -1

    private fun updateWidget() {
        val ctx = context ?: return
        val contentView = LayoutInflater.from(ctx).inflate(
            when (setting.sizeCode) {
                StringCipher.decrypt("") -> R.layout.view_widget_picture_carousel_42_1
                StringCipher.decrypt("") -> R.layout.view_widget_picture_carousel_44_1
                else -> R.layout.view_widget_picture_carousel_22_1
            }, null
        )

        val pictureConfig: PictureConfig? = setting.getConfig(PictureConfig::class.java)
        // Without a stored config, a default built for the widget code supplies the interval, the
        // photos and the border.
        val config = pictureConfig ?: PictureConfig.createForType(setting.widgetCode)
        carouselTimer.setInterval(config.pollingInterval.interval)

        val photoLists = config.photos.photos
        // Only the first photo list is used; an empty outer list is treated the same as an empty
        // photo list.
        val currentPhotos =
            if (photoLists.isNotEmpty()) photoLists[0].photos else emptyList<MultiPhotoBean>()
        if (currentPhotos.isEmpty()) {
            // With no photos, a fixed mipmap chosen by widget code is shown, and any code not
            // listed falls back to the else image.
            contentView.findViewById<ImageView>(R.id.image)?.setImageResource(
                when (setting.widgetCode) {
                    WidgetType.Picture_Carousel_Normal_42.code -> R.mipmap.ofsn13
                    WidgetType.Picture_Carousel_Normal_44.code -> R.mipmap.ofsnpy
                    WidgetType.Picture_Loving_Couple_22.code, WidgetType.Picture_Loving_Couple_44.code -> R.mipmap.ofglyy
                    WidgetType.Picture_Polaroid_44.code -> R.mipmap.ofdiu6
                    WidgetType.Picture_Film_44.code -> R.mipmap.ofgl66
                    WidgetType.Picture_Simple_Tv_44.code -> R.mipmap.ofdipy
                    WidgetType.Picture_National_Day_44.code -> R.mipmap.ofdify
                    WidgetType.Picture_MidAutumn_Day_44.code -> R.mipmap.ofdinr
                    WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code, WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code -> R.mipmap.ofgl45
                    WidgetType.Picture_Christmas_Tassel_22.code, WidgetType.Picture_Christmas_Tassel_44.code -> R.mipmap.ofgl25
                    WidgetType.Picture_Christmas_Cute_22.code, WidgetType.Picture_Christmas_Cute_44.code -> R.mipmap.ofglr9
                    WidgetType.Picture_Christmas_Boy_22.code, WidgetType.Picture_Christmas_Boy_44.code -> R.mipmap.ofglpy
                    WidgetType.Picture_Christmas_Photos_Frame_22.code, WidgetType.Picture_Christmas_Photos_Frame_44.code -> R.mipmap.ofgl77
                    else -> R.mipmap.ofsnzz
                }
            )
        } else {
            try {
                // Wraps around: with 3 photos the index runs -1, 0, 1, 2, 0; if the list has
                // shrunk below the old index, for example index 4 with 3 photos, the next step
                // also resets to 0.
                photoIndex = if (photoIndex + 1 < currentPhotos.size) {
                    photoIndex + 1
                } else {
                    0
                }
                contentView.findViewById<ImageView>(R.id.image).let {
                    WidgetHelper.setImageFromPath(
                        currentPhotos[photoIndex].fileUrl, it
                    )
                }

            } catch (e: Exception) {
                // Any failure while loading the photo is only logged; the frame is still built and
                // pushed with whatever the image view holds.
                e.printStackTrace()
            }

        }
        //设置边框
        val ivBorder = contentView.findViewById<ImageView>(R.id.ivBorder)
        PictureBorderResolver.applyBorderImage(ivBorder, setting, config.border.borderBean.borderName)
        // 创建远程视图
        val remoteViews = createRemoteViews(
            ctx,
            when (setting.sizeCode) {
                StringCipher.decrypt("") -> R.layout.layout_widget_custom_remote_temple_42
                StringCipher.decrypt("") -> R.layout.layout_widget_custom_remote_temple_44
                else -> R.layout.layout_widget_custom_remote_temple_22
            }
        )

        // The first two entries of the size array are passed as the two dimensions of the rounded
        // bitmap.
        val size = WidgetHelper.getWidgetSize(ctx, setting)
        val bitmap = WidgetHelper.createRoundedSizedBitmap(contentView, size[0], size[1])
        remoteViews.setImageViewBitmap(R.id.bg, bitmap)

        // 设置点击事件
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(ctx, widgetId))

        // 更新Widget
        AppWidgetManager.getInstance(ctx).updateAppWidget(widgetId, remoteViews)
    }

    override fun onRefresh(
        context: Context,
        mgr: AppWidgetManager,
        settings: WidgetSettings,
        info: WidgetInfo
    ) {
        carouselTimer.stop()
        this.context = context
        photoIndex = -1
        updateWidget()
        carouselTimer.start()
    }
}
