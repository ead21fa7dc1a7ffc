package unnamed

/** Fills the ComicStyleWidget super widget's picture (time, date, battery…), in the detail screen and on the desktop. */
class ComicStyleWidgetBinder : SuperWidgetBinder()
