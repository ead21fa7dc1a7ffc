package unnamed

import com.blankj.utilcode.util.SPUtils

/** Keeps the push registration id the push SDK hands the app on registering. */
object RegistrationHelper {
    private val KEY: String get() = StringCipher.decrypt("")

    @JvmStatic
    fun saveRegistrationId(registrationId: String) {
        SPUtils.getInstance().put(KEY, registrationId)
    }
}
