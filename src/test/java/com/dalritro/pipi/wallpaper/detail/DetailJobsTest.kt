/*
 * Runs detail-screen jobs under Robolectric, checking each through shadows or files.
 * DetailPresenter.showDetail starts DetailActivity from the application, and the tests rebuild it
 * from the intent the shadow application recorded. WallPaperModuleHelper sets a static image or
 * opens the live-wallpaper chooser for a video bean, and DownloadHelper queues video downloads
 * from the shared BackendServer. Files are written or deleted at the path getWallpaperFilePath
 * gives a bean, which sets up what each job finds on the device. One shared helper checks four
 * detail adapters: a page holder rebound while its first image is still loading must keep the
 * image of its current wallpaper.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Application
import android.app.WallpaperManager
import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.dalritro.pipi.wallpaper.net.Backend
import org.robolectric.RuntimeEnvironment
import com.dalritro.pipi.wallpaper.AppRunner
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.detail.view.Detail4StaticAdapter
import com.dalritro.pipi.wallpaper.detail.view.Detail4StaticMakeAdapter
import com.dalritro.pipi.wallpaper.nature.FingerTipDetail4StaticAdapter
import com.dalritro.pipi.wallpaper.nature.NatureDetail4StaticAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.io.FileOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ImageListArgs
import unnamed.VideoDetailPlayer

@RunWith(RobolectricTestRunner::class)
class DetailJobsTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * In these tests 1 is passed for picture wallpapers and 0 for video ones; the id also appears
     * in the name, so each bean can be told apart.
     */
    private fun wallpaper(id: Int, type: Int) = WallPaperBean().apply {
        this.id = id
        wallpaperType = type
        wallpaperName = "wallpaper $id"
    }

    /**
     * Writes a real 8x8 PNG so the file decodes as a bitmap. The parent directories are made first
     * because FileOutputStream cannot create missing folders.
     */
    private fun writeImage(path: String) {
        File(path).parentFile?.mkdirs()
        FileOutputStream(path).use {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    @Test
    fun aListOpensTheDetailPagerOnItsWallpapersAndItSwipes() {
        val list = listOf(wallpaper(1, 1), wallpaper(2, 1), wallpaper(3, 1))
        DetailPresenter.showDetail(app, ImageListArgs(list, 1), pageTag = PageTag.MAIN)

        // The shadow application records the started intent rather than launching it, so the test
        // builds the activity itself from that intent.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<RecyclerView>(R.id.detailRecyclerView)
        assertEquals(3, pager.adapter?.itemCount)

        // scrollToPosition only records a pending target. Idling the main looper runs posted work,
        // and the layout at 320x470 applies the target, so position 2 becomes the last visible
        // item.
        pager.scrollToPosition(2)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        pager.measure(0, 0)
        pager.layout(0, 0, 320, 470)
        assertEquals(2, (pager.layoutManager as LinearLayoutManager).findLastVisibleItemPosition())
    }

    @Test
    fun aStaticSetReachesWallpaperManager() {
        val bean = wallpaper(7, 1)
        val path = WallPaperModuleHelper.getWallpaperFilePath(app, bean)
        writeImage(path)

        // Besides the returned flag, the shadow WallpaperManager keeps any bitmap set for
        // FLAG_SYSTEM, so a non-null bitmap shows that the desktop choice reached the system
        // wallpaper.
        val set = WallPaperModuleHelper.setStaticWallpaper(app, path, SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP)

        assertTrue(set)
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM))
    }

    @Test
    fun aVideoSetOpensTheLiveWallpaperChooserForTheVideoService() {
        val bean = wallpaper(9, 0)
        // The video file is written before the call, so it is already at the bean's path. Its
        // content is 16 bytes of zeros.
        File(WallPaperModuleHelper.getWallpaperFilePath(app, bean)).apply { parentFile?.mkdirs(); writeBytes(ByteArray(16)) }
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()

        WallPaperModuleHelper.setVideoWallpaper(bean, activity, WallPaperModuleHelper.REQUEST_VIDEO_WALLPAPER, false)

        // This pops the intent that was recorded by startActivityForResult. Its extra must name
        // VideoWallpaperService as the live wallpaper to pick.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.intent.action)
        val component = started.intent.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)
        assertEquals(VideoWallpaperService::class.java.name, component?.className)
        assertEquals(bean.id, WallPaperModuleHelper.getCurrentWallpaper()?.id)
    }

    @Test
    fun theBackgroundQueueFetchesOneVideoAtATimeUntilAllAreIn() {
        val server = BackendServer.startShared().url()
        // Videos 201 and 202 are served by the backend. Any earlier copy is deleted, so both must
        // be downloaded.
        val videos = (201..202).map { n ->
            WallPaperBean().apply { id = n; wallpaperType = 0; videoUrl = "${server}files/video/v$n.mp4" }
                .also { File(WallPaperModuleHelper.getWallpaperFilePath(app, it)).delete() }
        }
        videos.forEach { DownloadHelper.download(it) }
        // With both queued, only the first id is downloading, which shows the queue takes one
        // video at a time.
        assertEquals(setOf(201), DownloadHelper.downloadingIds)

        // This gives a 20-second real-time limit. Each round idles AppRunner until both files
        // exist, so a queue that stalls fails the assert instead of hanging the test.
        val end = System.currentTimeMillis() + 20_000
        while (!videos.all { File(WallPaperModuleHelper.getWallpaperFilePath(app, it)).exists() }) {
            assertTrue("the queue stopped", System.currentTimeMillis() < end)
            AppRunner.idle()
        }
    }

    /** A page rebound to another wallpaper before its first picture came keeps the picture of the one it shows now. */
    private fun assertAReboundPageKeepsItsNewPicture(make: (AppCompatActivity) -> BaseDetailAdapter) {
        val server = BackendServer.startShared().url()
        // The nanoTime query makes this URL one that has not been loaded before, so its load is
        // still pending when the page is rebound.
        val earlier = wallpaper(1, 1).apply { wallpaperImg = "${server}files/img/wp101.png?${System.nanoTime()}" }
        val shown = wallpaper(2, 1).apply { wallpaperImg = "${server}files/img/wp102.png" }
        DetailPresenter.showDetail(app, ImageListArgs(listOf(shown), 0), pageTag = PageTag.MAIN)
        val activity = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val adapter = make(activity).apply { setList(listOf(earlier, shown)) }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        // A separate holder bound to the shown wallpaper is waited on until it has a drawable, so
        // the shown picture has finished loading before the rebound page asks for it.
        val other = adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, 1) }
        Backend.await { other.getView<ImageView>(R.id.ivDetail).drawable != null } // the shown picture is in memory

        val page = adapter.createViewHolder(list, 0)
        adapter.bindViewHolder(page, 0) // the earlier picture is on its way
        adapter.bindViewHolder(page, 1) // recycled for the shown wallpaper
        // The cast needs a BitmapDrawable already set when the rebind returns; this bitmap is the
        // one the page must keep.
        val picture = (page.getView<ImageView>(R.id.ivDetail).drawable as BitmapDrawable).bitmap
        // Three idle passes let the earlier wallpaper's load finish. assertSame then fails if that
        // late result replaced the picture.
        repeat(3) { AppRunner.idle() }
        assertSame(picture, (page.getView<ImageView>(R.id.ivDetail).drawable as? BitmapDrawable)?.bitmap)
    }

    @Test
    fun aRecycledStaticPageKeepsItsOwnPicture() =
        assertAReboundPageKeepsItsNewPicture { Detail4StaticAdapter(it, PageTag.MAIN.info, VideoDetailPlayer()) }

    @Test
    fun aRecycledMadePageKeepsItsOwnPicture() =
        assertAReboundPageKeepsItsNewPicture { Detail4StaticMakeAdapter(it, PageTag.MAKE_FOR_MINE.info, VideoDetailPlayer()) }

    @Test
    fun aRecycledNaturePageKeepsItsOwnPicture() =
        assertAReboundPageKeepsItsNewPicture { NatureDetail4StaticAdapter(it, PageTag.MAIN.info, VideoDetailPlayer()) }

    @Test
    fun aRecycledFingerTipPageKeepsItsOwnPicture() =
        assertAReboundPageKeepsItsNewPicture { FingerTipDetail4StaticAdapter(it, PageTag.MAIN.info, VideoDetailPlayer()) }

    @Test
    fun aPagerOpenedAgainCountsOneSwipeOnce() {
        val list = listOf(wallpaper(1, 1), wallpaper(2, 1), wallpaper(3, 1))
        DetailPresenter.showDetail(app, ImageListArgs(list, 0), pageTag = PageTag.MAIN)
        val intent = shadowOf(app).nextStartedActivity
        val controller = Robolectric.buildActivity(DetailActivity::class.java, intent).setup()
        // A second showDetail call, delivered through newIntent, hands the list to the activity
        // that is already open instead of building a new one.
        DetailPresenter.showDetail(app, ImageListArgs(list, 0), pageTag = PageTag.MAIN)
        controller.newIntent(shadowOf(app).nextStartedActivity) // the pager on top is handed a list again
        val pager = controller.get().findViewById<RecyclerView>(R.id.detailRecyclerView)
        pager.measure(0, 0)
        pager.layout(0, 0, 320, 470)
        AppRunner.idle()

        // This reads the counter before the swipe. After one smooth scroll to page 1 it must rise
        // by exactly one, even though the list was delivered twice.
        val sets = WallPaperModuleHelper.setCount
        pager.smoothScrollToPosition(1)
        AppRunner.idle()
        assertEquals(sets + 1, WallPaperModuleHelper.setCount)
    }
}
