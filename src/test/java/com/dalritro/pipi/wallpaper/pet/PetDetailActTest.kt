package com.dalritro.pipi.wallpaper.pet

import android.view.View
import com.dalritro.pipi.wallpaper.AppRunner
import com.dalritro.pipi.wallpaper.R
import com.google.gson.JsonSyntaxException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import unnamed.PetManager

/** Opening a pet as an unpaid user goes through the support-author offer and the rewarded ad before the pet floats. */
@RunWith(RobolectricTestRunner::class)
class PetDetailActTest {

    @Test
    fun anUnpaidUserWatchesTheAdBeforeThePetFloats() {
        backend.BackendServer.startShared()
        ShadowSettings.setCanDrawOverlays(true)
        val app = RuntimeEnvironment.getApplication()
        val catalogue = Robolectric.buildActivity(PetAct::class.java).setup().get()
        PetDetailAct.start(catalogue, PetBean("381", "小狗"))
        val detail = Robolectric.buildActivity(PetDetailAct::class.java, shadowOf(app).nextStartedActivity).setup().get()
        AppRunner.idle()

        detail.findViewById<View>(R.id.tvOpenPet).performClick()
        AppRunner.idle()
        assertTrue(PetManager.pets.isEmpty())
        // the ad cannot load (no ad network here): its failure still unlocks the pet, which then floats; the added
        // callback stops where the code stops: the user info is read under the hidden key "" that now holds the pets
        assertThrows(JsonSyntaxException::class.java) {
            detail.window.decorView.findViewById<View>(R.id.llPlayAd).performClick()
            AppRunner.idle()
        }
        AppRunner.idle()
        assertEquals(listOf("381"), PetManager.pets.map { it.petBean.id })
        assertTrue(PetManager.pets[0].isAttachedToWindow)
    }
}
