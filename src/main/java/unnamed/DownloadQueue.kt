package unnamed

/** The app's name for FileDownloader's queue of tasks with one listener (com.liulishuo.filedownloader 1.7.7). */
typealias DownloadQueue = com.liulishuo.filedownloader.FileDownloadQueueSet
