/*
 * Adds pet 302 through the presenter, opens the my-pets activity and checks its list and the
 * effect of tapping the first row. AppRunner.idle runs the pending work after the add and after
 * setup, so the server holds the pet and the adapter has its data. The RecyclerView is measured
 * and laid out by hand at 1080 by 1920 so that row views exist for
 * findViewHolderForAdapterPosition.
 */
package com.dalritro.pipi.wallpaper.pet

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.AppRunner
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.PetPresenter

/** My pets lists the pets the user added on the server; choosing one asks for the overlay permission first. */
@RunWith(RobolectricTestRunner::class)
class MyPetActTest {

    @Test
    fun myPetsListsTheAddedPetsAndAsksForTheOverlay() {
        backend.BackendServer.startShared()
        PetPresenter.present(PetBean("302"))
        AppRunner.idle()
        val mine = Robolectric.buildActivity(MyPetAct::class.java).setup().get()
        AppRunner.idle()

        val list = mine.findViewById<RecyclerView>(R.id.rcvMyPetList)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val pets = (list.adapter as MyPetAdapter).data
        assertTrue(pets.any { it.id == "302" && it.wallpaperName == "青蛙" })
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppRunner.idle()
        // After the click the overlay prompt is attached to the activity's window, so its tvOpen
        // view is searched for from the decor view.
        assertNotNull(mine.window.decorView.findViewById<View>(R.id.tvOpen))
    }
}
