/*
 * Shows KuYinDialog in a plain activity and finds its views with a recursive search of the view
 * tree. It then drives the page through Robolectric's WebView shadow, with ShadowWebViewBackground
 * added as an extra shadow. The first test checks that the loaded URL ends in the user id and
 * device id joined by an underscore. It then feeds the registered JavaScript object an
 * unrecognised result and expects only the fail callback, with the dialog closed. The second test
 * fills the page history and sends one back press to the view's unhandled-key handler.
 */
package com.dalritro.pipi.wallpaper.ky

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.AppRunner
import com.dalritro.pipi.wallpaper.ky.dialog.KuYinDialog
import com.pipi.wallpaper.base.DeviceInformation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.dalritro.pipi.wallpaper.shadows.ShadowWebViewBackground
import unnamed.AccountManager
import unnamed.ActionCallback
import unnamed.StringCipher

/** The KuYin dialog loads its page for this user and device; the page's result closes it and reaches the result callback. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWebViewBackground::class])
class KuYinDialogTest {

    @Test
    fun thePagesResultClosesTheDialogAndReachesTheCallback() {
        // The blankj Utils must be initialised with the application before the dialog uses its
        // helpers.
        Utils.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val results = mutableListOf<String>()
        val dialog = KuYinDialog(activity, object : ActionCallback {
            override fun complete() { results.add("complete") }
            override fun success() { results.add("success") }
            override fun fail() { results.add("fail") }
        })
        dialog.show()
        AppRunner.idle()

        val web = find(dialog, WebView::class.java)!!
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("${AccountManager.getUserId()}_${DeviceInformation.getDeviceId()}"))
        // The object is looked up under the name the dialog registered it with and is cast to
        // KuYinJsInject to call it as the page would.
        val page = shadowOf(web).getJavascriptInterface(StringCipher.decrypt("")) as KuYinJsInject
        page.subscribeResult("{\"result\":\"unknown\"}")
        AppRunner.idle()

        // Exactly one entry shows that an unknown result calls neither complete nor success.
        assertEquals(listOf("fail"), results)
        assertFalse(dialog.isShow)
    }

    /** Three pages opened in the dialog's page; one press of back (its down and its up) goes back one page. */
    @Test
    fun oneBackPressGoesBackOnePage() {
        Utils.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = KuYinDialog(activity, object : ActionCallback {
            override fun complete() {}
            override fun success() {}
            override fun fail() {}
        })
        dialog.show()
        AppRunner.idle()
        val page = find(dialog, KuYinWebView::class.java)!!
        val web = find(dialog, WebView::class.java)!!
        // Three history entries mean the page can still go back after one step.
        for (i in 1..3) shadowOf(web).pushEntryToHistory("https://example.com/$i")

        // Both halves of the key press are passed in. A single goBack call shows that only one of
        // the pair acts.
        page.onUnhandledKeyEvent(page, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        page.onUnhandledKeyEvent(page, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))

        assertEquals(1, shadowOf(web).goBackInvocations)
        assertTrue(web.canGoBack())
    }

    /**
     * Depth-first, in pre-order: the view itself is tested before its children, the first match
     * found is returned, and null means no view of that type exists.
     */
    private fun <T> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }
}
