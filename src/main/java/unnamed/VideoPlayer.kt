package unnamed

import android.content.Context
import android.os.Looper
import com.google.android.exoplayer2.ExoPlayer

/**
 * The app's video player: an ExoPlayer (2.19.1). Both builders make the same player; the optional looper is the
 * thread the player is used from (the live wallpaper engine builds it on its own thread).
 */
interface VideoPlayer : ExoPlayer {

    open class Builder(context: Context) {
        private val builder = ExoPlayer.Builder(context)

        fun setLooper(looper: Looper): Builder {
            builder.setLooper(looper)
            return this
        }

        fun build(): VideoPlayer = ExoVideoPlayer(builder.build())
    }

    class AudioPlayerBuilder(context: Context) : Builder(context)
}

private class ExoVideoPlayer(player: ExoPlayer) : VideoPlayer, ExoPlayer by player
