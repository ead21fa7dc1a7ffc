package unnamed

import android.os.Handler
import android.os.Looper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import java.io.File
import java.util.concurrent.Executors

/**
 * Puts a magic wallpaper's files on disk: its picture (unless the user made it, then it is there already) and each
 * element's image, where WallpaperPathStore and the element list read them. The listener hears onRetryLoad when
 * all are there, onSaveFailed when one could not be had, on the main thread.
 */
class MagicPresenter(private val listener: MakeActionListener) {

    fun updateMagicBean(bean: MagicBean) {
        io.execute {
            var ok = true
            val source = bean.sourceImage
            if (!bean.userMake && !source.isNullOrEmpty()) {
                ok = TouchWallpaperLoader.fetch(source, File(WallpaperPathStore.homePathOf(bean.id.toString())))
            }
            for (element in bean.elementGroup) {
                if (!ok) break
                val name = element.materialNo
                if (name.isNullOrEmpty()) continue
                ok = TouchWallpaperLoader.fetch(element.imgUrl, File(WallpaperPathStore.lockPathOf(name)))
            }
            main.post { if (ok) listener.onRetryLoad(0) else listener.onSaveFailed(0) }
        }
    }

    companion object {
        private val io = Executors.newSingleThreadExecutor()
        private val main by lazy { Handler(Looper.getMainLooper()) }
    }
}
