/*
 * Holds the avatar source for a desktop audio widget as a mode code in itemType plus a file path
 * and resource name, where each setter switches the mode and overwrites the fields that mode uses.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.ExecutableItem

@Keep
class DesktopAudioAvatarBean(
    var filePath: String = "",
    var resName: String = "",
    override var itemType: Int
) : ExecutableItem {

    //itemType == 0
    fun picture(filePath: String) {
        this.itemType = 0
        this.filePath = filePath
        this.resName = ""
    }

    //itemType == 1
    fun defaultAvatar(filePath: String, resName: String) {
        this.itemType = 1
        this.filePath = filePath
        this.resName = resName
    }

    //itemType == -1
    fun disable() {
        // Only the mode changes here, so the filePath and resName from the previous mode stay set.
        this.itemType = -1
    }

    //itemType == 2
    fun otherResource(resName: String) {
        this.itemType = 2
        this.filePath = ""
        this.resName = resName
    }

}
