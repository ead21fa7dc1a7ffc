package unnamed

/** EventBus: a desktop-audio clip [voiceId] started (3) or stopped (4) playing. */
data class AudioStateEvent(val voiceId: String?, val state: Int)
