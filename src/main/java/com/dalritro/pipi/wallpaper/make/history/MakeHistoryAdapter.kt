/*
 * Binds wallpaper beans to list items that show a resized preview loaded with Glide over a
 * background color that repeats every four positions. LoadMoreModule lets the list page in more
 * items.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.chad.library.adapter.base.module.LoadMoreModule
import com.bumptech.glide.Glide
import unnamed.StringCipher.decrypt

@Suppress("deprecation")
class MakeHistoryAdapter: BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_make_history_adapter_list), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage).setBackgroundColor(getItemColor(holder.layoutPosition))
        Glide.with(context).load(bean.reSizeImg).into(holder.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage))
    }

    /**
     * Picks the color by layoutPosition mod 4, so positions 0, 4 and 8 share a color and position
     * 5 takes the second; a negative position such as -1 gives a negative remainder and falls to
     * else.
     */
    private fun getItemColor(position: Int) = when (position % 4){
        0 -> Color.parseColor(decrypt(""))
        1 -> Color.parseColor(decrypt(""))
        2 -> Color.parseColor(decrypt(""))
        3 -> Color.parseColor(decrypt(""))
        else -> Color.parseColor(decrypt(""))
    }
}
