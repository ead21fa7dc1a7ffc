package com.dalritro.pipi.wallpaper.theme

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.chad.library.adapter.base.module.LoadMoreModule

/** One tab's theme grid: cover, title, use count and the VIP mark of each theme; slots of other item types stay blank. */
class ThemeListAdapter : BaseQuickAdapter<ThemeBean, BaseViewHolder>(R.layout.item_theme_list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: ThemeBean) {
        val isTheme = item.itemType == 0
        holder.itemView.visibility = if (isTheme) View.VISIBLE else View.INVISIBLE
        if (!isTheme) return
        holder.getView<TextView>(R.id.tvThemeTitle).text = item.themeTitle
        holder.getView<TextView>(R.id.tvThemeUsedCount).text = item.usedCountStr
        holder.getView<ImageView>(R.id.imgThemeVipTag).visibility = if (item.vipFeatures == 1) View.VISIBLE else View.GONE
        Glide.with(context).load(item.coverImg).into(holder.getView(R.id.imgThemeCover))
    }
}
