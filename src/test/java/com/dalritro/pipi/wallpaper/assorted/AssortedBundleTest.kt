package com.dalritro.pipi.wallpaper.assorted

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.dalritro.pipi.wallpaper.R
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.assorted.theme.AssortedThemeSetIconAndWidgetDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The assorted bundle: three effects to swipe through; setting one waits for the rewarded ad (unpaid), so none is set yet. */
@RunWith(RobolectricTestRunner::class)
class AssortedBundleTest {

    @Test
    fun theBundleShowsThreeEffectsAndItsSetWaitsForTheRewardedAd() {
        BackendServer.startShared()
        val home = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        AssortedWallpaperActivity.launch(home, WallPaperBean().apply { id = 216; wallpaperType = 1 })
        val started = shadowOf(home).nextStartedActivity
        val activity = Robolectric.buildActivity(AssortedWallpaperActivity::class.java, started).setup().get()

        assertEquals(3, activity.findViewById<RecyclerView>(R.id.videoRecyclerView).adapter?.itemCount)
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.rcvIndex).adapter?.itemCount)
        activity.findViewById<TextView>(R.id.setup).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val decor = activity.window.decorView as ViewGroup
        assertFalse((0 until decor.childCount).any { decor.getChildAt(it) is AssortedThemeSetIconAndWidgetDialog })
    }
}
