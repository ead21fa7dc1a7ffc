package unnamed

/** A dialog over the detail page closed. */
class DialogDismissEvent
