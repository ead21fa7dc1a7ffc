package unnamed

/** Posted by a search result list (listType) when it has results (isShow) or none. */
data class SearchResultEvent(val type: Int, val isShow: Boolean)
