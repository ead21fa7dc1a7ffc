/*
 * Holds one home-screen widget's settings as a Serializable object, with its size given as rows
 * and columns; WidgetInfoBean.toWidgetBean fills it from catalogue data.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.push.WidgetCustomBean
import unnamed.StringDecoder
import java.io.Serializable

@Keep
class WidgetBean(var appWidgetId: Int = -1) : Serializable {

    var code: String? = ""
    var name: String? = ""
    var coverUrl: String? = ""
    var rowNum = 0
    var colNum = 0
    var customBean: WidgetCustomBean? = null
    var previewUrl: String? = ""
    var textColor: String? = ""


    /**
     * Joins decoded labels with the field values and ends with a closing parenthesis; customBean
     * and textColor are left out of the text.
     */
    override fun toString(): String {
        return StringDecoder.decrypt("") +
                appWidgetId +
                StringDecoder.decrypt("") +
                code +
                StringDecoder.decrypt("") +
                name +
                StringDecoder.decrypt("") +
                coverUrl +
                StringDecoder.decrypt("") +
                rowNum +
                StringDecoder.decrypt("") +
                colNum +
                StringDecoder.decrypt("") +
                previewUrl +
                ")"
    }
}
