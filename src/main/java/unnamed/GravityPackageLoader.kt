package unnamed

import android.os.Handler
import android.os.Looper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import java.io.File
import java.util.concurrent.Executors

/**
 * Puts a gravity wallpaper's package on disk: each layer picture into its folder under the gravity cache, named in
 * order, and tells the listener by the wallpaper's id (main thread) whether all layers are there.
 */
class GravityPackageLoader(private val listener: ElementLoadListener) {

    fun start(bean: GravityBean) {
        io.execute {
            val folder = File(WallPaperModuleHelper.getGravityCacheDir(), WallpaperInfo(bean).path)
            val layers = bean.imageGroup.orEmpty()
            var ok = layers.isNotEmpty()
            layers.forEachIndexed { i, layer ->
                if (ok) ok = TouchWallpaperLoader.fetch(layer.imgUrl, File(folder, "$LAYER_PREFIX$i.png"))
            }
            main.post { if (ok) listener.onSuccess(bean.id) else listener.onError(bean.id) }
        }
    }

    companion object {
        const val LAYER_PREFIX = "layer_"
        private val io = Executors.newSingleThreadExecutor()
        private val main by lazy { Handler(Looper.getMainLooper()) }
    }
}
