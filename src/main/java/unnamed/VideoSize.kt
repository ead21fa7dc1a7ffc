package unnamed

/** The app's name for ExoPlayer's video size (ExoPlayer 2.19.1). */
typealias VideoSize = com.google.android.exoplayer2.video.VideoSize
