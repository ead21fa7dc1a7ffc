package unnamed

/** EventBus event: the user went back from a page opened from the page described by [pageDes] (a PageTag's des). */
class PageBackEvent(private val pageDes: String) {
    fun getPageDes(): String = pageDes
}
