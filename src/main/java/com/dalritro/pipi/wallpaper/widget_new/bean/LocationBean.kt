/*
 * Holds a located position with coordinates, region names and a numeric source, and treats two
 * beans as the same place when their coordinates match.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.StringCipher

@Keep
data class LocationBean constructor(
    val latitude: Double,
    val longitude: Double,
    val country: String? = StringCipher.decrypt(""),
    val province: String,
    val city: String,
    val district: String,
    val source: Int = 0
) {
    /**
     * 获取城市，区
     */
    fun cityAndDistrict(): String {
        // When city and district match, e.g. both "A", returns "A" instead of "A A"; otherwise
        // joins them with one space.
        return if (city == district) {
            city
        } else {
            "$city $district"
        }
    }

    override fun hashCode(): Int {
        // Folds each field in with the multiply-by-31 scheme, and a null country adds 0 through
        // Kotlin's nullable hashCode.
        var result = latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + country.hashCode()
        result = 31 * result + province.hashCode()
        result = 31 * result + city.hashCode()
        result = 31 * result + district.hashCode()
        result = 31 * result + source
        return result
    }

    /**
     * 经度纬度相同则定位相同
     */
    override fun equals(o: Any?): Boolean {
        // Rejects null and other types, and names and source are not compared, so beans from
        // different sources at the same coordinates are equal.
        if (o !is LocationBean) return false
        val bean = o
        // Doubles compare by IEEE rules here, so 0.0 equals -0.0.
        return (bean.latitude == latitude
                && bean.longitude == longitude)
    }


    companion object {
        fun createDefault(): LocationBean {
            // Fallback location, where source keeps 0 and country keeps its constructor default.
            return LocationBean(
                latitude = 0.0,
                longitude = 104.066541,
                province = StringCipher.decrypt(""),
                city = StringCipher.decrypt(""),
                district = StringCipher.decrypt("")
            )
        }
    }

    override fun toString(): String {
        // Interleaves StringCipher.decrypt results with every field in declaration order.
        return """${StringCipher.decrypt("")}$latitude${StringCipher.decrypt("")}$longitude${StringCipher.decrypt("")}$country${StringCipher.decrypt("")}$province${StringCipher.decrypt("")}$city${StringCipher.decrypt("")}$district${StringCipher.decrypt("")}$source)"""
    }


}
