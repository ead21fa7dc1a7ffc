package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface WallPapersLoadedCallback : BaseView {
    fun onWallPapersLoaded(wallPapers: ArrayList<WallPaperBean>)
}
