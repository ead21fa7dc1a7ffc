package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

/** Where a gravity wallpaper lives on disk: its package folder (under the gravity cache) and its flat picture's name. */
class WallpaperInfo(bean: GravityBean) {
    val path: String = "gravity_" + bean.id
    val fileName: String = "gravity_" + bean.id + ".png"
}
