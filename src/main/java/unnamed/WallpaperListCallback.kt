/*
 * View contract that delivers a list of WallpaperBean items to show.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.util.ArrayList

interface WallpaperListCallback : BaseView {
    fun showWallpapers(wallpapers: ArrayList<WallPaperBean>);

}
