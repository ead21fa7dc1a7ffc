/*
 * Robolectric test of IntegralEntranceManager with no exchange address available. show must leave
 * the given entrance view GONE. showEntrance opens a notice whose exchange button, once clicked,
 * must start no activity and take the notice off the window.
 */
package com.dalritro.pipi.wallpaper.mission

import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.AppRunner
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.IntegralEntranceManager

/** The points-moved entrance: hidden while the exchange has no address; the notice's exchange opens nothing then and closes. */
@RunWith(RobolectricTestRunner::class)
class MoveIntegralDialogTest {
    @Test
    fun noticeClosesAndEntranceStaysHiddenWithoutAnExchange() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val entrance = ImageView(activity)
        IntegralEntranceManager.show(entrance)
        assertEquals(View.GONE, entrance.visibility)

        IntegralEntranceManager.showEntrance(activity)
        AppRunner.idle()
        // Searched from the root of the decor view first, with the activity as a fallback. If
        // neither finds the button, the click below fails with a null pointer exception.
        val exchange = activity.window.decorView.rootView.findViewById<View>(R.id.exchange)
            ?: activity.findViewById(R.id.exchange)
        exchange.performClick()
        AppRunner.idle()
        assertNull(shadowOf(activity).nextStartedActivity)
        // A detached button shows that the click closed the notice.
        assertFalse(exchange.isAttachedToWindow)
    }
}
