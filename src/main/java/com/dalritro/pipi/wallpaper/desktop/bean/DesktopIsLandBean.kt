/*
 * Holds a position, an integer size and a scale factor, and prints all five values in order.
 */
package com.dalritro.pipi.wallpaper.desktop.bean

import androidx.annotation.Keep
import unnamed.StringCipher

@Keep
data class DesktopIsLandBean(
    var x: Float, var y: Float, var width: Int, var height: Int, var scale: Float
) {
    override fun toString(): String {
        // Joins a cipher-decoded label before each field value, in declaration order, and closes
        // with a parenthesis.
        return StringCipher.decrypt("") + this.x + StringCipher.decrypt("") + this.y + StringCipher.decrypt("") + this.width + StringCipher.decrypt("") + this.height + StringCipher.decrypt("") + this.scale + ")"
    }
}
