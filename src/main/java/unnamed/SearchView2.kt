package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** One tab of search results (SearchPresenter.search): a page of wallpapers for the keyword. */
interface SearchView2 : BaseView {
    fun onSearchResult(wallpapers: ArrayList<WallPaperBean>, print: String)
}
