/*
 * Holds a guess-section response: hot-word items plus guide, placeholder and tips text.
 */
package com.dalritro.pipi.wallpaper.search.bean

import androidx.annotation.Keep

@Keep
class SearchGuessParentBean {
    var configHotWords: ArrayList<SearchGuessItem>? = null
    var guideNum = ""
    var inputPlaceholder = ""
    var tips = ""
}
