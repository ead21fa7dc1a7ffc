package unnamed

import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean

/** The theme page: its tabs as ThemePresenter.requestThemeTabs answers them. */
interface ThemeView {
    fun showTabs(beans: ArrayList<ThemeTabBean>)

    fun onRequestFailed(code: Int)
}
