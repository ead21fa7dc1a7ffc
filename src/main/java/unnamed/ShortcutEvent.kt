package unnamed

/** Posted when the queue of launcher shortcuts to pin has run out. */
class ShortcutEvent
