package unnamed

/** What ObserverFactory tells about a request observer. */
class ObserverResult
