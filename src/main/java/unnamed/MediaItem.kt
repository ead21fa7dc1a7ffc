package unnamed

/** The app's name for ExoPlayer's media item (ExoPlayer 2.19.1). */
typealias MediaItem = com.google.android.exoplayer2.MediaItem
