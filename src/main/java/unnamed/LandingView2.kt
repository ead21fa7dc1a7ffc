package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean

/** A page of landing wallpapers (HomePresenter.loadLandingBeans). */
interface LandingView2 : BaseView {
    fun onListLoaded(list: ArrayList<LandingBean>)

    fun requestLandingBeans() {}

    fun initListEvents() {}
}
