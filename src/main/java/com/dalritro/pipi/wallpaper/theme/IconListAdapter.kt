/*
 * Binds AppInfoBean items into icon rows like the download list, but lets only items with
 * enable2Set be toggled. Settable rows show the check image and keep select on the bean, flipped
 * on each tap; other rows hide the check, turn off clicks and are drawn faded.
 */
package com.dalritro.pipi.wallpaper.theme

import android.view.View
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
class IconListAdapter : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_set_icon_list_item) {

    override fun convert(holder: BaseViewHolder, bean: AppInfoBean) {
        Tag.logDefaultTag("" + bean.url)
        bean.url?.let {
            Glide.with(context).load(it).into(holder.itemView.findViewById<ImageView>(R.id.imgIcon))
        }
        holder.itemView.findViewById<TextView>(R.id.tvLabel).setText(bean.label)

        val rootView = holder.itemView.rootView
        // Both branches set visibility, clickability and alpha, because a recycled row may still
        // carry the other branch's state.
        if (bean.enable2Set) {
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).visibility = View.VISIBLE
            updateSelectState(holder, bean)
            rootView.setOnClickListener {
                // 点击切换选中状态
                val select = bean.select
                holder.itemView.findViewById<ImageView>(R.id.imgSelect)
                    .setBackgroundResource(
                        if (select) {
                            R.mipmap.ic_decorate_choose_no
                        } else {
                            R.mipmap.ic_decorate_choose_yes
                        }
                    )
                // Flipped after the image is set from the old value, so the image and the flag
                // stay in step.
                bean.select = !select
            }
            rootView.isClickable = true
            rootView.alpha = 1.0f
        } else {
            // 如果是不能设置的
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).visibility = View.GONE
            rootView.isClickable = false
            // Alpha 0.4 fades the whole row so unsettable apps read as disabled.
            rootView.alpha = 0.4f
        }
    }

    /**
     * Called on bind so the check image matches select before any tap.
     */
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
