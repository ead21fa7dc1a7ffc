/*
 * Tests ShortcutsManager, which pins launcher shortcuts from a queue one at a time, against
 * Robolectric's ShortcutManager. Each test registers the manager on the application context first
 * and unregisters it in finally, so later tests start clean. Tests that count completion also
 * register this class on the default EventBus, so onDone counts ShortcutEvent posts. The queue
 * test shows the order: setQueue pins the first app at once, the next pin waits for the pin
 * callback delivered on the main looper, and one event marks the end. Other tests follow a pinned
 * shortcut through ShortcutsTransitAct and check that a failed icon does not stop the rest.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.content.ComponentName
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ShortcutManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.net.Backend
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeSetIconItemFragment
import org.robolectric.RuntimeEnvironment
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.ShortcutEvent

@RunWith(RobolectricTestRunner::class)
class ShortcutsManagerTest {
    private val ctx = RuntimeEnvironment.getApplication()

    /**
     * JUnit builds a new instance for each test, so the count starts at 0 each time. It only grows
     * while this instance is registered on EventBus.
     */
    private var done = 0

    /**
     * EventBus calls this public method for every ShortcutEvent posted while the test is
     * subscribed.
     */
    @Subscribe
    fun onDone(e: ShortcutEvent) { done++ }

    /**
     * Builds an app with package "pkg.<label>", number 7 and a red 8x8 drawable whose bounds are
     * set so it can be drawn. Expected shortcut ids join number and package, so app("a") gives
     * "7pkg.a".
     */
    private fun app(label: String) = AppInfoBean(label, "pkg.$label", 7L, ColorDrawable(Color.RED).apply { setBounds(0, 0, 8, 8) })

    @Test
    fun queuePinsOneShortcutPerCallback() {
        val sm = ctx.getSystemService(ShortcutManager::class.java)
        ShortcutsManager.register(ctx)
        EventBus.getDefault().register(this)
        try {
            ShortcutsManager.setQueue(listOf(app("a"), app("b")))
            // Right after setQueue only the first app is pinned; the second waits for the
            // callback.
            assertEquals(listOf("7pkg.a"), sm.pinnedShortcuts.map { it.id })
            // the launcher's callback (the PendingIntent) asks for the next one, then reports the end
            shadowOf(Looper.getMainLooper()).idle()
            // Sorted, so the check does not depend on the order pinnedShortcuts returns.
            assertEquals(listOf("7pkg.a", "7pkg.b"), sm.pinnedShortcuts.map { it.id }.sorted())
            assertEquals(1, done)
            // With the queue used up, dispatchNext has nothing left to pin and answers false.
            assertFalse(ShortcutsManager.dispatchNext())
        } finally {
            ShortcutsManager.unregister(ctx)
            EventBus.getDefault().unregister(this)
        }
    }

    @Test
    fun aPinnedShortcutOpensItsAppThroughTheTransitScreen() {
        val sm = ctx.getSystemService(ShortcutManager::class.java)
        ShortcutsManager.register(ctx)
        try {
            ShortcutsManager.setQueue(listOf(app("c")))
            // single() also asserts that exactly one shortcut was pinned for the one-app queue.
            val pinned = sm.pinnedShortcuts.single().intent!!
            assertEquals(ComponentName(ctx, ShortcutsTransitAct::class.java), pinned.component)

            // The transit screen is started with the pinned intent itself, as the launcher would
            // start it.
            val transit = Robolectric.buildActivity(ShortcutsTransitAct::class.java, pinned).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowOf(transit).nextStartedActivity
            // the app and launcher activity that the pin request carried
            assertEquals("pkg.c", started.component!!.packageName)
            // The target class must be what findLauncherActivity resolves for the same package.
            assertEquals(ShortcutsManager.findLauncherActivity(ctx, "pkg.c"), started.component!!.className)
        } finally {
            ShortcutsManager.unregister(ctx)
        }
    }

    @Test
    fun aShortcutToAnUninstalledAppOpensNothingAndDoesNotCrash() {
        ShortcutsManager.register(ctx)
        try {
            ShortcutsManager.setQueue(listOf(app("gone")))
            val pinned = ctx.getSystemService(ShortcutManager::class.java).pinnedShortcuts.single().intent!!
            shadowOf(ctx).checkActivities(true) // as on a device: an app that is not installed has no activity to open
            val transit = Robolectric.buildActivity(ShortcutsTransitAct::class.java, pinned).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            // Null means the transit screen started nothing. Reaching this line without an
            // exception is the no-crash half of the test.
            assertNull(shadowOf(transit).nextStartedActivity)
        } finally {
            ShortcutsManager.unregister(ctx)
        }
    }

    @Test
    fun anIconThatFailsToLoadLetsTheOthersBePinned() {
        val server = backend.BackendServer.startShared().url()
        val sm = ctx.getSystemService(ShortcutManager::class.java)
        // Both packages are installed so the fragment sees both apps as present.
        listOf("pkg.d", "pkg.e").forEach { name ->
            shadowOf(ctx.packageManager).installPackage(PackageInfo().apply { packageName = name; applicationInfo = ApplicationInfo().apply { packageName = name } })
        }
        ShortcutsManager.register(ctx)
        EventBus.getDefault().register(this)
        try {
            val icons = ThemeSetIconItemFragment().apply {
                // Theme number 9 gives the expected id "9pkg.d". App e's icon URL names none.png,
                // which this test counts on failing to load.
                theme = ThemeBean(9L, apps = arrayListOf(AppInfoBean("d", "pkg.d", 9L, url = "${server}files/img/theme1.png"),
                    AppInfoBean("e", "pkg.e", 9L, url = "${server}files/img/none.png")))
            }
            val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, icons).commitNow()
            // Polls until the fragment has selected both rows, since selection waits on the
            // installed-app check.
            Backend.await { icons.adapter.data.count { it.select } == 2 } // both apps are installed and picked
            icons.requireView().findViewById<TextView>(R.id.tvInstallIcon).performClick()
            // One completion event even though e's icon failed, after which only d's shortcut is
            // pinned.
            Backend.await { done == 1 }
            assertEquals(listOf("9pkg.d"), sm.pinnedShortcuts.map { it.id })
        } finally {
            ShortcutsManager.unregister(ctx)
            EventBus.getDefault().unregister(this)
        }
    }
}
