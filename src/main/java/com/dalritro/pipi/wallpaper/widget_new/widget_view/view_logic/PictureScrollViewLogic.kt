/*
 * Renders a scrolling photo-strip widget, either into RemoteViews for the home-screen widget or
 * directly onto an inflated View. Each strip is made by inflating a strip layout, filling its
 * numbered slot ImageViews, and drawing that layout into a bitmap of fixed size. Index 0 goes to
 * the top strip and any other index to the bottom one. If the config has no photo group at that
 * index, or the group is empty, bundled default images fill the strip instead. When a strip has
 * more slots than photos, the photos repeat in order.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews

import com.blankj.utilcode.util.SizeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

import unnamed.BackgroundSetter
import unnamed.ImageBgSetter
import unnamed.PictureBorderResolver
import unnamed.StringCipher
import unnamed.WidgetHelper
import unnamed.WidgetInfo

/**
 * 图片滑动
 */
class PictureScrollViewLogic {

    fun updateBackgroundColor(
        view: View,
        info: WidgetInfo,
        choose: BackgroundColorChoose
    ) {
        val backgroundView = view.findViewById<ImageView>(com.galvafen.xybz.R.id.bg)
        BackgroundSetter.setBackground(
            view.context,
            backgroundView,
            choose
        ) {
            // 颜色处理回调
            backgroundView.setImageResource(android.R.color.black)
        }
    }

    fun updateBorder(
        views: RemoteViews,
        context: Context,
        info: WidgetInfo,
        config: PictureAlbumConfig
    ) {
        // A result of -1 means no border resource, so the inflated layout keeps its own image.
        val borderResId = PictureBorderResolver.resolveBorderResId(
            info,
            config.border.borderBean.borderName
        )

        // The layout is inflated without a parent and then drawn off-screen, because RemoteViews
        // can only carry it as a bitmap set on ivBorder.
        val container = LayoutInflater.from(context)
            .inflate(R.layout.layout_widget_custom_remote_temple_42, null)
        val imageView = container.findViewById<ImageView>(com.galvafen.xybz.R.id.bg)
        if (borderResId != -1) {
            imageView.setImageResource(borderResId)
        }
        views.setImageViewBitmap(
            R.id.ivBorder,
            WidgetHelper.createViewBitmap(
                view = container,
                widgetInfo = info
            )
        )
    }

    fun updateScrollImage(
        views: RemoteViews,
        context: Context,
        config: PictureAlbumConfig,
        index: Int
    ) {
        // Only index 0 selects ivTop; every other value, negatives included, goes to ivBottom.
        views.setImageViewBitmap(if (index == 0) R.id.ivTop else R.id.ivBottom, createPhotoBitmap(context, config, index))
    }

    private fun createPhotoBitmap(
        context: Context,
        config: PictureAlbumConfig,
        index: Int
    ): Bitmap {
        // Example: with two photo groups, index 2 or -1 is out of range and gets the default strip
        // instead of throwing.
        if (index < 0 || index >= config.photos.photos.size) {
            return createDefaultBitmap(context, index)
        }
        val photoList = config.photos.photos[index].photos
        val photoNum = config.photos.photos[index].maxNum
        // This is a var because it is replaced with a fresh iterator whenever the photos run out
        // during the slot loop.
        var photoState = photoList.iterator()
        if (!photoState.hasNext()) {
            return createDefaultBitmap(context, index)
        }
        val photoView = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_picture_scroll_42_image, null)
        // There are maxNum slots, numbered from 1 and looked up by resource name at runtime. A
        // maxNum of 0 or less gives an empty range, so the strip is rendered with no photo set.
        for (i in 1..photoNum) {
            val resId = context.resources.getIdentifier(
                StringCipher.decrypt("") + i,
                StringCipher.decrypt(""),
                context.packageName
            )
            // A slot id that the layout does not contain leaves pivPhoto null, and that slot is
            // skipped without using up a photo.
            val pivPhoto = photoView.findViewById<ImageView>(resId)
            pivPhoto?.let {
                // Photos repeat in order: with 3 photos and maxNum 5, the slots get photos 1, 2,
                // 3, 1, 2.
                if (!photoState.hasNext()) photoState = photoList.iterator()
                WidgetHelper.setImageFromPath(
                    photoState.next().fileUrl,
                    pivPhoto
                )
            }
        }
        // Both bitmap builders use the same width of 883dp and the same height of pipi_dp_62, so a
        // default strip and a user strip have the same size.
        return WidgetHelper.createBitmapFromView(
            photoView,
            SizeUtils.dp2px(883f),
            context.getDimenPixelSize(R.dimen.pipi_dp_62)
        )
    }

    /**
     * This does the same job as updateBorder for a live View. It sets the border image directly
     * instead of going through a bitmap.
     */
    fun updateBorderView(
        view: View,
        info: WidgetInfo,
        config: PictureAlbumConfig
    ) {
        val imageView = view.findViewById<ImageView>(R.id.ivBorder)
        PictureBorderResolver.applyBorderImage(
            imageView,
            info,
            config.border.borderBean.borderName
        )
    }

    fun updatePhotoView(
        view: View,
        config: PictureAlbumConfig,
        index: Int
    ) {
        val context = view.context
        // This reuses the bitmap path from the RemoteViews version, so the View shows the same
        // strip, defaults included.
        val photoBitMap = createPhotoBitmap(context, config, index)
        val photoView = view.findViewById<ImageView>(if (index == 0) R.id.ivTop else R.id.ivBottom)
        photoView.setImageBitmap(photoBitMap)
    }

    fun setBackgroundAlpha(view: View, alpha: Int) {
        val backgroundView = view.findViewById<ImageView>(com.galvafen.xybz.R.id.bg)
        ImageBgSetter.setAlpha(backgroundView, alpha)
    }


    /**
     * Index 0 uses five bundled images and any other index uses six, so the top and bottom default
     * strips look different.
     */
    private fun createDefaultBitmap(context: Context, index: Int): Bitmap {
        val photoView = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_picture_scroll_42_image, null)
        val photos = if (index == 0) {
            listOf(
                R.mipmap.img_widget_picture_scroll_42_default_1,
                R.mipmap.img_widget_picture_scroll_42_default_2,
                R.mipmap.img_widget_picture_scroll_42_default_3,
                R.mipmap.img_widget_picture_scroll_42_default_4,
                R.mipmap.img_widget_picture_scroll_42_default_5
            )
        } else {
            listOf(
                R.mipmap.img_widget_picture_scroll_42_default_6,
                R.mipmap.img_widget_picture_scroll_42_default_7,
                R.mipmap.img_widget_picture_scroll_42_default_8,
                R.mipmap.img_widget_picture_scroll_42_default_9,
                R.mipmap.img_widget_picture_scroll_42_default_10,
                R.mipmap.img_widget_picture_scroll_42_default_11
            )
        }
        var photoState = photos.iterator()
        // The slot count is fixed at 10 here and does not depend on maxNum. For index 0 the images
        // cycle as 1 to 5 twice; for the other strips they run 6 to 11 and then 6 to 9.
        for (i in 1..10) {
            val resId = context.resources.getIdentifier(
                StringCipher.decrypt("") + i,
                StringCipher.decrypt(""),
                context.packageName
            )
            val pivPhoto = photoView.findViewById<ImageView>(resId)
            pivPhoto?.let {
                if (!photoState.hasNext()) photoState = photos.iterator()
                pivPhoto.setImageResource(photoState.next())
            }
        }
        return WidgetHelper.createBitmapFromView(
            photoView,
            SizeUtils.dp2px(883f),
            context.getDimenPixelSize(R.dimen.pipi_dp_62)
        )
    }
}
