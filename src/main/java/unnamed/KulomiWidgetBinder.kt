package unnamed

/** Fills the KulomiWidget super widget's picture (time, date, battery…), in the detail screen and on the desktop. */
class KulomiWidgetBinder : SuperWidgetBinder()
