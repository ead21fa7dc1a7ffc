/*
 * Checks that SmartWebView's back-key handling calls goBack once for a full press, as the down
 * event and the up event arrive separately.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.view.KeyEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SmartWebViewTest {
    /** Three pages opened; one press of back (its down and its up) goes back one page. */
    @Test
    fun oneBackPressGoesBackOnePage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val page = SmartWebView<Any>(activity)
        val web = page.webView!!
        // Three entries are pushed into the shadow WebView's history, so there is history to go
        // back through.
        for (i in 1..3) shadowOf(web).pushEntryToHistory("https://example.com/$i")

        page.onUnhandledKeyEvent(page, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        page.onUnhandledKeyEvent(page, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))

        assertEquals(1, shadowOf(web).goBackInvocations)
        // After one step back from the third page, earlier pages remain in the history.
        assertTrue(page.canGoBack())
    }
}
