package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

/** A page of magic wallpapers, as the nature skin's list hears it. */
interface MagicCallback : BaseView {
    fun showMagicList(data: ArrayList<MagicBean>)

    override fun onLoadError(code: Int) {
        showLoadError(code)
    }

    fun showLoadError(code: Int) {
        onLoadFailed(code)
    }
}
