package unnamed

/** A tab page told when its tab becomes the selected one. */
interface OnPageSelectedListener {
    fun onPageSelected(position: Int)
}
