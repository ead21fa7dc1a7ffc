package unnamed

import android.os.Handler
import android.os.Looper
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import java.io.File
import java.util.concurrent.Executors

/**
 * Puts the element images of a landing wallpaper's element group on disk, where LandingWallpaperHelper.buildFilePath
 * names them, and tells [listener] (on the main thread, with [id]) whether all of them are there.
 */
class ElementGroupLoader(private val id: Int, private val listener: ElementLoadListener) {

    fun load(group: LandingElementGroupBean) {
        io.execute {
            var ok = true
            for (element in group.elements) {
                val name = element.materialNo
                if (name.isNullOrEmpty()) continue
                if (!TouchWallpaperLoader.fetch(element.imgUrl, File(LandingWallpaperHelper.buildFilePath(name)))) {
                    ok = false
                    break
                }
            }
            main.post { if (ok) listener.onSuccess(id) else listener.onError(id) }
        }
    }

    companion object {
        private val io = Executors.newSingleThreadExecutor()
        private val main by lazy { Handler(Looper.getMainLooper()) }
    }
}
