package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

/** The last gravity wallpapers the user has set (WallPaperPresenter.loadHasSet3D); onEmpty when there are none. */
interface WallPaperView3D : BaseView {
    fun onGravityList(list: ArrayList<GravityBean>)

    fun onEmpty(code: Int) {}
}
