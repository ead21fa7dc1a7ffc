package com.dalritro.pipi.wallpaper.pet

import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.AppRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSettings
import unnamed.PetManager

/** The pet service the app binds at start floats each chosen pet in its own window and takes it off again. */
@RunWith(RobolectricTestRunner::class)
class PetServiceTest {

    @Test
    fun aChosenPetFloatsUntilItIsClosed() {
        ShadowSettings.setCanDrawOverlays(true)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        AppRunner.idle()
        val pet = PetBean("391", "小狗")

        PetManager.addPet(activity, pet)
        AppRunner.idle()
        val floating = PetManager.pets.single()
        assertEquals("391", floating.petBean.id)
        assertTrue(floating.isAttachedToWindow)

        PetManager.deletePet(pet)
        AppRunner.idle()
        assertFalse(floating.isAttachedToWindow)
        assertTrue(PetManager.pets.isEmpty())
    }
}
