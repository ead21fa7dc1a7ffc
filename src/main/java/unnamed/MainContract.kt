package unnamed

/** What the main page's tab controller tells the main page. */
interface MainContract {
    /** The page at [position] is now the shown one. */
    fun onPageChanged(position: Int)
}
