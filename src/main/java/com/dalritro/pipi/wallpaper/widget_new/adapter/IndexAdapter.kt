/*
 * Draws a row of indicator dots, one for each index from 0 to count minus 1. The dot at
 * selectedIndex is black and the rest are gray. create fills the list, installs a horizontal
 * layout manager and attaches the adapter. Callers then move the highlight with selectIndex, which
 * redraws every dot. setSelectedIndex only stores the value, so it shows at the next bind.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class IndexAdapter private constructor() : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_widget_detail_index_adapter) {

    private var selectedIndex = 0

    fun setSelectedIndex(position: Int) {
        selectedIndex = position
    }

    override fun convert(holder: BaseViewHolder, item: Int) {
        bindIndicator(holder, item)
    }

    /**
     * The item value plays no part in the choice; the dot's layout position does, so with count 3
     * and selectedIndex 1 only the middle dot is black.
     */
    fun bindIndicator(holder: BaseViewHolder, position: Int) {
        holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(
            if (selectedIndex == holder.layoutPosition) R.drawable.bg_circle_black else R.drawable.bg_circle_gray

        )
    }

    fun selectIndex(position: Int) {
        selectedIndex = position
        notifyDataSetChanged()
    }

    companion object {
        /**
         * With a private constructor, this is the only way to build the adapter. A count of 0
         * gives an empty list and no dots.
         */
        fun create(context: Context, recyclerView: RecyclerView, count: Int): IndexAdapter {
            // Convert count to a list of position indices
            val list = (0 until count).toMutableList()

            // Horizontal layout manager
            recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

            // Create the adapter
            val adapter = IndexAdapter()
            recyclerView.adapter = adapter
            // The list is set after the adapter is attached, so the first bind already happens
            // under the horizontal layout manager.
            adapter.setList(list)

            return adapter
        }
    }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }
}
