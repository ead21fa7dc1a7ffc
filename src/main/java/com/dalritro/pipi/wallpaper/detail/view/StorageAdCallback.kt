/*
 * Handles an ad shown before storage permission is requested. Both a reward and a failed ad
 * continue to the adapter's invokeRequestStoragePermission for the same holder and bean, and
 * closing only reloads account info. Rewarded and shown events go to EventTracker with a type
 * chosen from wallpaperType, and no category or activity info is attached.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdCallback2
import unnamed.AdController2
import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.UserSessionManager

class StorageAdCallback(
        private val adapter: BaseDetailAdapter,
        private val holder: BaseViewHolder,
        private val bean: WallPaperBean,
) : AdCallback2() {
    override fun onAdRewarded(ad: AdController2) {
        EventTracker.track(
                StringCipher.decrypt(""), EventTracker.buildEvent(StringCipher.decrypt(""), StringCipher.decrypt(""),
                StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""),
                when {
                    adapter.wallpaperType == 0 -> StringCipher.decrypt("")
                    adapter.wallpaperType == 1 -> StringCipher.decrypt("")
                    else -> ""
                }))
        // The request runs after tracking, so the rewarded event is sent first.
        adapter.invokeRequestStoragePermission(holder, bean)
    }

    override fun onAdClosed(ad: AdController2) {
        UserSessionManager.loadAccountInfo()
    }

    /**
     * A failed ad still leads to the permission request, so the flow continues.
     */
    override fun onAdFailed(ad: AdController2) {
        UserSessionManager.loadAccountInfo()
        adapter.invokeRequestStoragePermission(holder, bean)
    }

    override fun onAdShown(ad: AdController2) {
        EventTracker.track(StringCipher.decrypt(""), EventTracker.buildEvent(StringCipher.decrypt(""), StringCipher.decrypt(""),
                action = StringCipher.decrypt(""), position = StringCipher.decrypt(""),
                type = when {
                    adapter.wallpaperType == 0 -> StringCipher.decrypt("")
                    adapter.wallpaperType == 1 -> StringCipher.decrypt("")
                    else -> ""
                }))
    }
}
