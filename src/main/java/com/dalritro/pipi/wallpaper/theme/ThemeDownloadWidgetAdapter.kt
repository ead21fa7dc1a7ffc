/*
 * Loads each ImageItem's url as a bitmap with Glide and sizes the row's ImageView to a fixed
 * width, keeping the bitmap's aspect ratio. Each row's Glide target is kept in its view tag so
 * that a rebind of the recycled view first clears the old load.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

import com.bumptech.glide.request.target.CustomTarget
import unnamed.ImageItem
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition

class ThemeDownloadWidgetAdapter : BaseQuickAdapter<ImageItem, BaseViewHolder>(R.layout.item_theme_download_widget_list) {

    val imgWidget by lazy {
        // Integer math, so the division comes first. A 1080 px screen gives 1080 / 3 * 2 = 720.
        ScreenUtils.getScreenWidth() / 3 * 2
    }

    override fun convert(holder: BaseViewHolder, item: ImageItem) {
        (holder.itemView.tag as? CustomTarget<*>)?.let { Glide.with(context).clear(it) }
        holder.itemView.tag = Glide
            .with(context)
            .asBitmap()
            .load(item.url)
            .into(object: CustomTarget<Bitmap>() {
                override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                    // 适配bitmap宽度
                    val widgetImageView = holder.itemView.findViewById<ImageView>(R.id.widgetImageView)
                    val bmpHeight = bitmap.height
                    val bmpWidth = bitmap.width
                    imgWidget.let {
                        // A 400x200 bitmap at width 720 gives a height of 200 * 720 / 400 = 360.
                        val targetHeight = bmpHeight * it / bmpWidth
                        val params = widgetImageView.layoutParams
                        params.height = targetHeight
                        params.width = it
                        widgetImageView.layoutParams = params
                        widgetImageView.setImageBitmap(bitmap)
                    }
                }

                override fun onLoadCleared(drawable: Drawable?) {
                    // Replaces the cleared bitmap with the given drawable, which may be null.
                    holder.itemView.findViewById<ImageView>(R.id.widgetImageView).setImageDrawable(drawable)
                }
            })
    }
}
