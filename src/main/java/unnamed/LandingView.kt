package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean

/** A screen that is handed the landing template it works on (HomePresenter.loadLandingBean). */
interface LandingView : BaseView {
    fun showLandingBean(landingBean: LandingBean)
}
