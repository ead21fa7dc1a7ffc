package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A paged wallpaper list (HomePresenter.loadPageWallPapers). */
interface PageCallback : BaseView {
    fun onPageLoaded(list: ArrayList<WallPaperBean>)
}
