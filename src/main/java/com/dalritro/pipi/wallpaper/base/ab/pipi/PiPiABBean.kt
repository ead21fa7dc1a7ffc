/*
 * Holds one AB-test record parsed by Gson, and getAbValue extracts one string from its configData
 * JSON.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

import androidx.annotation.Keep
import org.json.JSONObject
import unnamed.StringCipher

@Keep
class PiPiABBean {
    var prdId = ""
    var prdSeries = 0
    var code = ""
    var configData = ""
    var status = 0
    var desc = ""
    var id = 0

    fun getAbValue(): String {
        // Throws JSONException if configData is empty or not a JSON object.
        val data = JSONObject(configData)
        return data.optString(StringCipher.decrypt(""),"")
    }
}
