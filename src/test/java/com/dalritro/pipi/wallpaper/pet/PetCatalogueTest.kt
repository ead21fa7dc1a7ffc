package com.dalritro.pipi.wallpaper.pet

import android.content.ComponentName
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.AppRunner
import com.dalritro.pipi.wallpaper.R
import java.io.File
import java.io.FileNotFoundException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.PetManager

/**
 * The pet catalogue lists the server's pets; tapping one opens its detail page, which downloads the pet's animation
 * files (FileDownloader) and then shows the pet.
 */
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

        // the detail page downloads each action's file into the pet's folder; the preview then plays the animation
        // under its hidden name (PetManager.getAnimName gives ""), which is the pet's folder itself: it stops there
        val pet = PetDetailAct.currentPet!!
        val detail = Robolectric.buildActivity(PetDetailAct::class.java, next).setup().get()
        var stop: FileNotFoundException? = null
        val end = System.currentTimeMillis() + 10_000 // the downloads run on the library's threads
        while (stop == null && System.currentTimeMillis() < end) {
            try { AppRunner.idle() } catch (e: FileNotFoundException) { stop = e }
        }
        assertNotNull(stop)
        val served = File("stubs/backend/data/files/img/pet1.png").readBytes()
        for (code in listOf("idle", "walk")) {
            assertTrue(File(PetManager.getPetDirectory(pet) + code).readBytes().contentEquals(served))
        }
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.petView).visibility)
    }
}
