/*
 * Binds each AppInfoBean to a grid cell showing its icon, label and a selection mark. Cells of
 * apps with enable2Set are clickable and flip the item's select flag directly on the bean the
 * adapter holds. Other cells are dimmed, hide the mark and are not clickable.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import kotlinx.android.synthetic.main.item_set_icon_list_item.view.*
import com.bumptech.glide.Glide
import unnamed.StringDecoder

class IconListAdapter : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_set_icon_list_item) {

    override fun convert(helper: BaseViewHolder, item: AppInfoBean) {
        Tag.logIfEnabled(StringDecoder.decrypt("") + item.url)
        // 设置ICON图标
        item.url?.also {
            // Only a non-null url starts an image load.
            Glide.with(context)
                .load(it)
                .into(helper.itemView.imgIcon)
        }
        // 设置文字
        helper.itemView.tvLabel.text = item.label
        // 如果是开启状态
        val clickEnable = helper.itemView.rootView
        if (item.enable2Set) {
            // 设置图标可见
            helper.itemView.imgSelect.visibility = View.VISIBLE
            updateSelectIcon(helper, item)
            // The click flips select on the bean and swaps the mark image in place without
            // notifying the adapter; the fragment reads the same flag when installing.
            clickEnable.setOnClickListener {
                val select = item.select
                helper.itemView.imgSelect.setBackgroundResource(if (select) R.mipmap.ic_decorate_choose_no else R.mipmap.ic_decorate_choose_yes)
                item.select = !select
            }
            clickEnable.isClickable = true
            clickEnable.alpha = 1.0f
        } else {
            helper.itemView.imgSelect.visibility = View.GONE
            clickEnable.isClickable = false
            // Disabled cells are drawn at 40% opacity.
            clickEnable.alpha = 0.4f
        }
    }

    /**
     * Draws the mark from the current select flag, so a rebound cell matches the bean's state.
     */
    private fun updateSelectIcon(helper: BaseViewHolder, info: AppInfoBean) {
        helper.itemView.imgSelect.setBackgroundResource(
            if (info.select) R.mipmap.ic_decorate_choose_yes else R.mipmap.ic_decorate_choose_no
        )
    }
}
