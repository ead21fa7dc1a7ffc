package unnamed

/** Fills the Marquee super widget's picture (time, date, battery…), in the detail screen and on the desktop. */
class MarqueeBinder : SuperWidgetBinder()
