package com.dalritro.pipi.wallpaper.search.bean

import androidx.annotation.Keep

/** A guessed hot word: type 0 searches it, 1 opens the transparent wallpaper, 2 the touch wallpapers. */
@Keep
class SearchGuessItem {
    var guessName: String? = ""
    var type: Int = 0
}
