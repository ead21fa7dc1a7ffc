package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface WallPaperListCallback: BaseView {
    fun onWallPapersLoaded(wallPapers: ArrayList<WallPaperBean>)
}
