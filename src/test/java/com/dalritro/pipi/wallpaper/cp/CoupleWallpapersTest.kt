/*
 * Starts the shared BackendServer and opens CpWallpaperActivity. It waits with Backend.await first
 * for the server's categories to fill the TabLayout, then for the first tab's list to show rows.
 * It then taps the first row and checks that the next started activity is DetailActivity.
 */
package com.dalritro.pipi.wallpaper.cp

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.net.Backend
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The couple wallpapers screen: the server's categories become tabs, a page fills the list, a tap opens the detail pager. */
@RunWith(RobolectricTestRunner::class)
class CoupleWallpapersTest {

    @Test
    fun categoriesBecomeTabsAndATapOpensTheDetail() {
        BackendServer.startShared()
        val activity = Robolectric.buildActivity(CpWallpaperActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tbHome)
        Backend.await { tabs.tabCount > 0 }

        val root = activity.window.decorView
        // The list is looked up afresh on each call, since it lives in a tab page that may only be
        // created after the tabs arrive.
        fun list(): RecyclerView? = root.findViewById(R.id.listHomeTab)
        // Each wait round re-measures and lays out the whole window at 480 by 1600, because the
        // RecyclerView creates child views only during layout.
        Backend.await {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 480, 1600)
            (list()?.childCount ?: 0) > 0
        }
        list()!!.getChildAt(0).performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, started.component?.className)
        assertTrue(tabs.tabCount >= 1)
    }
}
