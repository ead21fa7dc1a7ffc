/*
 * Holds one selectable location as strings and turns it into a LocationBean; a coordinate for
 * which DoubleParser gives null becomes 0.0.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.DoubleParser

@Keep
data class LocationSelectBean(
    val code: String = "",
    val nameCn: String = "",
    val districtCn: String = "",
    val provCn: String = "",
    val lng: String = "",
    val lat: String = "",
    val searchCn: String = ""
) {
    fun toLocationBean(source: Int): LocationBean {
        // Latitude is passed before longitude, and the third argument is always null.
        return LocationBean(DoubleParser.toDoubleOrNull(lat) ?: 0.0, DoubleParser.toDoubleOrNull(lng) ?: 0.0, null, provCn, districtCn, nameCn, source)
    }
}
