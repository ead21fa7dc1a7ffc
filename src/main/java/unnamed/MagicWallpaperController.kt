/*
 * Decides how tapping a magic wallpaper is handled. handleMagicClick first checks whether ads
 * apply. If they do not, it sets the wallpaper directly. If they do, it runs a VIP-or-ad check;
 * success sets the wallpaper, and failure falls through to requestMagicAd. That shows a support
 * dialog and then a forced rewarded ad, and the ad's dismiss or reward callback sets the
 * wallpaper. Setting it either finishes the success flow when the magic wallpaper is already
 * active, or opens the system screen through startMagicService. The object keeps no state of its
 * own.
 */
package unnamed

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.ViewGroup

import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService as MagicWallpaperService
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import unnamed.EventTracker as StatisticsHelper

/**
 * 全局魔法壁纸控制器
 */
object MagicWallpaperController {

    /**
     * True only when ads are allowed, the user holds none of the three VIP levels, and either the
     * channel matches 288 or the set guide has not been shown. For example, a non-VIP user on
     * another channel who has already seen the guide gets false, so handleMagicClick applies the
     * wallpaper at once.
     */
    private fun shouldShowAd(): Boolean {
        return AdManager.canShowAd()
                && !UserSessionManager.hasBasicVip()
                && !UserSessionManager.hasVipType2()
                && !UserSessionManager.hasPremiumVip()
                && (UserSessionManager.matchesChannel(288) || !WallPaperModuleHelper.isSetGuideShown())
    }

    /**
     * root is passed on to requestMagicAd only; the direct path does not use it.
     */
    fun handleMagicClick(activity: Activity, bean: MagicBean, root: ViewGroup) {
        if (shouldShowAd()) {
            WallPaperModuleHelper.checkVipAndAd(activity, EventHelper().apply {
                this.bean = bean
                actionType = 6
                beanType = StringCipher.decrypt("")
                fromPage = StringCipher.decrypt("")
            }, object : Callback3<Int> {
                // The check passed, so the wallpaper is set with no ad.
                override fun onSuccess(value: Int) {
                    applyMagicWallpaper(activity, bean)
                }

                // The check failed, so the user is offered the rewarded ad instead.
                override fun onFailure(value: Int) {
                    requestMagicAd(activity, bean, root)
                }
            })
        } else {
            applyMagicWallpaper(activity, bean)
        }
    }


    /**
     * Only onAction of the dialog builds the ad, so closing the dialog without that action sets
     * nothing.
     */
    private fun requestMagicAd(activity: Activity, bean: MagicBean, root: ViewGroup) {
        WallPaperModuleHelper.showSupportAuthorDialog(activity, EventHelper().apply {
            this.bean = bean
            actionType = 6
            fromPage = StringCipher.decrypt("")
        }, object : AdLoadCallback {
            override fun onAction() {
                UserSessionManager.recordEntry(StringCipher.decrypt(""), 1)
                // Rewarded ad with force-show set, shown on the given activity; the account entry
                // is recorded before it loads.
                AdController2.AdControllerBuilder(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""), AdType.MOTIVATIONAL
                )
                    .withForceShow()
                    .withCallback(object : AdCallback2() {
                        override fun onAdShown(controller: AdController2) {
                            StatisticsHelper.track(
                                StringCipher.decrypt(""),
                                StatisticsHelper.buildParams(
                                    StringCipher.decrypt(""),
                                    StringCipher.decrypt(""),
                                    target = StringCipher.decrypt(""),
                                    state = StringCipher.decrypt("")
                                )
                            )
                        }

                        // Closing only reloads account info; the wallpaper is not set on this
                        // path.
                        override fun onAdClosed(controller: AdController2) {
                            UserSessionManager.loadAccountInfo()
                        }

                        // Both dismissal and reward call applyMagicWallpaper, so either event
                        // leads to setting the wallpaper.
                        override fun onAdDismissed(controller: AdController2) {
                            UserSessionManager.loadAccountInfo()
                            applyMagicWallpaper(activity, bean)
                        }

                        override fun onAdRewarded(controller: AdController2) {
                            StatisticsHelper.track(
                                StringCipher.decrypt(""),
                                StatisticsHelper.buildParams(
                                    StringCipher.decrypt(""),
                                    StringCipher.decrypt(""),
                                    StringCipher.decrypt(""),
                                    StringCipher.decrypt(""),
                                    StringCipher.decrypt("")
                                )
                            )
                            applyMagicWallpaper(activity, bean)
                        }
                    })
                    .build()
                    .show(activity)
            }
        })
    }

    /**
     * If the magic wallpaper is already the active one, preferences are saved and the set-success
     * flow runs with the page tag of this activity. Otherwise the system screen is opened so the
     * user can pick it.
     */
    private fun applyMagicWallpaper(activity: Activity, bean: MagicBean) {
        if (WallpaperPathStore.isActiveWallpaper(activity.applicationContext)) {
            WallpaperPathStore.savePreferences()
            WallPaperModuleHelper.handleSetSuccessFlow(
                activity,
                SetSuccessScene.MAGIC_WALLPAPER,
                bean,
                ActivityMapper.pageTagOf(activity)
            )
        } else {
            startMagicService(activity)
        }
    }

    /**
     * Same active check as applyMagicWallpaper. When active, it shows the success setup dialog,
     * which the back key cannot dismiss.
     */
    fun showSuccessDialog(activity: Activity, bean: MagicBean) {
        if (WallpaperPathStore.isActiveWallpaper(activity.applicationContext)) {
            WallpaperPathStore.savePreferences()
            DialogHelper.Builder(activity)
                .dismissOnBackPressed(false)
                .asCustom(
                    MakeWallpaperSetUpDialog(
                        activity,
                        SetUpDialogType.success, null, StringCipher.decrypt("")
                    )
                )
                .show()
        } else {
            startMagicService(activity)
        }
    }


    /**
     * The activity is recorded first, then an intent is sent whose extra names
     * MagicWallpaperService within this application.
     */
    fun startMagicService(activity: Activity) {
        ActivityTracker.recordActivity(activity)

        val intent = Intent(StringCipher.decrypt(""))
        intent.putExtra(
            StringCipher.decrypt(""),
            ComponentName(activity.application, MagicWallpaperService::class.java)
        )
        // The skip flag is set before launching, so it is already on when control leaves the
        // activity.
        FullScreenAdLifecycle.enableSkipNextAd()
        // The result comes back to this activity's onActivityResult under request code 300, so the
        // handler there must check that same code.
        activity.startActivityForResult(intent, 300)
    }
}
