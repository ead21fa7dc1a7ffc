package com.dalritro.pipi.wallpaper.desktop

import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.AppRunner
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSettings

/**
 * Starting the island (what its permission dialog's "next" runs) binds DesktopIslandServices. A chat app in front
 * asks for the overlay, which stops where the code stops: every preference key of the island is the hidden "", so
 * the pet's name is read from the enabled flag (DesktopIslandManager.petName).
 */
@RunWith(RobolectricTestRunner::class)
class DesktopIslandManagerTest {

    @Test
    fun startingTheIslandBindsItsServiceAndTheOverlayStopsOnTheHiddenKeys() {
        ShadowSettings.setCanDrawOverlays(true)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        DesktopIslandManager.init(activity)
        AppRunner.idle()
        assertNotNull(DesktopIslandManager.binderRef?.get())

        assertThrows(ClassCastException::class.java) { DesktopIslandManager.onForegroundChanged("com.tencent.mm") }
    }
}
