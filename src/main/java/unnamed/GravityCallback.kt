package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

/** A page of gravity (3D) wallpapers (HomePresenter.loadGravityWallpapers), under the names the screens use. */
interface GravityCallback : BaseView {
    fun onGravityLoaded(result: ArrayList<GravityBean>) {
        onDataLoaded(result)
    }

    fun onDataLoaded(list: ArrayList<GravityBean>) {
        showGravityList(list)
    }

    fun showGravityList(dataBeanList: ArrayList<GravityBean>) {}

    override fun onLoadError(code: Int) {
        onGravityFailed(code)
    }

    fun onGravityFailed(code: Int) {
        onLoadFailed(code)
    }
}
