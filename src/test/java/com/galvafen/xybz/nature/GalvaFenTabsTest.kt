/*
 * Turns on the app's feature mode before each test by writing a flag to shared preferences and
 * reinitialising FeatureConfig. After each test it clears those preferences and reinitialises
 * again, so later tests see the default mode. With the mode on, it checks TabRepository's tab list
 * for the skin's fragment classes and the Mine tab's icon. It also attaches the last tab to a
 * plain host activity, clicks its header, and drives the login dialog that appears through its
 * agree box and login button.
 */
package com.galvafen.xybz.nature

import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.AppRunner
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.FeatureConfig
import unnamed.TabRepository
import unnamed.UserSessionManager

/**
 * In the nature mode (the account feature on) the main page takes the galvafen skin's tabs through ARouter; the
 * skin's Mine tab logs in with WeChat (not installed here), which ends not logged in.
 */
@RunWith(RobolectricTestRunner::class)
class GalvaFenTabsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun natureMode() {
        Utils.init(app)
        // commit writes synchronously, unlike apply, so FeatureConfig.init on the next line reads
        // the new value.
        app.getSharedPreferences("feature_config", 0).edit().putBoolean("feature_enabled", true).commit()
        FeatureConfig.init()
    }

    @After
    fun defaultMode() {
        app.getSharedPreferences("feature_config", 0).edit().clear().commit()
        FeatureConfig.init()
    }

    @Test
    fun theMainPageTakesTheSkinsTabs() {
        val tabs = TabRepository.getTabBeans()
        assertEquals(
            listOf(GalvaFenWallpaperFragment::class.java, GalvaFenWallpaperFragment::class.java,
                GalvaFenInteractWallpaperFragment::class.java, GalvaFenWidgetFragment::class.java, GalvaFenMineFragment::class.java),
            tabs.map { it.fragment!!.javaClass })
        // Index 4 is the fifth and last tab, GalvaFenMineFragment in the list above.
        assertEquals(com.galvafen.xybz.R.mipmap.of45nr, tabs[4].selectedIconRes)
    }

    @Test
    fun theSkinsMineTabLogsInWithWeChatAndEndsNotLoggedIn() {
        val mine = TabRepository.getTabBeans().last().fragment!!
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        // Idles so that work queued by the fragment commit has run before the test reads the
        // fragment's views.
        AppRunner.idle()

        mine.requireView().findViewById<View>(R.id.defaultHeaderView).performClick()
        // The dialog is found by walking up from its login button in the window's view tree; the
        // safe call leaves null when no such button exists, so the assertion below reports it.
        val login = host.window.decorView.findViewById<View>(R.id.vLogin)?.parentLoginDialog()
        assertNotNull("the Mine tab opened no login dialog", login)
        login!!.findViewById<CheckBox>(R.id.cbAgree).isChecked = true
        login.findViewById<View>(R.id.vLogin).performClick()
        AppRunner.idle()

        assertFalse(login.isShow)
        assertFalse(UserSessionManager.hasAccountInfo())
    }

    /**
     * Follows parent links from this view until it meets a LoginDialog or leaves the View
     * hierarchy (a parent that is not a View, or null), and returns null in that last case.
     */
    private fun View.parentLoginDialog(): LoginDialog? {
        var view: Any? = this
        while (view is View && view !is LoginDialog) view = view.parent
        return view as? LoginDialog
    }
}
