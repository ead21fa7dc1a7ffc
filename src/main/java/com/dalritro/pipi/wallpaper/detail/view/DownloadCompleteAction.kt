/*
 * Runs when a wallpaper download finishes: it hides the adapter's download progress, then applies
 * the wallpaper through WallPaperModuleHelper using the adapter's activity and wallpaperType.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

class DownloadCompleteAction(
        private val adapter: BaseDetailAdapter,
        private val wallPaperBean: WallPaperBean,
) : () -> Unit {
    override fun invoke() {
        adapter.run {
            invokeHideDownloadProgress()
            WallPaperModuleHelper.applyRemoteWallpaper(activity, wallpaperType, wallPaperBean)
        }
    }
}
