/*
 * Stores the student calendar's gender flag and text colour, defaulting to gender 0 and black
 * text.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

@Keep
data class StudentCalendarConfig(
    var gender: Int, //0:男 1：女
    var textColor: ColorBean
) {

    /**
     * Only 0 counts as a boy, so 1 or any other value returns false.
     */
    fun isBoy(): Boolean {
        return gender == 0
    }

    companion object {
        fun createDefault(): StudentCalendarConfig {
            return StudentCalendarConfig(
                0,
                ColorBean(Color.BLACK, true)
            )
        }
    }
}
