/*
 * Each callback forwards down a chain that ends in an empty default: showWallpapers goes to
 * showWallPapers, and setDayRecommendInfo goes through onDayRecommendLoaded to showDayRecommend.
 * Implementers override any link of a chain.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** One category's wallpaper feed (HomePresenter.requestWallpaperList). */
interface HomeTabView : BaseView {
    fun showWallpapers(wallPapers: ArrayList<WallPaperBean>) {
        showWallPapers(wallPapers)
    }

    fun showWallPapers(wallPapers: ArrayList<WallPaperBean>) {}

    fun setDayRecommendInfo(info: HomeDayRecommendInfo) {
        onDayRecommendLoaded(info)
    }

    fun onDayRecommendLoaded(info: HomeDayRecommendInfo) {
        showDayRecommend(info)
    }

    fun showDayRecommend(info: HomeDayRecommendInfo) {}
}
