/*
 * Shows each TagGroupBean as a tag label with its name. On every bind one of three background
 * drawables is picked at random, so the same tag can change colour when it is rebound or recycled.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

class HotListHeaderAdapter :
    BaseQuickAdapter<TagGroupBean, BaseViewHolder>(R.layout.item_header_wallpaper_list_for_hot_list) {

    override fun convert(holder: BaseViewHolder, item: TagGroupBean) {
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.tvTag).text = item.name
        setRandomBackground(itemView.findViewById(R.id.tvTag))
    }

    private fun setRandomBackground(view: TextView) {
        // Math.random() is in [0,1), so tag is 0, 1 or 2. For example 0.7 gives 2.1, which
        // truncates to 2. A value of 0 falls into else and gets the first drawable.
        val tag = (Math.random() * 3).toInt()
        when (tag) {
            1 -> view.setBackgroundResource(R.drawable.bg_hot_tag2_c16)
            2 -> view.setBackgroundResource(R.drawable.bg_hot_tag3_c16)

            else -> {
                view.setBackgroundResource(R.drawable.bg_hot_tag1_c16)
            }
        }
    }

}
