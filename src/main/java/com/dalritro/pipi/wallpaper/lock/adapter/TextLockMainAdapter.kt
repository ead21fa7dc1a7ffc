/*
 * Shows WallPaperBean items as preview thumbnails by loading each wallpaperImg into
 * previewMinImage with Glide. Implementing LoadMoreModule lets the base adapter attach its
 * load-more module for paging.
 */
package com.dalritro.pipi.wallpaper.lock.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.item_text_lock_main_list.view.*
import com.chad.library.adapter.base.module.LoadMoreModule
import com.bumptech.glide.Glide

class TextLockMainAdapter : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>(), LoadMoreModule {

    /**
     * Type 0 is the only item type registered to this row layout.
     */
    init {
        // 初始化布局类型
        addItemType(0, R.layout.item_text_lock_main_list)
    }

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        Glide.with(context)
            .load(bean.wallpaperImg)
            .into(holder.itemView.previewMinImage)
    }
}
