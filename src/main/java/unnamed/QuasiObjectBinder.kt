package unnamed

/** Fills the QuasiObject super widget's picture (time, date, battery…), in the detail screen and on the desktop. */
class QuasiObjectBinder : SuperWidgetBinder()
