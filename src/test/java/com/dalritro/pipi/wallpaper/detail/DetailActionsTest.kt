/*
 * Opens DetailActivity the way a list does: with the shared BackendServer running, it calls
 * DetailPresenter.showDetail and uses the intent that call starts. Tests then tap buttons on the
 * pager's first page and look for the popups those taps add. Popups are found among the decor
 * view's direct children, with the last one of a type winning. Tests that change process-wide
 * state, such as the feature flag, the set-guide flag and ChargeManager's receiver, put it back in
 * a finally block so later tests start the same way.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.elment.OpenVipDialog
import com.dalritro.pipi.wallpaper.detail.elment.SetSuccessRecommendDialog
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.detail.elment.ShareDialog
import com.dalritro.pipi.wallpaper.detail.elment.SupportAuthorDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.net.Backend
import java.io.File
import java.time.Duration
import java.io.FileOutputStream
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import unnamed.FeatureConfig
import unnamed.ImageListArgs

/** The actions of a static wallpaper's page in the detail pager, opened as a list opens it, on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class DetailActionsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val bean = WallPaperBean().apply { id = 101; wallpaperType = 1; wallpaperName = "壁纸01" }
    private lateinit var activity: DetailActivity
    private lateinit var page: View

    /**
     * shown and tag default to the bean above and the main list; the pager gets a one-item
     * ImageListArgs at index 0, so its first child is that bean's page.
     */
    private fun openPager(shown: WallPaperBean = bean, tag: PageTag = PageTag.MAIN) {
        BackendServer.startShared()
        DetailPresenter.showDetail(app, ImageListArgs(listOf(shown), 0), pageTag = tag)
        // showDetail only starts an activity; its recorded intent is taken from the application
        // shadow and used to build DetailActivity.
        activity = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val pager = activity.findViewById<RecyclerView>(R.id.detailRecyclerView)
        // An exact 480 by 800 layout creates the first page's view, and idling then runs
        // main-thread work queued while it was bound.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 480, 800)
        idle()
        page = pager.getChildAt(0)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Only direct children of the decor view are searched; lastOrNull returns the most recently
     * added view of type T, or null.
     */
    private inline fun <reified T : View> popup(): T? {
        val decor = activity.window.decorView as ViewGroup
        return (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<T>().lastOrNull()
    }

    /**
     * Each tap idles the main looper, so dialogs posted by the click exist before popup is called.
     */
    private fun tap(id: Int) {
        page.findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun collectAsksForLoginThenTheServerCollects() {
        openPager()
        // While no user is logged in, the collect tap shows a LoginDialog instead of calling the
        // server.
        tap(R.id.ivCollect)
        assertNotNull(popup<LoginDialog>())

        // commit writes the flag at once and FeatureConfig.init rereads it; the finally block
        // writes false and reinits, so the flag does not leak into other tests.
        app.getSharedPreferences("feature_config", 0).edit().putBoolean("feature_enabled", true).commit()
        FeatureConfig.init()
        try {
            // Idling for 1100 ms goes just past that second, so the second tap is not dropped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)) // the button takes one tap a second
            tap(R.id.ivCollect)
            // The bean is read from the adapter's data because the page updates that object when
            // the server replies; await polls until collectStatus turns true.
            val shown = (activity.findViewById<RecyclerView>(R.id.detailRecyclerView).adapter as BaseDetailAdapter).data[0]
            Backend.await { shown.collectStatus }
        } finally {
            app.getSharedPreferences("feature_config", 0).edit().putBoolean("feature_enabled", false).commit()
            FeatureConfig.init()
        }
    }

    @Test
    fun shareOpensTheWeChatSheetWhichFindsNoWeChat() {
        openPager()
        tap(R.id.ivDownload) // the static page's share entry
        val sheet = popup<ShareDialog>()!!
        sheet.findViewById<View>(R.id.imgShareWxChat).performClick()
        idle()
        // No activity start is recorded, because no WeChat app is installed on the test device.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun setGoesThroughTheVipOfferThenTheSupportAuthorAd() {
        openPager()
        tap(R.id.tvSetWallpaper)
        // It is dismissing the offer, not accepting it, that leads on to the ad prompt.
        popup<OpenVipDialog>()!!.dismiss() // unpaid: the VIP offer closed, the ad prompt comes
        idle()
        assertNotNull(popup<SupportAuthorDialog>())
    }

    @Test
    fun aSetShowsTheSetSuccessSheet() {
        // An 8 by 8 PNG is written at the path WallPaperModuleHelper gives for this bean, so the
        // file the set reads already exists.
        File(WallPaperModuleHelper.getWallpaperFilePath(app, bean)).apply { parentFile?.mkdirs() }.let { file ->
            FileOutputStream(file).use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        WallPaperModuleHelper.setSetGuideShown(true) // a user past the set guide sets without the ad prompt
        try {
            openPager()
            tap(R.id.tvSetWallpaper)
            popup<SetupStaticWallpaperDialog>()!!.findViewById<View>(R.id.desktop).performClick()
            Backend.await { popup<SetSuccessRecommendDialog>() != null }
            // Robolectric's WallpaperManager shadow keeps the bitmap set for FLAG_SYSTEM, so a
            // non-null result shows the image reached the system wallpaper.
            assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM))
        } finally {
            WallPaperModuleHelper.setSetGuideShown(false)
        }
    }

    @Test
    fun aChargeListPageSetsTheChargingAnimation() {
        val video = WallPaperBean().apply { id = 202; wallpaperType = 0; videoUrl = "http://127.0.0.1/v.mp4" }
        // Sixteen zero bytes are written at the video's file path, so the file exists when the set
        // runs.
        File(WallPaperModuleHelper.getWallpaperFilePath(app, video)).apply { parentFile?.mkdirs(); writeBytes(ByteArray(16)) }
        // ChargeManager is a process-wide object: forget a battery receiver that an earlier test's app registered
        val receiver = com.dalritro.pipi.wallpaper.charge.ChargeManager::class.java.getDeclaredField("batteryReceiver").apply { isAccessible = true }
        // The static field is cleared by reflection so this test's app can register its own
        // receiver; it is cleared again in the finally block.
        receiver.set(null, null)
        ShadowSettings.setCanDrawOverlays(true) // the overlay permission granted
        WallPaperModuleHelper.setSetGuideShown(true) // past the set guide: no ad prompt
        try {
            openPager(video, PageTag.CHARGE_ANIM)
            // Bindings are counted before the tap because earlier work may already have bound
            // services; a larger count afterwards shows a new bind.
            val bound = shadowOf(app).boundServiceConnections.size
            tap(R.id.btSetChargeAnim)
            assertNotNull(popup<SettingSuccessfulDialog>())
            assertTrue(shadowOf(app).boundServiceConnections.size > bound) // ChargeManager bound its overlay service
        } finally {
            receiver.set(null, null)
            WallPaperModuleHelper.setSetGuideShown(false)
        }
    }
}
