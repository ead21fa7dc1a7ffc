/*
 * choose builds a fresh activity and RetainUser4DecoratePermissionDialog on each call and shows
 * the dialog through DialogHelper. It then clicks one button, checks that the dialog has closed
 * and returns the events the callback recorded. The single test calls choose once per button, so
 * each event list belongs to its own dialog.
 */
package com.dalritro.pipi.wallpaper.decorate

import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.AppRunner
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.DialogHelper

/** Leaving the decoration permission page asks first: each button closes the sheet and reports its choice once. */
@RunWith(RobolectricTestRunner::class)
class RetainUser4DecoratePermissionDialogTest {
    private fun choose(buttonId: Int): List<RetainUser4DecoratePermissionDialog.EventType> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val events = mutableListOf<RetainUser4DecoratePermissionDialog.EventType>()
        // The lambda is the dialog's event callback, and it appends only to this call's list.
        val dialog = RetainUser4DecoratePermissionDialog(activity) { events.add(it) }
        DialogHelper.Builder(activity).asCustom(dialog).show()
        // Idling here lets the show settle before the click; the idle after the click lets its
        // effects settle before isShow is read.
        AppRunner.idle()
        dialog.findViewById<android.view.View>(buttonId).performClick()
        AppRunner.idle()
        assertFalse(dialog.isShow)
        return events
    }

    @Test
    fun tutorialAndBackAreReported() {
        // A one-element list proves exactly one event per click.
        assertEquals(listOf(RetainUser4DecoratePermissionDialog.EventType.COURSE), choose(R.id.tvRetainDecorateCourse))
        assertEquals(listOf(RetainUser4DecoratePermissionDialog.EventType.BACK), choose(R.id.tvRetainDecorateBack))
    }
}
