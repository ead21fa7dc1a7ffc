/*
 * Wraps a list of voice entries, and voiceList is nullable, so readers must handle null as well as
 * empty.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.StringCipher

@Keep
data class DesktopAudioListDto(
    val voiceList: List<DesktopAudioBean>? = emptyList(),
) {
    override fun toString(): String = """${StringCipher.decrypt("")}$voiceList)"""
}
