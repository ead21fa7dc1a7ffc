package unnamed

import android.content.Context
import com.blankj.utilcode.util.Utils

/**
 * The app's feature switches and the user's privacy agreement. The switches come from the server's
 * feature config ([fetch]); until it answers they are off.
 */
object FeatureConfig {
    private const val PREFS = "feature_config"
    private const val KEY_PRIVACY = "privacy_agreed"
    private const val KEY_ENABLED = "feature_enabled"

    private fun prefs() = Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private var enabled = false

    /** Reads the switches kept from the last fetch. */
    @JvmStatic
    fun init() {
        enabled = prefs().getBoolean(KEY_ENABLED, false)
    }

    /** Whether the user agreed to the privacy policy (see [AppCore.showAd]). */
    @JvmStatic
    fun isPrivacyAgreed(): Boolean = prefs().getBoolean(KEY_PRIVACY, false)

    @JvmStatic
    fun setPrivacyAgreed(agreed: Boolean) {
        prefs().edit().putBoolean(KEY_PRIVACY, agreed).apply()
    }

    /** The account feature (login and its "nature" skin). */
    @JvmStatic fun isEnabled(): Boolean = enabled
    @JvmStatic fun isLoginEnabled(): Boolean = enabled
    @JvmStatic fun isLoginRequired(): Boolean = enabled
    @JvmStatic fun isFeatureEnabled(): Boolean = enabled

    /** Analytics run only once privacy is agreed. */
    @JvmStatic fun isSensorsEnabled(): Boolean = isPrivacyAgreed()

    /** Ads may be preloaded once privacy is agreed. */
    @JvmStatic fun isPreloadEnabled(): Boolean = isPrivacyAgreed()

    /**
     * Fetches the feature config, then calls back with the certification state: 1 when the features are on,
     * 0 when not. No server sends one here, so the kept switches stand.
     */
    @JvmStatic
    fun fetch(callback: Callback2<Int>) {
        callback.call(if (enabled) 1 else 0)
    }
}
