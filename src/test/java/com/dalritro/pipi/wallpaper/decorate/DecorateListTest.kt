/*
 * Starts the shared BackendServer, opens DecorateActivity and lets pending work run. It checks
 * that the adapter received items, then lays out the list and taps the first row. The last check
 * is that DecorateDetailActivity is the next activity started.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.ComponentName
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.AppRunner
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The decorations list shows the server's wallpapers; tapping one opens its detail preview. */
@RunWith(RobolectricTestRunner::class)
class DecorateListTest {

    @Test
    fun theListShowsTheServersItemsAndOpensTheTappedOne() {
        // utilcode's Utils needs the application before any of its helpers run.
        Utils.init(RuntimeEnvironment.getApplication())
        backend.BackendServer.startShared()
        val decorations = Robolectric.buildActivity(DecorateActivity::class.java).setup().get()
        AppRunner.idle()

        val list = decorations.findViewById<RecyclerView>(R.id.listHomeTab)
        // The adapter's data is checked before layout, so an empty server reply fails with this
        // message rather than with a null view holder.
        assertTrue("no decorations from the server", decorations.adapter.data.isNotEmpty())
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Comparing whole ComponentNames checks both the package and the activity class.
        assertEquals(ComponentName(decorations, DecorateDetailActivity::class.java), next.component)
    }
}
