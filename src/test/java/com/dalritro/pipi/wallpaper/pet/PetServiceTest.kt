package com.dalritro.pipi.wallpaper.pet

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.AppRunner
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSettings
import unnamed.PetManager

/** The pet service the app binds at start floats each chosen pet (one, then a second) in its own window; the catalogue's switch pauses and resumes them. */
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
        // a second pet: the add-or-replace sheet, then "add" floats both
        PetManager.addPet(activity, PetBean("392", "小猫"))
        AppRunner.idle()
        activity.window.decorView.findViewById<View>(R.id.clAddPet).performClick()
        AppRunner.idle()
        assertEquals(listOf("391", "392"), PetManager.pets.map { it.petBean.id })
        // the catalogue's switch pauses the pets (off the screen) and resumes them
        val switch = Robolectric.buildActivity(PetAct::class.java).setup().get().findViewById<View>(R.id.cbPetSwitch)
        switch.performClick()
        AppRunner.idle()
        assertFalse(PetManager.pets.any { it.isAttachedToWindow })
        switch.performClick()
        AppRunner.idle()
        assertTrue(PetManager.pets.all { it.isAttachedToWindow })
        PetManager.deletePet(PetBean("392", "小猫"))

        PetManager.deletePet(pet)
        AppRunner.idle()
        assertFalse(floating.isAttachedToWindow)
        assertTrue(PetManager.pets.isEmpty())
    }
}
