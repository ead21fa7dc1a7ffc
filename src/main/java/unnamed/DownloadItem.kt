package unnamed

/** One file of a theme to save: where it comes from, where it is kept, and the name it gets in the gallery. */
data class DownloadItem(var url: String, var path: String, var name: String)
