/*
 * Binds each guess-list item into a row, showing its name and a one-based rank number, coloring
 * the top three rank numbers and choosing the name color from the item's type.
 */
package com.dalritro.pipi.wallpaper.search.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessItem

import kotlinx.android.synthetic.main.item_search_guess_list.view.*

import unnamed.StringCipher

/**
 *    desc   : 搜索页-你猜列表 适配器
 */
class SearchGuessListAdapter : BaseQuickAdapter<SearchGuessItem, BaseViewHolder>(R.layout.item_search_guess_list) {

    override fun convert(holder: BaseViewHolder, item: SearchGuessItem) {
        holder.itemView.tvTagName.text = item.guessName
        // layoutPosition is zero-based, so the first row shows 1 and the fifth shows 5.
        holder.itemView.imgRankNum.text = (holder.layoutPosition + 1).toString()
        setRankColor(holder.itemView.imgRankNum, holder.layoutPosition)
        // Items with type 2 get one decrypted color, and every other type gets the other.
        holder.itemView.tvTagName.setTextColor(if (item.type == 2) Color.parseColor(StringCipher.decrypt("")) else Color.parseColor(StringCipher.decrypt("")))
    }

    private fun setRankColor(view: TextView, position: Int) {
        if (position == 0 || position == 1 || position == 2) {
            view.setTextColor(Color.parseColor(StringCipher.decrypt("")))
        }
    }
}
