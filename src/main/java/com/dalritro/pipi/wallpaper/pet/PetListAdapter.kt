/*
 * Binds each PetBean into an item_pet_list cell with its preview image and wallpaper name.
 * Implementing LoadMoreModule provides the loadMoreModule that PetFragment uses for paging.
 */
package com.dalritro.pipi.wallpaper.pet

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.chad.library.adapter.base.module.LoadMoreModule
import com.bumptech.glide.Glide

class PetListAdapter : BaseQuickAdapter<PetBean, BaseViewHolder>(R.layout.item_pet_list), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: PetBean) {
        val image = holder.itemView.findViewById<ImageView>(R.id.imgPreView)
        // Each bind reloads the image, so a recycled cell shows the current item's preview.
        Glide.with(context).load(item.previewImage).into(image)
        //名称
        val name = holder.itemView.findViewById<TextView>(R.id.tvName)
        name.text = item.wallpaperName

    }

}
