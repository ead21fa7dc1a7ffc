package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** The wallpapers a detail pager shows and the one it opens at. */
class ImageListArgs(list: List<WallPaperBean>, val position: Int) {
    val wallPaperList: ArrayList<WallPaperBean> = ArrayList(list)
}

/** The lists build the same pair under this name. */
typealias PreviewPair = ImageListArgs
