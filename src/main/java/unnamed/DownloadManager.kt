package unnamed

import com.dalritro.pipi.wallpaper.base.DownloadTask as FileTask
import java.io.File

/**
 * Downloads a play list's videos to their cache files, one at a time in the order asked, so the next play of a
 * page finds its file (FileDownloader writes to a temporary file and renames it when complete).
 */
class DownloadManager {
    private val queue = ArrayDeque<FileTask>()
    private var running: DownloadTask? = null
    private var runningPath: String? = null

    fun enqueue(task: FileTask) {
        if (task.isReuse && File(task.savePath).exists()) return
        if (runningPath == task.savePath || queue.any { it.savePath == task.savePath }) return
        queue.addLast(task)
        startNext()
    }

    fun cancelAll() {
        queue.clear()
        running?.pause()
        running = null
        runningPath = null
    }

    private fun startNext() {
        if (running != null) return
        val task = queue.removeFirstOrNull() ?: return
        runningPath = task.savePath
        running = DownloadClient.getImpl().create(task.url).setPath(task.savePath).setListener(object : DownloadListener() {
            override fun completed(t: DownloadTask) = finished()
            override fun error(t: DownloadTask, e: Throwable) = finished()
            override fun pending(t: DownloadTask, soFarBytes: Int, totalBytes: Int) {}
            override fun progress(t: DownloadTask, soFarBytes: Int, totalBytes: Int) {}
            override fun paused(t: DownloadTask, soFarBytes: Int, totalBytes: Int) {}
            override fun warn(t: DownloadTask) {}
        })
        running?.start()
    }

    private fun finished() {
        running = null
        runningPath = null
        startNext()
    }
}
