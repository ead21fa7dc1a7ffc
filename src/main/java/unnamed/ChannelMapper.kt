package unnamed

/** Keys of the server's channel switches: a switch is named by its code. */
object ChannelMapper {
    fun getChannelKey(switchChannel: Int): String = switchChannel.toString()
}
