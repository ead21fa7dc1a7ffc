package com.dalritro.pipi.wallpaper.home

import androidx.appcompat.app.AppCompatActivity
import backend.BackendServer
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

/** The home tab's feed as the app shows it: the first page from the server, load-more adds the next, pull-to-refresh starts over. */
@RunWith(RobolectricTestRunner::class)
class WallpaperListFragmentTest {

    private fun WallpaperListFragment.wallpapers() =
        adapter.data.count { it is WallPaperBean && it.type != 9 && it.type != 10 }

    @Test
    fun feedLoadsMoreAndRefreshes() {
        BackendServer.startShared()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val recommend = CategoryBean().apply { id = 1; name = "recommend"; defaultShow = true }
        val fragment = WallpaperListFragment().withCategory(recommend).withTabType(0)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        Backend.await { fragment.wallpapers() == 10 }

        fragment.adapter.loadMoreModule.loadMoreToLoading()
        Backend.await { fragment.wallpapers() == 16 }

        // the pull's end: the layout hands over to the listener that the fragment set
        val refresh = fragment.requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab)
        val listener = SmartRefreshLayout::class.java.getDeclaredField("mRefreshListener").apply { isAccessible = true }
        (listener.get(refresh) as OnRefreshListener).onRefresh(refresh)
        Backend.await { fragment.wallpapers() == 10 }
        assertEquals(10, fragment.wallpapers())
    }
}
