package unnamed

/** EventBus event: a floating pet was shown, removed or replaced. */
class PetMessageEvent
