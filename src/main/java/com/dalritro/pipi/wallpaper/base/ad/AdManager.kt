/*
 * AdManager is a singleton that decides whether ads may show, keeps that switch in step with a
 * remote config, and puts an ad overlay on top of the current activity. startTimer schedules a
 * main-looper message that calls loadAd every intervalMillis. loadAd flips adEnabled through
 * enable or disable and announces the result on EventBus. requestAd fills platformInfo, which
 * isSpecialChannel needs before it can return true. consumeChance keeps a once-per-day chance
 * counter as JSON in SharedPreferences.
 */
package com.dalritro.pipi.wallpaper.base.ad

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.bean.AdBean
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.AccountManager
import unnamed.AdController2
import unnamed.ApiResponseHandler
import unnamed.EventReporter2
import unnamed.MessageEvent
import unnamed.StringCipher
import unnamed.UserSessionManager
import unnamed.VipPopupRecord

object AdManager {

    var adListener: AdController2? = null

    /**
     * Read by canShowAd and flipped by enable/disable, which loadAd calls according to the remote
     * open state.
     */
    var adEnabled = true

    /**
     * Message code for the refresh timer, so removeMessages clears only pending refreshes.
     */
    const val adTimerWhat = 4096

    /**
     * 3600000 ms, so one refresh per hour.
     */
    var intervalMillis = 3600000L

    var adConfig: InnerAdConfigBean? = null

    /**
     * Persisted as JSON by saveChance, holding the remaining count and the date it was written.
     */
    data class AdChanceRecord(var chanceNum: Int = 0, var curDate: String = "")

    @Keep
    data class PlatformInfo(
        var specialChannelPromotionPlatform: String
    )

    /**
     * Each delivered message runs loadAd and then schedules the next one, so after startTimer the
     * refresh keeps repeating.
     */
    private val timerHandler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            loadAd()
            // Clearing first keeps at most one refresh pending, even if startTimer queued another
            // in the meantime.
            removeMessages(adTimerWhat)
            sendEmptyMessageDelayed(adTimerWhat, intervalMillis)
        }
    }

    var platformInfo: PlatformInfo? = null

    private fun isAllowed(): Boolean {
        // Constant true, so canShowAd depends only on adEnabled.
        return true
    }

    fun enable() {
        adEnabled = true
    }

    fun canShowAd(): Boolean {
        return adEnabled && isAllowed()
    }

    // Clicks on the VIP entry are currently ignored.
    private fun onAdVipClick(view: View) {
    }

    /**
     * Returns false when there is no user info or the user is on their first day. With no stored
     * record it stores 2 and returns true. A record dated today returns false. A record from
     * another day with count 3 returns true and stores 2.
     */
    fun consumeChance(): Boolean {
        var result = false
        UserSessionManager.getUserInfo()?.let {
            Tag.logIfEnabled(StringCipher.decrypt("") + it.firstDay + " ")
            if (it.firstDay) {
                return false
            }
            // 检查当前是否还有机会
            // 解析缓存的VIP页面记录
            val jsonData = SPUtils.getInstance().getString(StringCipher.decrypt(""))
            if (TextUtils.isEmpty(jsonData)) {
                // 无缓存记录，则使用2次机会
                Tag.logIfEnabled(StringCipher.decrypt(""))
                // 更新缓存机会
                saveChance(2)
                result = true
            } else {
                // 存在机会记录，处理机会
                val viprecord = GsonUtils.fromJson(jsonData, VipPopupRecord::class.java)
                // 判断当天日期与保存的日期是否一致
                // 不一致则说明跨天了
                if (viprecord.date == getCurrentDate()) {
                    // 日期一致，说明当天使用过机会
                    Tag.logIfEnabled(StringCipher.decrypt(""))
                } else {
                    // 日期不一致，则查询缓存中的机会数量
                    var chance = viprecord.count
                    Tag.logIfEnabled(StringCipher.decrypt("") + chance)
                    result = chance > 0
                    // 判断剩余机会数量，使用一次
                    chance--
                    saveChance(if (chance > 0) chance else 0)
                }
            }
        }
        return result
    }

    private fun getCurrentDate(): String {
        return SimpleDateFormat(StringCipher.decrypt(""), Locale.CHINA).format(Date())
    }

    fun disable() {
        adEnabled = false
    }

    fun showAdView() {
        // Does nothing when no activity is on top.
        val topActivity = ActivityUtils.getTopActivity() ?: return
        val decorView = topActivity.window.decorView as ViewGroup
        // Any existing progress overlay is removed first, so the ad view does not sit on top of
        // it.
        decorView.findViewById<ViewGroup?>(R.id.clProgressRoot)
            ?.let { progressLoden -> decorView.removeView(progressLoden) }
        val adView = LayoutInflater.from(topActivity).inflate(R.layout.layout_ad_view, null)
        adView.findViewById<ConstraintLayout>(R.id.adVipEntry).setOnClickListener {
            onAdVipClick(it)
        }
        // Added to the decor view so it covers the whole window; nothing in this object removes it
        // later.
        decorView.addView(adView)
    }

    fun loadAd() {
        EventReporter2().loadConfig(object : ApiResponseHandler.JsonCallback {
            override fun onSuccess(jsonObject: JSONObject?) {
                val bean: AdBean? = jsonObject?.let {
                    GsonUtils.fromJson(it.optString(StringCipher.decrypt("")), AdBean::class.java)
                }
                // A missing body or field counts as 1, so ads end up enabled. Any value other than
                // 0 or 1 leaves the state unchanged and posts no event.
                val adOpenState = bean?.adOpenState ?: 1
                Tag.logDefaultTag(StringCipher.decrypt("") + adOpenState)
                when (adOpenState) {
                    0 -> {
                        AdManager.disable()
                        // Subscribers get the new on/off flag through EventBus.
                        EventBus.getDefault().post(MessageEvent(false))
                    }
                    1 -> {
                        AdManager.enable()
                        EventBus.getDefault().post(MessageEvent(true))
                    }
                    else -> {}
                }
            }

            override fun onFailure(jsonObject: JSONObject?) {
                // A failed fetch leaves adEnabled as it was.
                Tag.logDefaultTag(StringCipher.decrypt(""))
            }
        })
    }

    /**
     * pl runs on both success and failure, so callers always continue. A failure keeps the
     * previous platformInfo.
     */
    fun requestAd(pl: () -> Unit) {
        EventReporter2().requestConfig(object : ApiResponseHandler.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                Tag.logIfEnabled(StringCipher.decrypt("") + json?.toString())
                // A null response sets platformInfo back to null.
                platformInfo = json?.let {
                    GsonUtils.fromJson(it.optString(StringCipher.decrypt("")), PlatformInfo::class.java)
                }
                pl.invoke()
            }

            override fun onFailure(json: JSONObject?) {
                pl.invoke()
            }
        })
    }

    fun startTimer() {
        // The first refresh comes one full interval later, not at once.
        timerHandler.removeMessages(adTimerWhat)
        timerHandler.sendEmptyMessageDelayed(adTimerWhat, intervalMillis)
        Tag.logDefaultTag(StringCipher.decrypt("") + intervalMillis + StringCipher.decrypt(""))
    }

    fun isSpecialChannel(): Boolean {
        val accountName = AccountManager.accountName ?: return false
        val platform = platformInfo?.specialChannelPromotionPlatform ?: return false
        if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(platform)) {
            return false
        }

        // An exact match on any split entry counts, e.g. entries [x, y] with account y give index
        // 1, so the result is true.
        val packageList = platform.split(StringCipher.decrypt(""))
        val index = packageList.indexOfFirst {
            it == accountName
        }
        return index >= 0
    }

    private fun saveChance(chance: Int) {
        // Stamping today's date makes consumeChance refuse further use until the date changes.
        val savedTime = getCurrentDate()
        val record = AdChanceRecord(chance, savedTime)
        SPUtils.getInstance().put(StringCipher.decrypt(""), GsonUtils.toJson(record))
    }
}
