package unnamed

/** The app's name for FileDownloader's entry point (com.liulishuo.filedownloader 1.7.7). */
typealias DownloadClient = com.liulishuo.filedownloader.FileDownloader
