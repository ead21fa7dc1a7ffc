package unnamed

/** The detail pager's player and bound-page cache, under the name the make adapters take it by. */
typealias MultimodalAdapter = VideoDetailPlayer
