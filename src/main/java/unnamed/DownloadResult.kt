package unnamed

/** A finished download: the file it was saved to. */
class DownloadResult(val path: String)
