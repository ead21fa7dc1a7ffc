package com.dalritro.pipi.wallpaper.pet

import android.content.ComponentName
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.AppRunner
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The pet catalogue lists the server's pets; tapping one opens its detail page. */
@RunWith(RobolectricTestRunner::class)
class PetCatalogueTest {

    @Test
    fun theCatalogueListsTheServersPetsAndOpensTheTappedOne() {
        Utils.init(RuntimeEnvironment.getApplication())
        backend.BackendServer.startShared()
        val catalogue = Robolectric.buildActivity(PetAct::class.java).setup().get()
        AppRunner.idle()

        val list = catalogue.findViewById<RecyclerView>(R.id.petList)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        assertEquals(listOf("小橘", "青蛙", "紫猫"), (list.adapter as PetListAdapter).data.map { it.wallpaperName })
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ComponentName(catalogue, PetDetailAct::class.java), next.component)
    }
}
