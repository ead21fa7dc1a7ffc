/*
 * Binds AppInfoBean items into icon list rows, loading the icon from its url with Glide and
 * showing the label and a check image that reflects select. Tapping a row flips select on the bean
 * itself, so the choice survives rebinding and can be read back from the adapter's data.
 */
package com.dalritro.pipi.wallpaper.theme

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import com.bumptech.glide.Glide

/**
 * 套系展示时的图标icon适配器
 */
class DownLoadIconListAdapter : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_set_icon_list_item) {

    override fun convert(holder: BaseViewHolder, bean: AppInfoBean) {
        Tag.logDefaultTag("" + bean.url)
        // A null url skips the Glide load.
        bean.url?.let {
            Glide.with(context).load(it).into(holder.itemView.findViewById<ImageView>(R.id.imgIcon))
        }
        holder.itemView.findViewById<TextView>(R.id.tvLabel).setText(bean.label)

        updateSelectState(holder, bean)

        holder.itemView.rootView.setOnClickListener {
            // 点击切换选中状态
            val select = bean.select
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).setBackgroundResource(
                if (select) {
                    R.mipmap.ic_decorate_choose_no
                } else {
                    R.mipmap.ic_decorate_choose_yes
                }
            )
            bean.select = !select
        }
    }

    private fun updateSelectState(holder: BaseViewHolder, bean: AppInfoBean) {
        holder.itemView.findViewById<ImageView>(R.id.imgSelect)
            .setBackgroundResource(
                if (bean.select) {
                    R.mipmap.ic_decorate_choose_yes
                } else {
                    R.mipmap.ic_decorate_choose_no
                }
            )
    }
}
