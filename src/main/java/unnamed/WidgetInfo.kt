package unnamed

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.Gson

/**
 * A widget the user saved to "My widgets" (Room row): its widget code ([key]), its size code ([category]),
 * its options as JSON ([value]), its place in the list ([priority]) and its unlock state ([status]:
 * 0 ad, 1 VIP, 2 free). Callers read the same columns under the names of the widget screens.
 */
@Entity
class WidgetInfo(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    var name: String? = "",
    var category: String? = "",
    var key: String? = "",
    var value: String? = "",
    var priority: Int = 0,
    var status: Int = 2,
) {
    /** The widget code ([WidgetType.code]). */
    var code: String
        get() = key ?: ""
        set(v) { key = v }
    var widgetCode: String
        get() = code
        set(v) { code = v }
    val typeCode: String get() = code
    val widgetType: String get() = code

    /** The size code of the desktop slot (1x2, 2x1, 2x2, 4x2, 4x4, 4x6). */
    var sizeCode: String
        get() = category ?: ""
        set(v) { category = v }
    var widgetSize: String
        get() = sizeCode
        set(v) { sizeCode = v }
    val type: String get() = sizeCode

    val appWidgetId: Int get() = id
    /** The row id, as the detail screen is opened with it. */
    val widgetId: Int get() = id
    var sortIndex: Int
        get() = priority
        set(v) { priority = v }
    var vipStatus: Int
        get() = status
        set(v) { status = v }
    val spanCount: Int get() = status
    val title: String get() = name ?: ""

    /** The options, as the config class of the widget's family, or null when none were saved. */
    fun <T> getConfig(clazz: Class<T>): T? {
        val json = value
        if (json.isNullOrEmpty()) return null
        return try {
            Gson().fromJson(json, clazz)
        } catch (e: Exception) {
            null
        }
    }

    fun <T> getCustomConfig(clazz: Class<T>): T? = getConfig(clazz)

    fun <T> parseConfig(clazz: Class<T>): T? = getConfig(clazz)
}
