/*
 * Applies a vertical photo-album config to an already inflated widget View: border, title, text
 * colour, background, transparency and up to four photo slots. For text colour and background, the
 * fallback inside the callbacks comes from a fresh config built from info.code, not from a config
 * passed in by the caller. Photo slots are found by a resource name built at runtime and numbered
 * from 1. User photos take the first slots, and bundled placeholders fill the rest.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.BackgroundSetter
import unnamed.ImageBgSetter
import unnamed.PictureBorderResolver
import unnamed.StringCipher
import unnamed.TextColorUpdater
import unnamed.WidgetHelper
import unnamed.WidgetInfo

/**
 * 竖版相册
 */
class PictureVerticalAlbumViewLogic {


    fun updateBorder(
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

    fun updateTextColor(
        view: View,
        info: WidgetInfo,
        bean: ColorBean
    ) {
        // The config is created from the widget type code, so the fallback colour is that type's
        // default and not the user's edited value.
        val config = PictureAlbumConfig.createForType(info.code)
        val textViews = ArrayList<TextView>()
        // All TextViews under view are gathered into the list first, so every one of them gets the
        // same colour bean.
        WidgetHelper.collectTextViews(view, textViews)
        textViews.forEach { textView ->
            TextColorUpdater.update(textView, bean) {
                // 颜色回调
                textView.setTextColor(config.textColor.color)
            }
        }
    }

    fun updateTitle(view: View, config: PictureAlbumConfig) {
        view.findViewById<TextView>(com.galvafen.xybz.R.id.tvTitle)
            .text = config.text.text
    }

    fun updateBackgroundColor(
        view: View,
        info: WidgetInfo,
        choose: BackgroundColorChoose
    ) {
        val config = PictureAlbumConfig.createForType(info.code)
        val backgroundView = view.findViewById<ImageView>(com.galvafen.xybz.R.id.bg)
        // BackgroundSetter receives the chosen colour, and the lambda paints the default
        // background resource of this widget type onto bg.
        BackgroundSetter.setBackground(
            view.context,
            backgroundView,
            choose
        ) {
            // 颜色处理回调
            backgroundView.setImageResource(config.backgroundColor.resId)
        }
    }

    fun setBackgroundAlpha(view: View, alpha: Int) {
        val backgroundView = view.findViewById<ImageView>(com.galvafen.xybz.R.id.bg)
        ImageBgSetter.setAlpha(backgroundView, alpha)
    }

    fun updatePhotos(
        view: View,
        config: PictureAlbumConfig,
        index: Int
    ) {
        // An out-of-range index returns without touching any slot. The scroll widget draws
        // defaults in that case instead.
        if (index < 0 || index >= config.photos.photos.size) return

        val photos = config.photos.photos[index].photos
        // Photo k in the list goes to slot k + 1, because slot names are numbered from 1.
        photos.forEachIndexed { _index, bean ->
            val photoView = view.findViewById<ImageView>(
                view.context.resources.getIdentifier(
                    StringCipher.decrypt("") + (_index + 1),
                    StringCipher.decrypt(""),
                    view.context.packageName
                )
            )
            val photoPath = bean.fileUrl
            WidgetHelper.setImageFromPath(photoPath, photoView)
        }
        // Slots after the last user photo get placeholders. Example: with 1 photo, slots 2, 3 and
        // 4 show the placeholder images _2, _3 and _4. With 4 or more photos this block is
        // skipped.
        if (photos.size in 0 until MAX_PHOTO_NUM) {
            for (i in photos.size until MAX_PHOTO_NUM) {
                val photoView = view.findViewById<ImageView>(
                    view.context.resources.getIdentifier(
                        StringCipher.decrypt("") + (i + 1),
                        StringCipher.decrypt(""),
                        view.context.packageName
                    )
                )
                // Loop index i selects placeholder i + 1, so each slot keeps the same placeholder
                // no matter how many photos come before it.
                val photoPath = when (i) {
                    0 -> R.mipmap.img_widget_vertical_photo_album_44_1
                    1 -> R.mipmap.img_widget_vertical_photo_album_44_2
                    2 -> R.mipmap.img_widget_vertical_photo_album_44_3
                    else -> R.mipmap.img_widget_vertical_photo_album_44_4
                }
                photoView.setImageResource(photoPath)
            }
        }
    }


    companion object {
        /**
         * This is the number of photo slots in the vertical album layout, and it is the upper
         * limit for placeholder filling.
         */
        private const val MAX_PHOTO_NUM = 4
    }
}
