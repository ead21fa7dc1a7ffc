package com.dalritro.pipi.wallpaper.home

import androidx.appcompat.app.AppCompatActivity
import backend.BackendServer
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.home.fragment.WallpaperListFragment
import com.dalritro.pipi.wallpaper.net.Backend
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The home tab's feed as the app shows it: the first page from the server, then load-more adds the next (the list
 * asks for it as soon as the first page is bound: its pre-load distance is the page size, so both pages can land in
 * one pass of the main looper), and pull-to-refresh starts over from page 1.
 */
@RunWith(RobolectricTestRunner::class)
class WallpaperListFragmentTest {

    private fun WallpaperListFragment.ids() =
        adapter.data.filterIsInstance<WallPaperBean>().filter { it.type != 9 && it.type != 10 }.map { it.id }

    private fun WallpaperListFragment.allLoaded() =
        adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End && ids().size == 16

    @Test
    fun feedLoadsMoreAndRefreshes() {
        BackendServer.startShared()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val recommend = CategoryBean().apply { id = 1; name = "recommend"; defaultShow = true }
        val fragment = WallpaperListFragment().withCategory(recommend).withTabType(0)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        // page 1 (10) and the last page (6): each picture wallpaper once
        Backend.await { fragment.allLoaded() }
        val feed = fragment.ids()
        assertEquals(16, feed.toSet().size)

        // the pull's end: the layout hands over to the listener that the fragment set; page 1 replaces the list
        val top = fragment.adapter.data[0]
        val refresh = fragment.requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab)
        val listener = SmartRefreshLayout::class.java.getDeclaredField("mRefreshListener").apply { isAccessible = true }
        (listener.get(refresh) as OnRefreshListener).onRefresh(refresh)
        Backend.await { fragment.adapter.data.firstOrNull().let { it != null && it !== top } }
        val refreshed = fragment.ids()
        assertEquals(feed.take(10), refreshed.take(10))
        assertEquals(refreshed.size, refreshed.toSet().size)
    }
}
