package com.dalritro.pipi.wallpaper.textlock.widget

/** What the [TextLockerView] tells its listener. */
enum class LockViewState {
    FINISH_DRAW_LINE_FOR_FIRST,
    FINISH_DRAW_LINE_FOR_SECOND,
    ERROR_DRAW_LINE_FOR_SECOND,
    UNLOCK_SUCCESS,
    ERROR_UNLOCK,
    CELL_TEXT_CHANGE,
    CLICK_TEXT_CELL
}
