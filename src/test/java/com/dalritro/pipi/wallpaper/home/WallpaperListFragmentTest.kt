package com.dalritro.pipi.wallpaper.home

import android.app.WallpaperManager
import android.graphics.BitmapFactory
import android.content.Intent
import android.os.Looper
import android.view.InflateException
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.SetupStaticWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.view.Detail4DynamicAdapter
import com.dalritro.pipi.wallpaper.detail.view.Detail4StaticAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.home.fragment.WallpaperListFragment
import com.dalritro.pipi.wallpaper.net.Backend
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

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

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    private fun waitFor(done: () -> Boolean) = Backend.await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); done() }

    /** Opens a category's feed and taps its first wallpaper: that wallpaper, and the detail pager's intent the tap starts. */
    private fun tapFirstInFeed(categoryId: Int, tabType: Int): Pair<WallPaperBean, Intent> {
        BackendServer.startShared()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val category = CategoryBean().apply { id = categoryId; name = "recommend"; defaultShow = true }
        val fragment = WallpaperListFragment().withCategory(category).withTabType(tabType)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        Backend.await { fragment.ids().isNotEmpty() }
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.listHomeTab)
        list.measure(exactly(480), exactly(1600))
        list.layout(0, 0, 480, 1600)
        val index = fragment.adapter.data.indexOfFirst { it.type != 9 && it.type != 10 }
        list.findViewHolderForAdapterPosition(fragment.adapter.headerLayoutCount + index)!!.itemView.performClick()
        return fragment.adapter.data[index] to shadowOf(activity).nextStartedActivity
    }

    @Test
    fun aFeedPictureOpensTheStaticPageAndItsSetBecomesTheWallpaper() {
        WallPaperModuleHelper.setSetGuideShown(true) // a user past the set guide sets without the ad prompt
        try {
            val (picture, intent) = tapFirstInFeed(1, 1)
            assertEquals(1, picture.wallpaperType)
            val detail = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
            val pager = detail.findViewById<RecyclerView>(R.id.detailRecyclerView)
            assertTrue(pager.adapter is Detail4StaticAdapter)
            pager.measure(exactly(480), exactly(800))
            pager.layout(0, 0, 480, 800)
            shadowOf(Looper.getMainLooper()).idle()
            pager.getChildAt(0).findViewById<View>(R.id.tvSetWallpaper).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val decor = detail.window.decorView as ViewGroup
            (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<SetupStaticWallpaperDialog>().last()
                .findViewById<View>(R.id.desktop).performClick()
            val manager = shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()))
            waitFor { manager.getBitmap(WallpaperManager.FLAG_SYSTEM) != null }
            val served = BitmapFactory.decodeFile("stubs/backend/data/files/img/wp${picture.id}.png")
            assertTrue(manager.getBitmap(WallpaperManager.FLAG_SYSTEM)!!.sameAs(served))
        } finally {
            WallPaperModuleHelper.setSetGuideShown(false)
        }
    }

    @Test
    fun aFeedVideoOpensTheVideoPage() {
        val (video, intent) = tapFirstInFeed(11, 0)
        assertEquals(0, video.wallpaperType)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, intent).create()
        assertTrue(detail.get().findViewById<RecyclerView>(R.id.detailRecyclerView).adapter is Detail4DynamicAdapter)
        // the video page's lock view stops at its pattern cells' hidden colour (README, "Where a job stops")
        assertThrows(InflateException::class.java) { detail.start().resume().visible() }
    }
}
