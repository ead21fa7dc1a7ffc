package unnamed

import com.blankj.utilcode.util.SPUtils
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
}
