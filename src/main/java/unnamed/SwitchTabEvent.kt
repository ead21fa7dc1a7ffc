package unnamed

/** EventBus event: the main page should switch to the tab at [position]. */
class SwitchTabEvent(val position: Int)
