/*
 * A centre popup that counts rewarded-ad views toward an unlock threshold taken from
 * FreeVipHelper. On creation it loads the saved view count for the bean's execId and draws the
 * matching stage. Clicking unlock shows a rewarded ad while dialogState is 0. Each reward raises
 * the count, saves it and redraws. Reaching the threshold exactly sets dialogState to 1, so the
 * next unlock click reports onUnlocked to the callback and dismisses. Closing reports onClosed
 * only while still below the threshold, and every click and redraw sends an EventTracker event.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import unnamed.AdCallback2
import unnamed.AdController2
import unnamed.DetainCallback
import unnamed.EventTracker
import unnamed.LoadingManager
import unnamed.StringCipher

class Detain4GetFreeChanceDialog(
    var activity: Activity,
    var eventHelper: EventHelper?,
    var callback: DetainCallback?,
) : BaseCenterPopupView(activity) {

    override fun getImplLayoutId() = R.layout.dialog_detain_for_get_free_chance

    var curPercent = 0 // 当前看广告的缓存
    /**
     * Read lazily once, so a threshold change in FreeVipHelper after first use is not seen by this
     * dialog.
     */
    val maxPercent by lazy { FreeVipHelper.getAdUnlockThreshold() }

    var dialogState = 0 // 0：看广告过程中 1：已经可以解锁vip

    /**
     * The label depends on three cases: zero views, exactly the threshold, or anything else.
     * Counts above the threshold fall into the last case.
     */
    private fun getStateStr() =
        when (curPercent) {
            0 -> StringCipher.decrypt("")
            maxPercent -> StringCipher.decrypt("")
            else -> StringCipher.decrypt("")
        }

    private fun getButtonStr() :String{
        return when (curPercent) {
            0 -> StringCipher.decrypt("")
            maxPercent -> StringCipher.decrypt("")
            else -> StringCipher.decrypt("")
        }
    }

    /**
     * With 2 of 3 views this gives 0.666 × 100, truncated to 66. A threshold of zero or less, or a
     * count past the threshold, gives 100.
     */
    private fun getPercent(): Int {
        return if (maxPercent <= 0 || curPercent > maxPercent) {
            100
        } else {
            val v = curPercent.toFloat() / maxPercent.toFloat()
            (v * 100).toInt()
        }
    }

    /**
     * Only action types 0, 1, 2 and 5 get an id. Any other type, or a null eventHelper, yields an
     * empty string.
     */
    private fun getObjectId(): String {
        return when (eventHelper?.actionType) {
            0, 1, 2, 5 -> StringCipher.decrypt("")
            else -> ""
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Without an eventHelper or a bean, the count stays 0 and updateViews is not run here, so
        // the layout's own texts remain and dialogState stays 0. A missing record also means 0
        // views.
        eventHelper?.let {
            it.bean?.let { bean ->
                val record = FreeVipHelper.getRecord(bean.execId, 1)
                curPercent = record?.playVideoCount ?: 0

                updateViews()
            }
        }

        findViewById<LinearLayout>(R.id.llUnlock).setOnClickListener {
            // The event is sent before the branch below, so its state and percent describe the
            // dialog as it was before this click.
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    getButtonStr(),
                    StringCipher.decrypt(""),
                    getObjectId(),
                    getStateStr(),
                    maxPercent,
                    "${getPercent()}%",
                    eventHelper?.beanType ?: ""
                )
            )

            // Any dialogState other than 0 or 1 makes the click only send the event.
            when (dialogState) {
                0 -> showRewardAd()
                1 -> {
                    callback?.onUnlocked()
                    dismiss()
                }
            }
        }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    getObjectId(),
                    getStateStr(),
                    maxPercent,
                    "${getPercent()}%",
                    eventHelper?.beanType ?: ""
                )
            )

            // Once the threshold is reached, closing skips onClosed, so the callback hears
            // nothing.
            if (dialogState != 1) {
                callback?.onClosed()
            }
            dismiss()
        }

    }

    private fun updateViews() {
        // Only a count exactly equal to maxPercent reaches the unlocked branch. Nothing here sets
        // dialogState back to 0.
        when (curPercent) {
            0 -> {
                findViewById<TextView>(R.id.tvTips).text = StringCipher.decrypt("")
                findViewById<TextView>(R.id.tvTips2).text = StringCipher.decrypt("")
                // With a threshold of 3 this shows the decrypted prefix followed by "3)".
                findViewById<TextView>(R.id.tvUnlock).text = StringCipher.decrypt("") + maxPercent + ")"
                findViewById<ImageView>(R.id.ivUnlock).visibility = View.VISIBLE

                findViewById<ImageView>(R.id.ivIcon)
                    .setImageResource(R.mipmap.img_detain_4_get_free_chance_1)
            }

            maxPercent -> {
                findViewById<TextView>(R.id.tvTips).text = StringCipher.decrypt("")
                findViewById<TextView>(R.id.tvTips2).text = StringCipher.decrypt("")
                findViewById<TextView>(R.id.tvUnlock).text = StringCipher.decrypt("")
                findViewById<ImageView>(R.id.ivUnlock).visibility = View.GONE
                findViewById<ImageView>(R.id.ivIcon)
                    .setImageResource(R.mipmap.img_detain_4_get_free_chance_3)

                // From now on, the unlock click reports onUnlocked instead of showing another ad.
                dialogState = 1
            }

            else -> {
                findViewById<TextView>(R.id.tvTips).text = StringCipher.decrypt("")
                findViewById<TextView>(R.id.tvTips2).text = StringCipher.decrypt("")
                // With 1 of 3 views this appends "1/3)" to the decrypted prefix.
                findViewById<TextView>(R.id.tvUnlock).text =
                    StringCipher.decrypt("") + "$curPercent/$maxPercent)"
                findViewById<ImageView>(R.id.ivUnlock).visibility = View.VISIBLE

                findViewById<ImageView>(R.id.ivIcon)
                    .setImageResource(R.mipmap.img_detain_4_get_free_chance_2)
            }
        }

        // One value drives both the percent label and the progress bar, so they always agree.
        val percent = getPercent()
        findViewById<TextView>(R.id.tvPercent).text = "${percent}%"
        findViewById<ProgressBar>(R.id.progressBar).progress = percent

        // This event is sent on every redraw: once at creation when a bean exists, then after each
        // reward.
        EventTracker.let {
            it.track(
                StringCipher.decrypt(""),
                // 第三个参数不传，使用其默认值
                it.buildParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    actionType = StringCipher.decrypt(""),
                    objectId = getObjectId(),
                    objectState = getStateStr(),
                    maxCount = maxPercent,
                    percent = "${getPercent()}%",
                    beanType = eventHelper?.beanType ?: ""
                )
            )
        }

    }

    private fun showRewardAd() {

        // The loading indicator stays up until the ad reports loaded, closed or failed.
        LoadingManager.showLoading()

        AdController2.AdControllerBuilder(AdTag.AD_44030)
            .withForceShow()
            .withCallback(object : AdCallback2() {

                override fun onAdLoaded(controller: AdController2) {
                    super.onAdLoaded(controller)
                    LoadingManager.dismissLoading()
                }

                // The count is saved before the redraw, so the stored record matches what is shown
                // even if the dialog is later dismissed.
                override fun onAdRewarded(controller: AdController2) {
                    curPercent += 1
                    saveProgress(curPercent)

                    updateViews()
                }
                // The toast appears on every close, whether or not a reward was granted first.
                override fun onAdClosed(controller: AdController2) {
                    super.onAdClosed(controller)

                    LoadingManager.dismissLoading()

                    ToastUtils.showShort(StringCipher.decrypt(""))
                }

                override fun onAdFailed(controller: AdController2) {
                    super.onAdFailed(controller)

                    activity.runOnUiThread { LoadingManager.dismissLoading() } // a failed load reports from the ad worker thread

                    ToastUtils.showShort(StringCipher.decrypt(""))
                }

            })
            .build()
            .show(activity)
    }

    /**
     * This writes the absolute count, not an increment, under the bean's execId. It does nothing
     * when the eventHelper or its bean is null.
     */
    private fun saveProgress(progress: Int) {
        eventHelper?.let {
            it.bean?.let { bean ->
                FreeVipHelper.updateRecord(bean.execId, progress)
            }
        }
    }
}
