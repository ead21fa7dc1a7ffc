package unnamed

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader

/**
 * Downloads files in the background through FileDownloader: a task per file (url to path); a file already there is
 * reused. [cancelAll] stops this manager's downloads.
 */
class DownloadManager {
    private val running = HashSet<Int>()

    /** A download task for the url; the caller sets the path and starts it (or hands it to a queue). */
    fun createTask(url: String): BaseDownloadTask = FileDownloader.getImpl().create(url)

    /** Downloads the task's url to its save path, unless it is already downloading. */
    fun enqueue(task: com.dalritro.pipi.wallpaper.base.DownloadTask) {
        val download = createTask(task.url)
            .setPath(task.savePath)
            .setForceReDownload(!task.isReuse)
            .setListener(object : FileDownloadSampleListener() {
                override fun completed(done: BaseDownloadTask) {
                    synchronized(running) { running.remove(done.id) }
                }

                override fun error(failed: BaseDownloadTask, e: Throwable?) {
                    synchronized(running) { running.remove(failed.id) }
                }
            })
        val id = download.start()
        synchronized(running) { running.add(id) }
    }

    fun cancelAll() {
        val ids = synchronized(running) { running.toList().also { running.clear() } }
        for (id in ids) FileDownloader.getImpl().pause(id)
    }

    companion object {
        private val shared by lazy { DownloadManager() }

        @JvmStatic
        fun getInstance(): DownloadManager = shared
    }
}
