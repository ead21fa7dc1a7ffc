/*
 * Binds a load-more list of MagicBean in which type 0 is a plain preview card, and types 1 and 2
 * draw the same preview and then show an ad in the flAd container. The preview loads from a cached
 * file under the magic cache dir when one exists, otherwise from previewImage, and a label image
 * marks VIP or regular items. Ad cells pick an ad tag from the type and show it on the top
 * activity.
 */
package com.dalritro.pipi.wallpaper.magic

import android.app.Activity
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import java.io.File
import unnamed.AdController2
import unnamed.AdFrequencyLimiter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.bumptech.glide.Glide
import unnamed.StringDecoder

class MagicAdapter : BaseMultiItemQuickAdapter<MagicBean, BaseViewHolder>(null), LoadMoreModule {


    /**
     * Read once, when the adapter is constructed.
     */
    private var cachePath: String = WallPaperModuleHelper.getMagicCacheDir()

    init {
        // Types 1 and 2 share the ad layout and differ only in the ad tag chosen in bindAdItem.
        addItemType(0, R.layout.item_magic_list)
        addItemType(1, R.layout.item_magic_list_for_ad)
        addItemType(2, R.layout.item_magic_list_for_ad)
    }

    private fun bindPreview(holder: BaseViewHolder, item: MagicBean) {
        ListShowEffectHelper.bindEffect(
            holder.itemView.findViewById<LottieAnimationView>(R.id.lottieAnimView),
            item
        )
        // A position-based color fills the image view until Glide draws the preview.
        holder.itemView.findViewById<ImageView>(R.id.magicPreviewImage)
            .setBackgroundColor(getPlaceholderColor(holder.layoutPosition))

        // The path is cachePath, then item.id, then a suffix; no separator is inserted, so
        // cachePath itself must end with one to point inside the directory.
        val localPathBuffer = StringBuffer(cachePath).append(item.id).append(StringDecoder.decrypt(""))
        val file = File(localPathBuffer.toString())
        if (file.exists()) {
            Glide.with(context)
                .load(file)
                .into(holder.itemView.findViewById<ImageView>(R.id.magicPreviewImage))
        } else {
            Glide.with(context)
                .load(item.previewImage)
                .into(holder.itemView.findViewById<ImageView>(R.id.magicPreviewImage))
        }
        // Only a value of 1 gets the VIP tag; any other value, including 0, uses bg_magic.
        if (item.vipFeatures == 1) {
            // 状态 1vip
            Glide.with(context)
                .load(R.mipmap.ic_list_item_vip_tag2)
                .into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))
        } else {
            Glide.with(context)
                .load(R.mipmap.bg_magic)
                .into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))
        }

    }

    private fun bindAdItem(type: Int, holder: BaseViewHolder, bean: MagicBean) {
        bindPreview(holder, bean)
        // Holders are recycled, so the container is cleared of any ad view from an earlier binding
        // before a new one is added.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        // Stays null for any other type, and then no ad is requested.
        var tag: AdTag? = null
        if (type == 1) {
            tag = AdTag.AD_33026
        } else if (type == 2) {
            tag = AdTag.AD_33019
        }
        if (tag != null) {
            AdController2.AdControllerBuilder(tag)
                .withExtra(holder.layoutPosition)
                .withAdView(
                    AdFrequencyLimiter.createAdContainer(
                        holder.itemView.findViewById<FrameLayout>(R.id.flAd)
                    )
                )
                .withForceShow()
                .build()
                .show(activityLazy)

        }

    }

    /**
     * Resolved at the first ad show and then kept for the adapter's lifetime, even if another
     * activity later comes to the top.
     */
    private val activityLazy: Activity by lazy {
        ActivityUtils.getTopActivity()
    }

    private fun getPlaceholderColor(position: Int): Int {
        // Cycles through four colors by position; for example, position 5 gives 5 % 4 = 1. A
        // layoutPosition of -1 gives -1 % 4 = -1 and falls to the else branch.
        return when (position % 4) {
            0 -> Color.parseColor(StringDecoder.decrypt(""))
            1 -> Color.parseColor(StringDecoder.decrypt(""))
            2 -> Color.parseColor(StringDecoder.decrypt(""))
            3 -> Color.parseColor(StringDecoder.decrypt(""))
            else -> Color.parseColor(StringDecoder.decrypt(""))
        }
    }

    override fun convert(holder: BaseViewHolder, item: MagicBean) {
        // Items of any other type are left unbound.
        when (item.type) {
            0 -> {
                bindPreview(holder, item)
            }

            1 -> {
                bindAdItem(1, holder, item)
            }

            2 -> {
                bindAdItem(2, holder, item)
            }
        }
    }
}
