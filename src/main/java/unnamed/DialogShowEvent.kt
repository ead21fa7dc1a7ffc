package unnamed

/** A dialog opened over the detail page (its video pauses for it and resumes after). */
class DialogShowEvent
