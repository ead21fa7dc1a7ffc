package com.dalritro.pipi.wallpaper.base.ad

import android.os.Looper
import backend.BackendServer
import com.dalritro.pipi.wallpaper.net.Backend
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    /** Ads switched off; an hour later the refresh asks the server's ad switch, which says on. */
    @Test
    fun hourlyRefreshTurnsAdsOnFromTheServersSwitch() {
        BackendServer.startShared()
        AdManager.disable()
        AdManager.startTimer()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdManager.intervalMillis))
        Backend.await { AdManager.canShowAd() }
    }
}
