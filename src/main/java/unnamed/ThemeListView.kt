package unnamed

import com.dalritro.pipi.wallpaper.theme.ThemeBean

/** One tab's theme list: a page of themes, or the page that failed to load. */
interface ThemeListView {
    fun execThemeListData(themeList: ArrayList<ThemeBean>)

    fun onPageStateChanged(position: Int)
}
