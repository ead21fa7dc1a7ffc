/*
 * Runs the flow that applies a landing live wallpaper after a set click. onSetClicked asks
 * shouldShowAd whether to gate the set. If so, a VIP/ad check either applies the wallpaper
 * directly or falls back to a support dialog whose rewarded ad leads to the same result.
 * handleLandingSet and onSetSuccessDialog both test whether the landing service is already the
 * active live wallpaper. If it is, they persist the selection and show success UI; if not, they go
 * through startLiveWallpaperChooser.
 */
package unnamed

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.core.view.LandingService as LandingWallpaperService
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType

object LandingTracker {

    /** The kind of content landing wallpapers are reported as. */
    fun source(): String = "landing"

    /**
     * Handles landing page set click
     */
    fun onSetClicked(
        activity: android.app.Activity,
        bean: LandingBean,
        groupBean: LandingElementGroupBean,
        container: ViewGroup
    ) {
        // The gate is evaluated once per click; when it is false the wallpaper is applied with no
        // VIP or ad check at all.
        val canShowAd = shouldShowAd()

        if (canShowAd) {
            // Failure from the check does not block the set: it routes to the support dialog,
            // which offers a rewarded-ad path to the same handleLandingSet call.
            WallPaperModuleHelper.checkVipAndAd(activity, EventHelper().apply {
                this.bean = bean
                this.actionType = 8
                this.beanType = StringCipher.decode("")
                this.fromPage = StringCipher.decode("")
            }, object : Callback3<Int> {
                override fun onSuccess(data: Int) {
                    handleLandingSet(activity, bean, groupBean)
                }

                override fun onFailure(data: Int) {
                    showSupportDialog(activity, bean, groupBean, container)
                }
            })
        } else {
            handleLandingSet(activity, bean, groupBean)
        }
    }

    /**
     * Offers a rewarded ad before setting the landing wallpaper
     */
    private fun showSupportDialog(
        activity: android.app.Activity,
        bean: LandingBean,
        groupBean: LandingElementGroupBean,
        container: ViewGroup
    ) {
        // The dialog's onAction builds a force-shown motivational ad and shows it inside the
        // container passed from onSetClicked.
        WallPaperModuleHelper.showSupportAuthorDialog(activity, EventHelper().apply {
            this.bean = bean
            this.actionType = 8
            this.fromPage = StringCipher.decode("")
        }, object : AdLoadCallback {
            override fun onAction() {
                // The session is notified before the ad is built and is cleared later in
                // onAdClosed or onAdFailed.
                UserSessionManager.notifyEvent(StringCipher.decode(""), 1)
                val builder = AdController2.AdControllerBuilder(
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    AdType.MOTIVATIONAL
                ).withForceShow()

                // The ad view is placed in the caller's container rather than in a new view.
                val adContainer = AdContainer()
                adContainer.setContainerView(container)

                builder.withAdView(adContainer).withCallback(object : AdCallback2() {
                    override fun onAdLoaded(jl: AdController2) {
                        EventTracker.track(
                            StringCipher.decode(""),
                            EventTracker.createEvent(
                                StringCipher.decode(""),
                                StringCipher.decode(""),
                                StringCipher.decode(""),
                                StringCipher.decode(""),
                                StringCipher.decode("")
                            )
                        )
                        // The wallpaper is applied as soon as the ad loads, not after it is
                        // watched or closed.
                        handleLandingSet(activity, bean, groupBean)
                    }

                    override fun onAdClicked(jl: AdController2) {
                        EventTracker.track(
                            StringCipher.decode(""),
                            EventTracker.createEvent(
                                StringCipher.decode(""),
                                StringCipher.decode(""),
                                element = StringCipher.decode(""),
                                tag = StringCipher.decode("")
                            )
                        )
                    }

                    // Closing only clears the session, because the wallpaper was already applied
                    // in onAdLoaded.
                    override fun onAdClosed(jl: AdController2) {
                        UserSessionManager.clearSession()
                    }

                    override fun onAdFailed(jl: AdController2) {
                        UserSessionManager.clearSession()
                        // A failed ad load still applies the wallpaper, so ad failure does not
                        // stop the set.
                        handleLandingSet(activity, bean, groupBean)
                    }
                }).build().show(activity)
            }
        })
    }

    /**
     * Handles the landing wallpaper set flow
     */
    private fun handleLandingSet(
        activity: android.app.Activity,
        bean: LandingBean,
        groupBean: LandingElementGroupBean
    ) {
        val applicationContext: Context = activity.applicationContext

        // If the landing service is already active, only the selection needs persisting. Otherwise
        // the user is sent out to pick the wallpaper, and the result comes back under request code
        // 400.
        if (LandingWallpaperHelper.isLiveWallpaperActive(applicationContext)) {
            // Persistence runs before the success UI, in the same order as in onSetSuccessDialog.
            LandingWallpaperHelper.saveSelectedName()
            LandingWallpaperHelper.saveElementGroup()
            WallPaperModuleHelper.handleSetSuccessFlow(
                activity,
                SetSuccessScene.GRAVITY_WALLPAPER,
                bean,
                ActivityMapper.getPageTag(activity)
            )
        } else {
            // Start live wallpaper chooser
            startLiveWallpaperChooser(activity)
        }
    }

    /**
     * Starts the live wallpaper chooser
     */
    fun startLiveWallpaperChooser(activity: android.app.Activity) {
        // The launch is recorded before the activity is left for the external screen.
        ActivityTracker.trackStart(activity)
        val intent = Intent(StringCipher.decode(""))
        intent.putExtra(
            StringCipher.decode(""),
            ComponentName(activity.application, LandingWallpaperService::class.java)
        )
        // The skip flag is set immediately before the external activity starts, so it applies to
        // the next full-screen ad after this launch.
        FullScreenAdLifecycle.enableSkipNextAd()
        // 400 is the request code the calling activity's onActivityResult receives for this
        // launch.
        activity.startActivityForResult(
            intent,
            400
        )
    }

    /**
     * Shows the success dialog, or starts the live wallpaper chooser
     */
    fun onSetSuccessDialog(activity: android.app.Activity) {
        // This uses the same active-service check as handleLandingSet, but ends in a success
        // dialog instead of handleSetSuccessFlow.
        if (LandingWallpaperHelper.isLiveWallpaperActive(activity.applicationContext)) {
            LandingWallpaperHelper.saveSelectedName()
            LandingWallpaperHelper.saveElementGroup()
            // With dismissOnBackPressed(false), the back button does not close the success dialog.
            DialogHelper.Builder(activity)
                .dismissOnBackPressed(false)
                .asCustom(
                    MakeWallpaperSetUpDialog(
                        activity,
                        SetUpDialogType.success,
                        null,
                        StringCipher.decode("")
                    )
                )
                .show()
        } else {
            startLiveWallpaperChooser(activity)
        }
    }

    /**
     * Checks if ad should be shown
     */
    private fun shouldShowAd(): Boolean {
        // When the global ad switch is off, the user is never gated, whatever their VIP state.
        if (!AdManager.canShowAd()) return false

        val session = UserSessionManager
        // Holding any one of the three VIP kinds gives false. With none, the result depends on the
        // channel and the guide. Channel 0x120 always gives true. For another channel, true holds
        // only while the set guide has not been shown, and false once it has, so that user's sets
        // then skip the ad check.
        return !session.hasBasicVip() &&
               !session.hasVipType2() &&
               !session.hasPremiumVip() &&
               (session.matchesChannel(0x120) || !WallPaperModuleHelper.isSetGuideShown())
    }
}
