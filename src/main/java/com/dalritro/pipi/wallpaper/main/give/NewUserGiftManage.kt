/*
 * Runs a new-user gift promotion. It checks VIP status, whether ads may be shown and a remote
 * config flag, then shows a floating free-reward view and gift dialogs, plays rewarded ads, and
 * loads gift progress and user-count data from a remote API. All state lives in this singleton:
 * the floating view reference, the last fetched gift and user info, and a persisted flag that
 * records whether the gift was shown. As a scroll listener it fades the floating view while a list
 * scrolls and calls reset after 1.5 seconds of idle. attachToRecyclerView only registers once
 * showFreeRewardView has stored a view, so that call must come first.
 */
package com.dalritro.pipi.wallpaper.main.give

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.bean.GiftUserInfo
import com.dalritro.pipi.wallpaper.main.give.bean.NewUserGiftBean
import com.dalritro.pipi.wallpaper.main.give.bean.UserInfo
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserDoubleRewardDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserGiftDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserRewardDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.RewardType
import com.dalritro.pipi.wallpaper.main.give.dialog.TriggerSource

import org.json.JSONObject

import unnamed.AdCallback2
import unnamed.AdContainer
import unnamed.AdController2
import unnamed.AdPreloader
import unnamed.ApiResponseHandler
import unnamed.CustomToast
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.UserSessionManager
import unnamed.ViewFader
import unnamed.WidgetRemoteApi

/**
 * The singleton keeps a View in a static field; hideFreeRewardView clears that reference.
 */
@SuppressLint("StaticFieldLeak")
object NewUserGiftManage : RecyclerView.OnScrollListener() {
    /**
     * SharedPreferences key, used through SPUtils, for the persisted "gift shown" flag.
     */
    private val shownKey = StringDecoder.decode("")
    /**
     * Last gift progress parsed by fetchGiftBean; while null, getRemainingNum returns -1 and
     * isTaskDone returns false.
     */
    private var giftBean: NewUserGiftBean? = null
    private var freeRewardView: View? = null
    /**
     * Time of the last successful user-info fetch; refreshGiftUserInfo uses it to refetch at most
     * once per 10 seconds.
     */
    private var lastFetchTime = 0L
    /**
     * Bound to the looper of the thread that first touches this object, so that thread must have a
     * Looper, such as the main thread, or initialization throws.
     */
    private val handler = Handler(Looper.myLooper()!!)
    private var giftUserInfo: GiftUserInfo? = null


    /**
     * The task counts as done only when taskStatus is exactly 2.
     */
    private fun isTaskDone(): Boolean {
        return giftBean?.let {
            it.taskStatus == 2
        } ?: false
    }

    /**
     * Returns early for VIP users, when ads are not allowed, or when the config flag is 0; a null
     * adConfig passes that check because null is not 0. If the gift was already shown it calls
     * reset, otherwise it opens the gift dialog on the top activity with the NewUserHome source.
     */
    fun showFreeRewardView(view: View) {
        if (UserSessionManager.hasBasicVip()) return
        if (!AdManager.canShowAd()) return
        if (AdManager.adConfig?.showNewUserGift == 0) return
        freeRewardView = view
        bindFreeRewardView()
        if (isNewUserGiftShown()) {
            reset()
        } else {
            showNewUserGiftDialog(ActivityUtils.getTopActivity(), TriggerSource.NewUserHome)
        }
    }

    /**
     * Persisted across launches; isNewUserGiftShown reads it back with a default of false.
     */
    fun markNewUserGiftShown() {
        SPUtils.getInstance().put(shownKey, true)
    }


    fun isNewUserGiftShown(): Boolean {
        return SPUtils.getInstance().getBoolean(shownKey, false)
    }

    /**
     * Fades only after the gift has been shown; posting defers the fade to the view's message
     * queue, and nothing happens when no view is stored.
     */
    fun scheduleFadeOutFreeReward() {
        if (!isNewUserGiftShown()) return
        freeRewardView?.post {
            fadeOutFreeRewardView()
        }
    }


    /**
     * hideFreeRewardView also drops the reference, so later attachToRecyclerView calls do nothing.
     */
    fun postHideFreeRewardView() {
        freeRewardView?.post {
            hideFreeRewardView()
        }
    }

    /**
     * On success, giftBean is replaced by the nested object parsed from the result, or set to null
     * if the result is null, and the progress dialog is dismissed; on failure both the old bean
     * and the dialog are left as they are.
     */
    private fun fetchGiftBean() {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), StringDecoder.decode(""))
        params.put(StringDecoder.decode(""), 0)
        WidgetRemoteApi().reportEvent(params, object : ApiResponseHandler.JsonCallback {
            override fun onSuccess(result: JSONObject?) {
                giftBean = result?.let {
                    GsonUtils.fromJson(it.optString(StringDecoder.decode("VVNHWQ==")), NewUserGiftBean::class.java)
                }
                UserSessionManager.dismissProgressDialog()
            }

            override fun onFailure(result: JSONObject?) {

            }
        })
    }

    /**
     * 获取剩余次数
     */
    fun getRemainingNum(): Int {
        // Example: needNum 3 and completeNum 1 give 2.
        return giftBean?.let {
            it.needNum - it.completeNum
        } ?: -1
    }

    /**
     * With no cached info, the first call always fetches. Later calls refetch only after more than
     * 10000 ms since the last success. lastFetchTime changes only on success, so failures never
     * delay a retry. A success with a null result clears the cache, sending the next call back to
     * the unconditional fetch.
     */
    fun refreshGiftUserInfo() {
        giftUserInfo?.let {
        } ?: run {
            WidgetRemoteApi().fetchUserInfo(object : ApiResponseHandler.JsonCallback {
                override fun onSuccess(result: JSONObject?) {
                    lastFetchTime = System.currentTimeMillis()
                    giftUserInfo = result?.let {
                        GsonUtils.fromJson(it.optString(StringDecoder.decode("VVNHWQ==")), GiftUserInfo::class.java)
                    }
                }

                override fun onFailure(result: JSONObject?) {

                }
            })
            return
        }
        if (System.currentTimeMillis() - lastFetchTime > 10000L) {
            WidgetRemoteApi().fetchUserInfo(object : ApiResponseHandler.JsonCallback {
                override fun onSuccess(result: JSONObject?) {
                    lastFetchTime = System.currentTimeMillis()
                    giftUserInfo = result?.let {
                        GsonUtils.fromJson(it.optString(StringDecoder.decode("VVNHWQ==")), GiftUserInfo::class.java)
                    }
                }

                override fun onFailure(result: JSONObject?) {

                }
            })
        }
    }

    /**
     * 激活用户人数
     */
    fun getActivityUserCount(): Int {
        // The return inside let exits the function directly; 5600 is the fallback when no user
        // info has been fetched.
        return giftUserInfo?.let {
            return it.activityUserCount
        } ?: run {
            return 5600
        }
    }

    /**
     * 激活用户列表
     */
    fun getActivityUserList(): ArrayList<UserInfo> {
        // Returns the stored list itself, or a new empty list when no info has been fetched.
        return giftUserInfo?.let {
            return it.activityUserList
        } ?: run {
            return ArrayList()
        }
    }

    /**
     * Uses the same gates as showFreeRewardView and also requires exactly one wallpaper in
     * AllWallpaper, so 0 or 2 or more gives false. Unlike isGiftPromptNeeded, it ignores the shown
     * flag.
     */
    fun shouldShowNewUserGift(): Boolean {
        if (UserSessionManager.hasBasicVip()) return false
        if (!AdManager.canShowAd()) return false
        if (AdManager.adConfig?.showNewUserGift == 0) return false
        // 壁纸数量为1
        if (WallPaperModuleHelper.getWallpaperCount(WallpaperEnumType.AllWallpaper) != 1) return false
        return true
    }

    /**
     * Back press and outside touches cannot dismiss the dialog, so the dialog's own close path is
     * the only exit; closeCallBack runs when the dialog reports closing.
     */
    fun showNewUserGiftDialog(activity: Activity, source: TriggerSource, closeCallBack: () -> Unit = {}) {
        DialogHelper.Builder(activity)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(NewUserGiftDialog(activity, source) {
                closeCallBack.invoke()
            })
            .show()
    }

    fun showRewardDialog(activity: Activity, type: RewardType) {
        DialogHelper.Builder(activity)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(NewUserRewardDialog(activity, type))
            .show()
    }

    fun showDoubleRewardDialog(activity: Activity) {
        DialogHelper.Builder(activity)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(NewUserDoubleRewardDialog(activity))
            .show()
    }

    /**
     * Idle schedules onIdleTimeout after 1500 ms. Any other state fades the view and clears every
     * pending callback on this private handler, so only an unbroken 1.5 s idle period reaches
     * reset.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            handler.postDelayed({
                onIdleTimeout()
            }, 1500L)
        } else {
            scheduleFadeOutFreeReward()
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Does nothing unless showFreeRewardView has stored a view.
     */
    fun attachToRecyclerView(view: RecyclerView) {
        if (freeRewardView == null) return
        view.addOnScrollListener(this)
    }

    /**
     * Builds a rewarded ad that shows as soon as it loads. isDone is set by onAdRewarded or
     * onAdShown, and onAdClosed calls onComplete only when isDone is true, so an ad that closes
     * unseen never calls back. isTaskDone reads whatever giftBean holds at close time, which may
     * be older than the refresh started in onAdShown.
     */
    fun showRewardAd(
        activity: Activity, tag: String, scene: String,
        loadingView: View? = null,
        refreshNeed: Boolean = false,
        onComplete: (Boolean) -> Unit
    ) {
        loadingView?.isVisible = true
        var isDone = false
        AdController2.AdControllerBuilder(tag, scene, AdType.MOTIVATIONAL)
            .withShowOnLoad()
            .withAdView(AdContainer())
            .withCallback(object : AdCallback2() {
                override fun onAdClosed(loader: AdController2) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""), scene,
                            StringDecoder.decode(""), StringDecoder.decode("")
                        )
                    )
                    if (isDone) {
                        onComplete.invoke(isTaskDone())
                    }
                }

                override fun onAdRewarded(loader: AdController2) {
                    isDone = true
                }

                // onComplete is not invoked on failure.
                override fun onAdFailed(loader: AdController2) {
                    loadingView?.isVisible = false
                    ToastUtils.showLong(StringDecoder.decode(""))
                }

                override fun onAdShown(loader: AdController2) {
                    // On the special channel it also shows two force-shown ads and preloads a
                    // third on the top activity.
                    if (AdManager.isSpecialChannel()) {
                        val topActivity = ActivityUtils.getTopActivity()
                        AdController2.AdControllerBuilder(AdTag.AD_22020).withForceShow().withShowOnLoad().build().show(topActivity)
                        AdPreloader.preloadAd(topActivity, AdTag.AD_11006)
                        AdController2.AdControllerBuilder(AdTag.AD_20004).withForceShow().withShowOnLoad().build().show(topActivity)
                    }
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""), scene,
                            state = StringDecoder.decode("")
                        )
                    )
                    loadingView?.isVisible = false
                    isDone = true
                    CustomToast(activity, R.layout.toast_customize_ui_layout).show()
                    // Refreshes gift progress so that, if the request returns before the ad
                    // closes, onComplete sees updated data.
                    if (refreshNeed) {
                        fetchGiftBean()
                    }
                }

                override fun onAdLoaded(loader: AdController2) {
                }
            })
            .build()
            .show(activity)
    }

    /**
     * Sets the label and image, wires the close button to hide the view, and makes the whole view
     * open the gift dialog with the FloatView source.
     */
    private fun bindFreeRewardView() {
        freeRewardView?.findViewById<TextView?>(R.id.freeRewardsText)?.text = StringDecoder.decode("")
        freeRewardView?.findViewById<ImageView?>(R.id.videoImageView)?.setBackgroundResource(R.mipmap.ic_give_free_chance_vip_steer)
        freeRewardView?.findViewById<ImageView?>(R.id.freeRewardsClose)?.setOnClickListener { onCloseClick(it) }
        freeRewardView?.setOnClickListener { onFloatViewClick(it) }
    }

    private fun onCloseClick(v: View) {
        postHideFreeRewardView()
    }

    private fun onFloatViewClick(v: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")
            )
        )
        // Opens on the top activity, not on the activity that owns the view.
        showNewUserGiftDialog(ActivityUtils.getTopActivity(), TriggerSource.FloatView)
    }

    private fun onIdleTimeout() {
        reset()
    }

    /**
     * Only reached through the post in scheduleFadeOutFreeReward, which posts only while a view is
     * stored.
     */
    private fun fadeOutFreeRewardView() {
        ViewFader.fadeOut(freeRewardView!!, 200L)
    }

    /**
     * Clearing the field releases the static View reference and turns off attachToRecyclerView.
     */
    private fun hideFreeRewardView() {
        freeRewardView?.isVisible = false
        freeRewardView = null
    }

    /**
     * Same gates as showFreeRewardView, plus the shown flag must be unset.
     */
    fun isGiftPromptNeeded(): Boolean {
        if (UserSessionManager.hasBasicVip()) return false
        if (!AdManager.canShowAd()) return false
        if (AdManager.adConfig?.showNewUserGift == 0) return false
        if(isNewUserGiftShown()) return false
        return true
    }

    /**
     * Called from showFreeRewardView after the gift has been shown, and from onIdleTimeout.
     */
    fun reset() {

    }

}
