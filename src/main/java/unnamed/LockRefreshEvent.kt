package unnamed

/** EventBus event: the text lock's cells or chosen apps changed; the set-up panels refresh. */
class LockRefreshEvent
