package com.dalritro.pipi.wallpaper.detail

import android.os.Looper
import android.view.View
import backend.BackendServer
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.AppRunner
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.WallpaperAddedEvent

/**
 * The multi-wallpaper rotation: it takes at most ten wallpapers, and applying it downloads those not on the device yet,
 * stores them and opens the live-wallpaper chooser.
 */
@RunWith(RobolectricTestRunner::class)
class MulticlassRotationTest {

    @Test
    fun theRotationTakesTenAndApplyingDownloadsTheMissingAndOpensTheChooser() {
        val app = RuntimeEnvironment.getApplication()
        // three served videos that are not on the device yet, then nine that are
        val server = BackendServer.startShared().url()
        val served = (201..203).map { n ->
            WallPaperBean().apply { id = n; wallpaperType = 0; videoUrl = "${server}files/video/v$n.mp4" }
                .also { File(WallPaperModuleHelper.getWallpaperFilePath(app, it)).delete() }
        }
        val beans = served + (4..12).map { n ->
            WallPaperBean().apply { id = n; wallpaperType = 0; videoUrl = "http://127.0.0.1/$n.mp4" }.also {
                File(WallPaperModuleHelper.getWallpaperFilePath(app, it)).apply { parentFile?.mkdirs(); writeBytes(ByteArray(16)) }
            }
        }
        MulticlassWallpaperAct.start(app, beans[0])
        val activity = Robolectric.buildActivity(MulticlassWallpaperAct::class.java, shadowOf(app).nextStartedActivity).setup().get()

        EventBus.getDefault().post(WallpaperAddedEvent(ArrayList(beans.drop(1))))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(10, activity.findViewById<RecyclerView>(R.id.rcvMulticlass).adapter?.itemCount)
        assertFalse(MulticlassWallpaperAct.isAllowed(1))

        activity.findViewById<View>(R.id.tvApply).performClick()
        // the live-wallpaper chooser, asked for once the missing videos are in (the downloads report on the main looper)
        val end = System.currentTimeMillis() + 20_000
        while (shadowOf(activity).nextStartedActivityForResult?.requestCode != 50005) {
            assertTrue("no chooser in 20 s", System.currentTimeMillis() < end)
            AppRunner.idle()
        }
        for (bean in served) {
            val file = File(WallPaperModuleHelper.getWallpaperFilePath(app, bean))
            assertArrayEquals(File("stubs/backend/data/files/video/v${bean.id}.mp4").readBytes(), file.readBytes())
        }
        assertEquals(10, MulticlassWallpaperSetHelper.getSavedBean()?.wallpapers?.size)
    }
}
