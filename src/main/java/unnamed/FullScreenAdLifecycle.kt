/*
 * Shows a full-screen ad when the app returns to the foreground after staying in the background
 * for at least checkDelayMillis. onActivityStarted and onActivityStopped keep a count of started
 * activities. When that count drops to zero, a delayed handler message is queued, and when it
 * fires it sets waitingForMain. The next start runs handleActivityStarted, which cancels the
 * message and passes a series of gates. It then either shows the ad over the started activity's
 * decor view or only notifies MainActivity through EventBus. Flags shared in this singleton link
 * those steps.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.jpush.android.api.JPushInterface
import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.recommend.popular.PopularRecommendActivity
import org.greenrobot.eventbus.EventBus

object FullScreenAdLifecycle: Application.ActivityLifecycleCallbacks {

    /**
     * Message code for the delayed background check; it is the only message this handler acts on.
     */
    private const val MSG_CHECK_AD = 65537

    /**
     * Set by enableSkipNextAd. While it is true, the delayed check does not set waitingForMain,
     * and the next handled start only clears the flags.
     */
    private var skipNextAd = false

    /**
     * True once the app has stayed in the background for the full delay; handleActivityStarted
     * reads it to choose between showing the ad and only notifying MainActivity.
     */
    var waitingForMain = false

    /**
     * Set when the started count reaches zero and cleared on the next start, so it marks a
     * background period; the ad callbacks post DialogShowEvent only while it is false.
     */
    var showAdOnStart = false

    fun isShowAdOnStart() = showAdOnStart

    fun isWaitingForMain() = waitingForMain

    /**
     * Started minus stopped activities; a stop that brings it to zero or below schedules the
     * background check.
     */
    var startedActivityCount = 0

    /**
     * Minimum background time before an ad is due. Example: a stop at 0 s followed by a start at 3
     * s cancels the message, so no ad; a start at 6 s finds waitingForMain true and shows one.
     */
    var checkDelayMillis: Long = 5000

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_CHECK_AD && !skipNextAd) {
                waitingForMain = true
                Tag.log(StringCipher.decrypt(""))
            }
        }
    }

    private fun scheduleAdCheck(activity: Activity) {
        showAdOnStart = true
        Tag.log(StringCipher.decrypt(""))
        // Drops any earlier pending check so the delay always counts from the latest stop.
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessageDelayed(MSG_CHECK_AD, checkDelayMillis)
    }

    private fun isSplashActivity(activity: Activity?): Boolean {
        val className = activity?.javaClass?.name
        return className ==  StringCipher.decrypt("") && PrivacyManager.getInstance().isRevoked()
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivityCount--
        Tag.log(StringCipher.decrypt("") + activity.localClassName)
        if (startedActivityCount <= 0) {
            scheduleAdCheck(activity)
        }
    }


    private fun resetAdFlags() {
        skipNextAd = false
        waitingForMain = false
    }

    private fun isMainActivity(activity: Activity): Boolean {
        return activity.javaClass.name == MainActivity::class.java.name
    }

    private fun isInActivityStack(activity: Activity): Boolean {
        val stack = BaseActivity.activities
        for (record in stack) {
            if (record.localClassName == activity.localClassName) {
                return true
            }
        }
        return false
    }

    private fun handleActivityStarted(activity: Activity) {
        showAdOnStart = false
        Tag.log(StringCipher.decrypt("") + activity.localClassName)
        // Cancels the pending check; if the app came back before it fired, waitingForMain stays
        // false.
        handler.removeCallbacksAndMessages(null)

        if (skipNextAd) {
            resetAdFlags()
            return
        }

        // An activity not found by local class name in BaseActivity.activities keeps both flags as
        // they are and gets neither an ad nor a notification.
        if (!isInActivityStack(activity)) {
            return
        }

        if (!canShowAd(activity)) {
            resetAdFlags()
            return
        }

        if (isMainActivity(activity)) {
            Tag.log(StringCipher.decrypt(""))
            MainActivityAdManage.adEnabled = false
        }

        // No ad while a download runs on the popular recommend screen with its carousel enabled.
        if (PopularRecommendActivity.isDownloading() && PopularRecommendActivity.isCarouselEnabled()) {
            resetAdFlags()
            return
        }

        JPushInterface.setBadgeNumber(activity.applicationContext, 0)

        // Flags are reset before showing so the same background period cannot trigger a second ad.
        if (waitingForMain) {
            resetAdFlags()
            Tag.log(StringCipher.decrypt(""))
            showFullScreenAd(activity)
        } else {
            notifyMainActivity()
        }
    }

    private fun showFullScreenAd(activity: Activity) {
        val AdControllerBuilder = AdController2.AdControllerBuilder(
             StringCipher.decrypt(""),
             StringCipher.decrypt(""),
            AdType.FULL
        )
        // Set in onAdReady and shared by the other callbacks, which remove the overlay; if the ad
        // fails before it is ready, both stay null and removal does nothing.
        var container: ViewGroup? = null
        var adView: View? = null
        AdControllerBuilder.withCallback(object :
            AdCallback2() {
            override fun onAdClosed(controller: AdController2) {
                container?.removeView(adView)
                // A false flag means no new background period has begun since the ad started, so a
                // DialogShowEvent is posted.
                if (!showAdOnStart) {
                    EventBus.getDefault().post(DialogShowEvent())
                }
                notifyMainActivity()
            }

            override fun onAdFailed(controller: AdController2) {
                container?.removeView(adView)
                if (!showAdOnStart) {
                    EventBus.getDefault().post(DialogShowEvent())
                }
            }

            override fun onAdReady(controller: AdController2) {
                try {
                    container = activity.window.decorView as ViewGroup
                    val inflater = LayoutInflater.from(activity)
                    // Inflated without a parent, then added to the decor view at full size so it
                    // covers the activity content; the ad renders into its flAdRoot frame.
                    adView = inflater.inflate(R.layout.layout_ad_full_screen, null)
                    val params = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    container?.addView(adView, params)
                    val adContainer = AdContainer()
                    adContainer.setContainerView(adView?.findViewById<FrameLayout>(com.dalritro.pipi.wallpaper.R.id.flAdRoot))
                    controller.showWithContainer(activity, adContainer)
                } catch (e: Exception) {
                }
            }

            override fun onAdShown(controller: AdController2) {
                AdRestriction.recordShown()
            }

            override fun onAdDismissed(controller: AdController2) {
                if (!showAdOnStart) {
                    EventBus.getDefault().post(DialogShowEvent())
                }
                notifyMainActivity()
            }

            override fun onAdSkipped(controller: AdController2) {
                container?.removeView(adView)
                if (!showAdOnStart) {
                    EventBus.getDefault().post(DialogShowEvent())
                }
            }

        })
            .build()
            .show(activity)
    }

    private fun notifyMainActivity() {
        val currentActivity = BaseActivity.getTopActivity()
        // The event goes out only when BaseActivity reports MainActivity as the top activity.
        if (currentActivity is MainActivity) {
            EventBus.getDefault().post(MainActivityShownEvent())
        }
    }

    private fun canShowAd(activity: Activity): Boolean {
        // Activities that are not BaseActivity never get an ad; BaseActivity subclasses opt in
        // through shouldTrackActivity.
        if (activity is BaseActivity) {
            return (activity as BaseActivity).shouldTrackActivity()
        }
        return false
    }

     /**
      * Makes the next return from the background skip the ad, both in the delayed check and in
      * handleActivityStarted, which clears this flag again.
      */
     fun enableSkipNextAd() {
        skipNextAd = true
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Dismisses UserSessionManager's progress dialog when the destroyed activity matches the
        // splash class name and PrivacyManager reports revoked.
        if (isSplashActivity(activity)) {
            UserSessionManager.dismissProgressDialog()
        }
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivityCount++
        Tag.log(StringCipher.decrypt("") + activity.localClassName)
        // Only the first start after a background period runs the ad logic, because
        // handleActivityStarted clears showAdOnStart at once.
        if (showAdOnStart) {
            handleActivityStarted(activity)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

}
