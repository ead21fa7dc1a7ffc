/*
 * Hands a load error's code from onLoadError to showLoadFailed, then to onLoadFailed, so
 * implementers may override either step.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

/** A page of magic wallpapers (HomePresenter.loadMagicList, loadMagicListByKeyword). */
interface MagicView : BaseView {
    fun showMagicList(list: ArrayList<MagicBean>)

    override fun onLoadError(code: Int) {
        showLoadFailed(code)
    }

    fun showLoadFailed(errorType: Int) {
        onLoadFailed(errorType)
    }
}
