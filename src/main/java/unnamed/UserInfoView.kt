package unnamed

import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean

/** The user's profile (HomePresenter.loadUserInfo). */
interface UserInfoView : BaseView {
    fun showUserInfo(userInfoBean: UserInfoBean)
}
