package unnamed

import android.os.Handler
import android.os.HandlerThread
import com.blankj.utilcode.util.SPUtils
import com.talratra.guang.statistics.cache.repository.Stat
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID
import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean

/** Holds the new-user free-VIP offer between its rules dialog and the "gained" dialog, and counts how often the offer was shown. */
internal object StatHelper {
    private const val KEY_SHOW_COUNT = "new_people_vip_show_count"
    private var vipBean: NewPeopleVipBean? = null

    fun setVipBean(bean: NewPeopleVipBean?) {
        vipBean = bean
    }

    fun getVipBean(): NewPeopleVipBean? = vipBean

    fun clearVipBean() {
        vipBean = null
    }

    fun trackShow() {
        val sp = SPUtils.getInstance()
        sp.put(KEY_SHOW_COUNT, sp.getInt(KEY_SHOW_COUNT, 0) + 1)
    }

    /** StatQueueHandler's helpers: its own background thread, its log, and its Stat records. */
    @JvmStatic
    fun createHandler(name: String, callback: Handler.Callback): Handler {
        val thread = HandlerThread(name)
        thread.start()
        return Handler(thread.looper, callback)
    }

    @JvmStatic
    fun log(message: String) = AdLogger2.logDebug("StatQueue", message)

    @JvmStatic
    fun createStat(eventName: String?, param: JSONObject?): Stat = Stat().apply {
        sessionId = UUID.randomUUID().toString()
        this.eventName = eventName ?: ""
        content = (param ?: JSONObject()).toString()
        statCacheTime = System.currentTimeMillis()
    }

    /** One Stat per event of [data]: each key an event name, its value the properties (an object or a list of them). */
    @JvmStatic
    fun toStatList(data: JSONObject?): List<Stat> {
        val list = ArrayList<Stat>()
        data?.keys()?.forEach { name ->
            when (val value = data.opt(name)) {
                is JSONArray -> for (i in 0 until value.length()) list.add(createStat(name, value.optJSONObject(i)))
                else -> list.add(createStat(name, value as? JSONObject))
            }
        }
        return list
    }
}
