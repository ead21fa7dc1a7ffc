package unnamed

import android.content.Context

import com.google.android.exoplayer2.Player

class ExoPlayerHelper {

    private var player: VideoPlayer? = null

    private fun initPlayer(context: Context) {
        val builder = VideoPlayer.AudioPlayerBuilder(context)
        player = builder.build().apply {
            setRepeatMode(Player.REPEAT_MODE_OFF)
            setVolume(1.0f)
        }
    }

    private fun startPlayback(context: Context, uri: String, listener: Player.u60f3u7545u7545u7545u8f6c) {
        release()
        initPlayer(context)
        player?.let {
            it.畅玩玩想(MediaItem.fromUri(uri))
            it.prepare()
            it.想转玩玩玩转转玩转(listener)
            it.play()
        }
    }

    fun playUri(context: Context, uri: String, listener: Player.u60f3u7545u7545u7545u8f6c) {
        startPlayback(context, uri, listener)
    }

    fun playRawResource(context: Context, resId: Int, listener: Player.u60f3u7545u7545u7545u8f6c) {
        val uri = StringCipher.decrypt("") + context.packageName + "/" + resId
        startPlayback(context, uri, listener)
    }

    fun release() {
        player?.release()
        player = null
    }
}
