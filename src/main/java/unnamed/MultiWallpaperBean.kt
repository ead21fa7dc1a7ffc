package unnamed

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** The multi-wallpaper rotation as stored: up to ten video wallpapers and the one playing. */
@Keep
class MultiWallpaperBean {
    var wallpapers: ArrayList<WallPaperBean> = ArrayList()
    var index: Int = 0
}
