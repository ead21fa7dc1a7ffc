package unnamed

import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean

/** The search screen: its guessed hot words (SearchPresenter.loadGuessWords). */
interface SearchView : BaseView {
    fun showGuessData(dataBean: SearchGuessParentBean?)

    fun onStatusChanged(status: Int) {}
}
