/*
 * Opens the home list on a videos category inside a plain AppCompatActivity and waits until the
 * configured video is bound. It then clicks that video, builds the activity it started, and checks
 * that the bundle screen lists three effects and that pressing set shows no theme dialog. The
 * second test checks that launch ignores a null item and an item that is not a wallpaper.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.theme.AssortedThemeSetIconAndWidgetDialog
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.home.fragment.WallpaperListFragment
import com.dalritro.pipi.wallpaper.net.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The assorted bundle: the video the app config names opens it from the home list instead of the detail pager; it
 * shows three effects to swipe through, and setting one waits for the rewarded ad (unpaid), so none is set yet.
 */
@RunWith(RobolectricTestRunner::class)
class AssortedBundleTest {

    @Test
    fun theConfiguredVideoOpensTheBundleWhoseSetWaitsForTheRewardedAd() {
        BackendServer.startShared()
        val configured = 216 // the stand-in's app config names this video (the launch stores the config in AdManager)
        // The list reads the bundle's video id from AdManager.adConfig, so it is set before the
        // fragment is created. The finally block resets it so later tests in the same JVM don't
        // inherit it.
        AdManager.adConfig = InnerAdConfigBean().apply { assortedVideoId = configured }

        try {
            val home = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val videos = CategoryBean().apply { id = 12; name = "videos" }
            val fragment = WallpaperListFragment().withCategory(videos).withTabType(1)
            // commitNow adds the fragment at once, so requireView is ready on the next line.
            home.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            val list = fragment.requireView().findViewById<RecyclerView>(R.id.listHomeTab)
            var holder: RecyclerView.ViewHolder? = null
            // Backend.await repeats this block until it returns true. Each pass lays the list out
            // at 480 by 4000 pixels so that many rows bind, and looks up the configured video in
            // the adapter's data.
            Backend.await {
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
                list.layout(0, 0, 480, 4000)
                val at = fragment.adapter.data.indexOfFirst { (it as? WallPaperBean)?.id == configured }
                // Adapter positions count header rows but the data list does not. For example,
                // data index 2 with one header is position 3.
                holder = if (at < 0) null else list.findViewHolderForAdapterPosition(at + fragment.adapter.headerLayoutCount)
                holder != null
            }
            holder!!.itemView.performClick()

            // The click does not open the screen. It only records the intent, so the activity is
            // built from that intent as the app would start it.
            val started = shadowOf(home).nextStartedActivity
            assertEquals(AssortedWallpaperActivity::class.java.name, started.component?.className)
            val activity = Robolectric.buildActivity(AssortedWallpaperActivity::class.java, started).setup().get()
            assertEquals(3, activity.findViewById<RecyclerView>(R.id.videoRecyclerView).adapter?.itemCount)
            activity.findViewById<TextView>(R.id.setup).performClick()
            // Running the main looper lets any dialog that the set click posts be attached to the
            // window before the check.
            shadowOf(Looper.getMainLooper()).idle()
            val decor = activity.window.decorView as ViewGroup
            // Because the rewarded ad has not been watched, nothing is set yet, and no
            // AssortedThemeSetIconAndWidgetDialog may be among the decor's children.
            assertFalse((0 until decor.childCount).any { decor.getChildAt(it) is AssortedThemeSetIconAndWidgetDialog })
        } finally {
            AdManager.adConfig = null
        }
    }

    @Test
    fun noItemOrAnItemThatIsNoWallpaperOpensNothing() {
        val app = RuntimeEnvironment.getApplication()

        AssortedWallpaperActivity.launch(app, null)
        AssortedWallpaperActivity.launch(app, IslandPetBean())

        // No activity was started for either call, so launch returns before building an intent.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
