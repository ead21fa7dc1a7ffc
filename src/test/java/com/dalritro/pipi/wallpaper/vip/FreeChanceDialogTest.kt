/*
 * Shows Detain4GetFreeChanceDialog on a bare AppCompatActivity, taps its views, and runs posted
 * work with AppRunner.idle. With no reward ad filled, the progress text stays at 0% after the
 * unlock tap, and FreeVipHelper holds no record for the wallpaper's execId with 1. The close
 * button then reports onClosed alone and hides the dialog. The second test passes a null callback
 * and checks that the LoadingDialog the unlock tap adds to the decor view is gone once idle work
 * runs.
 */
package com.dalritro.pipi.wallpaper.vip

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.AppRunner
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LoadingDialog
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.vip.dialog.Detain4GetFreeChanceDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.DetainCallback

/** Watch N ads to unlock: with no ad filled (the ad stand-ins) the count stays at 0 and nothing unlocks; closing reports it. */
@RunWith(RobolectricTestRunner::class)
class FreeChanceDialogTest {

    @Test
    fun anUnfilledRewardAdCountsNothingAndClosingReportsIt() {
        Utils.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val wallpaper = WallPaperBean().apply { id = 8; beanType = BeanType.WALLPAPER_STATIC }
        val results = mutableListOf<String>()
        // The EventHelper carries the wallpaper the dialog works on; the callback records which of
        // its two answers arrives.
        val dialog = Detain4GetFreeChanceDialog(activity, EventHelper().apply { bean = wallpaper }, object : DetainCallback {
            override fun onUnlocked() { results.add("unlocked") }
            override fun onClosed() { results.add("closed") }
        })
        dialog.show()
        AppRunner.idle()
        assertEquals("0%", dialog.findViewById<TextView>(R.id.tvPercent).text.toString())

        dialog.findViewById<View>(R.id.llUnlock).performClick()
        AppRunner.idle()
        assertEquals("0%", dialog.findViewById<TextView>(R.id.tvPercent).text.toString())
        // No record under the wallpaper's execId and 1 means the failed ad stored no unlock
        // progress.
        assertEquals(null, FreeVipHelper.getRecord(wallpaper.execId, 1))

        dialog.findViewById<View>(R.id.imgClose).performClick()
        // Exactly ["closed"]: onUnlocked never fired.
        assertEquals(listOf("closed"), results)
        assertFalse(dialog.isShow)
    }

    @Test
    fun anUnfilledRewardAdTakesTheLoadingSpinnerAway() {
        Utils.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // A null callback is passed because this test reads only the decor view, and the dialog
        // must show and take taps without a callback.
        val dialog = Detain4GetFreeChanceDialog(activity, EventHelper(), null)
        dialog.show()
        val window = activity.window.decorView as ViewGroup

        dialog.findViewById<View>(R.id.llUnlock).performClick()
        // The spinner is checked right after the tap and again after the idle pass, so its removal
        // must come from work posted after the unfilled ad.
        assertTrue(window.children.any { it is LoadingDialog })
        AppRunner.idle()
        assertFalse(window.children.any { it is LoadingDialog })
    }
}
