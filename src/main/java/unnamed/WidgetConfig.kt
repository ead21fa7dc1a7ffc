package unnamed

/** The view logic's name for the saved widget it draws: the same row as [WidgetInfo]. */
typealias WidgetConfig = WidgetInfo
