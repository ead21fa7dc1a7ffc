/*
 * Gates, loads and shows one ad slot and passes the loader's lifecycle events on to a callback the
 * caller supplies. A controller is built with AdControllerBuilder. show(activity) then checks
 * canShowAd and creates an AdLoadManager with an anonymous listener. Once the ad loads, the
 * controller either displays it at once or reports it ready so the caller can call
 * showWithContainer later. Each listener event updates state, switches the container's visibility,
 * records frequency data in AdFrequencyLimiter and forwards to the callback; showWithContainer
 * does nothing until show has created the loader.
 */
package unnamed

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag

class AdController2 private constructor(
    private val adId: String,
    private val description: String,
    private val adType: AdType
) {
    /**
     * Log tag passed to each Tag.logIfEnabled call in this class.
     */
    private val tag = StringCipher.decrypt("")

    /**
     * Starts as INITIAL and changes only inside the loader listener, so a show request that
     * canShowAd rejects leaves it unchanged.
     */
    var state = com.dalritro.pipi.wallpaper.base.ad.AdStateEnum.INITIAL
        private set

    private var adView: AdContainer? = null
    private var callback: AdCallback2? = null
    private var showOnLoad = false
    private var forceShow = false
    /**
     * Opaque payload copied from the builder; callbacks receive the controller and can read it
     * from here.
     */
    var extra: Any? = null
        private set

    private var loader: AdLoadManager? = null

    // forceShow only skips the frequency checks for full-screen and interstitial ads
    private fun canShowAd(): Boolean {
        // Order matters: the global ad switch and the basic VIP check come before forceShow, so
        // forceShow never overrides them.
        return when {
            !AdManager.canShowAd() -> false
            UserSessionManager.hasBasicVip() -> false
            forceShow -> true
            else -> when (adType) {
                // Full-screen and interstitial ads must pass the frequency limiter and then the
                // restriction check; every other ad type is allowed at this point.
                AdType.FULL, AdType.INSERT -> {
                    if (AdFrequencyLimiter.isLimited()) {
                        Tag.logIfEnabled(
                            "$description${StringCipher.decrypt("")}${adId}${StringCipher.decrypt("")}",
                            tag = tag
                        )
                        false
                    } else if (AdRestriction.isRestricted()) {
                        Tag.logIfEnabled(
                            "$description${StringCipher.decrypt("")}${adId}${StringCipher.decrypt("")}",
                            tag = tag
                        )
                        false
                    } else {
                        true
                    }
                }
                else -> true
            }
        }
    }

    fun show(activity: Activity) {
        if (canShowAd()) {
            // The container stays hidden while the ad loads and is made visible only in
            // onAdLoaded, so a failed load leaves it hidden.
            adView?.containerView?.visibility = View.GONE
            // Each call creates a new loader and replaces the previous reference; the listener
            // below is the only path by which load and show results reach the callback.
            loader = AdLoadManager(activity, AdSlot2(adId), adView, object : AdListener4() {
                override fun onAdLoaded() {
                    state = com.dalritro.pipi.wallpaper.base.ad.AdStateEnum.LOADED
                    Tag.logIfEnabled(
                        "$description${StringCipher.decrypt("")}${adId}${StringCipher.decrypt("")}",
                        tag = tag
                    )
                    adView?.containerView?.apply {
                        visibility = View.VISIBLE
                    }
                    callback?.onAdLoaded(this@AdController2)
                    // With showOnLoad the ad is shown at once without a container argument;
                    // otherwise onAdReady lets the caller decide when to call showWithContainer.
                    if (showOnLoad) {
                        showWithContainer(activity)
                    } else {
                        callback?.onAdReady(this@AdController2)
                    }
                }

                override fun onAdClicked() {
                    callback?.onAdClicked(this@AdController2)
                }

                override fun onSkippedVideo() {
                    callback?.onAdSkipped(this@AdController2)
                }

                override fun onRewardGranted() {
                    callback?.onAdRewarded(this@AdController2)
                }

                override fun onAdShowed() {
                    state = com.dalritro.pipi.wallpaper.base.ad.AdStateEnum.SHOWED
                    Tag.logIfEnabled(
                        "$description${StringCipher.decrypt("")}${adId}${StringCipher.decrypt("")}",
                        tag = tag
                    )
                    // Shown counts are recorded for full-screen, interstitial and motivational
                    // ads, while canShowAd checks the limiter only for the first two.
                    when (adType) {
                        AdType.FULL, AdType.INSERT, AdType.MOTIVATIONAL -> AdFrequencyLimiter.recordShown(
                            adId,
                            this@AdController2
                        )
                        else -> {}
                    }
                    callback?.onAdShown(this@AdController2)
                }

                override fun onAdShowError(error: ErrorInfo2?) {
                    state = com.dalritro.pipi.wallpaper.base.ad.AdStateEnum.SHOW_FAILED
                    Tag.logIfEnabled(
                        "$description${StringCipher.decrypt("")}${adId}${StringCipher.decrypt("")}",
                        tag = tag
                    )
                    adView?.containerView?.apply {
                        visibility = View.GONE
                    }
                    callback?.onAdShowFailed(this@AdController2)
                }

                override fun onAdShowFailed() {
                    state = com.dalritro.pipi.wallpaper.base.ad.AdStateEnum.SHOW_FAILED
                    Tag.logIfEnabled(
                        "$description${StringCipher.decrypt("")}${adId}${StringCipher.decrypt("")}",
                        tag = tag
                    )
                    adView?.containerView?.apply {
                        visibility = View.GONE
                    }
                    callback?.onAdShowFailed(this@AdController2)
                }


                override fun onAdClosed() {
                    state = com.dalritro.pipi.wallpaper.base.ad.AdStateEnum.CLOSE
                    Tag.logIfEnabled(
                        "$description${StringCipher.decrypt("")}${adId}${StringCipher.decrypt("")}",
                        tag = tag
                    )
                    // A close is recorded for every ad type, unlike onAdShowed and onAdFinished,
                    // which record only for specific types.
                    AdFrequencyLimiter.recordClosed(adId)
                    adView?.containerView?.apply {
                        visibility = View.GONE
                    }
                    callback?.onAdClosed(this@AdController2)
                }

                override fun onAdFailed(msg: String) {
                    state = com.dalritro.pipi.wallpaper.base.ad.AdStateEnum.LOAD_FAILED
                    Tag.logIfEnabled(
                        "$description${StringCipher.decrypt("")}${adId}${StringCipher.decrypt("")}",
                        tag = tag
                    )
                    callback?.onAdFailed(this@AdController2)
                }

                override fun onAdFinished() {
                    state = com.dalritro.pipi.wallpaper.base.ad.AdStateEnum.FINISH
                    Tag.logIfEnabled(
                        "$description${StringCipher.decrypt("")}${adId}${StringCipher.decrypt("")}",
                        tag = tag
                    )
                    // Only full-screen ads record a close on finish, in addition to any close
                    // recorded in onAdClosed.
                    when (adType) {
                        AdType.FULL -> AdFrequencyLimiter.recordClosed(adId)
                        else -> {}
                    }
                    callback?.onAdFinished(this@AdController2)
                }

            })
            // Preload runs only when the new loader reports a loaded ad id that is neither null
            // nor empty.
            if (!TextUtils.isEmpty(loader?.getLoadedAdId())) {
                loader?.preload()
            }
        } else {
            // A request that canShowAd rejects is reported as a load failure, without changing
            // state or creating a loader.
            callback?.onAdFailed(this)
        }
    }

    /**
     * Removes the ad's child views but leaves the container's visibility and the loader as they
     * are.
     */
    fun clearContainer() {
        adView?.containerView?.removeAllViews()
    }

    /**
     * Does nothing if show has not yet created a loader; a null container leaves the choice of
     * container to AdLoadManager.
     */
    fun showWithContainer(activity: Activity, container: AdContainer? = null) {
        loader?.showWithListener(activity, container)
    }

    /**
     * Collects options with every flag off by default; build copies them into a new controller, so
     * one builder can produce several independent controllers.
     */
    class AdControllerBuilder(
        private val adId: String,
        private val description: String,
        private val adType: AdType
    ) {
        /**
         * Takes the ad code, description and type from an AdTag.
         */
        constructor(adTag: AdTag) : this(
            adTag.adCode,
            adTag.adDes,
            adTag.adType
        )

        private var adView: AdContainer? = null
        private var callback: AdCallback2? = null
        private var showOnLoad = false
        private var forceShow = false
        private var extra: Any? = null

        fun withForceShow(): AdControllerBuilder {
            forceShow = true
            return this
        }

        fun withShowOnLoad(): AdControllerBuilder {
            showOnLoad = true
            return this
        }

        fun withExtra(extra: Any?): AdControllerBuilder {
            this.extra = extra
            return this
        }

        fun withCallback(callback: AdCallback2): AdControllerBuilder {
            this.callback = callback;
            return this
        }

        fun withAdView(adView: AdContainer): AdControllerBuilder {
            this.adView = adView
            return this
        }

        fun build(): AdController2 {
            return AdController2(adId, description, adType).apply {
                this.extra = this@AdControllerBuilder.extra
                this.adView = this@AdControllerBuilder.adView
                this.callback = this@AdControllerBuilder.callback
                this.showOnLoad = this@AdControllerBuilder.showOnLoad
                this.forceShow = this@AdControllerBuilder.forceShow
            }
        }
    }
}
