/*
 * Serializable category record with its ids, type, default-show flag, display name, icon and code,
 * plus a tabPos slot; @Keep stops shrinking tools from removing or renaming its fields.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable
import unnamed.StringCipher

@Keep
class CategoryBean : Serializable {
    var id = 0
    var parentId = 0
    var wallpaperType = 0
    var defaultShow = false
    var name: String? = ""
    var beforeIcon: String? = ""
    var code: String? = ""

    /**
     * 常驻tab显示ViewPager的位置
     */
    var tabPos = 0


    /**
     * Builds a debug string by joining each decrypted label with the field after it, in the order
     * name, id, parentId, wallpaperType, defaultShow, beforeIcon, code and tabPos, then a closing
     * parenthesis.
     */
    override fun toString(): String {
        return StringCipher.decrypt("") + name +
                StringCipher.decrypt("") + id +
                StringCipher.decrypt("") + parentId +
                StringCipher.decrypt("") + wallpaperType +
                StringCipher.decrypt("") + defaultShow +
                StringCipher.decrypt("") + beforeIcon +
                StringCipher.decrypt("") + code +
                StringCipher.decrypt("") + tabPos + ")"
    }

}
