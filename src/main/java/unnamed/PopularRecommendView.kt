package unnamed

import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean

/** The popular recommendation (HomePresenter.loadPopularRecommend); showEmpty when there is none. */
interface PopularRecommendView : BaseView {
    fun onPopularRecommend(data: PopularRecommendBean)

    fun onPopularReady() {}

    fun showEmpty(page: Int) {}
}
