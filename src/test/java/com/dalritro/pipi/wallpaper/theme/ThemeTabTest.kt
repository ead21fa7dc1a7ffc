/*
 * Adds ThemeFragment to a bare AppCompatActivity and lets the shared backend answer. The view is
 * then laid out at 1080x1920 twice, with idle passes in between, so the child pages and their
 * grids exist. It then checks the two tabs, finds the child ThemeItemFragment whose tab code is
 * "hot", and checks its grid's titles. Clicking the first grid row must start ThemeDetailAct.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.ComponentName
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.AppRunner
import com.dalritro.pipi.wallpaper.R
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The theme tab: the server's theme tabs, the first tab's grid of themes, and a tapped theme opens its detail. */
@RunWith(RobolectricTestRunner::class)
class ThemeTabTest {

    @Test
    fun theThemeTabShowsTheServersTabsAndGridAndOpensTheDetail() {
        Utils.init(RuntimeEnvironment.getApplication())
        backend.BackendServer.startShared()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val themes = ThemeFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, themes).commitNow()
        AppRunner.idle()
        val root = themes.requireView()
        layOut(root)
        AppRunner.idle()
        // A second measure and layout follows the idle so views added by the work run in that idle
        // are sized and placed too.
        layOut(root)
        AppRunner.idle()

        assertEquals(2, root.findViewById<TabLayout>(R.id.tbTheme).tabCount)
        val pages = themes.childFragmentManager.fragments.filterIsInstance<ThemeItemFragment>()
        val first = pages.first { it.getTabBean()?.code == "hot" }
        val grid = first.requireView().findViewById<RecyclerView>(R.id.rcvThemeList)
        // The first argument is only the failure message: each page's tab code, whether it is
        // added, and whether it has a view, so a mismatch shows which pages exist.
        assertEquals(pages.map { "${it.getTabBean()?.code}:${it.isAdded}:${it.view != null}" }.toString(),
            listOf("蓝调", "樱粉"), (grid.adapter as ThemeListAdapter).data.map { it.themeTitle })

        // The grid needs its own layout, otherwise findViewHolderForAdapterPosition(0) finds no
        // holder and the !! throws.
        layOut(grid)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ComponentName(host, ThemeDetailAct::class.java), next.component)
    }

    /**
     * Exact specs fix the size at 1080x1920 whatever the default display is, so the same layout is
     * repeatable.
     */
    private fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }
}
