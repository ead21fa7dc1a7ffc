package unnamed

/** The size of a playing video as the player reports it (ExoPlayer's VideoSize), under the name the theme header uses. */
typealias PositionInfo = com.google.android.exoplayer2.video.VideoSize
