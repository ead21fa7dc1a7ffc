/*
 * Runs theme screens in Robolectric against the shared local backend server. The first test
 * launches ThemeDetailAct with theme id "401" and runs pending work with AppRunner.idle. It then
 * checks the title and author the server sent, clicks the set button, and reads the next started
 * activity from the application shadow, expecting ThemeSetAct with a ThemeBean of id 401. The
 * second test checks ThemeDownloadWidgetAdapter: a row bound to one picture and rebound to another
 * before the first load ends must keep the second picture.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.ComponentName
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.AppRunner
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.net.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ImageItem

/** A theme's detail shows the server's theme; its set button opens the set screen with that theme. */
@RunWith(RobolectricTestRunner::class)
class ThemeDetailTest {

    @Test
    fun theDetailShowsTheThemeAndOpensItsSetScreen() {
        // The blankj utility library is given the application before the server or any screen is
        // started.
        Utils.init(RuntimeEnvironment.getApplication())
        backend.BackendServer.startShared()
        val app = RuntimeEnvironment.getApplication()
        // The id goes in as the string "401" under the key the launcher names. The ThemeBean
        // forwarded to the set screen is expected to carry it as the Long 401.
        val intent = Intent(app, ThemeDetailAct::class.java).putExtra(ThemeDetailAct.launcher.themeIdKey(), "401")
        val detail = Robolectric.buildActivity(ThemeDetailAct::class.java, intent).setup().get()
        AppRunner.idle()
        assertEquals("蓝调", detail.findViewById<TextView>(R.id.tvThemeTitle).text.toString())
        assertEquals("山风", detail.findViewById<TextView>(R.id.tvThemeAuthor).text.toString())

        detail.findViewById<TextView>(R.id.tvSetTheme).performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(ComponentName(detail, ThemeSetAct::class.java), next.component)
        // The same launcher object names the extra read here, so the detail and set screens must
        // agree on both keys.
        assertEquals(401L, (next.getSerializableExtra(ThemeDetailAct.launcher.extraKey()) as ThemeBean).id)
    }

    @Test
    fun aRecycledDownloadRowKeepsItsOwnPicture() {
        val server = backend.BackendServer.startShared().url()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val adapter = ThemeDownloadWidgetAdapter().apply {
            // The nanoTime query makes the first URL new on every run, so no earlier load has
            // cached it and it is still in flight when the row is rebound. The second URL is plain
            // so it can be loaded ahead of time.
            setList(listOf(ImageItem("${server}files/img/theme1.png?${System.nanoTime()}"), ImageItem("${server}files/img/theme2.png")))
        }
        val list = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host); this.adapter = adapter }
        // A separate holder bound to position 1 loads the second picture before the recycled row
        // asks for it.
        val other = adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, 1) }
        Backend.await { other.getView<ImageView>(R.id.widgetImageView).drawable != null } // the second picture is in memory

        val row = adapter.createViewHolder(list, 0)
        adapter.bindViewHolder(row, 0) // the first picture is on its way
        adapter.bindViewHolder(row, 1) // recycled for the second
        // The drawable is read right after the rebind, and the cast expects the already loaded
        // bitmap to be set at once.
        val picture = (row.getView<ImageView>(R.id.widgetImageView).drawable as BitmapDrawable).bitmap
        // Three idle passes give the late first load time to finish. assertSame then checks it did
        // not replace the row's picture, and the as? turns a non-bitmap drawable into a failed
        // comparison instead of a cast exception.
        repeat(3) { AppRunner.idle() }
        assertSame(picture, (row.getView<ImageView>(R.id.widgetImageView).drawable as? BitmapDrawable)?.bitmap)
    }
}
