package unnamed

/** EventBus event: floating pets were paused or resumed. */
class PetSwitchEvent
