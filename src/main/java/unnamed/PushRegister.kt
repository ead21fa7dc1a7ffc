package unnamed

import android.content.Context

/** Registers the device for pushes; the push SDK is not in this build, so it only records the attempt. */
object PushRegister {
    var registered = false
        private set

    @JvmStatic
    fun register(context: Context) {
        registered = FeatureConfig.isPrivacyAgreed()
    }
}
