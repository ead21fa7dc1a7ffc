package unnamed

import android.os.Handler
import android.os.Looper
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.concurrent.Executors

/**
 * Fetches a touch wallpaper's two pictures (the cover and the one the finger uncovers) into the touch cache,
 * then answers on the main thread: onSuccess once the cover is there, onFailure when it could not be had.
 */
class TouchWallpaperLoader(private val bean: TouchWallpaperBean, private val callback: Callback3<TouchWallpaperBean>) {

    fun load() {
        io.execute {
            val coverOk = fetch(bean.getCoverUrl(), File(coverPath(bean)))
            if (coverOk) fetch(bean.getBgUrl(), File(backPath(bean)))
            main.post { if (coverOk) callback.onSuccess(bean) else callback.onFailure(bean) }
        }
    }

    companion object {
        private val io = Executors.newFixedThreadPool(2)
        private val main by lazy { Handler(Looper.getMainLooper()) }
        private val client by lazy { OkHttpClient() }

        fun coverPath(bean: TouchWallpaperBean) = TouchWallpaperManager.buildCacheFilePath(bean.id + "_cover")

        fun backPath(bean: TouchWallpaperBean) = TouchWallpaperManager.buildCacheFilePath(bean.id + "_back")

        /**
         * Copies [url] (http(s), file: or a plain path) into [target] unless it is already there; false when it
         * could not be had. Runs on the caller's thread.
         */
        fun fetch(url: String?, target: File): Boolean {
            if (target.isFile && target.length() > 0) return true
            if (url.isNullOrEmpty()) return false
            target.parentFile?.mkdirs()
            val part = File(target.path + ".part")
            return try {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                        val body = response.body
                        if (!response.isSuccessful || body == null) return false
                        part.outputStream().use { out -> body.byteStream().copyTo(out) }
                    }
                } else {
                    val source = if (url.startsWith("file:")) File(java.net.URI(url)) else File(url)
                    source.copyTo(part, overwrite = true)
                }
                part.renameTo(target) || (part.copyTo(target, overwrite = true).exists() && part.delete())
            } catch (e: Exception) {
                part.delete()
                false
            }
        }
    }
}
