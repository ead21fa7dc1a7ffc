package unnamed

/** "My widgets" is loaded and changed through the widget presenter: one class under two names. */
typealias WidgetManager = WidgetPresenter
