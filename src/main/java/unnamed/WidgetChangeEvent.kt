package unnamed

/** EventBus: the saved widgets of one size ([ratio], the size code) changed, so lists of that size reload. */
data class WidgetChangeEvent(val ratio: String)
