package unnamed

/** EventBus event: the user's set of floating pets changed. */
class PetChangeEvent
