package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

/** The gravity wallpapers the user has set (WallPaperPresenter.loadWallPaper). */
interface GravityWallPaperView : BaseView {
    fun onLoadSuccess(data: ArrayList<GravityBean>)
}
