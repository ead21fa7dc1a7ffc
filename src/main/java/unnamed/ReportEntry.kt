package unnamed

import org.json.JSONObject

/**
 * One content report: the content's id, its kind (or delivery), the action or channel, and what is known of the user.
 * EventReporter6 queues it as a statistics event.
 */
class ReportEntry(
    var wallpaperId: String?,
    var deliveryMethod: Any? = null,
    var channel: Any? = null,
) {
    var userLevel: String? = null
    var vipStatus: String? = null
    var cacheKey: String? = null
    var imgVersion: String? = null
    var categoryId: String? = null
    var firstDayFlag: String? = null
    var userSex: String? = null

    fun toJson(): JSONObject {
        val json = JSONObject()
        val fields = listOf("wallpaperId" to wallpaperId, "deliveryMethod" to deliveryMethod, "channel" to channel,
            "userLevel" to userLevel, "vipStatus" to vipStatus, "cacheKey" to cacheKey, "imgVersion" to imgVersion,
            "categoryId" to categoryId, "firstDayFlag" to firstDayFlag, "userSex" to userSex)
        for ((key, value) in fields) {
            when (value) {
                null -> {}
                is EncodedTag -> json.put(key, value.encoded)
                else -> json.put(key, value.toString())
            }
        }
        return json
    }
}

/** Kinds of reported content. */
object ContentTypes {
    const val gravity = "gravity"
}

/** Actions on reported content. */
object ReportActions {
    const val preview = "preview"
    const val setWallpaper = "set_wallpaper"
}

/** Actions on reported list items. */
object ReportAction {
    @JvmStatic
    fun clickAction() = "click"

    @JvmStatic
    fun showAction() = "show"
}

/** Steps of a reported start (pages, pets, unlocks). */
object ReportStep {
    @JvmStatic
    fun pageShow() = "page_show"

    @JvmStatic
    fun petAdded() = "pet_added"

    @JvmStatic
    fun unlock() = "unlock"
}
