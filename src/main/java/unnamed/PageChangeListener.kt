package unnamed

/** Told when the avatar page's shape switch changes (AvatarDownloadHelper.setProgress): 0 square, 1 round. */
interface PageChangeListener {
    fun onPageChanged(position: Int)
}
