/*
 * Handles the events of an ad shown before a wallpaper is applied. Both a reward and a failed ad
 * lead to the adapter's invokeApplySetWallpaper for the same holder and bean, so the apply step
 * runs either way. Closing the ad only reloads account info. Rewarded and shown events are sent to
 * EventTracker with a type taken from the adapter's wallpaperType, the current DetailPresenter
 * category name (empty when there is none) and mapped activity info.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ActivityMapper
import unnamed.AdCallback2
import unnamed.AdController2
import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.UserSessionManager

class ApplySetAdCallback(
        private val adapter: BaseDetailAdapter,
        private val holder: BaseViewHolder,
        private val bean: WallPaperBean,
) : AdCallback2() {
    override fun onAdRewarded(ad: AdController2) {
        // The event is built and sent before invokeApplySetWallpaper is called.
        EventTracker.track(
                StringCipher.decrypt(""), EventTracker.buildEvent(StringCipher.decrypt(""), StringCipher.decrypt(""),
                StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""),
                when {
                    // A wallpaperType of 0 or 1 maps to its own type value; any other value sends
                    // an empty type.
                    adapter.wallpaperType == 0 -> StringCipher.decrypt("")
                    adapter.wallpaperType == 1 -> StringCipher.decrypt("")
                    else -> ""
                },
                categoryName = DetailPresenter.currentCategory?.name ?: "",
                activityInfo = ActivityMapper.mapActivity(adapter.activity).info))
        adapter.invokeApplySetWallpaper(holder, bean)
    }

    /**
     * onAdClosed never applies the wallpaper itself; that happens only from onAdRewarded or
     * onAdFailed.
     */
    override fun onAdClosed(ad: AdController2) {
        UserSessionManager.loadAccountInfo()
    }

    /**
     * A failed ad still reaches invokeApplySetWallpaper, so the apply step runs even when no ad
     * could be shown.
     */
    override fun onAdFailed(ad: AdController2) {
        UserSessionManager.loadAccountInfo()
        adapter.invokeApplySetWallpaper(holder, bean)
    }

    override fun onAdShown(ad: AdController2) {
        EventTracker.track(
                StringCipher.decrypt(""), EventTracker.buildEvent(StringCipher.decrypt(""), StringCipher.decrypt(""),
                action = StringCipher.decrypt(""), position = StringCipher.decrypt(""),
                type = when {
                    adapter.wallpaperType == 0 -> StringCipher.decrypt("")
                    adapter.wallpaperType == 1 -> StringCipher.decrypt("")
                    else -> ""
                },
                categoryName = DetailPresenter.currentCategory?.name ?: "",
                activityInfo = ActivityMapper.mapActivity(adapter.activity).info))
        // An extra AD_22020 ad is built with withShowOnLoad and withForceShow and shown on the top
        // activity, but only when AdManager.isSpecialChannel() is true and wallpaperType is 0.
        if (AdManager.isSpecialChannel() && adapter.wallpaperType == 0) {
            AdController2.AdControllerBuilder(AdTag.AD_22020)
                    .withShowOnLoad()
                    .withForceShow()
                    .build()
                    .show(ActivityUtils.getTopActivity())
        }
    }
}
