package unnamed

import org.json.JSONObject

/**
 * One report of an ad-gated action on the detail page (set, save, like): what was acted on (its id and kind),
 * where the action came from, and who acted.
 */
class ReportParams(
    val adId: String,
    val adType: String,
    val adPos: String,
) {
    var categoryId: String? = null
    var userId: String? = null
    var userType: String? = null

    fun toJson(): JSONObject {
        val json = JSONObject()
        val fields = listOf("adId" to adId, "adType" to adType, "adPos" to adPos,
            "categoryId" to categoryId, "userId" to userId, "userType" to userType)
        for ((key, value) in fields) {
            if (value != null) json.put(key, value)
        }
        return json
    }
}
