/*
 * Brings a wallpaper list onto disk. execute keeps the beans whose target file is missing, builds
 * one FileDownloader task per missing bean, and starts them together under one shared listener.
 * That listener counts ended tasks down in left and records any failure in failed, so the callback
 * gets 200 or 500 when left reaches zero.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.liulishuo.filedownloader.FileDownloadQueueSet
import java.io.File
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.BaseDownloadTask

/**
 * Downloads every wallpaper of a multi-wallpaper rotation that is not on the device yet, then answers 200
 * (all there) or 500 (one failed).
 */
class MultiWallpaperDownloader(
    private val context: Context,
    private val wallpapers: List<WallPaperBean>,
    private val callback: (Int) -> Unit
) {
    fun execute() {
        val missing = wallpapers.filter { !File(WallPaperModuleHelper.getWallpaperFilePath(context, it)).exists() }
        if (missing.isEmpty()) {
            callback(200)
            return
        }
        // left and failed are shared by every task's callbacks, e.g. three missing files with one
        // error end at left 0 and failed true, giving 500.
        var left = missing.size
        var failed = false
        val listener = object : FileDownloadListener() {
            override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}
            override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}
            override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) = finish(false)
            override fun warn(task: BaseDownloadTask?) {}
            override fun completed(task: BaseDownloadTask?) = finish(true)
            override fun error(task: BaseDownloadTask?, e: Throwable?) = finish(false)

            private fun finish(ok: Boolean) {
                if (!ok) failed = true
                left -= 1
                if (left == 0) callback(if (failed) 500 else 200)
            }
        }
        val tasks = missing.mapNotNull { bean ->
            val url = DownloadHelper.urlOf(bean) ?: return@mapNotNull null
            FileDownloader.getImpl().create(url).setPath(WallPaperModuleHelper.getWallpaperFilePath(context, bean))
        }
        // A bean with no URL drops out of tasks, so a size gap means some file cannot be fetched,
        // and 500 is answered before any download starts.
        if (tasks.size < missing.size) {
            callback(500)
            return
        }
        FileDownloadQueueSet(listener).downloadTogether(tasks).start()
    }
}
