/*
 * Exercises the interactive wallpaper lists and their preview screens against BackendServer, with
 * ads off and storage permissions granted before each test. Each tap test adds a list fragment to
 * a bare host, waits for the first wallpaper of the wanted kind, fires the adapter's own click
 * listener and opens the screen that click started. The previews then wait for their set button to
 * turn enabled. Other tests load tab hosts twice or from their retry view to check pages are
 * replaced. Others detach a tab before its reply arrives to check the list still takes it.
 */
package com.dalritro.pipi.wallpaper.magic

import android.Manifest
import android.app.WallpaperManager
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.dalritro.pipi.wallpaper.home.fragment.InteractFragment
import com.dalritro.pipi.wallpaper.landing.LandingWallpaperFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.gravity.GravityWallpaperFragment
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import com.dalritro.pipi.wallpaper.landing.NatureLandingItemFragment
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.net.Backend
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperDetailAct
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.WallpaperPathStore
import java.io.File

/**
 * The interactive lists (as InteractFragment and EffectsFragment hold them), on the stand-in server's data: a tap opens
 * the preview, which fetches the wallpaper's files, and "set" runs as far as the code carries it (ads off, no VIP). The
 * list hosts are not drawn: the magic and landing cells colour themselves with a hidden colour (Color.parseColor("")).
 */
@RunWith(RobolectricTestRunner::class)
class InteractiveWallpapersTest {
    /**
     * Application context, used for permission grants, WallpaperManager and as the second place to
     * look for a started activity.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Rebuilt in startServer before every test, so no fragment carries over between tests.
     */
    private lateinit var host: AppCompatActivity

    @Before
    fun startServer() {
        BackendServer.startShared()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Stops at resume and skips setup()'s visible step; fragments go into
        // android.R.id.content.
        host = Robolectric.buildActivity(AppCompatActivity::class.java).create().start().resume().get()
        AdManager.disable() // as the server's ad switch can say; with ads on, a set first waits on the rewarded ad
    }

    /**
     * Undoes the AdManager.disable from startServer, so the switch's change stays within this
     * class.
     */
    @After
    fun adsBackOn() = AdManager.enable()

    /** The fragment's list filled from the server, then its own item click on the first wallpaper (not an ad cell). */
    private fun tapFirst(fragment: Fragment, listId: Int, wallpaper: (Any) -> Boolean) {
        // commitNow, so the fragment's view exists when requireView runs on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        @Suppress("UNCHECKED_CAST")
        val adapter = fragment.requireView().findViewById<RecyclerView>(listId).adapter as BaseQuickAdapter<Any, *>
        Backend.await { adapter.data.any(wallpaper) }
        // The position comes from the same predicate, so the click lands on the first matching
        // wallpaper even when other cells come before it; the View argument is a throwaway.
        adapter.getOnItemClickListener()!!.onItemClick(adapter, View(host), adapter.data.indexOfFirst(wallpaper))
    }

    /**
     * Lays a view out at an exact 720 x 1280, since the previews are never drawn here; the await
     * loops call it on every poll so views added later also get a size.
     */
    private fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 720, 1280)
    }

    /**
     * Looks at the host's started activities first, then the application's, since a fragment may
     * start the preview through either context; null if neither recorded one.
     */
    private fun nextScreen() = shadowOf(host).nextStartedActivity ?: shadowOf(app).nextStartedActivity

    @Test
    fun magicPreviewFetchesItsFilesAndSetStopsOnTheHiddenWallpaperServiceName() {
        tapFirst(MagicItemFragment(), R.id.recyclerViewMagic) { it is MagicBean && it.type == 0 }
        val intent = nextScreen()
        assertEquals(MagicPreviewActicity::class.java.name, intent.component?.className)

        val preview = Robolectric.buildActivity(MagicPreviewActicity::class.java, intent).setup().get()
        val set = preview.findViewById<View>(R.id.tvSetWallpaper)
        // The enabled set button is taken as the end of the fetch: right after it the lock-screen
        // file for m601 must already be non-empty.
        Backend.await { set.isEnabled }
        assertTrue(File(WallpaperPathStore.lockPathOf("m601")).length() > 0)

        // WallpaperPathStore.isActiveWallpaper asks getSystemService(StringCipher.decrypt("")) for the WallpaperManager
        val stop = assertThrows(NullPointerException::class.java) { set.performClick() }
        // The trace must pass through WallpaperPathStore.isActiveWallpaper, showing the click got
        // past the file checks to the active-wallpaper check.
        assertTrue(stop.stackTrace.any { it.className == WallpaperPathStore::class.java.name && it.methodName == "isActiveWallpaper" })
    }

    @Test
    fun landingPreviewLoadsTheElementPackAndSetStopsOnTheHiddenWallpaperServiceName() {
        tapFirst(LandingItemFragment(), R.id.recyclerViewLandingItem) { it is LandingBean && it.type == 0 }
        val intent = nextScreen()
        assertEquals(LandingPreviewActivity::class.java.name, intent.component?.className)

        val preview = Robolectric.buildActivity(LandingPreviewActivity::class.java, intent).setup().get()
        val root = preview.window.decorView
        // The button may not be in the tree yet, hence the safe call; the layout pass is repeated
        // on every poll so views added after loading are measured.
        Backend.await {
            layOut(root)
            root.findViewById<View>(R.id.landingSetWallpaper)?.isEnabled == true
        }
        // LandingWallpaperHelper.isLiveWallpaperActive asks getSystemService(StringCipher.decrypt(""))
        val stop = assertThrows(NullPointerException::class.java) { root.findViewById<View>(R.id.landingSetWallpaper).performClick() }
        assertTrue(stop.stackTrace.any { it.methodName == "isLiveWallpaperActive" })
    }

    @Test
    fun gravityPreviewDownloadsTheLayersAndSetPutsThemFlatOnTheSystemWallpaper() {
        tapFirst(GravityWallpaperFragment(), R.id.recyclerView4D) { it is GravityBean && it.type == 0 }
        val intent = nextScreen()
        assertEquals(GravityPreviewActivity::class.java.name, intent.component?.className)

        val preview = Robolectric.buildActivity(GravityPreviewActivity::class.java, intent).setup().get()
        val root = preview.window.decorView
        Backend.await {
            layOut(root)
            root.findViewById<View>(R.id.tvSetWallpaper)?.isEnabled == true
        }
        root.findViewById<View>(R.id.tvSetWallpaper).performClick()
        // Here set runs through: success is read from Robolectric's WallpaperManager shadow
        // holding a FLAG_SYSTEM bitmap, polled because it arrives after the click returns.
        Backend.await { shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null }
    }

    @Test
    fun touchDetailOpensFromTheListButTheBeanIsLostUnderTheHiddenExtraKey() {
        tapFirst(TouchWallpaperListFragment(), R.id.rcvList) { it is TouchWallpaperBean }
        val intent = nextScreen()
        assertEquals(TouchWallpaperDetailAct::class.java.name, intent.component?.className)

        // EXTRA_BEAN and EXTRA_AUTO_SET are both StringCipher.decrypt(""): the flag overwrites the wallpaper
        assertEquals(false, intent.extras!!.get(TouchWallpaperDetailAct.EXTRA_BEAN))
        val detail = Robolectric.buildActivity(TouchWallpaperDetailAct::class.java, intent).setup().get()
        assertNull(detail.bean)
        assertNotNull(detail.findViewById<View>(R.id.tvSetWallpaper))
    }

    @Test
    fun theInteractTabsLoadedAgainFromTheRetryViewReplaceTheirPages() {
        val interact = InteractFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, interact).commitNow()
        val adapter = interact.requireView().findViewById<ViewPager2>(R.id.vpHome).adapter as ViewPagerFragmentAdapter
        Backend.await { adapter.itemCount > 0 }
        val pages = adapter.itemCount
        // Compared by identity: createFragment(0) is expected to return the adapter's stored page,
        // so a different object after the retry click shows the pages were rebuilt.
        val first = adapter.createFragment(0)

        // The retry view is clicked even though the first load succeeded, forcing a second load of
        // the tabs.
        interact.requireView().findViewById<View>(R.id.clNoNetRoot).performClick()
        Backend.await { adapter.createFragment(0) !== first }

        assertEquals(pages, adapter.itemCount)
        assertEquals(pages, interact.requireView().findViewById<TabLayout>(R.id.tbHome).tabCount)
    }

    @Test
    fun theLandingTabsLoadedAgainReplaceTheirPagesInsteadOfAddingToThem() {
        val landing = LandingWallpaperFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, landing).commitNow()
        val tabs = arrayListOf(CategoryBean().apply { id = 1; name = "Sea" }, CategoryBean().apply { id = 2; name = "Sky" })

        // Calls the loader's callback directly, bypassing the server; two calls with the same two
        // categories must leave two pages and two tabs, not four.
        landing.onCategoriesLoaded(tabs)
        landing.onCategoriesLoaded(tabs)

        assertEquals(2, landing.viewPagerFragmentAdapter.itemCount)
        assertEquals(2, landing.requireView().findViewById<TabLayout>(R.id.baseTabOptions).tabCount)
    }

    @Test
    fun aNatureLandingTabRestoredAfterAConfigurationChangeStillLoadsItsCategory() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val landing = CategoryBean().apply { id = 24; wallpaperType = 4; code = "i24" }
        // Built through the CategoryBean constructor and tagged, so the restored instance can be
        // found after recreate.
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, NatureLandingItemFragment(landing), "tab").commitNow()
        controller.recreate() // the tab comes back through its no-argument constructor
        val tab = controller.get().supportFragmentManager.findFragmentByTag("tab")!!
        // Started after recreate; the wallpaper/list count read next is the baseline, so only the
        // reload's own request can satisfy the await.
        val server = BackendServer.startShared()
        val asked = server.hits("wallpaper/list")
        tab.requireView().findViewById<View>(R.id.clNoNetRoot).performClick() // the tab's reload
        // Passes only once the restored tab sends a new list request, which it can do only if it
        // still knows its category after coming back without constructor arguments.
        Backend.await { server.hits("wallpaper/list") > asked }
    }

    @Test
    fun aNatureLandingTabWhoseViewIsGoneStillTakesItsList() {
        val fragments = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().supportFragmentManager
        val tab = NatureLandingItemFragment(CategoryBean().apply { id = 24; wallpaperType = 4; code = "i24" })
        fragments.beginTransaction().add(android.R.id.content, tab).commitNow()
        BackendServer.startShared()
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).adapter as BaseQuickAdapter<*, *>
        var answered = false
        // onChanged is what the test takes as the list receiving data; notifyDataSetChanged
        // reaches it, while item-range notifications go to other callbacks.
        list.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() { override fun onChanged() { answered = true } })
        tab.requireView().findViewById<View>(R.id.clNoNetRoot).performClick() // the tab's reload
        fragments.beginTransaction().detach(tab).commitNow() // the page's view goes before the answer comes
        // detach destroys the fragment's view but keeps the fragment, so the reply must still
        // reach the adapter taken before the detach.
        Backend.await { answered }
    }

    @Test
    fun aTouchWallpaperListWhoseViewIsGoneStillTakesItsList() {
        val fragments = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().supportFragmentManager
        val tab = TouchWallpaperListFragment()
        fragments.beginTransaction().add(android.R.id.content, tab).commitNow() // asks the server for its first page
        val list = tab.requireView().findViewById<RecyclerView>(R.id.rcvList).adapter as BaseQuickAdapter<*, *>
        var answered = false
        list.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() { override fun onChanged() { answered = true } })
        fragments.beginTransaction().detach(tab).commitNow() // the page's view goes before the answer comes
        Backend.await { answered }
    }
}
