/*
 * Wraps one wallpaper for downloading and gives it a readable text form.
 */
package com.dalritro.pipi.wallpaper.detail

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.StringCipher

@Keep
data class DownloadBean (
    var wallPaperBean: WallPaperBean,
) {
    /**
     * Builds the text as a deciphered prefix, then the wallpaper's text, then ")".
     */
    override fun toString(): String {
        return buildString {
            append(StringCipher.decrypt(""))
            append(wallPaperBean)
            append(")")
        }
    }
}
