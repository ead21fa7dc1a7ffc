/*
 * Binds landing list items of three view types: type 0 is a plain wallpaper card, while types 1
 * and 2 show the same card with an ad slot that has its own ad tag. Each card prefers a locally
 * cached preview file and falls back to the remote preview image. It picks a background colour
 * from four that cycle with list position, and shows a VIP tag or a default label image. Ads are
 * shown on the top activity, which is found once and kept.
 */
package com.dalritro.pipi.wallpaper.landing

import android.app.Activity
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import java.io.File
import unnamed.AdController2
import unnamed.AdFrequencyLimiter
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.DebugInfoHelper
import com.bumptech.glide.Glide
import unnamed.StringCipher

class LandingItemFragmenAdapter :
    BaseMultiItemQuickAdapter<LandingBean, BaseViewHolder>(), LoadMoreModule {

    /**
     * Read once at construction, so a later change to the landing cache location is not seen by
     * this adapter.
     */
    private val cacheDir: String

    init {
        cacheDir = WallPaperModuleHelper.getLandingCacheDir()
        // The ids given here must match LandingBean.type. Types 1 and 2 share one layout and
        // differ only in the ad tag chosen in bindAd.
        addItemType(0, R.layout.item_landing_adapter_list)
        addItemType(
            1,
            R.layout.item_landing_adapter_list_for_ad
        )
        addItemType(
            2,
            R.layout.item_landing_adapter_list_for_ad
        )
    }

    override fun convert(helper: BaseViewHolder, item: LandingBean) {
        // A type other than 0, 1 or 2 gets no binding, so its recycled view keeps whatever it
        // showed before.
        when (item.type) {
            0 -> {
                bindItem(helper, item)
            }

            1 -> {
                bindAd(1, helper, item)
            }

            2 -> {
                bindAd(2, helper, item)
            }
        }
    }

    private fun bindItem(
        holder: BaseViewHolder,
        item: LandingBean
    ) {
        ListShowEffectHelper.bindEffect(holder.itemView.findViewById(R.id.lottieAnimView), item)
        holder.itemView.findViewById<ImageView>(R.id.landingPreviewImage)
            .setBackgroundColor(pickBackgroundColor(holder.layoutPosition))
        // Cache path is cacheDir, then the item id, then a suffix added only for make items, then
        // a final suffix. Nothing is inserted between them, so any separator must already end
        // cacheDir.
        val pathStringBuffer = StringBuffer(cacheDir)
        pathStringBuffer.append(item.id)
        if (item.make) {
            pathStringBuffer.append(StringCipher.decrypt(""))
        }
        pathStringBuffer.append(StringCipher.decrypt(""))
        val fis = File(pathStringBuffer.toString());
        // An existing cached file is loaded instead of the remote previewImage.
        if (fis.exists()) {
            Glide.with(context)
                .load(fis)
                .into(holder.itemView.findViewById<ImageView>(R.id.landingPreviewImage));
        } else {
            Glide.with(context)
                .load(item.previewImage)
                .into(holder.itemView.findViewById<ImageView>(R.id.landingPreviewImage));
        }
        // Only a vipFeatures value of exactly 1 shows the VIP tag; any other value shows
        // bg_landing.
        if (item.vipFeatures == 1) {
            Glide.with(context)
                .load(R.mipmap.ic_list_item_vip_tag2)
                .into(holder.itemView.findViewById<ImageView>(R.id.landingTypeLabel));
        } else {
            Glide.with(context)
                .load(R.mipmap.bg_landing)
                .into(holder.itemView.findViewById<ImageView>(R.id.landingTypeLabel));
        }
        DebugInfoHelper.bindDebugInfo(
            holder.itemView.findViewById<LinearLayout>(R.id.llDebugRoot),
            item
        )
    }

    private fun bindAd(
        adPosition: Int,
        holder: BaseViewHolder,
        item: LandingBean
    ) {
        bindItem(holder, item);
        // Views are recycled, so the ad view left by an earlier item is cleared before a new ad is
        // attached.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews();
        // Any other position yields null and no ad is requested, leaving only the card.
        val aat = when (adPosition) {
            1 -> AdTag.AD_33027
            2 -> AdTag.AD_33020
            else -> null
        }
        aat?.let {
            AdController2.AdControllerBuilder(aat)
                .withExtra(holder.layoutPosition)
                .withAdView(
                    AdFrequencyLimiter.createAdContainer(
                        holder.itemView.findViewById(R.id.flAd)
                    )
                )
                .withForceShow()
                .build()
                .show(activity);
        }
    }

    /**
     * Resolved at the first ad bind and then cached for the adapter's whole lifetime, even if a
     * different activity comes to the top later.
     */
    private val activity: Activity by lazy {
        ActivityUtils.getTopActivity()
    }

    private fun pickBackgroundColor(position: Int): Int {
        // Colours repeat every four rows, e.g. position 6 gives 6 % 4 = 2. A negative position
        // gives a negative remainder and falls to the else branch.
        return when (position % 4) {
            0 -> {
                Color.parseColor(StringCipher.decrypt(""))
            }

            1 -> {
                Color.parseColor(StringCipher.decrypt(""))
            }

            2 -> {
                Color.parseColor(StringCipher.decrypt(""))
            }

            3 -> {
                Color.parseColor(StringCipher.decrypt(""))
            }

            else -> {
                Color.parseColor(StringCipher.decrypt(""))
            }
        }
    }

}
