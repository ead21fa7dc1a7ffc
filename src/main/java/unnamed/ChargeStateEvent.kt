package unnamed

/** EventBus event: the charging animation's voice was switched on ([isOpen] true) or off. */
class ChargeStateEvent(val isOpen: Boolean)
