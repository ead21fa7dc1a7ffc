package com.dalritro.pipi.wallpaper.theme

import android.content.ComponentName
import android.content.Intent
import android.widget.TextView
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

/** A theme's detail shows the server's theme; its set button opens the set screen with that theme. */
@RunWith(RobolectricTestRunner::class)
class ThemeDetailTest {

    @Test
    fun theDetailShowsTheThemeAndOpensItsSetScreen() {
        Utils.init(RuntimeEnvironment.getApplication())
        backend.BackendServer.startShared()
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, ThemeDetailAct::class.java).putExtra(ThemeDetailAct.launcher.themeIdKey(), "401")
        val detail = Robolectric.buildActivity(ThemeDetailAct::class.java, intent).setup().get()
        AppRunner.idle()
        assertEquals("蓝调", detail.findViewById<TextView>(R.id.tvThemeTitle).text.toString())
        assertEquals("山风", detail.findViewById<TextView>(R.id.tvThemeAuthor).text.toString())

        detail.findViewById<TextView>(R.id.tvSetTheme).performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(ComponentName(detail, ThemeSetAct::class.java), next.component)
        assertEquals(401L, (next.getSerializableExtra(ThemeDetailAct.launcher.extraKey()) as ThemeBean).id)
    }
}
