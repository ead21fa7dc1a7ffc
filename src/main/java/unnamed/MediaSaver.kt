/*
 * Saves a remote picture to the gallery in two steps. First, FileDownloader fetches it into the
 * video cache folder under a name taken from the URL. Then WallPaperMediaSaver copies that file
 * into the gallery. The caller's MediaSaveCallback hears DOWNLOAD_FAILED, SAVE_FAILED or success.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.base.utils.media.MediaSaveError
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import java.io.File
import java.io.FileInputStream
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.BaseDownloadTask

/** Downloads a picture and saves it to the gallery; the callback runs on the main thread. */
object MediaSaver {
    @JvmStatic
    fun save(context: Context, url: String, callback: MediaSaveCallback) {
        val fileName = url.substringAfterLast('/').substringBefore('?')
        if (fileName.isEmpty()) {
            callback.onFailure(MediaSaveError.DOWNLOAD_FAILED)
            return
        }
        val path = WallPaperModuleHelper.getVideoCacheBase(context) + File.separator + fileName
        FileDownloader.getImpl().create(url).setPath(path).setListener(object : FileDownloadListener() {
            override fun completed(task: BaseDownloadTask) {
                // The save result is passed on through ThreadUtils.runOnUiThread, and save
                // progress is ignored.
                WallPaperMediaSaver.saveImageStream(context, FileInputStream(path), fileName,
                    object : WallPaperMediaSaver.SaveCallback {
                        override fun onProgress(progress: Int, total: Int) {}
                        override fun onError() = ThreadUtils.runOnUiThread { callback.onFailure(MediaSaveError.SAVE_FAILED) }
                        override fun onComplete() = ThreadUtils.runOnUiThread { callback.onSuccess() }
                    })
            }

            override fun error(task: BaseDownloadTask, e: Throwable) = callback.onFailure(MediaSaveError.DOWNLOAD_FAILED)
            override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}
            override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}
            override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}
            override fun warn(task: BaseDownloadTask) {}
        }).start()
    }
}
