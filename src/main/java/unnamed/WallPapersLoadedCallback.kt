package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface WallPapersLoadedCallback : BaseView {
    fun onWallPapersLoaded(wallPapers: ArrayList<WallPaperBean>) {
        onDataLoaded(wallPapers)
    }

    /** The same page under the name the couple list uses. */
    fun onDataLoaded(target: ArrayList<WallPaperBean>) {}
}
