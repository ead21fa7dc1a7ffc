package unnamed

import android.os.Handler
import android.os.Looper
import java.io.File
import java.util.concurrent.Executors

/**
 * Fetches one wallpaper's picture to a file and tells the listener by the wallpaper's id; [refreshView] answers at
 * once when the picture is already there.
 */
abstract class BasePresenter(private val listener: ElementLoadListener) {

    /** The wallpaper being loaded. */
    abstract val landingId: Int

    private var path: String? = null

    protected fun startDownload(path: String, url: String, id: Int) {
        this.path = path
        val file = File(path)
        if (file.isFile && file.length() > 0) return
        io.execute {
            val ok = TouchWallpaperLoader.fetch(url, file)
            main.post { if (ok) listener.onSuccess(id) else listener.onError(id) }
        }
    }

    protected fun refreshView() {
        val file = path?.let { File(it) } ?: return
        if (file.isFile && file.length() > 0) main.post { listener.onSuccess(landingId) }
    }

    companion object {
        private val io = Executors.newFixedThreadPool(2)
        private val main by lazy { Handler(Looper.getMainLooper()) }
    }
}
