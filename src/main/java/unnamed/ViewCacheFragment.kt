package unnamed

/** A main tab's page, told when its tab is selected. */
interface ViewCacheFragment {
    fun onTabSelected(position: Int)
}
