/*
 * Binds a single wallpaper in a day's nested list. It loads the image through Glide with rounded
 * corners, shows the name, and shows the like count with a small icon drawn to the left of the
 * text.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import com.bumptech.glide.Glide

class RecommendDetailedAdapter :
    BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_day_recommend_fill_list) {
    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        Glide.with(context)
            .load(bean.wallpaperImg)
            .transform(RoundedCornersTransformation(ConvertUtils.dp2px(8.0f), 0))
            .into(holder.itemView.findViewById<ImageView>(R.id.day_recommend_wallpaper_icon))

        holder.itemView.findViewById<TextView>(R.id.day_recommend_wallpaper_name).text =
            bean.wallpaperName
        holder.itemView.findViewById<TextView>(R.id.setUpSum).text = bean.likeNumStr
        val drawable =
            holder.itemView.context.resources.getDrawable(R.mipmap.ic_transparent_collect, null)
        // setCompoundDrawables uses the drawable's existing bounds, so they are set explicitly to
        // 12dp square. Without this the icon would have no size to draw at.
        drawable.setBounds(0, 0, ConvertUtils.dp2px(12.0f), ConvertUtils.dp2px(12.0f))
        holder.itemView.findViewById<TextView>(R.id.setUpSum).compoundDrawablePadding = ConvertUtils.dp2px(2.0f)
        holder.itemView.findViewById<TextView>(R.id.setUpSum).setCompoundDrawables(
            drawable,
            null,
            null,
            null
        )
    }
}
