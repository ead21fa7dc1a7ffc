package unnamed

/**
 * Hears whether a wallpaper's files (an element group, a 4D package, a landing picture) are on disk, by the id the
 * load was started with. Loaders call onSuccess / onError; each name hands on to the next, so a screen overrides the
 * one it uses (onLoadSuccess/onLoadError or onDownloadSuccess/onDownloadFailed).
 */
interface ElementLoadListener {
    fun onSuccess(id: Int) = onLoadSuccess(id)

    fun onError(id: Int) = onLoadError(id)

    fun onLoadSuccess(id: Int) = onDownloadSuccess(id)

    fun onLoadError(id: Int) = onDownloadFailed(id)

    fun onDownloadSuccess(index: Int) {}

    fun onDownloadFailed(code: Int) {}
}
