package unnamed

/**
 * A vertical video play list as its player sees it: the bound pages by position, the page on screen, and the hooks
 * run when the player switches to a page and when its first frame is drawn.
 */
interface PlayerHolderProvider {
    val playerHolders: HashMap<Int, PlayerHolder>

    fun getFirstCompletelyVisiblePosition(): Int

    /** The page now on screen, the one to play. */
    fun getCurrentPosition(): Int = getFirstCompletelyVisiblePosition()

    /** The player switched to another page. */
    fun onSwitchVideo()

    /** Called before the page on screen starts playing. */
    fun beforePlayCurrent() = onSwitchVideo()

    /** The player drew the first frame of the page on screen. */
    fun onPlayStarted()
}
