package unnamed

/** A wallpaper was collected (type 0) or liked (type 1), or either was taken back (add false). */
class WallPaperEvent(val wallpaperId: Int, val type: Int, val add: Boolean) {
    val isCollect: Boolean get() = type == 0 && add
    val isLike: Boolean get() = type == 1 && add
    val isCancelCollect: Boolean get() = type == 0 && !add
    val isCancelLike: Boolean get() = type == 1 && !add
}
