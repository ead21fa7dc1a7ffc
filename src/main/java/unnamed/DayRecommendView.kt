package unnamed

import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** The day recommendations: a page of days (loadFeaturedWallPapers) or today's wallpapers (loadWallPaperRecommend). */
interface DayRecommendView : BaseView {
    fun onDayRecommendLoaded(data: DayRecommendListBean) {}

    fun showWallPapers(datas: ArrayList<WallPaperBean>) {}
}
