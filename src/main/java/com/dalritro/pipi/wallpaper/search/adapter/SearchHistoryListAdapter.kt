/*
 * Binds each search-history entry into a row by writing its name into the tag text view; no click
 * handling or other state is set here.
 */
package com.dalritro.pipi.wallpaper.search.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

import kotlinx.android.synthetic.main.item_search_history_list.view.*

/**
 *    desc   : 搜索页-历史列表 适配器
 */
class SearchHistoryListAdapter : BaseQuickAdapter<SearchHistoryBean, BaseViewHolder>(R.layout.item_search_history_list) {

    override fun convert(holder: BaseViewHolder, item: SearchHistoryBean) {
        holder.itemView.tvTagName.text = item.name
    }

}
