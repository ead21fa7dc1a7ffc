package unnamed

import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean

/** The user's profile (HomePresenter.loadUserInfo). */
interface UserInfoView : BaseView {
    fun showUserInfo(userInfoBean: UserInfoBean)

    /** The profile request failed: the screen clears what it showed. */
    fun clearUserInfo(code: Int) {}

    override fun onLoadFinished(code: Int) {
        clearUserInfo(code)
    }
}
