/*
 * Runs each make screen end to end. A sample file from stubs/backend/data/files is copied into the
 * cache dir and handed in as MakeWallpaperParameters, then "set" is tapped. The test reads the
 * activity-for-result request the screen starts and checks the chooser intent, then checks that My
 * creations lists the new name. Each name carries System.nanoTime, so one run's upload is told
 * apart from earlier ones on the shared server. Further tests cover the landing screen, a wide
 * picture drawn by ImgWallpaperService's engine onto a fake surface, the 10 MB cap, and a failed
 * next page of My creations.
 */
package com.dalritro.pipi.wallpaper.make

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.core.ImgWallpaperService
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryAdapter
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryLandingFragment
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryPictureFragment
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryVideoFragment
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.net.Backend
import com.pipi.wallpaper.networkv2.NetConfigHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSurfaceView
import unnamed.StringCipher
import java.io.File

/**
 * A make screen, opened with the picked file as the hub hands it on: "set" uploads it to the stand-in server, sets it
 * (the wallpaper chooser for the app's service), and it then lists under its tab in My creations.
 */
@RunWith(RobolectricTestRunner::class)
class MakeFlowsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        // One shared server for every test; both the upload and the My creations list go through
        // it.
        BackendServer.startShared()
    }

    /** Runs the make screen on a copy of a stand-in file and taps "set"; answers the chooser request it fired. */
    private fun make(screen: Class<out MakeBaseActivity>, sample: String, mime: String, name: String): ShadowRequest {
        // copyTo with overwrite true replaces a copy left by an earlier test; the screen works on
        // the copy, never on the file under stubs.
        val file = File(app.cacheDir, File(sample).name).apply { File("stubs/backend/data/files", sample).copyTo(this, true) }
        // size is the copy's real length; the cap test below shows the screen judges uploads by
        // this field, not by the file.
        val picked = MakeWallpaperParameters().apply { id = "7"; path = file.path; this.name = name; size = file.length(); mimeType = mime }
        val intent = Intent(app, screen).putExtra(StringCipher.decrypt(""), picked)
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        activity.findViewById<android.view.View>(R.id.tvSetWallpaper).performClick()
        // Polls until the screen has started an activity for result; peek leaves it queued so the
        // next line can take it.
        Backend.await { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(activity).nextStartedActivityForResult
        return ShadowRequest(started.requestCode, started.intent, activity)
    }

    /**
     * Keeps the screen along with the request code and intent, so a test can still read the
     * screen's views after set.
     */
    class ShadowRequest(val code: Int, val intent: Intent, val screen: MakeBaseActivity)

    /** The names My creations lists in this tab (its fragment on a host, filled from the server). */
    private fun listed(tab: MakeHistoryPictureFragment, name: String): Boolean {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).create().start().resume().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val adapter = tab.requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter as MakeHistoryAdapter
        /**
         * Waits for any row, not for this name, so a first page without the new item yields false
         * instead of a hang.
         */
        Backend.await { adapter.data.isNotEmpty() }
        return adapter.data.any { it.wallpaperName == name }
    }

    @Test
    fun aMadeVideoUploadsOpensTheChooserForTheVideoServiceAndListsUnderVideos() {
        val name = "made-video-${System.nanoTime()}.mp4"
        val request = make(MakeVideoActivity::class.java, "video/v201.mp4", "video/mp4", name)

        assertEquals(0x01f4, request.code)
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, request.intent.action)
        // getParcelableExtra gives null when the extra is absent; the safe call turns that into a
        // failed equality rather than an exception.
        val service = request.intent.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)
        assertEquals(VideoWallpaperService::class.java.name, service?.className)
        assertEquals(true, listed(MakeHistoryVideoFragment(), name))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start command draws: the picked picture is decoded for real
    fun aMadePictureShowsUploadsAsksToSetItThroughThePictureServiceAndListsUnderPictures() {
        val name = "made-picture-${System.nanoTime()}.png"
        val request = make(MakePictureActivity::class.java, "img/wp101.png", "image/png", name)

        // the picture (72 x 128) over its blurred square: the screen's centre is the picture's centre
        val shown = (request.screen.findViewById<ImageView>(R.id.ivDetail).drawable as BitmapDrawable).bitmap
        val picked = BitmapFactory.decodeFile("stubs/backend/data/files/img/wp101.png")
        // Worked example: the 72-wide picture centred in the 128 square starts at x = (128 - 72) /
        // 2 = 28, so its centre pixel (36, 64) lands at 28 + 36 = 64, the square's centre (64,
        // 64).
        assertEquals(128, shown.width)
        assertEquals(picked.getPixel(36, 64), shown.getPixel(64, 64))

        // ImgWallpaperService.applyWallpaper: the chooser's action and extra key are StringCipher.decrypt("")
        assertEquals(ImgWallpaperService.REQUEST_CODE, request.code)
        assertEquals("", request.intent.action)
        assertEquals(ImgWallpaperService::class.java.name, request.intent.getParcelableExtra<ComponentName>("")?.className)
        assertEquals(true, listed(MakeHistoryPictureFragment(), name))
    }

    @Test
    fun aMadeLandingUploadsAndListsUnderLandingThoughItsSetStopsOnTheHiddenWallpaperServiceName() {
        val name = "made-landing-${System.nanoTime()}.png"
        // Built by hand rather than through make, because this set stops before any request for
        // result is started, so make's wait would never end.
        val file = File(app.cacheDir, "wp101.png").apply { File("stubs/backend/data/files/img/wp101.png").copyTo(this, true) }
        val picked = MakeWallpaperParameters().apply { id = "8"; path = file.path; this.name = name; size = file.length(); mimeType = "image/png" }
        val activity = Robolectric.buildActivity(MakeLandingActivity::class.java, Intent(app, MakeLandingActivity::class.java).putExtra(StringCipher.decrypt(""), picked)).setup().get()
        val packs = activity.findViewById<android.view.View>(R.id.makeLandingInclude).findViewById<RecyclerView>(R.id.recyclerViewElements)
        Backend.await { (packs.adapter?.itemCount ?: 0) > 0 } // the landing template the photo is made on
        activity.findViewById<android.view.View>(R.id.tvSetWallpaper).performClick()

        // uploaded; then LandingWallpaperHelper.isLiveWallpaperActive asks getSystemService(StringCipher.decrypt(""))
        val stop = assertThrows(NullPointerException::class.java) { Backend.await { false } }
        // The click's later steps run inside the await, whose predicate never holds, so the test
        // can only get past it through the NullPointerException that assertThrows expects.
        assertTrue(stop.stackTrace.any { it.methodName == "isLiveWallpaperActive" })

        val tab = MakeHistoryLandingFragment()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).create().start().resume().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        @Suppress("UNCHECKED_CAST")
        val adapter = tab.requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).adapter as BaseQuickAdapter<LandingBean, *>
        // The name still lists under Landing though setting stopped, so the upload finished before
        // the wallpaper check ran.
        Backend.await { adapter.data.any { it.wallpaperName == name } }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPictureWiderThanTheScreenIsSetCentred() {
        // red, green and blue thirds: at the screen's height only the green middle third fits the screen's width
        val picture = Bitmap.createBitmap(90, 30, Bitmap.Config.ARGB_8888)
        Canvas(picture).apply {
            drawColor(Color.RED)
            drawRect(30f, 0f, 60f, 30f, Paint().apply { color = Color.GREEN })
            drawRect(60f, 0f, 90f, 30f, Paint().apply { color = Color.BLUE })
        }
        val file = File(app.cacheDir, "wide.png").apply { outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Runs first, so the engine created below has this picture to draw.
        ImgWallpaperService.applyWallpaper(host, WallPaperBean().apply { localPathBean = LocalPathBean(file.path, 0) })

        val screen = Bitmap.createBitmap(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), Bitmap.Config.ARGB_8888)
        // The fake holder's lockCanvas wraps screen, so whatever the engine draws when the surface
        // is created can be read back from its pixels.
        Robolectric.setupService(ImgWallpaperService::class.java).onCreateEngine()
            .onSurfaceCreated(object : ShadowSurfaceView.FakeSurfaceHolder() { override fun lockCanvas() = Canvas(screen) })

        // Worked example: scaled to screen height H, the 90 x 30 picture is 3H wide, each third H
        // wide, with green spanning x = H to 2H; centring a screen of width W shows x = (3H - W) /
        // 2 to (3H + W) / 2, which lies inside the green third whenever W is at most H.
        assertEquals(Color.GREEN, screen.getPixel(0, screen.height / 2))
        assertEquals(Color.GREEN, screen.getPixel(screen.width - 1, screen.height / 2))
    }

    @Test
    fun aPictureOverTheTenMegabyteCapIsNotUploaded() {
        val file = File(app.cacheDir, "wp101.png").apply { File("stubs/backend/data/files/img/wp101.png").copyTo(this, true) }
        // 10L * 1024 * 1024 + 1 is one byte over 10 MiB; the file itself is the small sample, so
        // the refusal can only come from this field.
        val picked = MakeWallpaperParameters().apply { id = "9"; path = file.path; name = "big.png"; size = 10L * 1024 * 1024 + 1; mimeType = "image/png" }
        val activity = Robolectric.buildActivity(MakePictureActivity::class.java, Intent(app, MakePictureActivity::class.java).putExtra(StringCipher.decrypt(""), picked)).setup().get()

        activity.findViewById<android.view.View>(R.id.tvSetWallpaper).performClick()

        assertEquals(android.view.View.GONE, activity.findViewById<android.view.View>(R.id.loadingView).visibility) // no upload began
        // A toast is expected as the refusal; its text is not checked.
        assertTrue(org.robolectric.shadows.ShadowToast.getLatestToast() != null)
    }

    @Test
    fun aFailedNextPageOfMyCreationsShowsTheLoadMoreFailure() {
        // Makes a video first, so My creations has at least one row on its first page.
        make(MakeVideoActivity::class.java, "video/v201.mp4", "video/mp4", "made-video-${System.nanoTime()}.mp4")
        val tab = MakeHistoryVideoFragment()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).create().start().resume().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val adapter = tab.requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter as MakeHistoryAdapter
        Backend.await { adapter.data.isNotEmpty() }
        // clearProperty returns the old value, which the finally block puts back so later tests
        // reach the server again.
        val server = System.clearProperty(NetConfigHelper.SERVER_PROPERTY) // offline for the next page
        try {
            adapter.loadMoreModule.loadMoreToLoading()
            tab.initListeners() // the footer's load (its listener waits for the list to be drawn, which this host does not do)
            // Twenty rounds of a 20 ms sleep and a main-looper idle, about 400 ms, for the failing
            // request to return and post its result.
            repeat(20) { Thread.sleep(20); shadowOf(android.os.Looper.getMainLooper()).idle() }
            assertEquals(LoadMoreStatus.Fail, adapter.loadMoreModule.loadMoreStatus)
        } finally {
            System.setProperty(NetConfigHelper.SERVER_PROPERTY, server)
        }
    }
}
