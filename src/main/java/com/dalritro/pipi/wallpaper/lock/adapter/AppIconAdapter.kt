/*
 * Binds AppInfoBean items into the item_app_icon_list_lock_view row, loading each item's icon into
 * the row's imgIcon view with Glide.
 */
package com.dalritro.pipi.wallpaper.lock.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import kotlinx.android.synthetic.main.item_app_icon_list_lock_view.view.*
import com.bumptech.glide.Glide

class AppIconAdapter : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_app_icon_list_lock_view) {

    override fun convert(holder: BaseViewHolder, bean: AppInfoBean) {
        // Items with a null icon skip the Glide call.
        bean.icon?.let {
            Glide.with(context)
                .load(it)
                .into(holder.itemView.imgIcon)
        }
    }
}
