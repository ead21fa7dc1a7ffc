package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** The detail page of a wallpaper should play from the given position. */
class PositionChangedEvent(val bean: WallPaperBean, val position: Int)
