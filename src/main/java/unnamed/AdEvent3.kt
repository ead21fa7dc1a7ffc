package unnamed

/** EventBus event: an ad was shown or closed on the page named [pageTag] (a PageTag's info). */
class AdEvent3(val pageTag: String)
