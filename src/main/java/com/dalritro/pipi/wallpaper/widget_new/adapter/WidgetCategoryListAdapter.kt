/*
 * Glide loads each WidgetInfoBean's thumbnail URL into its cell. A null name shows as empty text,
 * and vipStatus chooses the badge. The constructor is private, so instances come only from
 * create().
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/** The widget store's grid of one category: each cell shows the widget's preview, its name and its unlock badge. */
class WidgetCategoryListAdapter private constructor() :
    BaseQuickAdapter<WidgetInfoBean, BaseViewHolder>(R.layout.item_widget_category_list) {

    override fun convert(holder: BaseViewHolder, item: WidgetInfoBean) {
        Glide.with(context).load(item.widgetThumbUrl).into(holder.getView<ImageView>(R.id.ivWidgetThumb))
        holder.getView<TextView>(R.id.tvWidgetName).text = item.widgetName.orEmpty()
        // 0 = unlocked by an ad, 1 = VIP, 2 = free
        val badge = holder.getView<ImageView>(R.id.ivWidgetBadge)
        when (item.vipStatus) {
            0 -> badge.setImageResource(R.mipmap.icon_play_widget_detail)
            1 -> badge.setImageResource(R.mipmap.icon_vip_widget_detail)
        }
        // Any vipStatus other than 0 or 1, such as 2 for free, hides the badge. Visibility is set
        // on every bind because recycled cells still carry the previous item's badge state.
        badge.visibility = if (item.vipStatus == 0 || item.vipStatus == 1) View.VISIBLE else View.GONE
    }

    companion object {
        @JvmStatic
        fun create(): WidgetCategoryListAdapter = WidgetCategoryListAdapter()
    }
}
