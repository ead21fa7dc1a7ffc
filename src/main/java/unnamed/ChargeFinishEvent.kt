package unnamed

/** EventBus event: the charging animation ended; the screen that hosts it closes. */
class ChargeFinishEvent
