package com.dalritro.pipi.wallpaper.detail

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.WallpaperAddedEvent

/** The multi-wallpaper rotation: it takes at most ten wallpapers, and applying it stores them and opens the live-wallpaper chooser. */
@RunWith(RobolectricTestRunner::class)
class MulticlassRotationTest {

    @Test
    fun theRotationTakesTenAndApplyingOpensTheChooser() {
        val app = RuntimeEnvironment.getApplication()
        val beans = (1..12).map { n ->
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
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(50005, shadowOf(activity).nextStartedActivityForResult.requestCode)
        assertEquals(10, MulticlassWallpaperSetHelper.getSavedBean()?.wallpapers?.size)
    }
}
