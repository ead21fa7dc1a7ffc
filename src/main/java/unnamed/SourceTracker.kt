package unnamed

/** Where this launch came from (the channel extra of the launch intent; "" when opened from the icon). */
object SourceTracker {
    var source: String = ""
        private set

    @JvmStatic
    fun setSource(value: String) {
        source = value
    }
}
