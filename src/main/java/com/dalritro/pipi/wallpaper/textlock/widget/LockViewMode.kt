package com.dalritro.pipi.wallpaper.textlock.widget

/** What a touch on the [TextLockerView] does. */
enum class LockViewMode {
    /** a tap on a cell asks for its text */
    INPUT_TEXT,
    /** the pattern is drawn twice to set it */
    DRAW_LINE,
    /** the pattern is drawn once and checked against the saved one */
    UNLOCK,
    /** touches are ignored */
    CLOSE
}
