package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** The wallpapers the user has set (WallPaperPresenter.requestWallPaperList, loadHasSet); onEmpty when there are none. */
interface WallPaperView : BaseView {
    fun onWallPaperLoaded(wallPaperList: ArrayList<WallPaperBean>) {
        onWallPaperList(wallPaperList)
    }

    fun onWallPaperList(list: ArrayList<WallPaperBean>) {}

    fun onEmpty(code: Int) {}
}
