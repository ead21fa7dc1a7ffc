/*
 * Holds one background choice: a color string or a drawable resource id, plus an index and item
 * type. fromColor and fromResId build instances with both index and itemType set to -1 and only
 * the matching field filled in.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep
import unnamed.ExecutableItem
import unnamed.StringCipher

@Keep
class BackgroundColorChoose(var index: Int, override val itemType: Int = -1) : ExecutableItem {

    var color: String? = StringCipher.decrypt("")

    /**
     * Stays -1 unless fromResId or a caller assigns a resource.
     */
    var resId = -1

    var filePath: String? = ""

    override fun toString(): String {
        return StringCipher.decrypt("") + index +
                StringCipher.decrypt("") + itemType +
                StringCipher.decrypt("") + color +
                StringCipher.decrypt("") + resId +
                StringCipher.decrypt("") + filePath +
                ")"
    }

    companion object {
        fun fromColor(color: String): BackgroundColorChoose {
            return BackgroundColorChoose(-1, -1).apply {
                this.color = color
            }
        }

        fun fromResId(resId: Int): BackgroundColorChoose {
            return BackgroundColorChoose(-1, -1).apply {
                this.resId = resId
            }
        }
    }
}
