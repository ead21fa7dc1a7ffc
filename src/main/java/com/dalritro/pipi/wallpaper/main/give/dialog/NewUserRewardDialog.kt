/*
 * Shows a full-screen new-user reward popup whose content and payout depend on rewardType,
 * reporting analytics events along the way. onCreate reports a show event, fills the view for the
 * reward type, then wires the buttons. Both the close and confirm buttons end in onConfirm. For
 * week VIP, onConfirm hides the free reward view and reports an event; for every other type it
 * adds rewardAmount to the set count. Either way it then dismisses the popup.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import java.util.Random
import kotlinx.android.synthetic.main.dialog_new_user_reward.*
import unnamed.EventTracker
import unnamed.StringCipher

class NewUserRewardDialog(var mContext: Activity, var rewardType: RewardType) : BaseFullScreenPopupView(mContext) {
    /**
     * Set count granted on confirm; stays 1 unless bindDoubleReward replaces it.
     */
    private var rewardAmount = 1

    override fun onCreate() {
        trackEvent("", StringCipher.decrypt(""))
        when (rewardType) {
            // These two types share one binding and keep the default amount of 1.
            RewardType.firstReward, RewardType.freeSetup -> bindFreeSetup()
            RewardType.freeDoubleSetup -> bindDoubleReward()
            RewardType.weekVip -> bindWeekVipView()
        }
        bindClickListeners()
    }

    private fun bindWeekVipView() {
        rewardTitle.text = StringCipher.decrypt("")
        rewardDetail.text = StringCipher.decrypt("")
        rewardImage.setBackgroundResource(R.mipmap.new_user_reward_week_vip)
    }

    private fun bindFreeSetup() {
        // Leaves the layout's own title, detail and image in place.
        return
    }

    private fun bindDoubleReward() {
        // nextInt(2) gives 0 or 1, so the amount is 2 or 3; it is drawn once so the title, detail
        // and granted count all match.
        rewardAmount = randomRewardAmount()
        rewardTitle.text = "${rewardAmount}${StringCipher.decrypt("")}"
        rewardDetail.text = StringCipher.decrypt("") + rewardAmount
    }

    //随机2或3
    private fun randomRewardAmount() = Random().nextInt(2) + 2

    private fun bindClickListeners() {
        // Closing also grants the reward; only confirm reports an extra click event first.
        close.setOnClickListener {
            onConfirm()
        }
        confirm.setOnClickListener {
            trackEvent(StringCipher.decrypt(""))
            onConfirm()
        }
    }

    private fun onConfirm() {
        trackEvent(StringCipher.decrypt(""))
        // Week VIP ignores rewardAmount and adds no set count.
        if (rewardType == RewardType.weekVip) {
            NewUserGiftManage.postHideFreeRewardView()
            EventTracker.report(
                StringCipher.decrypt(""),
                EventTracker.buildEvent(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    "",
                    StringCipher.decrypt("")
                )
            )
        } else {
            WallPaperModuleHelper.addSetCount(rewardAmount)
        }
        dismiss()
    }

    /**
     * Every event carries rewardType.detail as its last field; detail falls back to a fixed string
     * when omitted.
     */
    private fun trackEvent(type: String, detail: String = StringCipher.decrypt("")) {
        EventTracker.report(
            StringCipher.decrypt(""),
            EventTracker.buildEvent(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                type,
                detail,
                rewardType.detail.toString()
            )
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_new_user_reward
    }
}
