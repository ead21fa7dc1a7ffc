package unnamed

/** The event reporter under the name the making screens use. */
typealias AdPointTool = EventTracker
