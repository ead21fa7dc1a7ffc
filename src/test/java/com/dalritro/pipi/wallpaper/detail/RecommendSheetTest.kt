/*
 * Opens the rotation screen with one video bean, lays out its slot list, and clicks the last slot.
 * It then checks two things: a RecommendWallpaperDialog is attached to the window's decor view,
 * and the shared server has counted more hits under the same key than before the click.
 */
package com.dalritro.pipi.wallpaper.detail

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.RecommendWallpaperDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.time.Duration
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The rotation screen's free slot opens the recommend sheet, which asks the server for wallpapers to add
 * (under its hidden path, so the stand-in has none to give). */
@RunWith(RobolectricTestRunner::class)
class RecommendSheetTest {

    @Test
    fun theFreeSlotOpensTheRecommendSheet() {
        val server = BackendServer.startShared()
        val app = RuntimeEnvironment.getApplication()
        MulticlassWallpaperAct.start(app, WallPaperBean().apply { id = 201; wallpaperType = 0 })
        val activity = Robolectric.buildActivity(MulticlassWallpaperAct::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val slots = activity.findViewById<RecyclerView>(R.id.rcvMulticlass)
        // Exact specs and a layout at 480x800 make the RecyclerView create its children. Without
        // them childCount is 0 and there is no slot to click.
        slots.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        slots.layout(0, 0, 480, 800)
        // This reads the hit count before the click, to compare with afterwards.
        val asked = server.hits("") // the sheet's path is hidden: it asks under ""
        slots.getChildAt(slots.childCount - 1).performClick()
        // Twenty rounds each advance the main looper 100 ms and sleep 50 ms of real time. This
        // lets both posted UI work and the server's reply on another thread arrive.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) }

        val decor = activity.window.decorView as ViewGroup
        // The sheet is attached as a child of the decor view; lastOrNull takes the most recent
        // one, or null if none was added.
        val sheet = (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<RecommendWallpaperDialog>().lastOrNull()
        assertNotNull(sheet)
        assertTrue(server.hits("") > asked)
    }
}
