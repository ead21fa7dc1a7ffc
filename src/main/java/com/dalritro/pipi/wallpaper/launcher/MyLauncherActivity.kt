/*
 * Launch screen that shows an animated progress bar and then calls AppCore.showAd, waiting on its
 * callback. A ready signal leads to a tracked launch event, a launch-count increment and
 * LauncherPresenter.start(). State 2 instead opens GuestModeWallpaperListAct and closes this
 * screen.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.content.Intent
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseOldActivity
import com.dalritro.pipi.wallpaper.guest.GuestModeWallpaperListAct
import com.dalritro.pipi.wallpaper.launcher.elment.LaunchProgressBar
import unnamed.AppCore
import unnamed.DialogCallback
import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.UserSessionManager

class MyLauncherActivity : BaseOldActivity() {

    companion object {
        @JvmField
        val stringKeyOne = StringCipher.decrypt("")
        @JvmField
        val stringKeyTwo = StringCipher.decrypt("")
    }

    /**
     * Read lazily from the launching intent on first use, and false when the extra is absent. When
     * it is true, back presses are ignored.
     */
    private val isAirpodsBluetooth by lazy { intent.getBooleanExtra(StringCipher.decrypt(""), false) }

    private val launcherPresenter by lazy { LauncherPresenter(this) }

    private fun goToGuestModeList() {
        startActivity(Intent(this, GuestModeWallpaperListAct::class.java))
        // Finishing removes this screen from the back stack, so pressing back from the guest list
        // does not return here.
        finish()
    }

    // Reports 200 when ready, 500 when the launch should fall back to guest mode
    private fun requestLaunchStatus(callback: (Int) -> Unit)
    {
        // Only onReady and state 2 reach the callback. Any other state leaves the screen waiting,
        // with no navigation.
        AppCore.showAd(this, object : DialogCallback {
            override fun onReady() {
                callback.invoke(200)
            }

            override fun onStateChanged(state: Int) {
                when (state) {
                    2 -> {
                        callback.invoke(500)
                    }
                }
            }
        })
    }

    override fun onBackPressed() {
        if (isAirpodsBluetooth) {
            return
        }
        super.onBackPressed()
    }

    /**
     * The cast needs R.id.progressLaunch to be in activity_launcher, because a null lookup cannot
     * be cast to LaunchProgressBar.
     */
    override fun initView() {
        super.initView()
        (findCachedView(R.id.progressLaunch) as LaunchProgressBar).startAnimation()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_launcher
    }

    fun reportLaunchAndStart() {
        EventTracker.instance.trackEvent(
            StringCipher.decrypt(""),
            EventTracker.instance.buildEventParams(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                eventState = StringCipher.decrypt("")
            )
        )
        UserSessionManager.instance.incrementLaunchCount()
        launcherPresenter.start()
    }

    override fun initData() {
        requestLaunchStatus { v ->
            when (v) {
                200 -> {
                    reportLaunchAndStart()
                }
                500 -> {
                    goToGuestModeList()
                }
            }
        }
    }

    override fun canSwipeBack(): Boolean {
        return false
    }

    val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * A missing id returns null before getOrPut stores anything, so misses are not cached and are
     * looked up again on the next call.
     */
    override fun findCachedView(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) ?: return null }
    override fun clearViewCache() = viewCache.clear()
}
