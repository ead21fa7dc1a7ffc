/*
 * Holds a display toggle for the video ringtone feature and its URL, both defaulting to off or
 * empty.
 */
package com.dalritro.pipi.wallpaper.base.appconfig

import androidx.annotation.Keep

import unnamed.StringCipher

@Keep
data class VideoRingtoneConfig(
    /**
     * 0不展示
     * 1展示
     */
    var natureEnable: Int = 0,
    var videoRingtoneUrl: String? = ""
){
    /**
     * Only these two fields are printed, closed with a parenthesis.
     */
    override fun toString(): String {
        return (StringCipher.decrypt("") + natureEnable
                + StringCipher.decrypt("") + videoRingtoneUrl + ")")
    }
}
