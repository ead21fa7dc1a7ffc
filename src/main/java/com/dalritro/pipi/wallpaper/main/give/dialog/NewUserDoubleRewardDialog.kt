/*
 * Shows a full-screen popup with a close button and two buttons that start a rewarded ad. onCreate
 * fills the hint text with the remaining count, wires the buttons and logs an event. Each ad
 * button hands the loading mask to NewUserGiftManage.showRewardAd. In the callback it opens a
 * reward dialog whose type depends on the button and the result, then closes this popup. Views are
 * found once and kept in viewCache.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage

import unnamed.EventTracker
import unnamed.StringCipher

/**
 * <p>============================================================</p>
 *
 *
 *
 * 功能描述: 新注册用户弹窗
 *
 *
 * <p>============================================================</p>
 */
class NewUserDoubleRewardDialog(mContext: Activity) :
    BaseFullScreenPopupView(mContext){

    /**
     * Activity handed to NewUserGiftManage for the ad and the follow-up reward dialog; set once in
     * init.
     */
    var mContext: Activity

    init {
        this.mContext = mContext
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_new_user_double_reward
    }

    private fun initViewEvent() {

        // Closing without an ad still calls addSetCount(1), and dismiss then logs through the
        // override below.
        findCachedView<ImageView>(R.id.close)!!.setOnClickListener {
            WallPaperModuleHelper.addSetCount(1)
            dismiss()
        }

        // Passes true as the trailing flag, unlike doubleReceive. weekVip opens when the callback
        // gets true and freeSetup otherwise, so some reward dialog opens either way.
        findCachedView<ConstraintLayout>(R.id.onceMore)!!.setOnClickListener {
            trackClick(StringCipher.decrypt(""))
            NewUserGiftManage.showRewardAd(mContext,StringCipher.decrypt(""), StringCipher.decrypt(""),findCachedView(R.id.loadAdMasks),true) {
                if(it) {
                    NewUserGiftManage.showRewardDialog(mContext,RewardType.weekVip)
                }  else {
                    NewUserGiftManage.showRewardDialog(mContext,RewardType.freeSetup)
                }
                // Runs for both outcomes, after the reward dialog opens and before this popup
                // closes.
                WallPaperModuleHelper.addSetCount(1)
                dismiss()
            }
        }

        // Reads no callback value and always opens freeDoubleSetup; unlike the other two buttons
        // it never calls addSetCount.
        findCachedView<ConstraintLayout>(R.id.doubleReceive)!!.setOnClickListener {
            trackClick(StringCipher.decrypt(""))
            NewUserGiftManage.showRewardAd(
                mContext,StringCipher.decrypt(""), StringCipher.decrypt(""),findCachedView(R.id.loadAdMasks)) {
                NewUserGiftManage.showRewardDialog(mContext,RewardType.freeDoubleSetup)
                dismiss()
            }
        }
    }

    /**
     * Every closing path, including the three buttons, logs an event before the base class closes
     * the popup.
     */
    override fun dismiss() {
        trackClick(StringCipher.decrypt(""))
        super.dismiss()
    }
    override fun onCreate() {
        // A value of -1 leaves the layout's own hint; any other value, e.g. 3, is placed between
        // two StringCipher.decrypt results.
        if(NewUserGiftManage.getRemainingNum() != -1){
            findCachedView<TextView>(R.id.vipHint)!!.text = StringCipher.decrypt("") + NewUserGiftManage.getRemainingNum() + StringCipher.decrypt("")
        }
        initViewEvent()
        trackClick("", StringCipher.decrypt(""))
    }

    /**
     * Builds one event per call with fixed module and channel values; detail falls back to another
     * StringCipher.decrypt result when omitted.
     */
    private fun trackClick(name: String, detail: String = StringCipher.decrypt("")) {
        EventTracker.track(StringCipher.decrypt(""),
            EventTracker.buildEvent(
                moduleName = StringCipher.decrypt(""),
                channel = StringCipher.decrypt(""),
                name = name,
                detail = detail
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
     * The cast to T is unchecked, so asking for an id with the wrong view type fails only where
     * the result is used. getOrPut treats a stored null as absent, so a lookup that found nothing
     * is retried on the next call.
     */
    fun <T : View> findCachedView(id: Int): T? {
        return viewCache.getOrPut(id) {
            findViewById<View>(id)
        } as T?
    }
    
}
