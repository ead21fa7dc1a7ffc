/*
 * Shows keyword labels that open KeywordsActivity for their KeyWordsBean when tapped. convert sets
 * the label text, attaches the click listener and sets the item's right margin from its layout
 * position. The margin size is converted from dp to pixels once, when the adapter is built.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import com.dalritro.pipi.wallpaper.keywords.KeywordsActivity

class HomeKeywordsAdapter :
    BaseQuickAdapter<KeyWordsBean, BaseViewHolder>(R.layout.item_home_tab_list_keywords_item) {

    var rightMargin = 0

    init {
        // 8dp in pixels at the device density, for example 16px at density 2.
        rightMargin = ConvertUtils.dp2px(8f)
    }

    override fun convert(holder: BaseViewHolder, item: KeyWordsBean) {

        val tvName = holder.itemView.findViewById<TextView>(R.id.labelName)

        tvName.text = item.wd

        holder.itemView.findViewById<TextView>(R.id.labelName).setOnClickListener {
            onItemClick(this, item, it)
        }

        val itemPosition = holder.layoutPosition

        val lp = holder.itemView.layoutParams

        // Items in even positions get a right margin
        if (lp is ViewGroup.MarginLayoutParams) {
            // Positions 0, 2, 4… get the gap and odd positions are set back to zero, because a
            // recycled view keeps whatever margin it was last given.
            if (itemPosition % 2 == 0) {
                lp.setMargins(0, 0, rightMargin, 0)
            } else {
                lp.setMargins(0, 0, 0, 0)
            }
        }
    }

    private fun onItemClick(
        adapter: BaseQuickAdapter<KeyWordsBean, BaseViewHolder>,
        item: KeyWordsBean,
        it: View?
    ) {
        KeywordsActivity.start(adapter.context, item)
    }

}
