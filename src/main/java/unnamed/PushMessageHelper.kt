/*
 * Handles push custom messages. It parses the JSON in `extra`, logs it, and reads a link type and
 * a title. For type 1 or 2 with a non-empty title, it tracks an event and passes the title on.
 * Type 1 goes to `PushNotificationCustomManager.onMessage` and type 2 to
 * `PushContentHandler.open`. Separate helpers refresh open main screens and test two intent flags.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import cn.jpush.android.api.CustomMessage
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager
import org.json.JSONException
import org.json.JSONObject

/**
 * 推送消息处理助手
 * 统一处理消息解析、事件追踪和后续分发
 */
object PushMessageHelper {
    
    var lastMessage: String = StringCipher.decrypt("")
    
    /**
     * 处理推送自定义消息，按类型分发给对应的处理方
     */
    @Throws(JSONException::class)
    fun handleMessage(context: Context, customMessage: CustomMessage) {
        // A null extra becomes empty so the following check returns before any JSON parsing.
        val extraString: String = customMessage.extra ?: ""
        
        if (TextUtils.isEmpty(extraString)) {
            return
        }
        
        // 记录日志
        Tag.logMessage(StringCipher.decrypt("") + customMessage.toString())
        
        // 解析 JSON
        val jsonObject = JSONObject(extraString)
        // A missing key gives 0, which matches no branch below, so nothing is dispatched.
        val linkType: Int = jsonObject.optInt(StringCipher.decrypt(""), 0)
        // A missing key gives an empty string, which the emptiness check below rejects.
        val title: String? = jsonObject.optString(StringCipher.decrypt(""))
        
        Tag.fallbackTag(StringCipher.decrypt("") + title)
        
        if (!TextUtils.isEmpty(title)) {
            val content: String = title.toString()
            
            // Any type other than 1 or 2 is only logged and dropped.
            when (linkType) {
                1 -> {
                    // The event is recorded before the content is handed on, so it is logged even
                    // if handling fails.
                    EventTracker.trackEvent(
                        StringCipher.decrypt(""),
                        EventTracker.buildEventData(
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            StringCipher.decrypt("")
                        )
                    )
                    PushNotificationCustomManager.onMessage(context, content)
                }
                
                2 -> {
                    EventTracker.trackEvent(
                        StringCipher.decrypt(""),
                        EventTracker.buildEventData(
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            StringCipher.decrypt("")
                        )
                    )
                    PushContentHandler.open(context, content)
                }
            }
        }
    }
    
    /**
     * 刷新所有主界面
     */
    fun refreshMainActivities() {
        val activities: List<Activity> = ActivityUtils.getActivityList()
        for (activity in activities) {
            // Only activities that are `MainActivity` instances are refreshed; others in the list
            // are skipped.
            if (activity is MainActivity) {
                activity.refresh()
            }
        }
    }
    
    /**
     * 检查 Intent 中的两个布尔标记是否有任一为 true
     */
    fun hasPushExtra(intent: Intent): Boolean {
        // The second extra is read only when the first is false or missing; missing extras count
        // as false.
        return intent.getBooleanExtra(
            StringCipher.decrypt(""),
            false
        ) || intent.getBooleanExtra(
            StringCipher.decrypt(""),
            false
        )
    }
}
