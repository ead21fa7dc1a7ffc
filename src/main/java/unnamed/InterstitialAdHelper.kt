/*
 * Builds an AdController2 for an insert ad and shows it on the given activity in one call. Each of
 * the four controller callbacks maps to exactly one AdStateEnum value sent to the listener.
 */
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdType

/** The main page's interstitial ad: loads and shows one insert ad and reports its states to the listener. */
object InterstitialAdHelper {
    @JvmStatic
    fun showAd(activity: Activity, listener: AdStateListener) {
        AdController2.AdControllerBuilder(StringCipher.decrypt(""), StringCipher.decrypt(""), AdType.INSERT)
            .withCallback(object : AdCallback2() {
                override fun onAdLoaded(controller: AdController2) = listener.onStateChanged(AdStateEnum.LOADED)
                override fun onAdShown(controller: AdController2) = listener.onStateChanged(AdStateEnum.SHOWED)
                // onAdFailed is reported as SHOW_FAILED; the listener gets no separate state for a
                // failed load.
                override fun onAdFailed(controller: AdController2) = listener.onStateChanged(AdStateEnum.SHOW_FAILED)
                override fun onAdClosed(controller: AdController2) = listener.onStateChanged(AdStateEnum.CLOSE)
            })
            .build()
            .show(activity)
    }
}
