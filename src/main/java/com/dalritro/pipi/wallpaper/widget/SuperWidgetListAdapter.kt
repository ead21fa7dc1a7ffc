/*
 * Binds WidgetInfoBean rows of three view types in one list. Type 0 inflates the widget row and
 * shows its thumbnail through Glide and its name. Types 1 and 2 share one ad layout and load an ad
 * into its frame. The ad tag is chosen by the item type.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.AdController2
import unnamed.AdFrequencyLimiter
import com.bumptech.glide.Glide

class SuperWidgetListAdapter : BaseMultiItemQuickAdapter<WidgetInfoBean, BaseViewHolder>(null) {

    init {
        addItemType(0, R.layout.item_super_widget_list)
        addItemType(1, R.layout.item_super_widget_list_for_ad)
        addItemType(2, R.layout.item_super_widget_list_for_ad)
    }

    override fun convert(holder: BaseViewHolder, bean: WidgetInfoBean) {
        when (bean.itemType) {
            1,2 -> {
                // The holder's layout position is forwarded to the ad controller as its extra.
                val position = holder.layoutPosition
                val adLayout = holder.getView<FrameLayout>(com.galvafen.xybz.R.id.flAd)
                // Recycled holders may still contain a previous ad, so the frame is emptied before
                // a new one is shown.
                adLayout.removeAllViews()
                val context = holder.itemView.context
                // If the view context is not an Activity, the row is left empty and no ad is
                // requested.
                val activity: Activity = context as? Activity ?: return
                // Type 1 uses AD_33029, and type 2 uses AD_33022.
                val tag = if (bean.itemType == 1) AdTag.AD_33029 else AdTag.AD_33022
                AdController2.AdControllerBuilder(tag)
                    .withExtra(position)
                    .withAdView(AdFrequencyLimiter.createAdContainer(adLayout))
                    .withForceShow()
                    .build()
                    .show(activity)
            }
            else -> {
                val imgCover = holder.getView<ImageView>(com.galvafen.xybz.R.id.imgCover)
                // A null thumbnail URL or name is replaced by an empty string rather than skipping
                // the bind.
                Glide.with(context).load(bean.widgetThumbUrl ?: "").into(imgCover)
                val tvName = holder.getView<TextView>(com.galvafen.xybz.R.id.tvName)
                tvName.text = bean.widgetName ?: ""
            }
        }

    }
}
