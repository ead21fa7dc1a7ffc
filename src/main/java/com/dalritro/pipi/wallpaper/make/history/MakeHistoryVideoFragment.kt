/*
 * Reuses the picture grid's paging, refresh and adapter, but requests video wallpaper series and
 * opens detail with wallpaperType 0 instead of 1.
 */
package com.dalritro.pipi.wallpaper.make.history

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ImageListArgs

class MakeHistoryVideoFragment : MakeHistoryPictureFragment() {
    override fun showDetail(imageList: ArrayList<WallPaperBean>, index: Int) {
        DetailPresenter.showDetail(
            requireContext(),
            ImageListArgs(imageList, index),
            pageTag = PageTag.MAKE_FOR_MINE,
            wallpaperType = 0
        )
    }

    override fun initListeners() {
        // Reads the page through getPage because the counter is private; showWallpapers in the
        // parent still advances it after each non-empty result.
        getHomePresenter().loadVideoWallPaperSeries(getPage())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
