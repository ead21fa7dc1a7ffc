/*
 * Binds each WallPaperBean into the nature_item_home_tab_list_c3 row layout for a load-more
 * BaseQuickAdapter list. Every row gets a position-cycled background color, a Glide image taken
 * only from reSizeImg, and a VIP tag shown only when vipFeatures is 1.
 */
package com.dalritro.pipi.wallpaper.nature

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LifecycleObserver
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.chad.library.adapter.base.module.LoadMoreModule
import com.bumptech.glide.Glide
import unnamed.StringCipher

class NatureWallPaperListC3Adapter(
    var activity: Activity,
    data: ArrayList<WallPaperBean>,

    ) : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(
    R.layout.nature_item_home_tab_list_c3,
    data
), LoadMoreModule, LifecycleObserver {
    /**
     * 选择背景
     */

    private fun pickBackgroundColor(position: Int): Int {
        // The four colors cycle by row, so row 6 gives 6 % 4 = 2. Negative positions give negative
        // remainders and land in else.
        return when (position % 4) {
            0 -> Color.parseColor(StringCipher.decrypt(""))
            1 -> Color.parseColor(StringCipher.decrypt(""))
            2 -> Color.parseColor(StringCipher.decrypt(""))
            3 -> Color.parseColor(StringCipher.decrypt(""))
            else -> Color.parseColor(StringCipher.decrypt(""))
        }
    }


    private fun bindItemView(holder: BaseViewHolder, item: WallPaperBean) {
        // layoutPosition reflects where the row currently sits, so the tint follows the row's
        // place on screen rather than the item.
        holder.itemView.findViewById<ImageView>(R.id.imgHomeTabListItem).setBackgroundColor(
            pickBackgroundColor(holder.layoutPosition)
        )

        // There is no fallback to imgUrls here, so a null or empty reSizeImg is passed to Glide as
        // it is.
        Glide.with(context).load(
            item.reSizeImg
        )
            .into(holder.itemView.findViewById<ImageView>(R.id.imgHomeTabListItem))

        val ivTag = holder.itemView.findViewById<ImageView>(R.id.imgWallpaperType)
        // Visibility is set in both branches because holders are recycled. Any value other than 1,
        // including 0, hides the tag.
        if (item.vipFeatures == 1) {
            ivTag.visibility = View.VISIBLE
            ivTag.setImageResource(R.mipmap.ic_home_list_item_vip_tag)
        } else {
            ivTag.visibility = View.GONE
        }

    }

    /**
     * Called by BaseQuickAdapter once per bound row.
     */
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        bindItemView(holder, item)
    }

    /**
     * Hands back the LoadMoreModule default's module for this adapter.
     */
    override fun addLoadMoreModule(adapter: BaseQuickAdapter<*, *>): com.chad.library.adapter.base.module.BaseLoadMoreModule {
        return super<LoadMoreModule>.addLoadMoreModule(adapter)
    }
}
