/*
 * Passes a loaded page from onWallPapersLoaded through onWallPaperListLoaded to onLoadSuccess, so
 * a screen overrides whichever name it uses; the default onLoadSuccess ignores the page.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A page of wallpapers for a list screen (HomePresenter.loadWallPaperPage, WallPaperPresenter). */
interface WallPaperListView : BaseView {
    fun onWallPapersLoaded(wallPapers: ArrayList<WallPaperBean>) {
        onWallPaperListLoaded(wallPapers)
    }

    fun onWallPaperListLoaded(list: ArrayList<WallPaperBean>) {
        onLoadSuccess(list)
    }

    fun onLoadSuccess(walls: ArrayList<WallPaperBean>) {}

    /**
     * Failures go on through onWallPaperListFailed to onLoadEnd.
     */
    override fun onError(code: Int) {
        onWallPaperListFailed(code)
    }

    fun onWallPaperListFailed(code: Int) {
        onLoadEnd(code)
    }
}
