package unnamed

/** The app's name for FileDownloader's download task (com.liulishuo.filedownloader 1.7.7). */
typealias DownloadTask = com.liulishuo.filedownloader.BaseDownloadTask
