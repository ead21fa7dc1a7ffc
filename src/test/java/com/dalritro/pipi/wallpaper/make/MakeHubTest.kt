/*
 * Robolectric tests of the make hub flow. The first test grants the media permissions, builds
 * MakeSelectorActivity and clicks its video tile, then checks that a picker activity was started.
 * It then passes a picked LocalMedia straight to handleResult and expects MakeVideoActivity to
 * start with a MakeWallpaperParameters extra. The second test swaps UserSessionManager.mainTab for
 * a two-tab list and hosts the effects fragment from TabRepository in a bare activity. It checks
 * that the add button starts MakeSelectorActivity, and restores the saved tab list in finally.
 */
package com.dalritro.pipi.wallpaper.make

import android.Manifest
import android.os.Looper
import android.view.View
import java.time.Duration
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.base.bean.MainTab
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import unnamed.RequestCodes
import unnamed.TabRepository
import unnamed.UserSessionManager

/** The make hub: the effects tab's "+" opens it, a tile opens the media picker, and the pick goes on to that tile's make screen. */
@RunWith(RobolectricTestRunner::class)
class MakeHubTest {

    @Test
    fun theVideoTileOpensThePickerAndThePickGoesToTheVideoMaker() {
        // Granted before the activity is built, so the tile click below is not held up by a
        // permission request. The two media-read permissions are passed as plain strings alongside
        // the older storage pair.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"
        )
        val activity = Robolectric.buildActivity(MakeSelectorActivity::class.java).setup().get()

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the picker ignores taps in its first 600 ms
        activity.findViewById<View>(R.id.makeVideo).performClick()
        // The picker may be started through the activity or through the application context, so
        // both shadows are checked in that order.
        val picker = shadowOf(activity).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertTrue(picker.component!!.className.startsWith("com.luck.picture.lib"))

        val media = LocalMedia.create().apply {
            id = 7L; path = "/sdcard/DCIM/a.mp4"; realPath = "/sdcard/DCIM/a.mp4"; mimeType = "video/mp4"; size = 4096L
        }
        // Calls the result handler directly instead of returning through the picker UI; the
        // request code and MakeVideoActivity class select the video tile's path.
        activity.handleResult(RequestCodes.primaryResultType(), MakeVideoActivity::class.java, arrayListOf(media))

        val maker = shadowOf(activity).nextStartedActivity
        assertEquals(MakeVideoActivity::class.java.name, maker.component?.className)
        // The extra's key is not fixed here: every extra is read, and single() fails unless
        // exactly one of them is a MakeWallpaperParameters.
        val parameters = maker.extras!!.keySet().map { maker.extras!!.get(it) }.filterIsInstance<MakeWallpaperParameters>().single()
        assertEquals("/sdcard/DCIM/a.mp4", parameters.path)
        assertNotNull(parameters.name)
    }

    @Test
    fun theEffectsTabTheServerListsHoldsThePlusThatOpensTheHub() {
        // mainTab is process-wide session state, so it is saved here and put back in finally to
        // keep the replacement out of other tests.
        val before = UserSessionManager.mainTab
        UserSessionManager.mainTab = MainTabBean().apply {
            naturalStatus = false
            controlAppStyle = false
            tabList = arrayListOf(MainTab().apply { code = "home" }, MainTab().apply { code = "effects" })
        }
        try {
            // single() requires exactly one of the two listed tabs to carry the effects code, and
            // that tab's fragment must be non-null.
            val effects = TabRepository.getTabBeans().single { it.code == TabRepository.EFFECTS }.fragment!!
            val host = Robolectric.buildActivity(AppCompatActivity::class.java).create().start().resume().get()
            // commitNow attaches the fragment synchronously, so requireView() below already has a
            // view to search.
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, effects).commitNow()

            effects.requireView().findViewById<View>(R.id.imgAdd).performClick()

            assertEquals(MakeSelectorActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
        } finally {
            UserSessionManager.mainTab = before
        }
    }
}
