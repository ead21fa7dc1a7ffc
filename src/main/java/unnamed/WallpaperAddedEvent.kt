package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** Wallpapers picked to join the multi-wallpaper rotation. */
class WallpaperAddedEvent(val wallpapers: ArrayList<WallPaperBean>)
