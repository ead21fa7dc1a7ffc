package unnamed

/** Posted on the EventBus when ads are switched on (true) or off (false). */
class MessageEvent(val enabled: Boolean)
