/*
 * Shows the new-user gift popup, where the extract button or a timer starts a rewarded ad that
 * leads to a follow-up reward. onCreate logs an event, sets the info text and close button by
 * login state, and binds the buttons. For guests with ad config present, it also schedules an
 * automatic ad. Either button clears the pending timer, so the automatic ad does not fire as well.
 * The first dismiss marks the gift as shown. grantReward reads that mark, so later ads lead
 * elsewhere.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage

import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.UserSessionManager

/**
 * <p>============================================================</p>
 *
 *
 *
 * 功能描述: 新用户礼包弹窗
 *
 *
 * <p>============================================================</p>
 */
class NewUserGiftDialog(
    activity: Activity,
    val source: TriggerSource,
    var closeCallBack: () -> Unit?
) : BaseFullScreenPopupView(activity) {

    var mContext: Activity
    /**
     * Used only for the auto-ad timer, so removeCallbacksAndMessages(null) cancels that timer
     * without touching the close-button delay posted on the view.
     */
    private val handler = Handler(Looper.getMainLooper())

    init {
        mContext = activity
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_new_user_gift
    }

    fun bindClickListeners() {
        findCachedView<ImageView>(R.id.close)!!.setOnClickListener {
            handler.removeCallbacksAndMessages(null)
            dismiss()
        }

        // A manual tap cancels the pending auto-ad first; false only reaches the tag string.
        findCachedView<LottieAnimationView>(R.id.extract)!!.setOnClickListener {
            handler.removeCallbacksAndMessages(null)
            trackEvent(StringCipher.decrypt(""))
            showAd(false)
        }
    }

    /**
     * The ad code depends on source: one for FirstSetUpWallpaper and another for every other
     * source. The ad call itself always passes true as its trailing flag.
     */
    private fun showAd(autoClosed: Boolean) {
        Tag.fallbackTag(StringCipher.decrypt("") + autoClosed + " ")
        val adCode =
            if (source == TriggerSource.FirstSetUpWallpaper) StringCipher.decrypt("") else StringCipher.decrypt("")
        NewUserGiftManage.showRewardAd(
            mContext, adCode, StringCipher.decrypt(""),
            findCachedView(R.id.loadAdMasks), true
        ) {
            Tag.fallbackTag(StringCipher.decrypt("") + it)
            // Runs before dismiss, so it sees the shown mark as it was before this popup set it.
            grantReward(it)
            dismiss()
        }
    }

    /**
     * true opens weekVip. false opens firstReward while the gift is not yet marked shown, as on a
     * first showing, and opens the double-reward popup after that.
     */
    private fun grantReward(adResult: Boolean) {
        if (adResult) {
            NewUserGiftManage.showRewardDialog(mContext, RewardType.weekVip)
        } else {
            if (NewUserGiftManage.isNewUserGiftShown()) {
                NewUserGiftManage.showDoubleRewardDialog(mContext)
            } else {
                NewUserGiftManage.showRewardDialog(mContext, RewardType.firstReward)
            }
        }
    }

    /**
     * markNewUserGiftShown and reset run only while the mark is unset, so later dismissals skip
     * them. closeCallBack runs on every dismissal, before the base dismiss.
     */
    override fun dismiss() {
        trackEvent(StringCipher.decrypt(""))
        NewUserGiftManage.apply {
            if (!isNewUserGiftShown()) {
                markNewUserGiftShown()
                reset()
            }
        }
        closeCallBack.invoke()
        super.dismiss()
    }

    override fun onCreate() {
        trackEvent("", StringCipher.decrypt(""))
        updateCloseState()
        bindClickListeners()
        scheduleAutoClose()
    }


    /**
     * Logged-in users get tvInfo and the close button at once. Guests get tvInfo hidden and the
     * close button made visible after newUserGiftCloseViewTime seconds, e.g. 5 gives 5000 ms; a
     * missing config gives 0.
     */
    fun updateCloseState() {
        findCachedView<TextView>(R.id.tvInfo)!!.visibility =
            if (UserSessionManager.isUserLoggedIn()) View.VISIBLE else View.GONE
        val newUserGiftCloseViewTime = AdManager.adConfig?.newUserGiftCloseViewTime ?: 0
        if (UserSessionManager.isUserLoggedIn()) {
            findCachedView<ImageView>(R.id.close)?.visibility = View.VISIBLE
        } else {
            findCachedView<ImageView>(R.id.close)?.postDelayed(
                { findCachedView<ImageView>(R.id.close)?.visibility = View.VISIBLE },
                newUserGiftCloseViewTime * 1000L
            )
        }
    }

    private fun scheduleAutoClose() {
        // Stops for logged-in users and a null config.
        if (UserSessionManager.isUserLoggedIn() || AdManager.adConfig == null) {
            return
        }

        val duration = AdManager.adConfig?.newUserGiftShowAdTime ?: 0

        // Zero or less, including a missing value, schedules nothing; e.g. 10 posts the ad after
        // 10000 ms, and true marks it as automatic in the tag.
        if (duration > 0) {
            handler.postDelayed({
                trackEvent(StringCipher.decrypt(""), StringCipher.decrypt(""))
                showAd(true)
            }, duration * 1000L)
        }
    }

    /**
     * Adds alertSource from source.sourceName, so each event also records what opened the popup.
     */
    private fun trackEvent(name: String, detail: String = StringCipher.decrypt("")) {
        EventTracker.track(
            StringCipher.decrypt(""), EventTracker.buildEvent(
                moduleName = StringCipher.decrypt(""),
                channel = StringCipher.decrypt(""),
                name = name,
                detail = detail,
                alertSource = source.sourceName.toString()
            )
        )

    }


    /**
     * View ids mapped to views found in this popup; entries stay until clearViewCache.
     */
    private val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }
    

    /**
     * Unchecked cast as above; a null result is looked up again on the next call instead of being
     * kept.
     */
    fun <T : View> findCachedView(id: Int): T? {
        return viewCache.getOrPut(id) {
            findViewById<View>(id)
        } as T?
    }
    
}
