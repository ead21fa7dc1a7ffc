package unnamed

import com.blankj.utilcode.util.SPUtils

/** The app's default preferences. */
object PreferenceHolder {
    @JvmStatic
    fun getPreferences(): SPUtils = SPUtils.getInstance()
}
