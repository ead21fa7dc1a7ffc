package unnamed

/** EventBus: download progress (0–100) of the desktop-audio clip [voiceId], or its failure. */
data class AudioProgressEvent(val voiceId: String?, val progress: Int, val isFailed: Boolean = false)
