package unnamed

/** EventBus: the saved widget [infoId] was asked to be pinned to the desktop. */
data class WidgetPinEvent(val infoId: Int)
