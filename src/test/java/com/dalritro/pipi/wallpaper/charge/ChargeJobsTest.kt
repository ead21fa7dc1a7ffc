/*
 * Robolectric tests of the charging animation. They cover ChargeManager.setWallPaper storing a
 * wallpaper through SPUtils and binding a service, PermissionForChargeActivity's lock-screen step,
 * and ChargeAnimServices handling a restart. Each test builds its own activity or service. The
 * second test relies on ChargeManager.loadSettings reading back what the activity saved.
 */
package com.dalritro.pipi.wallpaper.charge

import android.app.Activity
import android.app.Service
import android.os.Looper
import com.blankj.utilcode.util.SPUtils
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.StringCipher

/** The charging animation: a wallpaper set as the animation, and the permission screen's lock-screen step. */
@RunWith(RobolectricTestRunner::class)
class ChargeJobsTest {

    @Test
    fun aWallpaperSetAsTheChargingAnimationIsKeptAndTheOverlayServiceBound() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The bean carries only an id and a video URL, and the stored value is matched below by
        // its JSON id field.
        ChargeManager.setWallPaper(activity, WallPaperBean().apply { id = 5; videoUrl = "http://127.0.0.1/v.mp4" })

        // the wallpaper is kept under the code's (hidden) key, and the overlay service is bound
        assertTrue(SPUtils.getInstance().getString(StringCipher.decrypt("")).contains("\"id\":5"))
        // Robolectric records bindService calls on the application shadow, so a non-empty list
        // shows that a service was bound.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).boundServiceConnections.isNotEmpty())
    }

    @Test
    fun theLockScreenStepOpensTheAppSettingsAndIsTickedOnceTheUserSaysItIsOn() {
        val controller = Robolectric.buildActivity(PermissionForChargeActivity::class.java).setup()
        val activity = controller.get()

        activity.findViewById<View>(R.id.tvOpenLockShow).performClick() // off to the app's settings, then back
        // The full pause-to-resume cycle plays out a return from the settings screen; idling the
        // main looper then runs anything posted on resume before tvOpened is clicked.
        controller.pause().stop().restart().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        activity.window.decorView.findViewById<View>(R.id.tvOpened).performClick()

        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvOpenLockShow).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.imgOpenLockOk).visibility)
        // The tick is persisted, not only shown, because loadSettings reads it back.
        assertTrue(ChargeManager.loadSettings().lockShowPermission)
    }

    @Test
    fun theOverlayServiceTakesTheNullIntentOfASystemRestart() {
        val service: Service = Robolectric.buildService(ChargeAnimServices::class.java).create().get()

        // A sticky service restarted by the system receives a null intent; the call must not throw
        // and must ask to stay sticky.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1))
    }
}
