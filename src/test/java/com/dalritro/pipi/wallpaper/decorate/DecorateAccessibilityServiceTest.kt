package com.dalritro.pipi.wallpaper.decorate

import android.content.ComponentName
import android.content.Context
import android.widget.VideoView
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.AppRunner
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import unnamed.DecorateManager

/**
 * A decoration chosen for WeChat binds the playback service; the accessibility service hands the chat app in front to
 * DecorateManager, which stops on its hidden keys (all "") before playing.
 */
@RunWith(RobolectricTestRunner::class)
class DecorateAccessibilityServiceTest {

    @Test
    fun theChatAppInFrontReachesTheDecoration() {
        ShadowSettings.setCanDrawOverlays(true)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // what the system does when an activity binds the app's own service
        val playback = Robolectric.buildService(DecorateService::class.java).create().get()
        shadowOf(RuntimeEnvironment.getApplication())
            .setComponentNameAndServiceForBindService(ComponentName(activity, DecorateService::class.java), playback.onBind(null))
        DecorateManager.setDecorateEnabled(true)
        DecorateManager.saveWallPaper(activity, WallPaperBean().apply { id = 7; videoUrl = "http://127.0.0.1/d.mp4" })
        AppRunner.idle()
        assertNotNull(DecorateManager.binderRef?.get())

        val service = Robolectric.buildService(DecorateAccessibilityService::class.java).create().get()
        shadowOf(service).setRootInActiveWindow(AccessibilityNodeInfo.obtain().apply { packageName = "com.tencent.mm" })
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED))
        AppRunner.idle()

        // nothing plays: DecorateManager.isServiceEnabled reads the hidden key "" that the wallpaper's JSON took last
        val windows = playback.getSystemService(Context.WINDOW_SERVICE)
        assertEquals(0, Shadow.extract<ShadowWindowManagerImpl>(windows).views.count { it is VideoView })
        assertThrows(ClassCastException::class.java) { DecorateManager.isServiceEnabled() }
    }
}
