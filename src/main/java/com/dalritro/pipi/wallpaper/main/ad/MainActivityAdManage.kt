/*
 * Decides whether to show an ad on the main activity each time the activity starts, using
 * timestamps kept in shared preferences. On start and on destroy it stores how long has passed
 * since the last resume under a key for the current day. After storing that value, a start checks,
 * in order, a one-shot skip flag, VIP status, whether the activity is finishing, the stored
 * activity value and the interval since the last ad. The ad-start time is written only when an ad
 * loads, and the next interval check reads it.
 */
package com.dalritro.pipi.wallpaper.main.ad

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.AdCallback2
import unnamed.AdContainer
import unnamed.AdController2
import unnamed.BitmapFileHelper
import unnamed.CalendarState
import unnamed.StringCipher
import unnamed.UserSessionManager

/**
 * Creating an instance is enough to hook it up, because the constructor registers it on the
 * activity's lifecycle.
 */
internal class MainActivityAdManage(var activity: MainActivity) : LifecycleObserver {

    init {
        activity.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(statue: LifecycleOwner) {
        Tag.logTagged(StringCipher.decrypt(""))
        //保存当前的时间
        saveTime(TimeType.todayTime)
        // The time is saved before the check, so tryShowAd reads the value just stored.
        tryShowAd()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(statue: LifecycleOwner) {
        Tag.logTagged(StringCipher.decrypt(""))
        //保存当前的时间
        saveTime(TimeType.todayTime)
    }

    private fun tryShowAd() {
        Tag.logIfEnabled(StringCipher.decrypt(""))
        // A false flag suppresses only the next attempt; it is reset to true here, so the
        // following start proceeds normally.
        if (!adEnabled) {
            adEnabled = true
            return
        }
        if (UserSessionManager.hasBasicVip()) {
            return
        }
        if (activity.isFinishing) {
            return
        }
        val adConfig = AdManager.adConfig
        val activeTime = getTime(TimeType.todayTime)
        // The limits are in seconds and are multiplied to milliseconds: a config value of 30, or
        // the default of 30 when no config exists, gives 30000 ms.
        if (System.currentTimeMillis() - activeTime < (adConfig?.let { if (AdManager.isSpecialChannel()) it.specialUserActiveDuration else it.userActiveDuration }
                ?: 30) * 1000) {
            return
        }
        val adTime = getTime(TimeType.adStartTime)
        if (System.currentTimeMillis() - adTime < (adConfig?.let { if (AdManager.isSpecialChannel()) it.specialMainActivtyAdInterval else it.mainActivtyAdInterval }
                ?: 30) * 1000 && adTime != 0L) {
            return
        }
        val adContainer = AdContainer()
        // The ad is shown as soon as it loads, with force-show set, and the load callback records
        // the start time.
        AdController2.AdControllerBuilder(AdTag.AD_22016).withShowOnLoad().withForceShow().withAdView(adContainer).withCallback(object : AdCallback2() {
            override fun onAdLoaded(adController: AdController2) {
                saveTime(TimeType.adStartTime)
            }
        }).build().show(activity)
    }

    private fun getTime(type: TimeType): Long {
        // Only the ad-start type uses its own name as the key; every other type reads the per-day
        // key. Missing values read as 0.
        return if (TimeType.adStartTime == type) BitmapFileHelper.getSharedPrefs()
            .getLong(type.typeName, 0)
        else BitmapFileHelper.getSharedPrefs().getLong(todayKey(), 0)
    }

    /**
     * 当天时长的存储key，包含年份和日期
     */
    private fun todayKey(): String {
        // Refreshed before reading year and day so a new day yields a new key, whose value starts
        // at the 0 default.
        CalendarState.refresh()
        return "${TimeType.todayTime}_${CalendarState.year}_${CalendarState.getDay()}"
    }

    private fun saveTime(type: TimeType) {
        if (type == TimeType.todayTime) {
            // Stores the elapsed milliseconds, overwriting the previous value rather than adding
            // to it; if updateResumeTime was never called, lastResumeTime is 0 and the whole epoch
            // time is stored.
            val passTime = System.currentTimeMillis() - lastResumeTime
            BitmapFileHelper.getSharedPrefs()
                .put(todayKey(), passTime)
            lastResumeTime = System.currentTimeMillis()
        } else {
            BitmapFileHelper.getSharedPrefs().put(type.typeName, System.currentTimeMillis())
        }
    }

    companion object {
        /**
         * Kept in the companion, so it is shared by all instances and outlives the activity.
         */
        private var lastResumeTime: Long = 0L
        var adEnabled: Boolean= true

        fun updateResumeTime() {
            lastResumeTime = System.currentTimeMillis()
        }
    }
}
