/*
 * Binds GravityBean rows as three view types. Type 0 uses the plain layout with a preview image, a
 * tag and debug info. Types 1 and 2 share an ad layout that shows the same preview and then places
 * an ad in its frame. convert sends each item to bindPreview or bindAd by item.type. Implementing
 * LoadMoreModule is what gives the activity its loadMoreModule.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.AdController2
import unnamed.AdFrequencyLimiter
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.DebugInfoHelper
import com.bumptech.glide.Glide

class GravityAdapter : BaseMultiItemQuickAdapter<GravityBean, BaseViewHolder>(), LoadMoreModule {
    /**
     * Looked up on the first ad bind and then reused, so it is whichever activity was on top at
     * that moment.
     */
    private val activity by lazy { ActivityUtils.getTopActivity() }
    init {
        // These type numbers must match the values of GravityBean.type that convert switches on.
        addItemType(0, R.layout.item_gravity_list)
        addItemType(1, R.layout.item_gravity_list_for_ad)
        addItemType(2, R.layout.item_gravity_list_for_ad)
    }

    private fun bindPreview(helper: BaseViewHolder, item: GravityBean) {
        Glide.with(context).load(item.previewImage).into(helper.itemView.findViewById<ImageView>(R.id.gravityPreviewImage))
        // A vipFeatures of 1 shows the VIP tag; any other value shows the 3D badge.
        Glide.with(context).load(
            if (item.vipFeatures == 1) R.mipmap.ic_list_item_vip_tag else R.mipmap.bg_3d
        ).into(helper.itemView.findViewById<ImageView>(R.id.imgTag))

        DebugInfoHelper.bindDebugInfo(
            helper.itemView.findViewById<LinearLayout>(R.id.llDebugRoot),
            item
        )
    }

    private fun bindAd(
        viewType: Int,
        helper: BaseViewHolder,
        item: GravityBean
    ) {
        bindPreview(helper, item)
        // Views are recycled, so the frame may still hold an ad from another position; clearing it
        // first stops ads from piling up.
        helper.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        // Only types 1 and 2 map to an ad tag. Any other value gives null, and only the preview is
        // shown.
        val adTag = when (viewType) {
            1 -> AdTag.AD_33028
            2 -> AdTag.AD_33021
            else -> null
        }
        adTag?.let {
            // The holder's layout position is passed as extra data, and the ad frame is wrapped by
            // AdFrequencyLimiter before it is handed to the builder.
            val adController = AdController2.AdControllerBuilder(it)
                .withExtra(helper.layoutPosition)
                .withAdView(
                    AdFrequencyLimiter.createAdContainer(
                        helper.itemView.findViewById<FrameLayout>(R.id.flAd)
                    )
                )
                .withForceShow()
                .build()
            adController.show(activity)
        }
    }

    override fun convert(helper: BaseViewHolder, item: GravityBean) {
        // An item whose type is not 0, 1 or 2 is not bound at all.
        when (item.type) {
            0 -> {
                bindPreview(helper, item)
            }
            1 -> {
                bindAd(1, helper, item)
            }
            2 -> {
                bindAd(2, helper, item)
            }
        }
    }
}
