/*
 * Binds each WallPaperBean into an item_magic_head_list row. The type label is hidden, and Glide
 * loads the bean's reSizeImg into the preview image. The load-more module setup is handed straight
 * to the base adapter.
 */
package com.dalritro.pipi.wallpaper.recommend.day.interact

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.chad.library.adapter.base.module.LoadMoreModule
import com.bumptech.glide.Glide

class DayRecommendHeadAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_magic_head_list), LoadMoreModule {
    override fun addLoadMoreModule(adapter: BaseQuickAdapter<*, *>): com.chad.library.adapter.base.module.BaseLoadMoreModule {
        return super.addLoadMoreModule(adapter)
    }
    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        val item = holder.itemView
        val label = item.findViewById<ImageView>(R.id.magictypeLabel)
        // The label is set to GONE on every bind, so a recycled row never keeps a label that was
        // visible before.
        label.setVisibility(View.GONE)
        Glide.with(context)
            .load(bean.reSizeImg)
            .into(item.findViewById<ImageView>(R.id.magicHeadPreviewImage))
    }
}
