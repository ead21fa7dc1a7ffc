/*
 * Shows one preview image per GravityBean with Glide, loaded into the item's gravityPreviewImage
 * view; LoadMoreModule lets the base adapter add paging at the end of the list.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule

class GravityWallpaperListAdapter : BaseQuickAdapter<GravityBean, BaseViewHolder>(R.layout.item_gravity_wallpaper_list),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: GravityBean) {
        val ivGravityWallpaper = holder.itemView.findViewById<ImageView>(R.id.gravityPreviewImage)
        // Glide's into() on a recycled view cancels any load still pending for it, so a fast
        // scroll does not leave the previous item's image showing.
        Glide.with(context).load(item.previewImage).into(ivGravityWallpaper)
    }

}
