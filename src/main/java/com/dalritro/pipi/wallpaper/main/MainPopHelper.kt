/*
 * Decides which popups and ads MainActivity shows once its main screen appears. showMainPops
 * either shows a first-run overlay guide or marks the screen visible at once, and onResume marks
 * it active. The interstitial ad is tried on each of these calls but runs only when both flags are
 * set, no VIP is held and no gift prompt is pending. A separate chain queries a KuYin order,
 * offers the KuYin dialog and routes its fail, success and complete outcomes to result dialogs;
 * success first fetches the granted days. maybeShowInsertAd is a separate insert ad gated by a
 * configured probability.
 */
package com.dalritro.pipi.wallpaper.main

import android.graphics.Color
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GuideWallpaperSubjectDialog
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.ky.KyOrderBean
import com.dalritro.pipi.wallpaper.ky.KyVipBean
import com.dalritro.pipi.wallpaper.ky.dialog.KYFailDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYGuideDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYOpenedDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYSuccessDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KuYinDialog
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import org.json.JSONObject
import unnamed.ActionCallback
import unnamed.AdController2
import unnamed.AdEvent3
import unnamed.AdStateListener
import unnamed.ApiResponseHandler
import unnamed.AppState
import unnamed.DialogHelper
import unnamed.EventReporter2
import unnamed.FadeAnimatedView
import unnamed.InterstitialAdHelper
import unnamed.StringCipher
import unnamed.UserSessionManager

class MainPopHelper(var activity: MainActivity) {

  /** 主界面是否显示 */
  var mainVisible = false

  /** 标记是否在前端 */
  var active = false

  private fun showOpened4KYDialog() {
    DialogHelper.Builder(activity)
        .dismissOnBackPressed(false)
        .asCustom(KYOpenedDialog(activity) {})
        .show()
  }

  /**
   * 主界面显示，开始展示广告
   */
  private fun markVisibleAndTryAds() {
    // Set before the attempt, because tryShowInterstitialAd returns early while mainVisible is
    // false.
    mainVisible = true
    tryShowInterstitialAd()
  }

  private fun showKYGuideDialog() {
    // The guide needs the first page to be MainFragment, so the pager jumps to page 0 without
    // animation before the dialog opens.
    if (activity.started && activity.getFragmentList()[0] is MainFragment) {
      val viewPager = activity.findViewById<ViewPager2>(R.id.viewPager)
      viewPager.setCurrentItem(0, false)
      DialogHelper.Builder(activity)
          .dismissOnBackPressed(false)
          .asCustom(KYGuideDialog(activity))
          .show()
    }
  }

  private fun showKuYinDialog() {
    Tag.logTagged("${StringCipher.decrypt("")}${UserSessionManager.instance.isFirstDay()}${StringCipher.decrypt("")}${AppState.isBlocked}")
    // Offered only when the user is past the first day and AppState is not blocked; otherwise
    // nothing is shown.
    if (!(UserSessionManager.instance.isFirstDay()) && !AppState.isBlocked) {
      DialogHelper.Builder(activity)
          .asCustom(KuYinDialog(activity, object : ActionCallback {
            override fun fail() {
              showKYFailDialog()
            }

            override fun success() {
              showKYSuccessDialog()
            }

            override fun complete() {
              showOpened4KYDialog()
            }

          }))
          .show()
    }
  }

  /**
   * 是否存在酷音会员订单
   */
  private fun checkKyOrder() {
    EventReporter2().queryOrder(object : ApiResponseHandler.JsonCallback {
      override fun onSuccess(data: JSONObject?) {
        // A null body leaves entity null, so orderStatus compares unequal to 1 and the dialog is
        // still offered.
        val entity: KyOrderBean? = if (null == data) null else {
          GsonUtils.fromJson(data.optString(StringCipher.decrypt("")), KyOrderBean::class.java)
        }

        // Status 1 means an order already exists, so the KuYin dialog is skipped; any other
        // status, or no entity, falls through.
        if (entity?.orderStatus == 1) {
          return
        }

        Tag.logTagged("${StringCipher.decrypt("")}${entity?.orderStatus}")
        showKuYinDialog()
      }

      // A failed query shows nothing.
      override fun onFailure(errorData: JSONObject?) {
      }
    })
  }

  /**
   * 展示插屏广告
   */
  private fun tryShowInterstitialAd() {
    Tag.logTagged("${StringCipher.decrypt("")}${active}${StringCipher.decrypt("")}${mainVisible} ")
    // Both flags are needed, so whichever of onResume or markVisibleAndTryAds runs last is the
    // call that can show the ad.
    if (!active || !mainVisible) {
      return
    }
    // 有会员时不显示
    if (UserSessionManager.instance.hasAnyVip()) {
      return
    }
    // 有弹框时不展示广告
    if (NewUserGiftManage.isGiftPromptNeeded()) {
      return
    }
    InterstitialAdHelper.showAd(activity, object : AdStateListener {
      override fun onStateChanged(ase: AdStateEnum) {
        when (ase) {
          // Failure, finish and close all end the ad the same way, and other states are ignored.
          AdStateEnum.SHOW_FAILED,
          AdStateEnum.FINISH,
          AdStateEnum.CLOSE -> {
            onPause()
          }
          else -> {
          }
        }
      }
    })
  }

  /**
   * 请求酷音会员天数
   */
  private fun requestKyVip(callback: (Int) -> Unit) {
    // The progress dialog is dismissed on both outcomes of the query.
    UserSessionManager.instance.refreshUserInfo()
    EventReporter2().queryKyVip(object : ApiResponseHandler.JsonCallback {
      override fun onFailure(data: JSONObject?) {
        UserSessionManager.instance.dismissProgressDialog(activity)
      }

      override fun onSuccess(data: JSONObject?) {
        UserSessionManager.instance.dismissProgressDialog(activity)
        UserSessionManager.instance.showProgressDialog()
        val entity: KyVipBean? = if (null == data) null else {
          GsonUtils.fromJson(data.optString(StringCipher.decrypt("")), KyVipBean::class.java)
        }
        // A missing body or field gives 0 days, and only a positive count reaches the callback, so
        // the success dialog never shows 0 days.
        val day = entity?.day ?: 0
        if (day > 0) {
          callback(day)
        }
      }

    })
  }

  private fun showKYSuccessDialog() {
    requestKyVip { day ->
      DialogHelper.Builder(activity)
          .dismissOnBackPressed(false)
          .asCustom(KYSuccessDialog(activity) {
            // Closing the success dialog leads into the guide dialog.
            showKYGuideDialog()
          }.apply {
            dayNum = day
          })
          .show()
    }
  }

  private fun showKYFailDialog() {
    DialogHelper.Builder(activity)
        .dismissOnBackPressed(false)
        .asCustom(KYFailDialog(activity) {})
        .show()
  }

  fun maybeShowInsertAd() {
    // 仅自己为顶部Activity才展示
    if (BaseActivity.getTopActivity() != activity) {
      return
    }
    // 按配置的概率（默认50%）展示广告
    val probability = AdManager.adConfig?.queryIndexShowProbability ?: 50
    // random falls in 0..99 and the ad shows only when random < probability. With probability 30,
    // random 29 shows and 30 skips; 0 never shows and 100 always shows.
    val random = (Math.random() * 100).toInt()
    Tag.logTagged("${StringCipher.decrypt("")}${random}${StringCipher.decrypt("")}${probability}")
    if (random >= probability) {
      return
    }

    AdController2.AdControllerBuilder(
        StringCipher.decrypt(""),
        StringCipher.decrypt(""),
        AdType.INSERT
    )
        .withForceShow()
        .build()
        .show(activity)
  }

  fun onPause() {

  }

  fun onPageTagChanged(pn: AdEvent3) {
    // Only the main page tag gets past this check.
    if (pn.pageTag != PageTag.MAIN.info) {
      return
    }
    Tag.logTagged(StringCipher.decrypt(""))
  }

  fun showMainPops() {
    // 满足条件时跳过引导弹框，直接尝试展示广告
    if (UserSessionManager.instance.isIaaMode() && AdManager.adEnabled || !isGuideBlocked()) {
      markVisibleAndTryAds()
      return
    }
    try {
      // The overlay needs all four: MainFragment first, not logged in, exactly the second launch,
      // and channel 316.
      if (activity.getFragmentList()[0] is MainFragment &&
          !UserSessionManager.instance.isUserLoggedIn() &&
          UserSessionManager.instance.getLaunchCount() == 2 &&
          UserSessionManager.instance.matchesChannelCode(316)
      ) {
        // 存在蒙层引导页
        DialogHelper.Builder(activity)
            .customAnimator(FadeAnimatedView())
            .setBackgroundColor(Color.parseColor(StringCipher.decrypt("")))
            .asCustom(GuideWallpaperSubjectDialog(activity, object : GuideWallpaperSubjectDialog.CloseCallback {
                override fun close() {
                  // Closing the overlay continues to the ad attempt, just as the paths that skip
                  // it do.
                  markVisibleAndTryAds()
                }
            }))
            .show()
      } else {
        markVisibleAndTryAds()
      }
    } catch (e: Exception) {
      // getFragmentList()[0] throws on an empty list, and the catch still marks the screen visible
      // so the ad attempt is not lost.
      markVisibleAndTryAds()
    }
  }

  private fun isGuideBlocked(): Boolean {
    return false
  }

  fun onResume() {
    // Set before the attempt so that a screen already marked visible can show its ad on resume.
    active = true
    tryShowInterstitialAd()
  }
}
