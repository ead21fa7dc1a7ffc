package unnamed

/** A screen's presenter, handed to its view. */
interface PresenterBase
