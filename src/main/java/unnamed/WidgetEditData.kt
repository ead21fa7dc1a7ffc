package unnamed

/** The widget being edited is a saved widget row: one type under two names. */
typealias WidgetEditData = WidgetInfo
