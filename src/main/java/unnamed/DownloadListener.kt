package unnamed

/** The app's name for FileDownloader's task listener (com.liulishuo.filedownloader 1.7.7). */
typealias DownloadListener = com.liulishuo.filedownloader.FileDownloadListener
