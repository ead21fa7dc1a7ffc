/*
 * Fills the horizontal strip inside a hot tag group with WallPaperBean items. The layout is chosen
 * by itemType: 0 is a wallpaper cover and 4 is a trailing "more" entry.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.Glide

class HotItemListAdapter :
    BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>() {

    init {
        addItemType(0, R.layout.item_hot_tag_item_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        val itemViewType = holder.itemViewType
        // Only type 0 gets bound data. The type 4 layout is shown as it is, and taps on it are
        // handled by the listener that HotSubjectAdapter sets.
        if (itemViewType == 0) {
            holder.itemView.run {
                findViewById<TextView>(R.id.tvName).text = item.wallpaperName
                // The qualified context is needed because inside run the receiver is the item
                // View, whose own context would otherwise be picked.
                Glide
                    .with(this@HotItemListAdapter.context)
                    .load(item.wallpaperImg)
                    .into(findViewById(R.id.imgCover))
            }
        }
    }
}
