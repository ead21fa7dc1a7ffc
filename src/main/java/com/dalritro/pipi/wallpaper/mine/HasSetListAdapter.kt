/*
 * Binds wallpaper items to a multi-type list: items of type 0 load their wallpaperImg into the
 * cover ImageView with Glide, while type 4 items get their own layout but no binding.
 */
package com.dalritro.pipi.wallpaper.mine

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.Glide

class HasSetListAdapter : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>(null) {
    init {
        addItemType(0, R.layout.item_has_set_wallpaper_mine_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        // Only type 0 rows have a cover to fill, so other types fall through.
        if (holder.itemViewType == 0) {
            val ivCover: ImageView = holder.itemView.findViewById(R.id.imgCover)
            Glide.with(context).load(item.wallpaperImg).into(ivCover)
        }
    }

}
