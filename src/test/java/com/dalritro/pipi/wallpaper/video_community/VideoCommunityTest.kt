/*
 * Drives the video community screens in Robolectric against the shared backend. The first test
 * opens VideoCommunityListAct and keeps measuring and laying out its list at 480x1600 inside
 * Backend.await until more than one row is on screen. It then taps the second row and builds
 * VideoCommunityDetailAct from the intent that tap started, expecting the same number of videos
 * and position 1. The second test clears the handed-over videos with setBean(null) and expects the
 * detail screen to finish at once.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.net.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The video community: the server's videos fill the feed, and a tap opens the detail feed on them at that video. */
@RunWith(RobolectricTestRunner::class)
class VideoCommunityTest {

    @Test
    fun theFeedFillsAndATapOpensTheDetailFeed() {
        BackendServer.startShared()
        val list = Robolectric.buildActivity(VideoCommunityListAct::class.java).setup().get()
        val rcv = list.findViewById<RecyclerView>(R.id.rcvList)
        // Layout runs inside the polled condition because rows appear only after the server's data
        // arrives and a layout pass follows; each poll measures and lays out again.
        Backend.await {
            rcv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
            rcv.layout(0, 0, 480, 1600)
            rcv.childCount > 1
        }
        // The count is read before the tap so the detail screen can be checked against the whole
        // list.
        val videos = list.adapter.data.size
        // Child 1 is the second row, which is why the detail is expected to open at position 1.
        rcv.getChildAt(1).performClick()

        val started = shadowOf(list).nextStartedActivity
        assertEquals(VideoCommunityDetailAct::class.java.name, started.component?.className)
        val detail = Robolectric.buildActivity(VideoCommunityDetailAct::class.java, started).setup().get()
        // Equal counts mean the detail received the full list, not just the tapped video.
        assertEquals(videos, detail.findViewById<RecyclerView>(R.id.rcvList).adapter?.itemCount)
        assertEquals(1, detail.position)
    }

    @Test
    fun theDetailFeedStartedAgainWithoutItsVideosCloses() {
        VideoCommunityDetailAct.setBean(null) // as after the process was killed: the videos were handed over in memory
        val detail = Robolectric.buildActivity(VideoCommunityDetailAct::class.java).setup().get()
        assertTrue(detail.isFinishing)
    }
}
